/*
 * Sets the recommend layout and its title from resources; the screen does nothing else on
 * creation.
 */
package com.brilenex.cityline.setting;

import android.os.Bundle;

import com.brilenex.cityline.R;
import com.brilenex.cityline.base.BaseActivity;

/**
 * Recommend screen: one short text under the title.
 */
public class RecommendActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend);
        setTitleText(getString(R.string.recommend_title));
    }
}
