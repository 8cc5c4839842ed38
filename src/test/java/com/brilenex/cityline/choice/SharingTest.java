/*
 * Drives SubtitleShareMenu with hand-built lines and checks what reaches the ShareSDK platforms
 * and which toast follows. A picture line gets four items: the first shares the picture to WeChat
 * and the fourth saves it to the app's picture directory. A game-end row gets three items, and the
 * third shares the game text to Weibo. ShareListener's error and cancel callbacks are then called
 * directly.
 */
package com.brilenex.cityline.choice;

import android.app.Activity;
import android.os.Looper;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;

import com.brilenex.cityline.R;
import com.brilenex.cityline.base.CityLineApp;
import com.brilenex.cityline.model.SubtitleLine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SharingTest {
    /**
     * JUnit makes a new test instance for each test, so each test gets its own activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void pictureLineSharesItsPictureAndSaves() throws Exception {
        SubtitleLine line = new SubtitleLine();
        line.setType(SubtitleLine.MIKO_PICTURE_TYPE);
        line.setText("pic_city");
        choose(line, 0, 4);
        assertToast(R.string.toast_share_success);
        Platform.ShareParams sent = (Platform.ShareParams) field(ShareSDK.getPlatform(Wechat.NAME), "shared");
        // A picture share sends empty text and the picture's PNG path.
        assertEquals("", sent.getText());
        assertTrue(sent.getImagePath().endsWith("pic_city.png"));
        // Item 3 saves the picture; the file must exist and not be empty.
        choose(line, 3, 4);
        assertTrue(new File(CityLineApp.getInstance().getPicDir(), "pic_city.png").length() > 0);
    }

    // the row that 分享游戏 passes: the ending's option line, with neither text nor picture
    @Test
    public void gameRowSharesTheGameAndFailureDropsWeibo() throws Exception {
        SubtitleLine row = new SubtitleLine();
        row.setType(SubtitleLine.GAME_END);
        row.setOption1("重新开始");
        row.setOption2("分享游戏");
        choose(row, 2, 3);
        assertToast(R.string.toast_share_success);
        Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
        assertEquals(activity.getString(R.string.share_game_text), ((Platform.ShareParams) field(weibo, "shared")).getText());
        // After a Weibo share the account flag reads true; the error callback below must set it
        // back to false.
        assertEquals(true, field(weibo, "account"));
        ShareListener listener = new ShareListener(new WechatShareHelper(activity));
        listener.onError(weibo, 9, new Throwable());
        assertToast(R.string.toast_share_failed);
        assertEquals(false, field(weibo, "account"));
        // A cancel with no platform still shows the cancel toast.
        listener.onCancel(null, 9);
        assertToast(R.string.toast_share_cancel);
    }

    // The stand-in's sent params and Weibo account flag have no public reader.
    private static Object field(Object target, String name) throws Exception {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }

    /**
     * Opens the menu for the line, checks its item count, then clicks one item.
     */
    private void choose(SubtitleLine line, int item, int count) {
        new SubtitleShareMenu(activity).show(line);
        ShadowAlertDialog menu = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(count, menu.getItems().length);
        menu.clickOnItem(item);
    }

    private void assertToast(int resId) {
        // Runs posted tasks first, since a toast may be shown from one.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(resId), ShadowToast.getTextOfLatestToast());
    }
}
