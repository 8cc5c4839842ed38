package com.brilenex.cityline.model;

import java.util.List;

/**
 * Root of the story file read by Gson: the story version and its chapters.
 */
public class ChapterData {
    /**
     * Gson fills these fields. A field missing from the file stays at 0 or null.
     */
    private int version;
    private List<Chapter> chapters;

    public int getVersion() {
        return version;
    }

    public List<Chapter> getChapters() {
        return chapters;
    }
}
