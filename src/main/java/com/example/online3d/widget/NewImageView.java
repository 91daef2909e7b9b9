/*
 * Creates a new ImageView in the given context, hands it and the url to ImageLoadUtils to fill,
 * and returns the view for the caller to place.
 */
package com.example.online3d.widget;

import android.content.Context;
import android.widget.ImageView;

import com.example.online3d.utils.ImageLoadUtils;

public class NewImageView {
    public static ImageView imageView(Context context ,String url){
        ImageView imageView = new ImageView(context);
        ImageLoadUtils.loadImageView(context,url,imageView);
        return imageView;
    }
}
