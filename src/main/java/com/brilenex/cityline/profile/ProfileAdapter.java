/*
 * Feeds the profile list: the item at position 0 becomes the user header and every later item
 * becomes a moment row, and each view type maps to its own layout and holder.
 */
package com.brilenex.cityline.profile;

import android.content.Context;
import android.view.View;

import com.brilenex.cityline.R;
import com.brilenex.cityline.base.baserecycleradapter.BaseRecyclerAdapter;
import com.brilenex.cityline.base.baserecycleradapter.ItemViewHolder;
import com.brilenex.cityline.model.SubtitleLine;

import java.util.List;

public class ProfileAdapter extends BaseRecyclerAdapter<SubtitleLine> {

    /**
     * 构造方法
     *
     * @param context 使用Adapter的页面的Context
     * @param data    需要展示的数据
     */
    public ProfileAdapter(Context context, List<SubtitleLine> data) {
        super(context, data);
    }

    @Override
    protected int getItemType(int position, SubtitleLine data) {
        // Only the position decides the type, so the list passed in must hold the header
        // placeholder at index 0.
        return position == 0 ? 0 : 1;
    }

    @Override
    protected int getLayoutId(int viewType) {
        int layoutId = 0;
        switch (viewType) {
            case 0:
                layoutId = R.layout.item_user_profile;
                break;
            case 1:
                layoutId = R.layout.item_user_moment;
                break;
        }
        return layoutId;
    }

    @Override
    protected ItemViewHolder wrapItemHolder(View itemView, int viewType) {
        // Types here must match getItemType and getLayoutId; any other type returns a null holder.
        ItemViewHolder<SubtitleLine> holder = null;
        switch (viewType) {
            case 0:
                holder = new UserProfileHolder(itemView, viewType);
                break;
            case 1:
                holder = new MomentItemHolder(itemView, viewType);
                break;
        }
        return holder;
    }
}
