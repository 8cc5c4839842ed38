/*
 * Forwards each frame of the settle animation to UserInfoActivity.setTranslation, so the moment
 * list and the bottom fill slide to the top in step.
 */
package com.brilenex.cityline.profile;

import android.animation.ValueAnimator;

class ProfileTranslationListener implements ValueAnimator.AnimatorUpdateListener {
    final UserInfoActivity activity;

    ProfileTranslationListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (Float) animation.getAnimatedValue();
        activity.setTranslation(value);
    }
}
