/*
 * Follows a chat picture into the image gallery. The chat is played until a row whose tagged line
 * is a Miko picture appears, and clicking it starts ImageGalleryActivity with that line as an
 * extra. The gallery's first page must then get a drawable, and its share button opens a prompt
 * whose positive button leads to the four-item share menu. A second test checks that a gallery
 * started without a line finishes at once.
 */
package com.brilenex.cityline.gallery;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brilenex.cityline.R;
import com.brilenex.cityline.chat.ChatActivity;
import com.brilenex.cityline.manager.GameProgressManager;
import com.brilenex.cityline.model.SubtitleLine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

import uk.co.senab.photoview.PhotoView;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    @Test
    public void chatPictureOpensGalleryAndShareMenu() throws Exception {
        GameProgressManager.INSTANCE.load();
        Activity chat = Robolectric.buildActivity(ChatActivity.class).setup().get();
        RecyclerView list = (RecyclerView) chat.findViewById(R.id.recyclerview);
        View picture = null;
        // Rows are found by the line in their tag, not by position, because RecyclerView reuses
        // its child views; the search stops after 200 steps of 100 ms.
        for (int i = 0; i < 200 && picture == null; i++) {
            idle(100);
            for (int c = 0; c < list.getChildCount(); c++) {
                Object line = list.getChildAt(c).getTag(R.id.recycler_view_tag);
                if (line instanceof SubtitleLine && ((SubtitleLine) line).getType() == SubtitleLine.MIKO_PICTURE_TYPE) {
                    picture = list.getChildAt(c).findViewById(R.id.message);
                }
            }
        }
        // If no picture row appeared, picture is still null and the test fails here.
        picture.performClick();
        Intent intent = shadowOf(chat).getNextStartedActivity();
        assertEquals("pic_city", ((SubtitleLine) intent.getSerializableExtra("subtitleLine")).getText());
        ImageGalleryActivity gallery = Robolectric.buildActivity(ImageGalleryActivity.class, intent).setup().get();
        PhotoView page = (PhotoView) ((android.view.ViewGroup) gallery.findViewById(R.id.viewPager)).getChildAt(0);
        // The real sleep gives image loading off the main thread time to finish, and idle then
        // delivers its result; at most 50 rounds.
        for (int i = 0; i < 50 && page.getDrawable() == null; i++) {
            Thread.sleep(20);
            idle(50);
        }
        assertNotNull(page.getDrawable());
        gallery.findViewById(R.id.btn_share).performClick();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        prompt.findViewById(R.id.dialog_positive).performClick();
        assertFalse(prompt.isShowing());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // Four items, the same menu a picture line gets in SharingTest.
        assertEquals(4, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems().length);
    }

    @Test
    public void startWithoutLineFinishes() {
        assertTrue(Robolectric.buildActivity(ImageGalleryActivity.class).setup().get().isFinishing());
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
    }
}
