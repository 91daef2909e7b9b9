// Stand-in for TakePhoto (com.jph.takephoto): a FragmentActivity whose getTakePhoto() picks or captures a picture
// and hands the result to takeSuccess, takeFail or takeCancel.
package com.jph.takephoto.app;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.jph.takephoto.model.TResult;

public class TakePhotoFragmentActivity extends FragmentActivity {
    private TakePhoto takePhoto;

    public TakePhoto getTakePhoto() {
        if (takePhoto == null) takePhoto = new TakePhoto(this);
        return takePhoto;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void takeSuccess(TResult result) {
        Log.i("TakePhoto", "takeSuccess: " + result.getImage().getOriginalPath());
    }

    public void takeFail(TResult result, String msg) {
        Log.i("TakePhoto", "takeFail: " + msg);
    }

    public void takeCancel() {
        Log.i("TakePhoto", "takeCancel");
    }
}
