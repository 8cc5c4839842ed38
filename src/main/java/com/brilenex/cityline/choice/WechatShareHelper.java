package com.brilenex.cityline.choice;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.brilenex.cityline.R;
import com.brilenex.cityline.base.CityLineApp;
import com.brilenex.cityline.model.MomentData;
import com.brilenex.cityline.model.SubtitleLine;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shares a {@link SubtitleLine} through ShareSDK: the app name as title, the line's text (a
 * text about the game for a line with neither text nor picture), and the picture of a picture or
 * moment line as a PNG file. Results come back through
 * {@link ShareListener} to {@link #handler}.
 */
public class WechatShareHelper {
    /** Created with the helper, so it runs on the creating thread's looper. */
    final ShareResultHandler handler;
    private final Context context;

    public WechatShareHelper(Context context) {
        this.context = context;
        handler = new ShareResultHandler(this);
        // ShareSDK is initialised with each new helper, before any share call.
        ShareSDK.initSDK(context);
    }

    /**
     * @param platformName Wechat.NAME, WechatMoments.NAME or SinaWeibo.NAME
     */
    public void share(String platformName, SubtitleLine line) {
        Platform.ShareParams params = new Platform.ShareParams();
        params.setTitle(context.getString(R.string.app_name));
        // A picture line's text is its drawable's name, so only the picture is shared.
        String text = line.getType() == SubtitleLine.MIKO_PICTURE_TYPE ? "" : line.getText();
        if (line.getType() == SubtitleLine.MIKO_MOMENT_TYPE) {
            // A moment line's text is "<picture name>&<moment text>"; only the moment text is shared.
            MomentData momentData = line.getMomentData();
            if (momentData != null) {
                text = momentData.getContent();
            }
        }
        int picture = pictureOf(line);
        if (picture == 0 && TextUtils.isEmpty(text)) {
            // A line with neither text nor picture, such as the ending's option row, shares the game.
            text = context.getString(R.string.share_game_text);
        }
        params.setText(text);
        if (picture != 0) {
            // When writing fails, no image path is set and the share still goes out with the text.
            File file = writePicture(picture, CityLineApp.getInstance().getCachePath());
            if (file != null) {
                params.setImagePath(file.getPath());
            }
        }
        Platform platform = ShareSDK.getPlatform(platformName);
        // A new listener is made for each share and tied to this helper, so results reach handler.
        platform.setPlatformActionListener(new ShareListener(this));
        platform.share(params);
    }

    /**
     * The picture of a picture line or of a moment line, 0 for any other line.
     */
    static int pictureOf(SubtitleLine line) {
        // A picture line holds the id itself. A moment line holds it in MomentData, which may be
        // null.
        if (line.getType() == SubtitleLine.MIKO_PICTURE_TYPE) {
            return line.getPictureResourceId();
        }
        if (line.getType() == SubtitleLine.MIKO_MOMENT_TYPE) {
            MomentData momentData = line.getMomentData();
            return momentData == null ? 0 : momentData.getPictureResourceId();
        }
        return 0;
    }

    /**
     * Writes the drawable as "<resource name>.png" into dir; returns the file, or null when
     * writing failed.
     */
    File writePicture(int resId, String dir) {
        // The same resource always maps to the same file, so a later write replaces the earlier
        // one. For example, a drawable named foo becomes foo.png.
        File file = new File(dir, context.getResources().getResourceEntryName(resId) + ".png");
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        try {
            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
