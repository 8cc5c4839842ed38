/*
 * Value pair built by SubtitleLine.getMomentData: the moment text and the picture resource id
 * resolved from the name before the separator.
 */
package com.brilenex.cityline.model;

public class MomentData {
    private String content;
    private int pictureResourceId;

    public int getPictureResourceId() {
        return pictureResourceId;
    }

    public void setPictureResourceId(int pictureResourceId) {
        this.pictureResourceId = pictureResourceId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

}
