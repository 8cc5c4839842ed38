/*
 * Forwards each frame of the bounce animation to UserInfoActivity.setTranslation, which moves the
 * moment list and the bottom fill together.
 */
package com.brilenex.cityline.profile;

import android.animation.ValueAnimator;

class ProfileBounceListener implements ValueAnimator.AnimatorUpdateListener {
    final UserInfoActivity activity;

    ProfileBounceListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (Float) animation.getAnimatedValue();
        activity.setTranslation(value);
    }
}
