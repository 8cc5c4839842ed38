/*
 * Callback for a row click, given the row view, its adapter position and the item at it.
 */
package com.brilenex.cityline.base.baserecycleradapter;

import android.view.View;

public interface OnItemClickListener<T> {
    void onItemClick(View view, int position, T data);
}
