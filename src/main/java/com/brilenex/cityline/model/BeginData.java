/*
 * Plain serializable holder with no logic: a progress flag defaulting to false, two SubtitleLine
 * lists and a Chapter, each with its own getter and setter. The lists are stored and returned as
 * given, so callers share the same list objects.
 */
package com.brilenex.cityline.model;

import java.io.Serializable;
import java.util.List;

public class BeginData implements Serializable {
    private boolean isGameProgress = false;
    /**
     * Null until set; nothing here initializes either list.
     */
    private List<SubtitleLine> currentSubtitleLine;
    private List<SubtitleLine> restSubtitleLines;
    private Chapter chapter;

    public boolean isGameProgress() {
        return isGameProgress;
    }

    public void setGameProgress(boolean isGameProgress) {
        this.isGameProgress = isGameProgress;
    }

    public List<SubtitleLine> getCurrentSubtitleLine() {
        return currentSubtitleLine;
    }

    public void setCurrentSubtitleLine(List<SubtitleLine> currentSubtitleLine) {
        this.currentSubtitleLine = currentSubtitleLine;
    }

    public List<SubtitleLine> getRestSubtitleLines() {
        return restSubtitleLines;
    }

    public void setRestSubtitleLines(List<SubtitleLine> restSubtitleLines) {
        this.restSubtitleLines = restSubtitleLines;
    }

    public Chapter getChapter() {
        return chapter;
    }

    public void setChapter(Chapter chapter) {
        this.chapter = chapter;
    }
}
