package com.brilenex.cityline.base;

import com.brilenex.cityline.base.interfaces.MultiClickListener;

/**
 * Click listener to handle single click and double click events.
 */
class TitleBarClickAdapter extends MultiClickListener {
    /**
     * Maps the title bar's single click to onTitleBarClick, and its double click to
     * onTitleBarDoubleClick.
     */
    final BaseActivity activity;

    TitleBarClickAdapter(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick() {
        activity.onTitleBarClick();
    }

    @Override
    public void onDoubleClick() {
        activity.onTitleBarDoubleClick();
    }
}
