/*
 * Checks the settings screen. Four switches each flip a boolean preference when clicked, and the
 * background music switch also pauses or restarts the shared MusicPlayer. The creator-team and
 * recommend rows each start their screen. toggle checks a switch's starting state and the value
 * stored after one click, and musicState reads the Robolectric shadow state of the player's
 * private MediaPlayer through reflection.
 */
package com.brilenex.cityline.setting;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.widget.Switch;
import android.widget.TextView;

import com.brilenex.cityline.R;
import com.brilenex.cityline.constants.Preferences;
import com.brilenex.cityline.manager.MusicPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    @Test
    public void switchesShowStoreAndDriveMusic() throws Exception {
        // Every data source is given a 2000 ms duration and 0 ms preparation delay, so the shadow
        // MediaPlayer has media info for whatever source the music uses.
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                return new ShadowMediaPlayer.MediaInfo(2000, 0);
            }
        });
        // The player is set up and started before the screen opens, so the background switch has
        // running music to pause.
        MusicPlayer.INSTANCE.initMusic();
        MusicPlayer.INSTANCE.playBackgroundMusic(false);
        Activity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The background switch starts checked. One click stores false and pauses the player, and
        // the next click from unchecked stores true and starts it again.
        toggle(activity, R.id.switch_background_music, "background_music_on_off", true);
        assertEquals(State.PAUSED, musicState());
        toggle(activity, R.id.switch_background_music, "background_music_on_off", false);
        assertEquals(State.STARTED, musicState());
        toggle(activity, R.id.switch_button_music, "button_music_on_off", true);
        toggle(activity, R.id.switch_notification, "notification_on_off", true);
        // Fast mode is the only one of these switches that starts unchecked.
        toggle(activity, R.id.switch_fast_mode, "fast_mode_on_off", false);
    }

    @Test
    public void rowsOpenCreatorTeamAndRecommend() {
        Activity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        activity.findViewById(R.id.tv_creator_team).performClick();
        Intent creator = shadowOf(activity).getNextStartedActivity();
        // The intent the click started is reused to build the creator team screen, so any extras
        // it carries reach that screen.
        Activity team = Robolectric.buildActivity(CreatorTeamActivity.class, creator).setup().get();
        assertEquals("城市热线 1.0", ((TextView) team.findViewById(R.id.tv_app_version)).getText().toString());
        activity.findViewById(R.id.tv_recommend).performClick();
        // Only the component's class name is compared, not extras or flags.
        assertEquals(RecommendActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private static void toggle(Activity activity, int id, String key, boolean shown) {
        Switch view = (Switch) activity.findViewById(id);
        assertEquals(shown, view.isChecked());
        view.performClick();
        // The default passed to getBoolean is the starting state, so if the click stores nothing
        // the value reads back unchanged and the assertion fails.
        assertEquals(!shown, Preferences.getBoolean(key, shown));
    }

    private static State musicState() throws Exception {
        // The player is private and nothing else shows whether it plays.
        Field field = MusicPlayer.class.getDeclaredField("mediaPlayer");
        field.setAccessible(true);
        // Robolectric's shadow tracks the player's state: PAUSED after pause() and STARTED after
        // start().
        return shadowOf((MediaPlayer) field.get(MusicPlayer.INSTANCE)).getState();
    }
}
