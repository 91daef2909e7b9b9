/*
 * Shows one model chosen in NetModeFragment: it reads the name and id from the launching intent,
 * fetches the full record from the server, and fills a looping image pager from the
 * comma-separated image list. initData starts getModeDetail and, one second later, checks once
 * whether bg already holds two or more images; only then does it set isRun and post the first
 * carousel message. The Handler then moves the pager one page forward every 3 seconds until
 * onDestroy clears isRun. The bg list is shared by the network callback, the pager adapter and the
 * full-screen photo viewer. The print button saves the choice to shared preferences and returns
 * RESULT_OK, which makes the fragment finish its own activity too.
 */
package com.kl.print.activity.slide.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.kl.print.R;
import com.kl.print.activity.BaseActivity;
import com.kl.print.utils.Constants;
import com.kl.print.utils.JSONUtils;
import com.kl.print.utils.KomlinUtils;
import com.kl.print.utils.OkHttpUtils;
import com.kl.print.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class ModeNetDetailActivity extends BaseActivity implements View.OnClickListener{

    private String strGridName;
    private String strGridId;
    private TextView user_title;
    private ImageView detailHead;
    private MyDetailAdapter adapter;
    /**
     * Gates the carousel loop: set true only by the delayed check in initData and false in
     * onDestroy, so a pending message stops re-posting once the screen is gone.
     */
    private boolean isRun;
    private TextView detail_name;
    private ViewPager detail_viewpage;
    private TextView detail_info;
    private TextView detail_time;
    private Button detail_print;
    private String stringId;
    private String imageUri;

    /**
     * Written by instantiateItem for each page it builds, so position1 and imageUri hold the
     * values of the most recently built page, not the page on screen.
     */
    private int position1;
    /**
     * Image paths in server order, split from the response's img field; the adapter reads them by
     * position modulo size, and the whole list is handed to ModePhotoViewActivity.
     */
    private ArrayList<String> bg = new ArrayList<>();
    //轮播：每3秒切换到下一页
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (isRun){
                detail_viewpage.setCurrentItem(detail_viewpage.getCurrentItem()+1);
                handler.sendEmptyMessageDelayed(0,3000);
            }
        }
    };

    @Override
    public void setContentLayout() {
        setContentView(R.layout.mode_detail_activity);
    }

    @Override
    public void initView() {
        detail_viewpage = findViewById(R.id.detail_viewpager);
        detail_viewpage.setOnClickListener(this);
        detailHead = findViewById(R.id.detail_head);
        findViewById(R.id.user_3d).setOnClickListener(this);
        findViewById(R.id.detail_back).setOnClickListener(this);
        detail_print = findViewById(R.id.mode_print);
        detail_name = findViewById(R.id.detail_name);
        detail_time = findViewById(R.id.detail_time);
        detail_info = findViewById(R.id.detail_info);
        user_title = findViewById(R.id.user_title);

    }

    @Override
    public void initData() {
        detail_print.setOnClickListener(this);
        Intent intent = getIntent();
        strGridName = intent.getStringExtra("strGridName");
        strGridId = intent.getStringExtra("strGridId");
        detail_name.setText(strGridName);
        user_title.setText(strGridName);
        getModeDetail(strGridId);
        //延时1秒后，图片多于一张时开始轮播
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs once, one second after initData, and sees only the images added by then;
                // with zero or one image the pager stays still.
                if (bg.size() != 0 && bg.size() != 1) {
                    isRun = true;
                    handler.sendEmptyMessageDelayed(0, 3000);
                }
            }
        }, 1000);

    }

    private void getModeDetail(String strGridId) {
        // The id is passed through KomlinUtils.getEncrypt before being sent as the "id" request
        // parameter.
        String id = KomlinUtils.getEncrypt(strGridId);
        LinkedHashMap<String,String> hashMap = new LinkedHashMap<>();
        hashMap.put("id",id);
        OkHttpUtils.OkHttpConnect(hashMap,this, Constants.GetModeXiangQing_IP, new OkHttpUtils.CallBack() {
            @Override
            public void executeSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The reply is decrypted by JSONUtils.AESJson; code "1" means success, any
                    // other code shows the server's msg as a toast.
                    JSONObject aesJson = JSONUtils.AESJson(jsonObject);
                    final  String msg = aesJson.getString("msg");
                    final  String code = aesJson.getString("code");
                    if("1".equals(code)) {
                        JSONObject arrayData = aesJson.getJSONObject("data");
                        final String img = arrayData.getString("img");
                        // Kept for the 3D button, which passes it to WebViewActivity; it stays
                        // null until a successful reply sets it.
                        stringId = arrayData.getString("id");
                        String user_name = arrayData.getString("user_name");
                        final   String user_header = arrayData.getString("user_header");
                        final   String time = arrayData.getString("time");
                        final   String desc = arrayData.getString("desc");
                        // Views and bg are changed inside runOnUiThread, so the pager adapter only
                        // ever sees the list from the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                detail_info.setText("模型详情:" + desc);
                                detail_time.setText("发布时间:" + time);
                                if (!TextUtils.isEmpty(user_header)) {
                                    Glide.with(ct).load(user_header).into(detailHead);
                                }
                                // For img "a.jpg,b.jpg" this yields two entries, added at indices
                                // 0 and 1 of bg.
                                String[] imgsplit = img.split(",");
                                if (imgsplit != null) {
                                    for (int i = 0; i < imgsplit.length; i++) {
                                        bg.add(i, imgsplit[i]);
                                    }
                                }
                                // The adapter is made only on the first successful reply; its
                                // pages are built lazily from bg as the pager asks for them.
                                if (adapter == null) {
                                    adapter = new MyDetailAdapter();
                                    detail_viewpage.setAdapter(adapter);
                                }

                            }
                        });
                    }else {
                        runOnUiThread(new Runnable () {
                            @Override
                            public void run() {
                                Toast.makeText(ModeNetDetailActivity.this, msg,Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void executeFailure(Request result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(ModeNetDetailActivity.this,"网络错误",Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The next queued carousel message sees false and does not re-post, which ends the loop.
        isRun = false;
        bg.clear();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Saves the chosen name and id under "modeName" and "modeId" and returns RESULT_OK;
        // NetModeFragment's onActivityResult then finishes the host activity as well.
        if (id == R.id.mode_print) {
            SharedPreferencesUtils.saveString(ct, "modeName", strGridName);//模型名字
            SharedPreferencesUtils.saveString(ct, "modeId", strGridId);//模型详情id
            setResult(Activity.RESULT_OK);
            finish();
        } else if (id == R.id.detail_back) {
            finish();
        } else if (id == R.id.user_3d) {
            Intent intent = new Intent(ct, WebViewActivity.class);
            intent.putExtra("strId",stringId);
            startActivity(intent);
        }
    }

    class  MyDetailAdapter extends PagerAdapter{

        @Override
        public int getCount() {
            // Reports an effectively endless page count so the pager never reaches an end;
            // instantiateItem maps any position to an image by modulo.
            return Integer.MAX_VALUE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View inflate = View.inflate(ct,R.layout.mode_viewpage_image,null);
            ImageView imageView = inflate.findViewById(R.id.mode_page_iv);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);//居中裁剪显示
            // With bg empty the page is added blank; with 3 images, position 7 gives 7 % 3 = 1,
            // the second image, loaded from Constants.Photo_IP plus its path.
            if (bg.size() != 0 ) {
                    position1 = position % bg.size();
                    imageUri = Constants.Photo_IP + bg.get(position1);
                    Glide.with(ct).load(imageUri).into(imageView);
            }
            container.addView(inflate);

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ct, ModePhotoViewActivity.class);
                    // The viewer gets the wrapped index as a string plus the whole list, so
                    // position 7 with 3 images sends "1".
                    intent.putExtra("position", String.valueOf(position % bg.size()));
                    intent.putStringArrayListExtra("uri", bg);
                    startActivity(intent);
                    overridePendingTransition(R.anim.pickerview_dialog_scale_in, R.anim.pickerview_dialog_scale_out);
                }
            });
            return inflate;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the inflated view itself as the page key, so identity
            // comparison is enough here.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
