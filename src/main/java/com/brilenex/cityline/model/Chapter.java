/*
 * Serializable chapter with an id and its ordered SubtitleLine list, from which it can also pick
 * out the moment lines.
 */
package com.brilenex.cityline.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Chapter implements Serializable {
    private String id;
    private List<SubtitleLine> subtitlelines = null;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<SubtitleLine> getSubtitlelines() {
        return subtitlelines;
    }

    public void setSubtitlelines(List<SubtitleLine> subtitlelines) {
        this.subtitlelines = subtitlelines;
    }

    /**
     * Returns null when no list was set. Otherwise it returns a new list of the lines whose type
     * is MIKO_MOMENT_TYPE, in their original order. For types 0, 2, 1, 2 it returns the second and
     * fourth lines, and for a list with no moment line it returns an empty list.
     */
    public List<SubtitleLine> getMomentSubtitlelines() {
        if (this.subtitlelines == null) return null;

        final List<SubtitleLine> momentSubtitlelines = new ArrayList<>();
        for (int i = 0; i < this.subtitlelines.size(); i++) {
            if (this.subtitlelines.get(i).getType() == SubtitleLine.MIKO_MOMENT_TYPE) {
                momentSubtitlelines.add(this.subtitlelines.get(i));
            }
        }

        return momentSubtitlelines;
    }
}
