/*
 * Shows a string one character at a time by re-posting a single Runnable on the view's handler.
 * The listener is told before the first character and after the last.
 */
package com.brilenex.cityline.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView that types its text one character at a time, telling a listener when typing starts
 * and ends.
 */
public class TypeTextView extends TextView {

    /**
     * Milliseconds between characters; a 10-character text gets its last character at 800 ms and
     * onTypeEnd at 880 ms.
     */
    private static final long CHAR_DELAY = 80;

    public interface TypeTextListener {
        void onTypeStart();

        void onTypeEnd();
    }

    private TypeTextListener listener;
    private String typingText;
    private int typedCount;

    private final Runnable typeNext = new Runnable() {
        @Override
        public void run() {
            if (typedCount < typingText.length()) {
                append(String.valueOf(typingText.charAt(typedCount)));
                typedCount++;
                postDelayed(this, CHAR_DELAY);
            } else {
                listener.onTypeEnd();
            }
        }
    };

    public TypeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(TypeTextListener listener) {
        this.listener = listener;
    }

    public void typeText(String text) {
        // A pending step from an earlier call is removed first, so a new text restarts the count
        // instead of two chains appending into one view.
        removeCallbacks(typeNext);
        typingText = text;
        typedCount = 0;
        setText("");
        listener.onTypeStart();
        postDelayed(typeNext, CHAR_DELAY);
    }
}
