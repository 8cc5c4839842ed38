/*
 * Runnable posted by the picture holder to reveal a picture line after its wait time. It hides the
 * loading indicator, shows the image view and loads the picture at the size fixed when the task
 * was built. Only after that does it clear the line's new flag. Because a later bind replaces
 * holder.loadTask, a stale task returns at once and the line stays new.
 */
package com.brilenex.cityline.chat;

import android.view.View;

import com.brilenex.cityline.manager.ImageLoader;
import com.brilenex.cityline.model.SubtitleLine;

/**
 * Delayed reveal for a picture line; does nothing once the holder has been rebound meanwhile.
 */
class PictureLoadTask implements Runnable {

    final ChatAdapter.LeftPicViewHolder holder;
    final SubtitleLine line;
    final int width;
    final int height;

    PictureLoadTask(ChatAdapter.LeftPicViewHolder holder, SubtitleLine line, int width, int height) {
        this.holder = holder;
        this.line = line;
        this.width = width;
        this.height = height;
    }

    @Override
    public void run() {
        if (holder.loadTask != this) {
            return;
        }
        holder.loadingImage.setVisibility(View.GONE);
        holder.messageImage.setVisibility(View.VISIBLE);
        ImageLoader.getInstance().loadImageSized(line.getPictureResourceId(), holder.messageImage, width, height);
        line.setNewData(false);
    }
}
