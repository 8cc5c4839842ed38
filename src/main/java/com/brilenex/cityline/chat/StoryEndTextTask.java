/*
 * Runnable posted by the story-end row 500 ms after its first bind; it types the ending string
 * into that holder's typing view.
 */
package com.brilenex.cityline.chat;

import com.brilenex.cityline.R;
import com.brilenex.cityline.util.StringUtil;

class StoryEndTextTask implements Runnable {
    final ChatAdapter.StoryEndViewHolder storyEndHolder;

    StoryEndTextTask(ChatAdapter.StoryEndViewHolder storyEndViewHolder) {
        this.storyEndHolder = storyEndViewHolder;
    }

    @Override
    public void run() {
        storyEndHolder.typeView.typeText(StringUtil.getResourceString(R.string.story_ending));
    }
}
