/*
 * Holds the story and the player's place in it as a process-wide singleton. load reads the chapter
 * data from an asset and clears the saved files when the story version rises. It then restores
 * saved progress and the set of played chapter ids from two JSON files in the app's files
 * directory. getChapter looks up chapters and records each first visit; setPlayingState keeps the
 * shown and remaining lines, and save writes both files and schedules notifications. getChapter
 * reads the played set, so load must run before it or getBeginData.
 */
package com.brilenex.cityline.manager;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.brilenex.cityline.base.CityLineApp;
import com.brilenex.cityline.constants.ErrorReporter;
import com.brilenex.cityline.constants.Preferences;
import com.brilenex.cityline.model.BeginData;
import com.brilenex.cityline.model.Chapter;
import com.brilenex.cityline.model.ChapterData;
import com.brilenex.cityline.model.SubtitleLine;
import com.brilenex.cityline.util.CreateAlarmToNotifyUtil;
import com.brilenex.cityline.util.FileUtil;
import com.brilenex.cityline.util.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public enum GameProgressManager {
    INSTANCE;

    private boolean loaded = false;
    /**
     * Both paths are built when the enum class initialises, so the application context must
     * already exist by then.
     */
    public static final String progressFilePath = CityLineApp.getAppContext().getFilesDir()
            .getAbsolutePath().concat(File.separator).concat("game_progress");
    public static final String playedChaptersFilePath = CityLineApp.getAppContext().getFilesDir()
            .getAbsolutePath().concat(File.separator).concat("played_chapter_id");

    private Gson gson;
    private ChapterData storyData;
    private BeginData savedProgress;
    /**
     * These three are filled only by setPlayingState and read by save, isChapterInCurrentLines and
     * updateMikoAppeared.
     */
    private List<SubtitleLine> currentLines;
    private List<SubtitleLine> restLines;
    private Chapter currentChapter;
    /**
     * Ids of chapters already opened through getChapter; restored by load, written by save, and
     * non-null once load finishes.
     */
    private Set<String> playedChapterIds;

    GameProgressManager() {
        gson = new Gson();
    }

    public void load() {
        String storyText = FileUtil.getFromAssets("story.txt");
        storyData = gson.fromJson(storyText, ChapterData.class);
        // The version check runs before the saved files are read, so a newer story deletes them
        // and the reads below find nothing.
        checkStoryVersion(storyData.getVersion());
        if (new File(progressFilePath).exists()) {
            try {
                String json = FileUtil.Read(progressFilePath);
                savedProgress = gson.fromJson(json, BeginData.class );
                // The restored object is flagged as a game in progress, which tells it apart from
                // the fresh start that getBeginData builds.
                savedProgress.setGameProgress(true);
            } catch (Exception e) {
                // A progress file that fails to read or parse is deleted, so the next launch does
                // not try it again.
                FileUtil.safelyDelete(new File(progressFilePath));
            }
        }
        if (new File(playedChaptersFilePath).exists()) {
            try {
                String json = FileUtil.Read(playedChaptersFilePath);
                // The TypeToken subclass carries the generic Set<String> type that Gson needs to
                // rebuild the set.
                playedChapterIds = gson.fromJson(json, new StringSetTypeToken(this).getType());
            } catch (Exception e) {
                FileUtil.safelyDelete(new File(playedChaptersFilePath));
            }
        }
        // This covers a missing file, a failed parse and a JSON null alike, so the set is never
        // null from here on.
        if (playedChapterIds == null) {
            playedChapterIds = new HashSet<>();
        }
        loaded = true;
        updateMikoAppeared();
    }

    /**
     * 检查剧情更新版本
     */
    private void checkStoryVersion(int storyVersion) {
        // The stored version defaults to 1. For example, stored 2 and story 3 deletes both files
        // and resets the flag, while an equal or lower version keeps them. The stored version is
        // overwritten in every case.
        if (storyVersion > Preferences.getLong("story_version", 1L)) {
            FileUtil.safelyDelete(new File(progressFilePath));
            FileUtil.safelyDelete(new File(playedChaptersFilePath));
            Preferences.putBoolean("has_miko_appeared", false);
        }
        Preferences.putInt("story_version", storyVersion);
    }

    private boolean isStoryUnavailable() {
       // Missing story data or a missing chapter list is reported and makes every lookup return
       // null.
       if (storyData == null || storyData.getChapters() == null) {
           ErrorReporter.report(10000);
           return true;
       }
       return false;
    }

    public List<Chapter> getChapters() {
        return isStoryUnavailable() ? null : storyData.getChapters();
    }

    public Chapter getChapter(String chapterId) {
        if (isStoryUnavailable()) {
            return null;
        }
        List<Chapter> chapters = getChapters();
        Chapter foundChapter = null;
        // Linear search by id; if ids repeat, the first match wins.
        for (int i = 0; i < chapters.size(); i++) {
            if (chapters.get(i).getId().equals(chapterId)) {
                foundChapter = chapters.get(i);
                break;
            }
        }
        // An id of "BBB" with no matching chapter yields a new chapter with that id and no lines
        // instead of an error.
        if (foundChapter == null && chapterId.equals("BBB")) {
            foundChapter = new Chapter();
            foundChapter.setId("BBB");
            foundChapter.setSubtitlelines(new ArrayList<SubtitleLine>());
        }
        if (foundChapter == null) {
            ErrorReporter.report(10007);
            return null;
        }
        // A repeat visit changes timing only when fast mode is on: every line of the chapter gets
        // zero show time and zero busy-wait time.
        if (playedChapterIds.contains(foundChapter.getId())) {
            // 已播放过的章节在快速模式下跳过等待
            if (Preferences.getBoolean("fast_mode_on_off", false)) {
                for (int i = 0; i < foundChapter.getSubtitlelines().size(); i++) {
                    foundChapter.getSubtitlelines().get(i).setShowTime(0);
                    foundChapter.getSubtitlelines().get(i).setBusyWaitTime(0);
                }
            }
        } else {
            // A first visit only adds the id in memory; it is kept across launches only once save
            // writes the set.
            playedChapterIds.add(foundChapter.getId());
        }

        return foundChapter;
    }

    public boolean isChapterPlayed(String chapterId) {
        // An empty id or an empty set answers false without a lookup.
        if (TextUtils.isEmpty(chapterId) || playedChapterIds == null || playedChapterIds.size() == 0) {
            return false;
        }
        return playedChapterIds.contains(chapterId);
    }

    /**
     * With no saved progress, this builds a fresh start at chapter "1" with all of its lines still
     * to play; otherwise it returns the restored object itself. Going through getChapter also
     * marks chapter "1" as played.
     */
    public BeginData getBeginData() {
        if (savedProgress == null) {
            BeginData beginData = new BeginData();
            beginData.setGameProgress(false);
            Chapter chapter = getChapter("1");
            beginData.setChapter(chapter);
            beginData.setRestSubtitleLines(chapter.getSubtitlelines());
            return beginData;
        } else {
            return savedProgress;
        }
    }

    /**
     * Only stores references; nothing reaches disk until save runs.
     */
    public void setPlayingState(List<SubtitleLine> lines, List<SubtitleLine> restLines, Chapter chapter) {
        this.currentLines = lines;
        this.restLines = restLines;
        this.currentChapter = chapter;

        // Both lists must be non-null here, because the log line reads their sizes.
        Logger.getInstance().debug("save", "datas>>>>>  " + lines.size() + "     resetDatas>>>>>>  " + restLines.size());
    }

    public void save() {
        // Saving needs at least one shown line; otherwise nothing is written and an error code is
        // reported.
        if (currentLines != null && currentLines.size() > 0) {
            BeginData beginData = new BeginData();

            beginData.setCurrentSubtitleLine(currentLines);
            beginData.setRestSubtitleLines(restLines);
            beginData.setChapter(currentChapter);

            String dataJson = gson.toJson(beginData);
            FileUtil.writeToFile(progressFilePath, dataJson);
            String playedChapterJson = gson.toJson(playedChapterIds);
            // The played set goes to its own file, matching the second path that load reads. The
            // show time of the last shown line is then passed, together with the remaining lines,
            // to schedule notifications.
            FileUtil.writeToFile(playedChaptersFilePath, playedChapterJson);
            // 添加通知
            CreateAlarmToNotifyUtil.createAlarmToNotifyForRestSubtitleLines(
                    restLines ,
                    currentLines.get(currentLines.size() - 1).getShowTime()
            );
        } else {
            ErrorReporter.report(10001);
        }
    }

    public boolean isChapterInCurrentLines(String chapterId) {
        if (TextUtils.isEmpty(chapterId) || currentLines == null || currentLines.size() == 0) {
            return false;
        }

        // Returns true as soon as any shown line carries the given chapter id.
        for (int i = 0; i < currentLines.size(); i++) {
            if (chapterId.equals(currentLines.get(i).getChapterId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sets the stored "has_miko_appeared" flag once any shown line has chapter id "321". A flag
     * that is already true is left alone, and any exception is swallowed.
     */
    private void updateMikoAppeared() {
        try {
            if (!Preferences.getBoolean("has_miko_appeared", false)) {
                if (currentLines == null || currentLines.size() == 0) {
                    return ;
                }
                boolean mikoAppeared = false;
                for (int i = 0; i < currentLines.size(); i++) {
                    if (!TextUtils.isEmpty(currentLines.get(i).getChapterId())
                            && "321".equals(
                                currentLines.get(i).getChapterId())) {
                        mikoAppeared = true;
                    }
                }
                if (mikoAppeared) {
                    Preferences.putBoolean("has_miko_appeared", true);
                }
            }
        } catch (Exception e) {
        }
    }
}
