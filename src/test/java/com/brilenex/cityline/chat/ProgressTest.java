/*
 * Checks that chat progress survives leaving and restarting. Before each test the two progress
 * files are deleted and the manager singleton's cached fields are cleared by reflection. Each
 * start calls GameProgressManager.load(), builds ChatActivity and advances the main looper.
 * Stopping the activity writes the files, and a fresh load reads them back as BeginData, split
 * into lines already shown and lines still to come. Other cases cover the story-version reset,
 * fast mode and the chat title after Miko's intro.
 */
package com.brilenex.cityline.chat;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.brilenex.cityline.R;
import com.brilenex.cityline.busevents.ChangeChapterEvent;
import com.brilenex.cityline.constants.Preferences;
import com.brilenex.cityline.manager.GameProgressManager;
import com.brilenex.cityline.model.BeginData;
import com.brilenex.cityline.model.SubtitleLine;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProgressTest {

    /**
     * A process-wide singleton, so whatever it loaded or saved carries into the next test unless
     * freshProcess clears it.
     */
    private static final GameProgressManager GPM = GameProgressManager.INSTANCE;
    private final File progress = new File(GameProgressManager.progressFilePath);
    private final File played = new File(GameProgressManager.playedChaptersFilePath);
    private ActivityController<ChatActivity> chat;

    // Each test starts like a new process: no files, no progress kept by the singleton.
    @Before
    public void freshProcess() throws Exception {
        // mkdirs makes sure a directory exists for later writes; delete simply returns false when
        // a file is absent.
        progress.getParentFile().mkdirs();
        progress.delete();
        played.delete();
        // Clearing these cached fields makes the next load() read from disk, as a new process
        // would. The names must match the manager's private fields, or getDeclaredField throws and
        // every test fails in setup.
        for (String name : new String[]{"savedProgress", "playedChapterIds"}) {
            Field field = GameProgressManager.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(GPM, null);
        }
    }

    @Test
    public void stopSavesAndNextStartResumes() throws Exception {
        List<String> shown = texts(shown(start(3000)));
        assertEquals(3, shown.size());
        chat.pause().stop();
        assertTrue(progress.exists());
        assertTrue(played.exists());
        // Starting with no clock advance means these lines can only come from saved progress, not
        // from a new playback.
        ChatActivity resumed = start(0);
        assertEquals(shown, texts(shown(resumed)));
        // Within 1500 ms more, playback continues past the restored lines to the next scripted
        // line.
        idle(1500);
        assertEquals("这是我现在看到的城市。", last(shown(resumed)).getText());
    }

    @Test
    public void saveRequeuesChoiceAndKeepsLastLineOfEndChapter() throws Exception {
        List<SubtitleLine> lines = shown(start(12000));
        // At 12000 the option panel is open, and its input row is the last line shown.
        assertEquals(3, last(lines).getType());
        chat.pause().stop();
        GPM.load();
        BeginData saved = GPM.getBeginData();
        // The question at index 6 and the input row after it are not kept as shown lines. The
        // question is put back as the only line still to come, so the next start asks it again.
        assertEquals(texts(lines.subList(0, 6)), texts(saved.getCurrentSubtitleLine()));
        assertEquals("你愿意帮我吗？", saved.getRestSubtitleLines().get(0).getText());
        assertEquals(1, saved.getRestSubtitleLines().size());
        ChatActivity asked = start(3000);
        // After restoring, the requeued question plays back as the seventh line and the panel
        // reopens.
        assertEquals("你愿意帮我吗？", shown(asked).get(6).getText());
        assertEquals(View.VISIBLE, asked.leftButton.getVisibility());
        assertEquals("愿意", asked.leftButton.getText().toString());
        asked.loadChapter("AAA", true, 0);
        idle(2000);
        lines = shown(asked);
        chat.pause().stop();
        GPM.load();
        saved = GPM.getBeginData();
        // After this load, everything but the last shown line is saved as shown, and that last
        // line is held as the only line still to come.
        assertEquals(texts(lines.subList(0, lines.size() - 1)), texts(saved.getCurrentSubtitleLine()));
        assertEquals(texts(lines.subList(lines.size() - 1, lines.size())), texts(saved.getRestSubtitleLines()));
    }

    // Leaving before the option panel opens must keep every shown line but the option line.
    @Test
    public void saveBeforeOptionPanelKeepsShownLines() throws Exception {
        List<SubtitleLine> lines = shown(start(9700));
        assertEquals("你愿意帮我吗？", last(lines).getText());
        chat.pause().stop();
        GPM.load();
        // Leaving at 9700, before the panel opens, saves only the first six lines: the question at
        // index 6 is left out, just as when the panel is open.
        assertEquals(texts(lines.subList(0, 6)), texts(GPM.getBeginData().getCurrentSubtitleLine()));
    }

    @Test
    public void newerStoryVersionClearsProgress() throws Exception {
        start(1000);
        chat.pause().stop();
        Preferences.putBoolean("has_miko_appeared", true);
        // A stored version of 0 makes the next load treat saved progress as old, so it removes
        // both files.
        Preferences.putInt("story_version", 0);
        GPM.load();
        assertFalse(progress.exists());
        assertFalse(played.exists());
        // The default of true means this passes only if load wrote false, not if it merely removed
        // the flag.
        assertFalse(Preferences.getBoolean("has_miko_appeared", true));
    }

    @Test
    public void fastModeReplaysPlayedChapterWithoutWaits() throws Exception {
        Preferences.putBoolean("fast_mode_on_off", true);
        ChatActivity c = start(3000);
        assertEquals(3, shown(c).size());
        // With fast mode on, replaying chapter 1 reaches the question within 3100 ms, and each of
        // the first seven lines has a zero wait.
        EventBus.getDefault().post(new ChangeChapterEvent("1"));
        idle(3100);
        List<SubtitleLine> lines = shown(c);
        assertEquals("你愿意帮我吗？", lines.get(6).getText());
        for (SubtitleLine line : lines.subList(0, 7)) {
            assertEquals(0, line.getBusyWaitTime());
        }
    }

    // Intro shown, chat stopped before the next line; the splash then reloads while the app lives.
    @Test
    public void reloadAfterMikosIntroTitlesTheChatWithHerName() throws Exception {
        ChatActivity c = start(0);
        // Drops chapter 1's pending callbacks before the jump, as EndingsTest does.
        c.handler.removeCallbacksAndMessages(null);
        // 愿意 leads to chapter 2, which goes on to Miko's intro
        c.loadChapter("2", true, 0);
        // line waits also read the wall clock, so time is stepped until the intro is the last line
        for (int i = 0; i < 60 && !"我叫miko，谢谢你".equals(last(shown(c)).getText()); i++) {
            idle(100);
        }
        assertEquals("我叫miko，谢谢你", last(shown(c)).getText());
        // In the running activity the title stays at the unknown-user text even after the intro
        // line is shown.
        assertEquals("未知用户", title(c));
        chat.pause().stop();
        // the splash's background load
        GPM.load();
        // Only an activity built after the reload shows Miko's name in its title.
        assertEquals("Miko酱", title(Robolectric.buildActivity(ChatActivity.class).setup().get()));
    }

    private static String title(ChatActivity c) {
        return ((TextView) c.findViewById(R.id.title_bar_title)).getText().toString();
    }

    /**
     * Loads progress before building the activity, then advances the main looper by millis. The
     * controller is kept in chat so each test can pause and stop it.
     */
    private ChatActivity start(long millis) {
        GPM.load();
        chat = Robolectric.buildActivity(ChatActivity.class).setup();
        idle(millis);
        return chat.get();
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
    }

    // The shown lines are private to the activity and have no accessor.
    @SuppressWarnings("unchecked")
    private static List<SubtitleLine> shown(ChatActivity c) throws Exception {
        Field field = ChatActivity.class.getDeclaredField("lines");
        field.setAccessible(true);
        // A copy, so later playback does not change a list that a test has already captured.
        return new ArrayList<>((List<SubtitleLine>) field.get(c));
    }

    private static SubtitleLine last(List<SubtitleLine> lines) {
        return lines.get(lines.size() - 1);
    }

    /**
     * Lines are compared by text alone, so assertions do not depend on how SubtitleLine defines
     * equals.
     */
    private static List<String> texts(List<SubtitleLine> lines) {
        List<String> texts = new ArrayList<>();
        for (SubtitleLine line : lines) {
            texts.add(line.getText());
        }
        return texts;
    }
}
