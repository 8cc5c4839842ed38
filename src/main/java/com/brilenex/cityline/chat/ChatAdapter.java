/*
 * Binds the chat's SubtitleLine list into rows, using each line's type to pick both a layout and a
 * matching holder class. Lines added through addItem are flagged new. The left-side text and
 * picture holders react to that flag by showing a loading indicator and posting a delayed task,
 * which reveals the content after the line's wait time and clears the flag. The story-end holder
 * instead types its text out after 500 ms. The shared avatarKnown flag decides which avatar both
 * left-side holders draw, and switching it on rebinds every row. Typing events from the story-end
 * row are forwarded to whatever listener the adapter holds at that moment.
 */
package com.brilenex.cityline.chat;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilenex.cityline.R;
import com.brilenex.cityline.base.baserecycleradapter.BaseRecyclerAdapter;
import com.brilenex.cityline.base.baserecycleradapter.ItemViewHolder;
import com.brilenex.cityline.config.AppConfig;
import com.brilenex.cityline.manager.ImageLoader;
import com.brilenex.cityline.model.SubtitleLine;
import com.brilenex.cityline.util.ActivityLauncher;
import com.brilenex.cityline.util.UIHelper;
import com.brilenex.cityline.widget.AnimaImageView;
import com.brilenex.cityline.widget.TypeTextView;

import java.util.List;

/**
 * Adapter for the chat list; each SubtitleLine's type picks both the layout and the holder, so the
 * two switches below must list the same types.
 */
public class ChatAdapter extends BaseRecyclerAdapter<SubtitleLine> {

    /**
     * Read once from AppConfig when the adapter is built, then changed only through
     * setAvatarKnown; both left-side holders read it on every bind.
     */
    private boolean avatarKnown = AppConfig.hasMikoAppeared();
    /**
     * Read by TypingListenerProxy at each typing event rather than copied into holders, so a
     * listener set after a story-end row exists still receives its events.
     */
    public TypeTextView.TypeTextListener typingListener;

    public ChatAdapter(Context context, List<SubtitleLine> subtitleLines) {
        super(context, subtitleLines);
    }

    @Override
    protected int getItemType(int position, SubtitleLine line) {
        return line.getType();
    }

    @Override
    protected int getLayoutId(int viewType) {
        // A view type missing from this switch returns layout 0, and wrapItemHolder likewise
        // returns a null holder for it.
        int layout = 0;
        switch (viewType) {
            case SubtitleLine.MIKO_TEXT_TYPE:
                layout = R.layout.item_chat_left;
                break;

            case SubtitleLine.MIKO_MOMENT_TYPE:
                layout = R.layout.item_chat_dynamic;
                break;

            case SubtitleLine.USER_TEXT_TYPE:
                layout = R.layout.item_chat_right;
                break;

            case SubtitleLine.SYSTEM_TIPS_TYPE:
                layout = R.layout.item_chat_system_state;
                break;

            case SubtitleLine.MIKO_PICTURE_TYPE:
                layout = R.layout.item_chat_left_pic;
                break;

            case SubtitleLine.STORY_END:
                layout = R.layout.item_story_ending;
                break;

            case SubtitleLine.GAME_END:
                layout = R.layout.item_game_end;
                break;
        }
        return layout;
    }

    @Override
    protected ItemViewHolder wrapItemHolder(View itemView, int viewType) {
        ItemViewHolder holder = null;
        switch (viewType) {
            case SubtitleLine.MIKO_TEXT_TYPE:
                holder = new LeftViewHolder(itemView, viewType);
                break;

            case SubtitleLine.MIKO_MOMENT_TYPE:
                holder = new DynamicViewHolder(itemView, viewType);
                break;

            case SubtitleLine.USER_TEXT_TYPE:
                holder = new MessageViewHolder(itemView, viewType);
                break;

            case SubtitleLine.SYSTEM_TIPS_TYPE:
                holder = new StateViewHolder(itemView, viewType);
                break;

            case SubtitleLine.MIKO_PICTURE_TYPE:
                holder = new LeftPicViewHolder(itemView, viewType);
                break;

            case SubtitleLine.STORY_END:
                holder = new StoryEndViewHolder(itemView, viewType);
                break;

            case SubtitleLine.GAME_END:
                holder = new EmptyViewHolder(itemView, viewType);
                break;
        }
        return holder;
    }

    /**
     * Only a change to true triggers refreshItems, which rebinds rows so they switch to the known
     * avatar. Setting false leaves already-bound rows showing the known avatar until they are
     * rebound.
     */
    public void setAvatarKnown(boolean avatarKnown) {
        this.avatarKnown = avatarKnown;
        if (avatarKnown) {
            refreshItems();
        }
    }

