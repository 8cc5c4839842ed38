package com.brilenex.cityline.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that can fade in a newly set image.
 */
public class AnimaImageView extends ImageView {

    public AnimaImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets the image; with fade it goes from transparent to opaque in 300 ms.
     */
    public void setImageResourceWithFadeAnima(int resId, boolean fade) {
        setImageResource(resId);
        if (fade) {
            // Starting from 0 on every call restarts the fade even when the view was already fully
            // visible.
            setAlpha(0f);
            animate().alpha(1f).setDuration(300).start();
        }
    }
}
