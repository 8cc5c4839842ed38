/*
 * Runs a chat-style story screen in which subtitle lines already shown sit in lines, which is
 * passed to ChatAdapter, and lines still to come wait in restLines. The next line is wrapped in a
 * PendingLine and posted through a WeakHandler, delayed by the busy wait time of the line before
 * it; a line with option targets, or any line in chapter AAA or BBB, is flagged as needing a
 * choice. Choosing an option on the two buttons writes the answer into the last line, refills
 * restLines from the target chapter and restarts the delayed chain. A ChangeChapterEvent from the
 * event bus cuts the shown lines back to that chapter and replays it, and progress is handed to
 * GameProgressManager and saved in onStop.
 */
package com.brilenex.cityline.chat;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilenex.cityline.R;
import com.brilenex.cityline.config.AppConfig;
import com.brilenex.cityline.constants.ErrorReporter;
import com.brilenex.cityline.base.BaseActivity;
import com.brilenex.cityline.busevents.ChangeChapterEvent;
import com.brilenex.cityline.choice.SubtitleShareMenu;
import com.brilenex.cityline.manager.GameProgressManager;
import com.brilenex.cityline.manager.ImageLoader;
import com.brilenex.cityline.manager.MusicPlayer;
import com.brilenex.cityline.model.BeginData;
import com.brilenex.cityline.model.Chapter;
import com.brilenex.cityline.model.SplashImage;
import com.brilenex.cityline.model.SubtitleLine;
import com.brilenex.cityline.util.ActivityLauncher;
import com.brilenex.cityline.util.Logger;
import com.brilenex.cityline.util.StatisticsUtil;
import com.brilenex.cityline.util.StringUtil;
import com.brilenex.cityline.util.ToolUtil;
import com.brilenex.cityline.util.UIHelper;
import com.brilenex.cityline.util.WeakHandler;
import com.brilenex.cityline.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ChatActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Covers the RecyclerView and carries a TouchBlocker listener; showShareOption makes it
     * visible.
     */
    FrameLayout interceptLayout;

    private RecyclerView recyclerView;

    /**
     * Passed to ChatAdapter when it is built; removeLinesOfChapter edits it in place and then asks
     * the adapter to refresh.
     */
    private List<SubtitleLine> lines;
    /**
     * Queue of lines not yet shown: buildNextMessage looks at index 0, and loadChapter replaces
     * the whole contents with the new chapter's lines.
     */
    List<SubtitleLine> restLines;

    ChatAdapter adapter;

    LinearLayout selectLayout;
    TextView selectTitle;
    Button leftButton, rightButton;
    private ScrollSpeedLinearLayoutManger layoutManager;
    /**
     * Current chapter; it may be null, and getChapterType then treats it as an ordinary chapter
     * (16).
     */
    Chapter chapter;

    /**
     * Set by needsChoice to the latest line that stopped the chain for a choice; saveProgress
     * reads it.
     */
    private SubtitleLine pendingLine;
    /**
     * Messages from buildNextMessage are delivered to a MessageCallback built around this
     * activity.
     */
    WeakHandler handler = new WeakHandler(new MessageCallback(this));
    private Message pendingMessage;

    private SubtitleShareMenu shareMenu;
    private ImageView backgroundView;

    /**
     * When not empty, initViews loads this chapter at once instead of scheduling the next line
     * from the saved state.
     */
    private String startChapterId = "";

    /**
     * Restart order matters: the panel is hidden, all queued messages are dropped so the old chain
     * cannot append more lines, shown lines from that chapter onward are removed, and then the
     * chapter is reloaded with no delay. Any exception is logged, not thrown.
     */
    @Subscribe
    public void onEventMainThread(ChangeChapterEvent event) {
        if (event != null) {
            try {
                hideOptionPanel();
                handler.removeCallbacksAndMessages(null);
                removeLinesOfChapter(event.getChapterId());
                adapter.refreshItems();
                loadChapter(event.getChapterId(), true, 0);
            } catch (Exception e) {
                Logger.getInstance().error(ChatActivity.class.getSimpleName(), e);
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so events only arrive while the activity
        // exists.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_chat);
        init();
    }

    private void init() {
        // Must run before initViews, because the adapter is built from lines and initViews reads
        // the last entry of lines.
        loadBeginData();
        initViews();
    }

    private void loadBeginData() {
        BeginData beginData = GameProgressManager.INSTANCE.getBeginData();
        lines = new ArrayList<>();
        restLines = new ArrayList<>();
        restLines.addAll(beginData.getRestSubtitleLines());
        chapter = beginData.getChapter();
        // A saved game restores its shown lines. A new game reports level "1" as started and moves
        // the first rest line into lines, so lines is not empty when initViews reads its last
        // entry.
        if (beginData.isGameProgress()) {
            lines.addAll(beginData.getCurrentSubtitleLine());
        } else {
            reportLevelStats(null, "1");
            lines.add(restLines.remove(0));
        }
    }

    private void initViews() {

        String title = AppConfig.hasMikoAppeared() ? "Miko酱" : "未知用户";
        setTitleText(title);
        setTitleBarMode(TitleBar.MODE_TITLE_RIGHT);
        titleBar.setRightIcon(R.drawable.ic_setting);
        titleBar.setRightText("");

        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        selectLayout = (LinearLayout) findViewById(R.id.ll_select);
        selectTitle = (TextView) findViewById(R.id.select_title);
        leftButton = (Button) findViewById(R.id.btn_left);
        rightButton = (Button) findViewById(R.id.btn_right);
        backgroundView = (ImageView) findViewById(R.id.iv_background);
        interceptLayout = (FrameLayout) findViewById(R.id.layout_intercept_recyclerview);

        initTouchListener();

        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        adapter = new ChatAdapter(this, lines);
        // New chat items animate in over 300 ms.
        recyclerView.setItemAnimator(new ChatItemAnimator());
        recyclerView.getItemAnimator().setAddDuration(300L);

        layoutManager = new ScrollSpeedLinearLayoutManger(this);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // Opens at the newest line, not at the top of the history.
        layoutManager.scrollToPosition(lines.size() - 1);

        if (StringUtil.noEmpty(startChapterId)) {
            loadChapter(startChapterId, true, 0);
        } else {
            // The first delay comes from the last shown line; for example, a busy wait of 3000 ms
            // is logged as 3 seconds because of integer division.
            handler.sendMessageDelayed(buildNextMessage(), lines.get(lines.size() - 1).getBusyWaitTime());
            Logger.getInstance().debug(ChatActivity.class.getSimpleName(), "离下一条消息还有>>>>>>>>>>>>>   "+lines.get(lines.size() - 1).getBusyWaitTime()/1000+" 秒");
        }
        shareMenu = new SubtitleShareMenu(ChatActivity.this);
        loadBackground();
    }

    /**
     * The background is the first image in the list returned by ToolUtil.sortImageByScreen, so
     * that utility's ordering decides which resolution is used; black is used for all three
     * placeholder colours.
     */
    private void loadBackground() {
        List<SplashImage> backgrounds = new ArrayList<>();
        backgrounds.add(new SplashImage(320, 480, R.drawable.chat_background_320x480));
        backgrounds.add(new SplashImage(640, 960, R.drawable.chat_background_640x960));
        backgrounds.add(new SplashImage(640, 1136, R.drawable.chat_background_640x1136));
        backgrounds.add(new SplashImage(750, 1334, R.drawable.chat_background_750x1334));
        backgrounds.add(new SplashImage(768, 1024, R.drawable.chat_background_768x1024));
        backgrounds.add(new SplashImage(1242, 2208, R.drawable.chat_background_1242x2208));
        backgrounds.add(new SplashImage(1536, 2048, R.drawable.chat_background_1536x2048));

        List<SplashImage> sortedBackgrounds = ToolUtil.sortImageByScreen(backgrounds);
        ImageLoader.getInstance().loadImageResized(sortedBackgrounds.get(0).getImageResourceId(), backgroundView, R.color.black, R.color.black, R.color.black);
    }

    private void initTouchListener() {
        interceptLayout.setOnTouchListener(new TouchBlocker(ChatActivity.this));
    }

    /**
     * Time of the last back press that showed the exit toast; onBackPressed compares against it.
     */
    private long lastBackPressTime;

    /**
     * Payload of each handler message: the line to show, its busy wait time, the current chapter
     * id and whether the chain stops for a choice.
     */
    static class PendingLine {
        private SubtitleLine line;
        private long busyWaitTime;
        private String chapterId;

        public PendingLine(SubtitleLine line, long busyWaitTime) {
            this.line = line;
            this.busyWaitTime = busyWaitTime;
        }

        public SubtitleLine getLine() {
            return line;
        }

        public long getBusyWaitTime() {
            return busyWaitTime;
        }

        boolean needsChoice;

        public void setNeedsChoice(boolean needsChoice) {
            this.needsChoice = needsChoice;
        }

        public void setChapterId(String chapterId) {
            this.chapterId = chapterId;
        }

        /**
         * Only an exact match on "BBB" counts; a null or empty id gives false.
         */
        public boolean isBbbChapter() {
            return StringUtil.noEmpty(chapterId) && chapterId.equals("BBB");
        }

        public boolean isAaaChapter(){
            return StringUtil.noEmpty(chapterId) && chapterId.equals("AAA");
        }
    }

    /**
     * Looks at restLines.get(0) without removing it, fills a pooled Message and remembers it in
     * pendingMessage. When restLines is empty, a bare Message with no obj is returned.
     */
    final Message buildNextMessage() {
        if (!ToolUtil.isListEmpty(restLines)) {
            SubtitleLine line = restLines.get(0);

            boolean needsChoice = needsChoice(line);

            PendingLine pl = new PendingLine(line, line.getBusyWaitTime());

            if (chapter != null)
                pl.setChapterId(chapter.getId());

            pl.setNeedsChoice(needsChoice);
            Message message = Message.obtain();
            message.obj = pl;
            pendingMessage = message;
            return message;
        }
        return new Message();
    }

    /**
     * Returns true whenever the line has option targets, or the chapter is AAA or BBB, so the
     * chain of lines stops there. As a side effect, it records the line in pendingLine, which
     * saveProgress later uses.
     */
    private boolean needsChoice(SubtitleLine line) {
        boolean needsChoice;
        boolean hasOptions = StringUtil.noEmpty(line.getOption1GotoChapterId()) || StringUtil.noEmpty(line.getOption2GotoChapterId());
        if (chapter != null) {
            needsChoice = chapter.getId().equals("BBB") || chapter.getId().equals("AAA") || hasOptions;
        } else {
            needsChoice = hasOptions;
        }
        if (needsChoice) {
            pendingLine = line;
        }
        return needsChoice;
    }

    /**
     * Stats are reported against the old chapter before it is replaced. restLines is cleared
     * before the lookup, so if the lookup fails, restLines is left empty, chapter becomes null and
     * error 10003 is reported. AAA shows the replay option, BBB shows the game end, and other
     * chapters schedule the next line only when triggerNext is set.
     */
    void loadChapter(String id, boolean triggerNext, long busyWaitTime) {
        if (TextUtils.isEmpty(id) || restLines == null)
            return;
        reportLevelStats(chapter, id);
        restLines.clear();
        chapter = GameProgressManager.INSTANCE.getChapter(id);
        if (chapter == null) {
            ErrorReporter.report(10003);
            return;
        }
        restLines.addAll(chapter.getSubtitlelines());
        int type = getChapterType(chapter);
        if (type == 17) {
            showReplayOption();
        } else if (type == 18) {
            showGameEnd();
        } else if (triggerNext) {
            handler.sendMessageDelayed(buildNextMessage(), busyWaitTime);
        }
    }

    /**
     * Closes the level being left and opens the new one; each half is skipped when its id is
     * missing.
     */
    private void reportLevelStats(Chapter chapter, String id) {
        if(chapter!=null&&StringUtil.noEmpty(chapter.getId())){
            StatisticsUtil.finishedLevel(chapter.getId());
        }
        if (StringUtil.noEmpty(id)){
            StatisticsUtil.startLevel(id);
        }
    }

    /**
     * Removes the first line of the given chapter and every line after it. Walking backwards keeps
     * the indexes still to visit valid. For example, chapters [A, A, B, B, C] with chapterId B
     * give removeFrom 2 and leave [A, A]; with no match, lines is unchanged.
     */
    private void removeLinesOfChapter(String chapterId) {
        int removeFrom = -1;
        for (int i = 0; i < lines.size(); i++) {
            SubtitleLine line = lines.get(i);
            if (StringUtil.noEmpty(line.getChapterId()) && line.getChapterId().equals(chapterId)) {
                removeFrom = i;
                break;
            }
        }
        if (removeFrom > -1) {
            for (int i = lines.size() - 1; i >= removeFrom; i--) {
                lines.remove(i);
            }
        }
    }

    void scheduleLine(SubtitleLine line) {
        // Delay is 300 ms plus the line's busy wait; for example, 800 ms gives 1100 ms before
        // OptionsUpdater runs on the panel's view.
        selectLayout.postDelayed(new OptionsUpdater(this, line), 300 + line.getBusyWaitTime());
    }


    /**
     * Slides the panel up from its own height to 0 while moving the list up over 400 ms. Before
     * the panel has been measured (height 0), 80 dp, computed through AppConfig.density, is used
     * as the distance.
     */
    final void showOptionPanel() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(selectLayout, View.TRANSLATION_Y,
                selectLayout.getHeight() == 0 ? 80 * AppConfig.density : selectLayout.getHeight(), 0);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(400);

        ObjectAnimator animator1 = ObjectAnimator.ofFloat(recyclerView, View.TRANSLATION_Y, 0,
                -selectLayout.getHeight() == 0 ? -80 * AppConfig.density : -selectLayout.getHeight());
        animator1.setInterpolator(new DecelerateInterpolator());
        animator1.setDuration(400);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(animator, animator1);
        set.start();
    }

    /**
     * Reverse of showOptionPanel: the panel slides down by its height, or the 80 dp fallback, and
     * the list returns from its current Y to 0.
     */
    private void hideOptionPanel() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(selectLayout, View.TRANSLATION_Y,
                0, selectLayout.getHeight() == 0 ? 80 * AppConfig.density : selectLayout.getHeight());
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(400);

        ObjectAnimator animator1 = ObjectAnimator.ofFloat(recyclerView, View.TRANSLATION_Y,
                recyclerView.getY(), 0);
        animator1.setInterpolator(new DecelerateInterpolator());
        animator1.setDuration(400);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(animator, animator1);
        set.start();
    }

    /**
     * Only views whose visibility differs are changed.
     */
    void setVisibilityAll(int vis, View... views) {
        for (View view : views) {
            if (view.getVisibility() != vis)
                view.setVisibility(vis);
        }
    }

    void appendLine(SubtitleLine line) {
        adapter.addItem(line);
        scrollAndSetMode(19, null);
    }

    @Override
    protected void onStop() {

        // Writes progress out each time the screen stops, not only on exit.
        saveProgress(true);

        super.onStop();
    }

    /**
     * This works on copies of lines and restLines, so the live lists the adapter shows are never
     * changed by saving. When writeOut is false, the state is only handed to
     * GameProgressManager and not written out.
     */
    private void saveProgress(boolean writeOut) {

        int type = getChapterType(chapter);
        List<SubtitleLine> linesToBeSaved = new ArrayList<>();
        List<SubtitleLine> restLinesToBeSaved = new ArrayList<>();

        linesToBeSaved.addAll(lines);
        restLinesToBeSaved.addAll(restLines);
        if (type == 16) {

            // A line waiting for a choice goes back to the rest, so it is asked again on resume; the
            // empty input line after it goes too, once the option panel has added it.
            if (restLines != null && restLines.size() == 0 && pendingLine != null) {
                restLinesToBeSaved.add(pendingLine);
                int pendingIndex = linesToBeSaved.indexOf(pendingLine);
                linesToBeSaved.remove(pendingLine);
                // pendingIndex is taken before removal, so it points past the end only when
                // pendingLine was last. For [a, p, input], p is at 1 and the list becomes [a,
                // input]; since 1 < 2, input is dropped too. For [a, p], 1 is not less than 1, so
                // [a] is kept. If pendingLine is absent, indexOf gives -1 and the last line is
                // still dropped.
                if (pendingIndex < linesToBeSaved.size())
                    linesToBeSaved.remove(linesToBeSaved.size() - 1);
            } else {
                // Assumes at least one shown line; the last one gets a show time if it has none.
                SubtitleLine lastLine = linesToBeSaved.get(linesToBeSaved.size() - 1);
                lastLine.createShowTimeIfShowTimeNotExist();
            }
        } else {
            // For AAA and BBB, the queued lines are dropped and the last shown line becomes the
            // only rest line, so it plays again on resume: [L1, L2, L3] is saved as lines [L1, L2]
            // and rest [L3].
            restLinesToBeSaved.clear();
            restLinesToBeSaved.add(linesToBeSaved.remove(linesToBeSaved.size() - 1));
        }

        GameProgressManager.INSTANCE.setPlayingState(linesToBeSaved, restLinesToBeSaved, chapter);

        if (writeOut)
        GameProgressManager.INSTANCE.save();
    }

    /**
     * Adds an empty user line that setLastLineText later fills with the chosen answer.
     */
    final void appendInputLine() {
        SubtitleLine line = new SubtitleLine();
        line.setType(SubtitleLine.USER_TEXT_TYPE);
        line.setText("");
        appendLine(line);
    }

    private void setLastLineText(String s) {
        // The text is only set when the last line is an input line (USER_TEXT_TYPE). The item is
        // refreshed either way.
        SubtitleLine line = lines.get(lines.size() - 1);
        if (line != null && line.getType() == SubtitleLine.USER_TEXT_TYPE) {
            line.setText(s);
        }
        adapter.notifyItemChanged(lines.size() - 1);
        scrollAndSetMode(19, null);
    }

    /**
     * The listener is replaced on every call, so passing null clears any earlier one. Near the
     * end, the caller's mode sets the scroll speed.
     */
    void scrollAndSetMode(int mode, ScrollSpeedLinearLayoutManger.OnScrollEndListener scrollEndListener) {
        Logger.getInstance().debug(ChatActivity.class.getSimpleName(), "item num>>>>>>>>>>>   " + (adapter.getItemCount() - layoutManager.findFirstVisibleItemPosition() ));
        // Far from the end: scroll in the quick mode
        if (adapter.getItemCount() - layoutManager.findLastVisibleItemPosition() > 20) {
            layoutManager.adjustScrollSpeed(17);
            recyclerView.smoothScrollToPosition(adapter.getItemCount());
        } else {
            layoutManager.adjustScrollSpeed(mode);
            recyclerView.smoothScrollToPosition(adapter.getItemCount());
        }
        layoutManager.setScrollEndListener(scrollEndListener);
    }


    @Override
    public void onTitleBarRightClick() {
        super.onTitleBarRightClick();
        ActivityLauncher.startToSettingActivity(ChatActivity.this);
    }

    @Override
    public void onClick(View v) {
        MusicPlayer.INSTANCE.playButtonSound();
        // The option line comes from the button's tag; a click on a button without a tag only
        // plays the sound.
        SubtitleLine line = (SubtitleLine) v.getTag();
        switch (v.getId()) {
            case R.id.btn_left:
                if (line != null)
                    onOptionChosen(line, true);
                break;
            case R.id.btn_right:
                if (line != null)
                    onOptionChosen(line, false);
                break;
        }
    }


    /**
     * Builds a one-option line leading to "replay" and hands it to ShowLineOnScrollEnd, so it
     * appears once the scroll finishes.
     */
    final void showReplayOption() {
        SubtitleLine line = new SubtitleLine();
        line.setOption1("重新开始");
        line.setOption1GotoChapterId("replay");
        line.setBusyWaitTime(800);
        scrollAndSetMode(18, new ShowLineOnScrollEnd(this, line));
    }

    /**
     * StoryEndStarter runs 1.5 s later on the list's view.
     */
    final void showGameEnd() {
        recyclerView.postDelayed(new StoryEndStarter(this), 1500);
    }

    /**
     * Unlike showReplayOption, this line goes straight into the adapter with two options, "replay"
     * and "sharegame", and the touch-catching layout is made visible before the scroll starts.
     */
    final void showShareOption() {
        SubtitleLine line = new SubtitleLine();
        line.setType(SubtitleLine.GAME_END);
        line.setOption1("重新开始");
        line.setOption2("分享游戏");
        line.setOption1GotoChapterId("replay");
        line.setOption2GotoChapterId("sharegame");
        line.setBusyWaitTime(800);
        interceptLayout.setVisibility(View.VISIBLE);
        adapter.addItem(line);
        scrollAndSetMode(18, new HideLayoutOnScrollEnd(this, line));
    }

    /**
     * For ordinary chapters, the left button means option 1 and the right button option 2: the
     * answer fills the input line and the target chapter starts after the option line's busy wait.
     * For AAA and BBB, left hands the state over without writing it out and opens the next screen,
     * and right opens the share menu for the last shown line.
     */
    private void onOptionChosen(SubtitleLine line, boolean onLeft) {
        int type = getChapterType(chapter);
        switch (type) {
            case 16:
                String answer = onLeft ? line.getOption1() : line.getOption2();
                setLastLineText(answer);
                String id = onLeft ? line.getOption1GotoChapterId() : line.getOption2GotoChapterId();
                loadChapter(id, true, line.getBusyWaitTime());
                hideOptionPanel();
                break;
            case 17:
            case 18:
                if (onLeft) {
                    saveProgress(false);
                    ActivityLauncher.startToGotoSomeDayActivity(this);

                } else {
                    shareMenu.show(lines.get(lines.size() - 1));
                }
                break;
        }
    }

    // 17 for chapter AAA, 18 for chapter BBB, 16 for any other chapter
    int getChapterType(Chapter chapter) {
        // A null chapter also gives 16.
        if (chapter != null) {
            if (chapter.getId().equals("AAA"))
                return 17;
            else if (chapter.getId().equals("BBB"))
                return 18;
        }
        return 16;
    }

    @Override
    protected void onDestroy() {

        EventBus.getDefault().unregister(this);
        // Pending line messages are dropped so none are handled after the activity is gone; music
        // is then paused and released.
        handler.removeCallbacksAndMessages(null);
        MusicPlayer.INSTANCE.pauseBackgroundMusic();
        MusicPlayer.INSTANCE.release();
        super.onDestroy();
    }


    @Override
    public void onBackPressed() {
        // The first press, or any press more than 2 s after the last toast, only shows the toast;
        // a second press within 2 s leaves the screen.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            UIHelper.ToastBadMessage(StringUtil.getResourceString(R.string.toast_exit));
            lastBackPressTime = System.currentTimeMillis();
        } else {
            super.onBackPressed();
        }
    }

}
