/*
 * Shows a teacher's profile. The avatar, nickname and title come straight from the
 * CourseTeacherBean in the intent. The "about" HTML is then fetched with getUserInfo for the
 * teacher's id and rendered in the WebView. Both request callbacks close the loading dialog.
 */
package com.example.online3d.discover.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.online3d.R;
import com.example.online3d.base.ParentActivity;
import com.example.online3d.bean.CourseTeacherBean;
import com.example.online3d.bean.UserInfoBean;
import com.example.online3d.httpapi.HttpRequest;
import com.example.online3d.utils.ImageLoadUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/*
 * 老师详情
 *
 * */
public class TeachersDetailActivity extends ParentActivity {
    @BindView(R.id.img_userIcon)
    ImageView imgUserIcon;
    @BindView(R.id.tv_userName)
    TextView tvUserName;
    @BindView(R.id.tv_userType)
    TextView tvUserType;
    @BindView(R.id.webView)
    WebView webView;
    private CourseTeacherBean courseTeacherBean;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_teachers_detail);

        // Must not be null: setView reads the nickname, avatar, title and id from it with no
        // check.
        courseTeacherBean =(CourseTeacherBean) getIntent().getSerializableExtra("CourseTeacherBean");
    }

    @Override
    protected void setView() {
        et_search.setVisibility(View.INVISIBLE);
        img_rightImg1.setVisibility(View.GONE);
        img_rightImg2.setVisibility(View.GONE);
        tv_rightName.setVisibility(View.GONE);
        tv_pageName.setText(courseTeacherBean.getNickname());

        ImageLoadUtils.loadCircularImageView(mContext, courseTeacherBean.getLargeAvatar(), imgUserIcon);
        tvUserName.setText(courseTeacherBean.getNickname());
        tvUserType.setText(courseTeacherBean.getTitle());
        loadData();
    }

    private void loadData() {
        HttpRequest.getInstance().getUserInfo(courseTeacherBean.getId()).enqueue(new Callback<UserInfoBean>() {
            @Override
            public void onResponse(Call<UserInfoBean> call, Response<UserInfoBean> response) {
                cancelDialog();
                // A missing body or a null "about" leaves the WebView blank.
                if (response != null && response.body() != null && response.body().getAbout() != null) {
                    setWebview(response.body().getAbout());
                }
            }

            @Override
            public void onFailure(Call<UserInfoBean> call, Throwable t) {
                cancelDialog();
            }
        });
    }

    /**
     * Renders the fetched HTML string in the WebView with caching and JavaScript turned off.
     */
    private void setWebview(String about) {
        WebSettings localWebSettings = webView.getSettings();

        localWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);// 关闭webview中缓存


        // With JavaScript off, the fetched HTML is shown as static markup only.
        localWebSettings.setJavaScriptEnabled(false);

        webView.setWebChromeClient(new WebChromeClient());


        // A plain WebViewClient keeps link taps inside this WebView instead of passing them to
        // another app.
        webView.setWebViewClient(new WebViewClient());

        // With a null base URL, relative links in the HTML have no page to resolve against.
        webView.loadDataWithBaseURL(null,about,"text/html","utf-8",null);
    }


    @OnClick({R.id.img_header_back})
    public void onViewClicked() {
        finish();
    }
}
