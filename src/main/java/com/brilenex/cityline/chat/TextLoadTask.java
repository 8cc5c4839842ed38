package com.brilenex.cityline.chat;

import android.view.View;

import com.brilenex.cityline.model.SubtitleLine;

/**
 * Delayed reveal for a text line; does nothing once the holder has been rebound meanwhile.
 */
class TextLoadTask implements Runnable {

    final ChatAdapter.LeftViewHolder holder;
    final SubtitleLine line;

    TextLoadTask(ChatAdapter.LeftViewHolder holder, SubtitleLine line) {
        this.holder = holder;
        this.line = line;
    }

    @Override
    public void run() {
        if (holder.loadTask != this) {
            return;
        }
        holder.loadingImage.setVisibility(View.GONE);
        holder.messageText.setVisibility(View.VISIBLE);
        holder.messageText.setText(line.getText());
        // Cleared after showing so a later bind shows the text at once.
        line.setNewData(false);
    }
}
