package com.brilenex.cityline.choice;

import android.app.Activity;
import android.os.Looper;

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

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SharingTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void pictureLineSharesAndSaves() {
        SubtitleLine line = new SubtitleLine();
        line.setType(SubtitleLine.MIKO_PICTURE_TYPE);
        line.setText("pic_city");
        choose(line, 0, 4);
        assertToast(R.string.toast_share_success);
        choose(line, 3, 4);
        assertTrue(new File(CityLineApp.getInstance().getPicDir(), "pic_city.png").length() > 0);
    }

    @Test
    public void emptyLineFailsAndCancelIsReported() {
        // Platform's Weibo account flag has no public reader, so only the toast is checked.
        choose(new SubtitleLine(), 2, 3);
        assertToast(R.string.toast_share_failed);
        new ShareListener(new WechatShareHelper(activity)).onCancel(null, 9);
        assertToast(R.string.toast_share_cancel);
    }

    private void choose(SubtitleLine line, int item, int count) {
        new SubtitleShareMenu(activity).show(line);
        ShadowAlertDialog menu = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(count, menu.getItems().length);
        menu.clickOnItem(item);
    }

    private void assertToast(int resId) {
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(resId), ShadowToast.getTextOfLatestToast());
    }
}
