/*
 * Long-press callback for a row; returning true marks the press as consumed.
 */
package com.brilenex.cityline.base.baserecycleradapter;

import android.view.View;

public interface OnItemLongClickListener<T> {
    boolean onItemLongClick(View view, int position, T data);
}
