/*
 * Glide target whose onResourceReady ignores the bitmap; ImageLoader shares one instance for every
 * preload, so results reach only the request listener.
 */
package com.brilenex.cityline.manager;

import android.graphics.Bitmap;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

class PreloadTarget extends SimpleTarget<Bitmap> {
    final ImageLoader imageLoader;

    PreloadTarget(ImageLoader imageLoader) {
        super();
        this.imageLoader = imageLoader;
    }

    @Override
    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {

    }
}
