/*
 * Checks how ToolUtil.sortImageByScreen ranks splash images against the screen size in AppConfig:
 * first by closeness of aspect ratio, then by width.
 */
package com.brilenex.cityline.util;

import com.brilenex.cityline.config.AppConfig;
import com.brilenex.cityline.model.SplashImage;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class ToolUtilTest {

    /**
     * Overwrites the static screen size in AppConfig, which stays changed after the call. It
     * builds seven images whose resource id is their height, so the returned id names the winning
     * image.
     */
    int firstFor(int w, int h) {
        AppConfig.screenWidth = w;
        AppConfig.screenHeight = h;
        List<SplashImage> l = new ArrayList<>();
        for (int[] s : new int[][]{{320, 480}, {640, 960}, {640, 1136}, {750, 1334}, {768, 1024}, {1242, 2208}, {1536, 2048}})
            l.add(new SplashImage(s[0], s[1], s[1]));
        return ToolUtil.sortImageByScreen(l).get(0).getImageResourceId();
    }

    @Test
    public void closestRatioFirstThenClosestWidth() {
        // Robolectric's 320x470 screen: 2:3 images are closest, the narrower one wins the tie
        assertEquals(480, firstFor(AppConfig.screenWidth, AppConfig.screenHeight));
        // 1080 x 1920 is 9:16. 1242 x 2208 matches it exactly (0.5625) and beats 640 x 1136 (about
        // 0.5634).
        assertEquals(2208, firstFor(1080, 1920));
        // 768 x 1024 has the same ratio, but the exact size 1536 x 2048 wins on width.
        assertEquals(2048, firstFor(1536, 2048));
    }
}
