/*
 * Base RecyclerView holder that records the view type it was created for and offers a guarded
 * child lookup; each subclass fills its views in bindData.
 */
package com.brilenex.cityline.base.baserecycleradapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brilenex.cityline.util.Logger;

/**
 * Holder that keeps its view type and leaves per-item binding to subclasses.
 */
public abstract class ItemViewHolder<T> extends RecyclerView.ViewHolder {
    private int viewType;

    public ItemViewHolder(View itemView , int viewType) {
        super(itemView);
        this.viewType = viewType;
        Logger.getInstance().info("init", "初始化了一个ViewHolder");
    }

    public final  View findView(int viewId) {
        // A non-positive id or a missing item view returns null without searching the row.
        if (viewId <= 0 || itemView == null) {
            return null;
        }
        return this.itemView.findViewById(viewId);
    }

    public abstract void bindData(T data,  int position);
}
