/*
 * Runnable that fills the choice panel from one line and then opens it. Each option button is
 * shown only when its text is non-empty. Both buttons carry the line as their tag, and the chapter
 * type decides whether the selection title appears and whether an input line is appended. The
 * panel is shown last, after every button and title has been set.
 */
package com.brilenex.cityline.chat;

import android.view.View;

import com.brilenex.cityline.model.SubtitleLine;
import com.brilenex.cityline.util.StringUtil;

class OptionsUpdater implements Runnable {

    final SubtitleLine line;
    final ChatActivity activity;

    OptionsUpdater(ChatActivity activity, SubtitleLine line) {
        this.activity = activity;
        this.line = line;
    }

    @Override
    public void run() {
        final int chapterType = activity.getChapterType(activity.chapter);

        activity.setVisibilityAll(StringUtil.noEmpty(line.getOption1()) ? View.VISIBLE : View.GONE, activity.leftButton);
        // The tag lets a button's click handler recover which line offered the choice.
        activity.leftButton.setTag(line);
        activity.leftButton.setText(line.getOption1());

        activity.setVisibilityAll(StringUtil.noEmpty(line.getOption2()) ? View.VISIBLE : View.GONE, activity.rightButton);
        activity.rightButton.setTag(line);
        activity.rightButton.setText(line.getOption2());

        // Only chapter type 17 shows the selection title; every other type hides it.
        if (chapterType == 17) {
            activity.setVisibilityAll(View.VISIBLE, activity.selectTitle);
        } else {
            activity.setVisibilityAll(View.GONE, activity.selectTitle);
        }

        activity.selectLayout.setVisibility(View.VISIBLE);

        // Only chapter type 16 also appends an input line before the panel opens.
        if (chapterType == 16) {
            activity.appendInputLine();
        }

        activity.showOptionPanel();
    }

}
