/*
 * Shows the splash layout and starts EMListenerService. After two seconds it opens either the
 * intro pages or the main screen, depending on the stored "isFirstStart" flag, and then finishes.
 */
package com.example.online3d.base;

import android.content.Intent;
import android.os.Handler;

import com.example.online3d.R;
import com.example.online3d.service.EMListenerService;
import com.example.online3d.utils.Constant;
import com.example.online3d.utils.SPUtils;

public class SplashActivity extends ParentActivity {

  private SPUtils spUtils;

  @Override protected void setContentLayout() {
    setContentView(R.layout.activity_splash);
    spUtils = new SPUtils(Constant.sputilsName);
  }

  @Override protected void setView() {
    // Closes the progress dialog that ParentActivity.onCreate opened, since this screen loads
    // nothing.
    cancelDialog();
    startService(new Intent(this, EMListenerService.class));
    startPage();
  }

  private void startPage() {
    new Handler().postDelayed(new Runnable() {
      @Override public void run() {
        // The default is true, so when no value is stored yet the intro is shown.
        // FirstStartActivity writes false once the user swipes past its last page.
        if (spUtils.getBoolean("isFirstStart", true)) {
          startActivity(new Intent(SplashActivity.this, FirstStartActivity.class));
        } else {
          startActivity(new Intent(SplashActivity.this, MainActivity.class));
        }
        finish();
      }
    }, 2000);
  }
}
