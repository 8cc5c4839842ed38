/*
 * Checks the shared title bar across screens. On the settings screen it shows that screen's title,
 * and its back button finishes the activity. The chat screen shows only the title and a right icon
 * that opens settings, while the image gallery shows only the back button. assertVisible compares
 * each of the three bar views with VISIBLE, so GONE and INVISIBLE both count as hidden.
 */
package com.brilenex.cityline.widget;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.brilenex.cityline.R;
import com.brilenex.cityline.chat.ChatActivity;
import com.brilenex.cityline.gallery.ImageGalleryActivity;
import com.brilenex.cityline.manager.GameProgressManager;
import com.brilenex.cityline.model.SubtitleLine;
import com.brilenex.cityline.setting.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

// The single and double click hooks are empty in BaseActivity and no screen overrides them: nothing to observe.
@RunWith(RobolectricTestRunner.class)
public class TitleBarTest {

    @Test
    public void backFinishesScreen() {
        Activity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(activity.getString(R.string.setting_title), ((TextView) activity.findViewById(R.id.title_bar_title)).getText());
        activity.findViewById(R.id.title_bar_back).performClick();
        // isFinishing turns true once the back click has made the activity call finish.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void modesSetByScreens() {
        // Progress is loaded before the chat screen is built; its title then shows the
        // unknown-user name.
        GameProgressManager.INSTANCE.load();
        Activity chat = Robolectric.buildActivity(ChatActivity.class).setup().get();
        assertEquals("未知用户", ((TextView) chat.findViewById(R.id.title_bar_title)).getText().toString());
        assertVisible(chat, false, true, true);
        chat.findViewById(R.id.title_bar_right_icon).performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
        // The gallery is opened with a picture-type SubtitleLine naming the image pic_city, passed
        // under the extra key subtitleLine.
        SubtitleLine line = new SubtitleLine();
        line.setType(SubtitleLine.MIKO_PICTURE_TYPE);
        line.setText("pic_city");
        Intent intent = new Intent(chat, ImageGalleryActivity.class).putExtra("subtitleLine", line);
        // The gallery keeps only the back button visible; its title and right icon are hidden.
        assertVisible(Robolectric.buildActivity(ImageGalleryActivity.class, intent).setup().get(), true, false, false);
    }

    private static void assertVisible(Activity activity, boolean back, boolean title, boolean right) {
        assertEquals(back, activity.findViewById(R.id.title_bar_back).getVisibility() == View.VISIBLE);
        assertEquals(title, activity.findViewById(R.id.title_bar_title).getVisibility() == View.VISIBLE);
        assertEquals(right, activity.findViewById(R.id.title_bar_right_icon).getVisibility() == View.VISIBLE);
    }
}
