/*
 * Builds and at once shows app dialogs from static factory methods, each taking a Context and
 * returning the shown Dialog. The progress dialog is a plain overlay. The other five are
 * full-width bottom sheets that share one window setup. They report the user's choice not through
 * a return value but by posting a small event bean with an integer type through EventManager, then
 * cancelling themselves. Callers therefore learn the choice by subscribing to those bean classes,
 * and use the returned Dialog only to dismiss it or attach listeners.
 */
package com.example.online3d.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.online3d.R;
import com.example.online3d.bean.eventbean.CourseShareDialog;
import com.example.online3d.bean.eventbean.SelectCollectBean;
import com.example.online3d.bean.eventbean.SelectPhotoBean;
import com.example.online3d.bean.eventbean.SelectSexBean;
import com.example.online3d.utils.EventManager;

public class DialogStyle {
    public static AlertDialog alertDialog;

    //加载的对话框
    public static Dialog createProgressDialog(Context context) {
        final Dialog mDialog = new Dialog(context, R.style.autoDialog);
        mDialog.setContentView(R.layout.dialog_progress);
        mDialog.setCanceledOnTouchOutside(false);

        mDialog.show();

        return mDialog;
    }

    //选择照片
    public static Dialog selectPhotoDialog(Context context) {

        final Dialog dialog = new Dialog(context, R.style.autoDialog);
        dialog.setContentView(R.layout.dialog_selectphoto);


        // Stretch the window to full width, size it to its content and pin it to the bottom edge;
        // setAttributes pushes the edited params back to the window.
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        window.setWindowAnimations(R.style.AnimHead);
        window.setGravity(Gravity.CENTER | Gravity.BOTTOM);
        window.setAttributes(lp);

        // Unlike the progress dialog, a tap outside the sheet closes it, and like the cancel row
        // that posts no event.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        // The views come from dialog_selectphoto, so each id here must exist in that layout, or
        // findViewById returns null and the setOnClickListener call below throws.
        TextView tv_photos = dialog.findViewById(R.id.tv_photos);
        TextView tv_camera = dialog.findViewById(R.id.tv_camera);
        TextView tv_cancel = dialog.findViewById(R.id.tv_cancel);


        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel only closes the sheet, so subscribers hear nothing when the user backs
                // out.
                dialog.cancel();
            }
        });

        tv_photos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Type 0 marks the photo-library choice for SelectPhotoBean subscribers; the sheet
                // closes right after posting.
                SelectPhotoBean selectPhotoBean = new SelectPhotoBean();
                selectPhotoBean.setType(0);
                EventManager.post(selectPhotoBean);
                dialog.cancel();
            }
        });

        tv_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SelectPhotoBean selectPhotoBean = new SelectPhotoBean();
                // Type 1 marks the camera choice.
                selectPhotoBean.setType(1);
                EventManager.post(selectPhotoBean);
                dialog.cancel();
            }
        });


        return dialog;
    }


    //课程详情
    public static Dialog selectCourseDialog(Context context) {

        final Dialog dialog = new Dialog(context, R.style.autoDialog);
        dialog.setContentView(R.layout.dialog_selectphoto);


        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        window.setWindowAnimations(R.style.AnimHead);
        window.setGravity(Gravity.CENTER | Gravity.BOTTOM);
        window.setAttributes(lp);

        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        TextView tv_photos = dialog.findViewById(R.id.tv_photos);
        TextView tv_camera = dialog.findViewById(R.id.tv_camera);
        TextView tv_cancel = dialog.findViewById(R.id.tv_cancel);

        // Labels are set in code so this sheet can differ from the photo picker that uses the same
        // layout.
        tv_photos.setText("退出课程");
        tv_camera.setText("分享");

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });

        tv_photos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SelectCollectBean selectCollectBean = new SelectCollectBean();
                // Type 0 is the quit-course row; selectCollectDialog posts the same bean class
                // with type 1 for its own row, so subscribers must branch on the type.
                selectCollectBean.setType(0);
                EventManager.post(selectCollectBean);
                dialog.cancel();
            }
        });

        tv_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.cancel();
            }
        });


        return dialog;
    }


    //小课详情
    public static Dialog selectCollectDialog(Context context) {

        final Dialog dialog = new Dialog(context, R.style.autoDialog);
        dialog.setContentView(R.layout.dialog_selectphoto);


        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        window.setWindowAnimations(R.style.AnimHead);
        window.setGravity(Gravity.CENTER | Gravity.BOTTOM);
        window.setAttributes(lp);

        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        TextView tv_photos = dialog.findViewById(R.id.tv_photos);
        TextView tv_camera = dialog.findViewById(R.id.tv_camera);
        TextView tv_cancel = dialog.findViewById(R.id.tv_cancel);

        tv_photos.setText("取消收藏");
        tv_camera.setText("分享");

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });

        tv_photos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SelectCollectBean selectCollectBean = new SelectCollectBean();
                selectCollectBean.setType(1);
                EventManager.post(selectCollectBean);
                dialog.cancel();
            }
        });

        tv_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.cancel();
            }
        });


        return dialog;
    }


    //选择性别
    public static Dialog selectSexDialog(Context context) {

        final Dialog dialog = new Dialog(context, R.style.autoDialog);
        dialog.setContentView(R.layout.dialog_selectsex);


        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        window.setWindowAnimations(R.style.AnimHead);
        window.setGravity(Gravity.CENTER | Gravity.BOTTOM);
        window.setAttributes(lp);

        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        TextView tv_man = dialog.findViewById(R.id.tv_man);
        TextView tv_woman = dialog.findViewById(R.id.tv_woman);
        TextView tv_secret = dialog.findViewById(R.id.tv_secret);
        TextView tv_cancel = dialog.findViewById(R.id.tv_cancel);


        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });

        tv_man.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SelectSexBean selectSexBean = new SelectSexBean();
                // 1 for man; keep these values in step with any subscriber that decodes
                // SelectSexBean.
                selectSexBean.setType(1);
                EventManager.post(selectSexBean);
                dialog.cancel();
            }
        });

        tv_woman.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SelectSexBean selectSexBean = new SelectSexBean();
                selectSexBean.setType(0);
                EventManager.post(selectSexBean);
                dialog.cancel();
            }
        });

        tv_secret.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SelectSexBean selectSexBean = new SelectSexBean();
                selectSexBean.setType(2);
                EventManager.post(selectSexBean);
                dialog.cancel();
            }
        });


        return dialog;
    }

    //课件选项
    public static Dialog selectCourseShare(Context context) {

        final Dialog dialog = new Dialog(context, R.style.autoDialog);
        dialog.setContentView(R.layout.dialog_courseshare);


        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        // The only sheet here that uses AnimHeadBottom; the other four use AnimHead.
        window.setWindowAnimations(R.style.AnimHeadBottom);
        window.setGravity(Gravity.CENTER | Gravity.BOTTOM);
        window.setAttributes(lp);

        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        // The lookups assign to LinearLayout, so changing these rows to another view type in the
        // layout would throw ClassCastException here.
        LinearLayout ll_wenda = dialog.findViewById(R.id.ll_wenda);
        LinearLayout ll_taolun = dialog.findViewById(R.id.ll_taolun);
        LinearLayout ll_fenxiang = dialog.findViewById(R.id.ll_fenxiang);
        LinearLayout ll_pingjia = dialog.findViewById(R.id.ll_pingjia);
        TextView tv_cancel = dialog.findViewById(R.id.tv_cancel);


        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });

        ll_wenda.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CourseShareDialog shareDialog = new CourseShareDialog();
                // Type 0 for the ll_wenda row; types 1, 2 and 3 follow below for ll_taolun,
                // ll_fenxiang and ll_pingjia.
                shareDialog.setType(0);
                EventManager.post(shareDialog);
                dialog.cancel();

            }
        });

        ll_taolun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CourseShareDialog shareDialog = new CourseShareDialog();
                shareDialog.setType(1);
                EventManager.post(shareDialog);
                dialog.cancel();

            }
        });

        ll_fenxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CourseShareDialog shareDialog = new CourseShareDialog();
                shareDialog.setType(2);
                EventManager.post(shareDialog);
                dialog.cancel();
            }
        });

        ll_pingjia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CourseShareDialog shareDialog = new CourseShareDialog();
                shareDialog.setType(3);
                EventManager.post(shareDialog);
                dialog.cancel();
            }
        });


        return dialog;
    }

}
