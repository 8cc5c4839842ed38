/*
 * Typing listener installed by StoryEndStarter. The start of typing is ignored, and the end of
 * typing opens the activity's share option.
 */
package com.brilenex.cityline.chat;

import com.brilenex.cityline.widget.TypeTextView;

class StoryEndTypingListener implements TypeTextView.TypeTextListener {

    final StoryEndStarter storyEndStarter;

    StoryEndTypingListener(StoryEndStarter storyEndStarter) {
        this.storyEndStarter = storyEndStarter;
    }

    @Override
    public void onTypeStart() {
    }

    @Override
    public void onTypeEnd() {
        storyEndStarter.activity.showShareOption();
    }
}
