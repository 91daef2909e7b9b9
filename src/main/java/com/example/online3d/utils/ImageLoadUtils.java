/*
 * Loads images with Glide, centre-cropped into the target view. The circular and rounded variants
 * share one path that decodes the image to a bitmap and wraps it in a RoundedBitmapDrawable before
 * display.
 */
package com.example.online3d.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

/**
 * Glide loads of a URL or file path into an ImageView: plain, circular, or with rounded corners.
 */
public class ImageLoadUtils {

    public static void loadImageView(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).centerCrop().into(imageView);
    }

    public static void loadCircularImageView(Context context, String url, ImageView imageView) {
        // -1 is the circle marker that loadRounded checks for.
        loadRounded(context, url, imageView, -1);
    }

    public static void loadRadiusImageView(Context context, String url, ImageView imageView, int radius) {
        loadRounded(context, url, imageView, radius);
    }

    /** radius < 0 means a circle. */
    private static void loadRounded(final Context context, String url, final ImageView imageView, final int radius) {
        // asBitmap is needed because the rounded drawable is built from a Bitmap; the custom
        // target overrides setResource so the rounding is applied before display.
        Glide.with(context).load(url).asBitmap().centerCrop().into(new BitmapImageViewTarget(imageView) {
            @Override
            protected void setResource(Bitmap resource) {
                RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                if (radius < 0) {
                    drawable.setCircular(true);
                } else {
                    // The radius is in pixels, and 0 gives square corners, so only negative values
                    // mean a circle.
                    drawable.setCornerRadius(radius);
                }
                imageView.setImageDrawable(drawable);
            }
        });
    }
}
