package com.brilenex.cityline.model;

/**
 * A drawable made for one screen size, used to pick the image that fits the screen best.
 */
public class SplashImage {
    /**
     * These sizes are compared with the screen's pixels. height must be nonzero for the aspect
     * ratio.
     */
    private int width;
    private int height;
    private int imageResourceId;

    public SplashImage(int width, int height, int imageResourceId) {
        this.width = width;
        this.height = height;
        this.imageResourceId = imageResourceId;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getImageResourceId() {
        return imageResourceId;
    }
}
