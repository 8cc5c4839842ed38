/*
 * Holder with nothing to bind, used by the chat adapter for game-end rows, whose rows take no data
 * from their line.
 */
package com.brilenex.cityline.chat;

import android.view.View;

import com.brilenex.cityline.base.baserecycleradapter.ItemViewHolder;

public class EmptyViewHolder extends ItemViewHolder {

    public EmptyViewHolder(View itemView, int viewType) {
        super(itemView, viewType);
    }

    @Override
    public void bindData(Object data, int position) {

    }
}
