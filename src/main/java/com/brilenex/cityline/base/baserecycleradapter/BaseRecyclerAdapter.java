/*
 * Backs a RecyclerView with a list and maps each position to a view type through getItemType, then
 * maps that type to a layout through getLayoutId. onCreateViewHolder inflates that layout, lets
 * the subclass wrap it in an ItemViewHolder and attaches click listeners. onBindViewHolder tags
 * the row with its item, calls the holder's bindData and then the optional onBindItem hook.
 * addItem appends one item and reports one insertion, while refreshItems rebinds every row.
 */
package com.brilenex.cityline.base.baserecycleradapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brilenex.cityline.R;

import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter {

    protected List<T> items;
    protected Context context;
    protected LayoutInflater inflater;
    OnItemLongClickListener<T> itemLongClickListener;
    OnItemClickListener<T> itemClickListener;

    public BaseRecyclerAdapter(Context context, List<T> items) {
        this.context = context;
        // The list is kept by reference, not copied, so edits made through the caller's reference
        // reach getItemCount and binding at once, but the RecyclerView only redraws after a notify
        // call.
        this.items = items;
        this.inflater = LayoutInflater.from(context);

    }

    @Override
    public int getItemViewType(int position) {
        // The subclass decides the type from the item at this position; the same value is later
        // passed to getLayoutId and wrapItemHolder.
        return getItemType(position, items.get(position));
    }

    /**
     * 请在此处用你的viewtype映射成对应的layoutId
     */
    protected abstract int getLayoutId(int viewType);

    /**
     * 获取 item 的类型
     */
    protected abstract int getItemType(int position, T item);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    protected abstract ItemViewHolder wrapItemHolder(final View view, final int viewType);

    public ItemViewHolder createItemHolder(ViewGroup parent, int viewType) {
        ItemViewHolder holder = wrapItemHolder(inflater.inflate(getLayoutId(viewType), parent, false), viewType);
        setupClickListeners(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        bindViewHolder((ItemViewHolder) holder, position);
    }

    public void bindViewHolder(ItemViewHolder holder, int position) {
        /** 初始化 RecyclerView的Item **/
        T item = items.get(position);
        // Tagging the row view with its item lets code that holds only the view recover the bound
        // data.
        holder.itemView.setTag(R.id.recycler_view_tag, item);
        holder.bindData(item, position);
        onBindItem(holder, item ,position);
    }

    protected void onBindItem(ItemViewHolder<T> holder, T item ,int position) {
    }

    /**
     * 设置 item 点击 长点击 监听回调
     */
    private void setupClickListeners(final ItemViewHolder holder) {
        // Listeners are only attached if itemClickListener is set before holders are created; the
        // long click is attached with them and is not consumed while itemLongClickListener is unset.
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at click time rather than captured when the holder was
                    // made, because a holder is reused for different positions.
                    int position = holder.getAdapterPosition();
                    itemClickListener.onItemClick(holder.itemView, position, items.get(position));
                }

            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (itemLongClickListener == null) {
                        return false;
                    }
                    int position = holder.getAdapterPosition();
                    return itemLongClickListener.onItemLongClick(holder.itemView, position, items.get(position));
                }
            });
        }
    }

    @Override
    public int getItemCount() {

        return this.items == null ? 0 : this.items.size();
    }

    public void addItem(T item) {
        if (items != null) {
            items.add(item);
            // Only the new last index is reported: for example, a list of 3 grows to 4 and
            // position 3 is inserted. A null list ignores the call.
            notifyItemInserted(items.size() -1);
        }
    }

    /**
     * Rebinds every row.
     */
    public void refreshItems() {
        notifyDataSetChanged();
    }

}
