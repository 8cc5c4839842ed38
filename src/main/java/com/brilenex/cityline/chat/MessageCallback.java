/*
 * Handler callback that shows each queued chat line as its message arrives. It removes the line
 * from the activity's remaining lines, then either appends it and chains the next message after
 * the line's wait time, or, for lines needing a choice, ends the chapter or waits for options or a
 * chapter jump. It also watches for the exact introduction line and reveals the character's name
 * and avatar one message later.
 */
package com.brilenex.cityline.chat;

import android.os.Handler;
import android.os.Message;

import com.brilenex.cityline.constants.Preferences;
import com.brilenex.cityline.model.SubtitleLine;
import com.brilenex.cityline.util.Logger;
import com.brilenex.cityline.util.StringUtil;

/**
 * 消息回调处理
 */
class MessageCallback implements Handler.Callback {

    final ChatActivity activity;
    /**
     * Set when the introduction line is handled. The very next handled line then stores the
     * appeared preference, switches the adapter to the known avatar and renames the title.
     */
    private boolean mikoIntroPending;

    MessageCallback(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Messages without a PendingLine payload fall through and return false untouched.
        if (msg != null && msg.obj != null && (msg.obj instanceof ChatActivity.PendingLine)) {
            ChatActivity.PendingLine pendingLine = (ChatActivity.PendingLine) msg.obj;
            SubtitleLine subtitleLine = pendingLine.getLine();
            activity.restLines.remove(subtitleLine);

            // This check runs before the introduction test below. The reveal therefore happens on
            // the line after the introduction, not on the introduction itself.
            if (mikoIntroPending) {
                Preferences.putBoolean("has_miko_appeared", true);
                activity.adapter.setAvatarKnown(true);
                activity.setTitleText("Miko酱");
                mikoIntroPending = false;
            }

            if (StringUtil.noEmpty(subtitleLine.getText()) && subtitleLine.getText().equals("我叫miko，谢谢你")) {
                mikoIntroPending = true;
            }

            // Lines that need a choice either end the chapter or append and wait for the player or
            // the target chapter; other lines append and chain the next message.
            if (pendingLine.needsChoice) {
                if (pendingLine.isAaaChapter()) {
                    activity.showReplayOption();
                    // These early returns skip the debug log at the end of the method.
                    return false;
                } else if (pendingLine.isBbbChapter()) {
                    if (subtitleLine.isNewData()) {
                        activity.showGameEnd();
                        return false;
                    } else {
                        activity.showShareOption();
                        return false;
                    }
                } else {
                    activity.appendLine(subtitleLine);

                    // If either option has text, the line is scheduled so the player can pick.
                    // With neither, the first option's target chapter is loaded directly, passing
                    // the line's wait time.
                    if (StringUtil.noEmpty(subtitleLine.getOption1()) || StringUtil.noEmpty(subtitleLine.getOption2())) {
                        activity.scheduleLine(subtitleLine);
                    } else {
                        activity.loadChapter(subtitleLine.getOption1GotoChapterId(), true, subtitleLine.getBusyWaitTime());
                    }
                }
            } else {
                activity.appendLine(subtitleLine);

                Message nextMsg = activity.buildNextMessage();

                Logger.getInstance().info("ChatActivity", "nextMessageDelayTime  >>>>>>>>>>  " + pendingLine.getBusyWaitTime());

                // A next message with no payload means there are no lines left, so the chain stops
                // here until something else sends a message.
                if (nextMsg.obj != null) {
                    // Adds a fixed 500 ms on top of the shown line's wait time; a 1000 ms wait
                    // sends the next line after 1500 ms.
                    activity.handler.sendMessageDelayed(nextMsg, pendingLine.getBusyWaitTime() + 500);
                }
            }
            Logger.getInstance().debug("ChatActivity", "subtitleLine  >>>>>>>>>>  " + subtitleLine.toString());
        }
        // Returning false lets the Handler's own handleMessage run after this callback as well.
        return false;
    }

}
