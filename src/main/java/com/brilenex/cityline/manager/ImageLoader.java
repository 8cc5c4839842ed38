/*
 * Lazily created singleton that sends drawable-resource loads through Glide. Each load first picks
 * a context through resolveContext, which falls back to the application when there is no ImageView
 * or its context is a destroyed activity. preload decodes a bitmap into one shared target that
 * ignores the result, so only the listener sees it. The other methods load straight into an
 * ImageView with different placeholder, error, fallback and sizing settings.
 */
package com.brilenex.cityline.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.brilenex.cityline.R;
import com.brilenex.cityline.base.CityLineApp;
import com.brilenex.cityline.util.ToolUtil;

public class ImageLoader {

    private static ImageLoader instance;

    private SimpleTarget<Bitmap> preloadTarget = new PreloadTarget(this);

    /**
     * The lock is taken only while no instance exists, and the second null check inside it stops a
     * racing caller from building another one.
     */
    public static ImageLoader getInstance() {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }
        }
        return instance;
    }

    public void preload(int drawableId, RequestListener<Integer, Bitmap> listener) {
        Glide
                .with(resolveContext(null))
                .load(Integer.valueOf(drawableId))
                .asBitmap()
                .listener(listener)
                .into(preloadTarget);
    }

    /**
     * override fixes the decoded size at width by height pixels, and a gray placeholder shows
     * while loading.
     */
    public void loadImageSized(int drawableId, ImageView imageView, int width, int height) {
        Glide
                .with(resolveContext(imageView))
                .load(Integer.valueOf(drawableId))
                .placeholder(R.drawable.gray_placeholder)
                .error(0)
                .override(width, height)
                .into(imageView);
    }

    public void loadImage(int drawableId, ImageView imageView) {
        // Delegates with 0 as the placeholder, error and fallback ids.
        loadImageResized(drawableId, imageView, 0, 0, 0);
    }

    public void loadImageWithListener(int drawableId,
                                      ImageView imageView,
                                      RequestListener<Integer, Bitmap> listener) {
        Glide
                .with(resolveContext(imageView))
                .load(Integer.valueOf(drawableId))
                .asBitmap()
                .placeholder(0)
                .error(0)
                .listener(listener)
                .into(imageView);
    }

    public void loadImageResized(int drawableId,
                                 ImageView imageView,
                                 int placeholderId,
                                 int errorId,
                                 int fallbackId) {
        Glide
                .with(resolveContext(imageView))
                .load(Integer.valueOf(drawableId))
                .placeholder(placeholderId)
                .error(errorId)
                .fallback(fallbackId)
                .into(imageView);
    }

    private Context resolveContext(ImageView imageView){
        // A null view, as preload passes, uses the application. A destroyed activity context is
        // swapped for it too, since Glide refuses loads for a destroyed activity.
        if (imageView == null) {
            return CityLineApp.getInstance();
        }
        Context context = imageView.getContext();
        if (ToolUtil.isActivityDestroyed(context)) {
            return CityLineApp.getInstance();
        } else {
            return context;
        }
    }
}
