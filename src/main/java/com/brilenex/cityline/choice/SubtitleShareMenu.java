/*
 * Shows a list dialog of share targets for one line. show asks WechatShareHelper.pictureOf whether
 * the line carries a picture and builds three items, or four with the save item. A click's index
 * maps to a platform name passed to WechatShareHelper.share, or to savePicture, which writes the
 * drawable into the app's pic dir through writePicture and toasts the result.
 */
package com.brilenex.cityline.choice;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.brilenex.cityline.R;
import com.brilenex.cityline.base.CityLineApp;
import com.brilenex.cityline.model.SubtitleLine;
import com.brilenex.cityline.util.UIHelper;

import java.io.File;

/**
 * The share menu of a line: WeChat friends, WeChat moments and Weibo, plus saving the picture
 * into the pic dir when the line has one.
 */
public class SubtitleShareMenu {
    private final Activity activity;
    /**
     * One helper per menu; its constructor initialises ShareSDK, so creating the menu does that
     * too.
     */
    private final WechatShareHelper shareHelper;

    public SubtitleShareMenu(Activity activity) {
        this.activity = activity;
        shareHelper = new WechatShareHelper(activity);
    }

    public void show(final SubtitleLine line) {
        final int picture = WechatShareHelper.pictureOf(line);
        // A picture or moment line with a picture id of, say, 7 gets 4 items, with index 3 as the
        // save item; any other line gets 3 items, so case 3 cannot be chosen for it.
        int count = picture != 0 ? 4 : 3;
        String[] items = new String[count];
        items[0] = activity.getString(R.string.share_wechat);
        items[1] = activity.getString(R.string.share_wechat_moments);
        items[2] = activity.getString(R.string.share_sina_weibo);
        if (picture != 0) {
            items[3] = activity.getString(R.string.share_save_picture);
        }
        new AlertDialog.Builder(activity)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the item's position in items, so the order of the items above
                        // and of these cases must stay the same.
                        switch (which) {
                            case 0:
                                shareHelper.share(Wechat.NAME, line);
                                break;
                            case 1:
                                shareHelper.share(WechatMoments.NAME, line);
                                break;
                            case 2:
                                shareHelper.share(SinaWeibo.NAME, line);
                                break;
                            case 3:
                                // Uses the id captured when the menu was built, not a fresh lookup
                                // on the line.
                                savePicture(picture);
                                break;
                        }
                    }
                })
                .show();
    }

    private void savePicture(int picture) {
        // writePicture returns null after an IOException, which shows the failure toast instead of
        // the success one.
        File file = shareHelper.writePicture(picture, CityLineApp.getInstance().getPicDir());
        if (file != null) {
            UIHelper.ToastGoodMessage(R.string.share_picture_saved);
        } else {
            UIHelper.ToastBadMessage(R.string.share_picture_save_failed);
        }
    }
}
