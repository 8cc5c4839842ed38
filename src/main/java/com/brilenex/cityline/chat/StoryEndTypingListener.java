package com.brilenex.cityline.chat;

import com.brilenex.cityline.widget.TypeTextView;

/**
 * Offers sharing once the story ending text has finished typing.
 */
class StoryEndTypingListener implements TypeTextView.TypeTextListener {

    final StoryEndStarter storyEndTask;

    StoryEndTypingListener(StoryEndStarter storyEndTask) {
        this.storyEndTask = storyEndTask;
    }

    @Override
    public void onTypeStart() {
    }

    @Override
    public void onTypeEnd() {
        storyEndTask.activity.showShareOption();
    }
}
