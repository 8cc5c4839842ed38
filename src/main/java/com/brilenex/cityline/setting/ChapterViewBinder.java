/*
 * Looks up a chapter row's text view once in initViews; ChapterListAdapter.bindItem then writes
 * each chapter's text into it.
 */
package com.brilenex.cityline.setting;

import android.view.View;
import android.widget.TextView;

import com.brilenex.cityline.R;
import com.brilenex.cityline.base.adapter.ViewBinder;

/**
 * Holds the text view of one chapter row.
 */
public class ChapterViewBinder implements ViewBinder {
    /**
     * Package-private so the adapter in this package can set its text.
     */
    TextView textView;

    @Override
    public void initViews(View view) {
        textView = (TextView) view.findViewById(R.id.tv_chapter_text);
    }
}
