package com.brilenex.cityline.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.brilenex.cityline.R;
import com.brilenex.cityline.base.BaseActivity;
import com.brilenex.cityline.constants.Preferences;
import com.brilenex.cityline.manager.MusicPlayer;
import com.brilenex.cityline.util.ActivityLauncher;

/**
 * Settings screen: switches for music, button sound, notifications and fast mode, stored in
 * Preferences, plus rows opening the creator team and recommend screens.
 */
public class SettingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        setTitleText(getString(R.string.setting_title));
        SettingListener listener = new SettingListener();
        // These defaults must match the ones used wherever these keys are read: on for the sounds
        // and notifications, off for fast mode.
        initSwitch(R.id.switch_background_music, "background_music_on_off", true, listener);
        initSwitch(R.id.switch_button_music, "button_music_on_off", true, listener);
        initSwitch(R.id.switch_notification, "notification_on_off", true, listener);
        initSwitch(R.id.switch_fast_mode, "fast_mode_on_off", false, listener);
        // One listener serves both text rows, and onClick tells them apart by id.
        findViewById(R.id.tv_creator_team).setOnClickListener(listener);
        findViewById(R.id.tv_recommend).setOnClickListener(listener);
    }

    /**
     * Shows the stored value before attaching the listener, so showing it writes nothing.
     */
    private void initSwitch(int id, String key, boolean defaultValue, SettingListener listener) {
        Switch view = (Switch) findViewById(id);
        view.setChecked(Preferences.getBoolean(key, defaultValue));
        view.setOnCheckedChangeListener(listener);
    }

    /**
     * Stores a switch's new value under its key and opens the screens of the two text rows.
     */
    private class SettingListener implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            int id = buttonView.getId();
            if (id == R.id.switch_background_music) {
                // Stored first, since playBackgroundMusic reads the preference.
                Preferences.putBoolean("background_music_on_off", isChecked);
                if (isChecked) {
                    MusicPlayer.INSTANCE.playBackgroundMusic(true);
                } else {
                    MusicPlayer.INSTANCE.pauseBackgroundMusic();
                }
            } else if (id == R.id.switch_button_music) {
                Preferences.putBoolean("button_music_on_off", isChecked);
            } else if (id == R.id.switch_notification) {
                Preferences.putBoolean("notification_on_off", isChecked);
            } else {
                // Any other switch id is treated as fast mode, so a new switch needs its own
                // branch above.
                Preferences.putBoolean("fast_mode_on_off", isChecked);
            }
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tv_creator_team) {
                ActivityLauncher.startToCreatorActivity(SettingActivity.this);
            } else {
                // Any view other than the creator team row opens the recommend screen.
                ActivityLauncher.startToRecommendActivity(SettingActivity.this);
            }
        }
    }
}
