/*
 * Supplies one banner page. createView builds a centre-cropped ImageView and keeps it, and
 * UpdateUI then loads the page's URL into that kept view.
 */
package com.example.online3d.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.example.online3d.utils.ImageLoadUtils;

/**
 * One ConvenientBanner page: an ImageView showing the page's image URL.
 */
public class BannerImageHolderView implements Holder<String> {
    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, String data) {
        // Relies on createView having run first on this holder; before that, imageView is null.
        ImageLoadUtils.loadImageView(context, data, imageView);
    }
}