    /**
     * Every line added here is marked new, so its holder plays the delayed reveal on its first
     * bind. Lines passed in through the constructor keep whatever flag they already carry.
     */
    @Override
    public void addItem(SubtitleLine item) {
        super.addItem(item);
        item.setNewData(true);
    }

    public void setTypingListener(TypeTextView.TypeTextListener typingListener) {
        this.typingListener = typingListener;
    }

    /**
     * Row that invites the player to view the user info screen. The panel and its button share one
     * listener, and bindData ignores the line and always shows the fixed tip text.
     */
    class DynamicViewHolder extends ItemViewHolder<SubtitleLine> {

        LinearLayout dynamicLayout = (LinearLayout) findView(R.id.dynamic_layout);
        TextView dynamicText = (TextView) findView(R.id.tx_dynamic);
        Button dynamicButton = (Button) findView(R.id.btn_dynamic);

        private View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityLauncher.startToUserInfoActivity(view.getContext());
            }
        };

        DynamicViewHolder(View itemView, int type) {
            super(itemView, type);
            dynamicLayout.setOnClickListener(clickListener);
            dynamicButton.setOnClickListener(clickListener);
        }

        /**
         * The line is unused: every such row shows the same tip string.
         */
        @Override
        public void bindData(SubtitleLine subtitleLine, int position) {
            dynamicText.setText(R.string.dynamic_tips);
        }
    }

    class StoryEndViewHolder extends ItemViewHolder<SubtitleLine> {

        TypeTextView typeView = (TypeTextView) findView(R.id.tx_story_end);

        public StoryEndViewHolder(View itemView, int type) {
            super(itemView, type);
            // The proxy reads adapter.typingListener at event time, so StoryEndStarter can install
            // its listener after this holder has been built.
            typeView.setListener(new TypingListenerProxy(this, ChatAdapter.this));
        }

        @Override
        public void bindData(SubtitleLine subtitleLine, int position) {
            // The flag is cleared immediately rather than when typing ends. A rebind before or
            // after the 500 ms delay therefore sets the full text at once instead of typing it a
            // second time.
            if (subtitleLine.isNewData()) {
                typeView.postDelayed(new StoryEndTextTask(this), 500);
                subtitleLine.setNewData(false);
            } else {
                typeView.setText(R.string.story_ending);
            }
        }
    }

    class LeftViewHolder extends ItemViewHolder<SubtitleLine>
            implements View.OnClickListener {

        AnimaImageView avatarView = (AnimaImageView) findView(R.id.avatar);
        TextView messageText = (TextView) findView(R.id.message);
        ImageView loadingImage = (ImageView) findView(R.id.loading);

        /**
         * Captured once per holder from AppConfig: only holders created before the character has
         * appeared fade in the known avatar. Holders created later switch avatars without the
         * fade.
         */
        private boolean avatarFadeEnabled;

        /**
         * The pending reveal of the line bound last; a task replaced by a later bind does nothing.
         */
        TextLoadTask loadTask;

        LeftViewHolder(View itemView, int type) {
            super(itemView, type);
            avatarView.setOnClickListener(this);
            avatarFadeEnabled = !AppConfig.hasMikoAppeared();
        }

        @Override
        public void bindData(SubtitleLine subtitleLine, int position) {
            // Recycled views may still hold a previous line's text, so it is blanked before the
            // new line decides what to show.
            messageText.setText("");
            // The known avatar is chosen from the adapter-wide flag. The fade runs only when the
            // avatar is known and this holder was created before the first appearance.
            avatarView.setImageResourceWithFadeAnima(avatarKnown ? R.drawable.chat_left_avatar : R.drawable.unknow_miko_avatar, avatarKnown && avatarFadeEnabled);
            if (subtitleLine.isNewData()) {
                loadingImage.setVisibility(View.VISIBLE);
                // The task clears the new flag when it runs; a rebind before then keeps it for the
                // same line and replaces it for another.
                if (loadTask == null || loadTask.line != subtitleLine) {
                    loadTask = new TextLoadTask(this, subtitleLine);
                    messageText.postDelayed(loadTask, subtitleLine.getBusyWaitTime());
                }
            } else {
                // Clearing the pending task disarms it. A TextLoadTask still queued for an earlier
                // new line sees the mismatch, returns without touching the views, and leaves that
                // line's new flag set, so its reveal plays again when it is next bound.
                loadTask = null;
                loadingImage.setVisibility(View.GONE);
                messageText.setVisibility(View.VISIBLE);
                messageText.setText(subtitleLine.getText());
            }
        }

        @Override
        public void onClick(View v) {
            ActivityLauncher.startToUserInfoActivity(v.getContext());
        }
    }

    /**
     * Row for system status lines. The text colour is chosen from the text itself each time the
     * row binds.
     */
    private class StateViewHolder extends ItemViewHolder<SubtitleLine> {

        TextView stateText = (TextView) findView(R.id.state);

        StateViewHolder(View itemView, int type) {
            super(itemView, type);
        }

        @Override
        public void bindData(SubtitleLine subtitleLine, int position) {
            // Text containing either substring gets the online colour, and any other text gets the
            // offline colour.
            if (subtitleLine.getText().contains("上线") || subtitleLine.getText().contains("TCP")) {
                stateText.setTextColor(UIHelper.getResourceColor(R.color.online_text_color));
            } else {
                stateText.setTextColor(UIHelper.getResourceColor(R.color.offline_text_color));
            }
            stateText.setText(subtitleLine.getText());
        }
    }

    /**
     * Right-hand row for the player's own lines.
     */
    private class MessageViewHolder extends ItemViewHolder<SubtitleLine> {

        TextView messageText = (TextView) findView(R.id.message);
        ImageView loadingView = (ImageView) findView(R.id.loading);

        MessageViewHolder(View itemView, int type) {
            super(itemView, type);
        }

        @Override
        public void bindData(SubtitleLine subtitleLine, int position) {
            messageText.setText("");
            // Player lines have no delayed reveal, so the new flag is cleared on every bind.
            subtitleLine.setNewData(false);
            // Empty or null text shows the loading indicator in place of the message.
            if (TextUtils.isEmpty(subtitleLine.getText())) {
                loadingView.setVisibility(View.VISIBLE);
                messageText.setVisibility(View.GONE);
            } else {
                loadingView.setVisibility(View.GONE);
                messageText.setVisibility(View.VISIBLE);
                messageText.setText(subtitleLine.getText());
            }
        }
    }

    /**
     * Left-side picture row. It mirrors LeftViewHolder's delayed-reveal logic but loads a sized
     * image, and opens the gallery when the picture is tapped.
     */
    class LeftPicViewHolder extends ItemViewHolder<SubtitleLine>
            implements View.OnClickListener {

        AnimaImageView avatarView = (AnimaImageView) findView(R.id.avatar);
        ImageView messageImage = (ImageView) findView(R.id.message);
        ImageView loadingImage = (ImageView) findView(R.id.loading);

        private boolean avatarFadeEnabled;

        /**
         * The pending reveal of the line bound last; a task replaced by a later bind does nothing.
         */
        PictureLoadTask loadTask;

        LeftPicViewHolder(View itemView, int type) {
            super(itemView, type);
            avatarView.setOnClickListener(this);
            messageImage.setOnClickListener(this);
            avatarFadeEnabled = !AppConfig.hasMikoAppeared();
        }

        @Override
        public void bindData(final SubtitleLine subtitleLine, int position) {
            avatarView.setImageResourceWithFadeAnima(avatarKnown ? R.drawable.chat_left_avatar : R.drawable.unknow_miko_avatar, avatarKnown && avatarFadeEnabled);
            // The picture takes 12/25 of the screen width, truncated by integer division; on a
            // 1080 px wide screen that is 12960 / 25 = 518 px.
            int width = AppConfig.screenWidth * 12 / 25;
            // The height keeps a 3:4 width-to-height shape; for the 518 px width above it is 2072
            // / 3 = 690 px.
            int height = width * 4 / 3;

            if (subtitleLine.isNewData()) {
                loadingImage.setVisibility(View.VISIBLE);
                // The same line bound again while its task is queued keeps that task, so the
                // reveal is not posted twice.
                if (loadTask == null || loadTask.line != subtitleLine) {
                    loadTask = new PictureLoadTask(this, subtitleLine, width, height);
                    messageImage.postDelayed(loadTask, subtitleLine.getBusyWaitTime());
                }
            } else {
                loadTask = null;
                loadingImage.setVisibility(View.GONE);
                messageImage.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().loadImageSized(subtitleLine.getPictureResourceId(), messageImage, width, height);
            }

            // A fresh listener is installed on each bind so it captures the line currently shown.
            // This replaces the constructor's listener, so tapping the picture opens the gallery,
            // not the user info screen.
            messageImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityLauncher.startToGalleryActivity(v.getContext(), subtitleLine);
                }
            });
        }

        @Override
        public void onClick(View v) {
            ActivityLauncher.startToUserInfoActivity(v.getContext());
        }
    }

}
