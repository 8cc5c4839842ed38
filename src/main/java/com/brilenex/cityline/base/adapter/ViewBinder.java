/*
 * Row binder contract: initViews receives a freshly inflated row so it can look up its child views
 * once.
 */
package com.brilenex.cityline.base.adapter;

import android.view.View;

public interface ViewBinder {
    public void initViews(View view);
}
