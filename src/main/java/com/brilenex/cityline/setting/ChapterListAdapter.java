package com.brilenex.cityline.setting;

import android.content.Context;

import com.brilenex.cityline.R;
import com.brilenex.cityline.base.adapter.BaseListAdapter;
import com.brilenex.cityline.model.Chapter;

import java.util.List;

/**
 * List adapter showing each chapter by the text of its first line.
 */
public class ChapterListAdapter extends BaseListAdapter<Chapter, ChapterViewBinder> {

    public ChapterListAdapter(Context context, List<Chapter> items) {
        super(context, items);
    }

    @Override
    public void bindItem(int position, Chapter data, ChapterViewBinder viewBinder) {
        viewBinder.textView.setText(data.getSubtitlelines().get(0).getText());
    }

    @Override
    public ChapterViewBinder createHolder() {
        return new ChapterViewBinder();
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_goto_some_day;
    }
}
