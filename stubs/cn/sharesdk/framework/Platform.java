// A plain stand-in for ShareSDK (cn.sharesdk, not on Maven Central), written for this app.
// It reaches no network.
package cn.sharesdk.framework;

import android.text.TextUtils;

import java.io.File;
import java.util.HashMap;

/**
 * One share target of the ShareSDK stand-in. share() sends nothing and keeps the params; it reports
 * success when they carry text or an existing image file, and an error otherwise.
 */
public class Platform {
    public static final int ACTION_SHARE = 9;

    private final String name;
    private PlatformActionListener listener;
    private boolean account = true;
    private ShareParams shared;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * Calls the listener at once on the caller's thread; real ShareSDK reports back later from a
     * background thread.
     */
    public void share(ShareParams params) {
        shared = params;
        boolean hasImage = params.getImagePath() != null && new File(params.getImagePath()).exists();
        if (!TextUtils.isEmpty(params.getText()) || hasImage) {
            listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
        } else {
            listener.onError(this, ACTION_SHARE, new Throwable("没有可分享的内容"));
        }
    }

    public void removeAccount() {
        account = false;
    }

    /**
     * What to share: a title, a text and the path of an image file.
     */
    public static class ShareParams {
        private String title;
        private String text;
        private String imagePath;

        public void setTitle(String title) {
            this.title = title;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getImagePath() {
            return imagePath;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }
    }
}
