package com.brilenex.cityline.base;

import android.view.View;

import com.brilenex.cityline.widget.TitleBar;

/**
 * TitleBar listener that delegates back-button clicks to {@link BaseActivity#finishActivity()}.
 * Registered for all subclasses.
 */
class BaseTitleBarListener implements TitleBar.TitleBarListener {
    /**
     * A single instance per activity is created with the field, so it is in place before
     * setContentView registers it.
     */
    final BaseActivity activity;

    BaseTitleBarListener(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Back is routed through finishActivity so subclasses can replace the default finish().
     */
    @Override
    public void onBackClick(View view) {
        activity.finishActivity();
    }

    @Override
    public void onRightClick(View view) {
        activity.onTitleBarRightClick();
    }
}
