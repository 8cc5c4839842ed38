/*
 * Sets the creator team layout and title, then writes the app name and version into the version
 * view.
 */
package com.brilenex.cityline.setting;

import android.os.Bundle;
import android.widget.TextView;

import com.brilenex.cityline.R;
import com.brilenex.cityline.base.BaseActivity;
import com.brilenex.cityline.base.CityLineApp;

/**
 * Creator team screen: shows the app name and its version.
 */
public class CreatorTeamActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creator_team);
        setTitleText(getString(R.string.creator_team_title));
        TextView versionView = (TextView) findViewById(R.id.tv_app_version);
        // The text is the app name, one space, then the version name that CityLineApp reports.
        versionView.setText(getString(R.string.app_name) + " " + CityLineApp.getInstance().getVersionName());
    }
}
