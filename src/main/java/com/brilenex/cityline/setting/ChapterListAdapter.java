package com.brilenex.cityline.setting;

import android.content.Context;

import com.brilenex.cityline.R;
import com.brilenex.cityline.base.adapter.BaseListAdapter;
import com.brilenex.cityline.model.Chapter;
import com.brilenex.cityline.model.MomentData;
import com.brilenex.cityline.model.SubtitleLine;

import java.util.List;

/**
 * List adapter showing each chapter by the text of its first line, or its moment text when that
 * line is a moment.
 */
public class ChapterListAdapter extends BaseListAdapter<Chapter, ChapterViewBinder> {

    public ChapterListAdapter(Context context, List<Chapter> items) {
        super(context, items);
    }

    @Override
    public void bindItem(int position, Chapter data, ChapterViewBinder viewBinder) {
        // Every chapter needs at least one line, since an empty list throws here.
        SubtitleLine first = data.getSubtitlelines().get(0);
        // A moment line's text is "<picture name>&<moment text>"; the row shows the moment text.
        MomentData momentData = first.getMomentData();
        viewBinder.textView.setText(momentData != null ? momentData.getContent() : first.getText());
    }

    @Override
    public ChapterViewBinder createHolder() {
        return new ChapterViewBinder();
    }

    @Override
    public int getLayoutId() {
        // One layout serves every row, because all chapters are shown the same way.
        return R.layout.item_goto_some_day;
    }
}
