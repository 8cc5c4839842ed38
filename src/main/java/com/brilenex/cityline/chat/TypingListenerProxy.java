/*
 * Forwards the story-end row's typing events to the listener the adapter holds at the moment each
 * event fires.
 */
package com.brilenex.cityline.chat;

import com.brilenex.cityline.widget.TypeTextView;

class TypingListenerProxy implements TypeTextView.TypeTextListener {

    final ChatAdapter adapter;
    final ChatAdapter.StoryEndViewHolder storyEndHolder;

    TypingListenerProxy(ChatAdapter.StoryEndViewHolder storyEndViewHolder, ChatAdapter adapter) {
        this.storyEndHolder = storyEndViewHolder;
        this.adapter = adapter;
    }

    @Override
    public void onTypeStart() {
        // A missing listener means the event is dropped; nothing is queued for a listener set
        // later.
        if (adapter.typingListener != null) {
            adapter.typingListener.onTypeStart();
        }
    }

    @Override
    public void onTypeEnd() {
        if (adapter.typingListener != null) {
            adapter.typingListener.onTypeEnd();
        }
    }
}
