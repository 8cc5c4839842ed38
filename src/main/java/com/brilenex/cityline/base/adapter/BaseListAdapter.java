/*
 * Feeds a private copy of an item list to a ListView-style BaseAdapter. Each row layout is
 * inflated only when no recycled view is passed in. A new row gets a binder from createHolder,
 * which runs initViews once and is then stored in the view's tag. Every call to getView, for a new
 * row or a reused one, ends in bindItem for that position.
 */
package com.brilenex.cityline.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T, V extends ViewBinder> extends BaseAdapter {
    protected List<T> items;
    protected Context context;
    protected LayoutInflater inflater;

    public BaseListAdapter(Context context, List<T> items) {
        super();
        this.context = context;
        // The caller's list is copied into a new ArrayList, so later edits to that list do not
        // change this adapter's count or order.
        this.items = new ArrayList<T>();
        this.items.addAll(items);
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public T getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        V viewBinder = null;
        if (view == null) {
            view = inflater.inflate(getLayoutId(), parent, false);
            viewBinder = createHolder();
            viewBinder.initViews(view);
            view.setTag(viewBinder);
        } else {
            // A reused row carries the binder stored when it was first inflated, so the cast only
            // holds for views this adapter created.
            viewBinder = (V) view.getTag();
        }

        this.bindItem(position, getItem(position), viewBinder);

        return view;
    }

    public abstract void bindItem(int position, T data, V viewBinder);

    public abstract V createHolder();

    public abstract int getLayoutId();
}
