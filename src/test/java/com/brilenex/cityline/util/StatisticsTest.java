/*
 * Checks two statistics paths. generateCSV writes one level row per chapter of the loaded story
 * into chapter6.csv in the cache path. A level started on one screen and finished after another
 * screen opens must not make MobclickAgent log that the finish came before the start.
 * awaitUmengThread makes the test wait for the analytics calls queued on the library's worker
 * thread before the log is read.
 */
package com.brilenex.cityline.util;

import com.brilenex.cityline.base.CityLineApp;
import com.brilenex.cityline.manager.GameProgressManager;
import com.brilenex.cityline.setting.CreatorTeamActivity;
import com.brilenex.cityline.setting.SettingActivity;
import com.umeng.analytics.MobclickAgent;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {

    @Test
    public void csvRowPerChapterInStoryOrder() throws Exception {
        GameProgressManager.INSTANCE.load();
        GenerateUmengGameStatisticsUtil.generateCSV();
        File csv = new File(CityLineApp.getInstance().getCachePath(), "chapter6.csv");
        // Rows follow story order, not numeric order: 321 comes before 1220, 798 and 331, and ids
        // need not be numbers, as with AAA and BBB. Each row is level<id>,<id> ending in CRLF.
        assertEquals("level1,1\r\nlevel2,2\r\nlevel3,3\r\nlevel321,321\r\nlevel1220,1220\r\nlevel798,798\r\n"
                + "level331,331\r\nlevelAAA,AAA\r\nlevelBBB,BBB\r\n", new String(Files.readAllBytes(csv.toPath()), "UTF-8"));
    }

    @Test
    public void levelStartedBeforeAnotherScreenOpensIsFinished() throws Exception {
        // Debug mode makes MobclickAgent write its messages to the Android log, where ShadowLog
        // captures them.
        MobclickAgent.setDebugMode(true);
        Robolectric.buildActivity(SettingActivity.class).setup();
        StatisticsUtil.startLevel("AAA");
        // Waiting here lets the queued start run before the next screen opens, so the case under
        // test is a start followed by a screen change and then the finish.
        awaitUmengThread();
        Robolectric.buildActivity(CreatorTeamActivity.class).setup();
        StatisticsUtil.finishedLevel("AAA");
        awaitUmengThread();
        // Every captured message under the tag is scanned, and none may contain the out-of-order
        // warning.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MobclickAgent")) {
            assertFalse(item.msg, item.msg.contains("called before startLevel"));
        }
    }

    /** Umeng 6.0.1 runs its game calls in order on one thread (com.umeng.analytics.f); waits until the queued ones ran. */
    private static void awaitUmengThread() throws Exception {
        FutureTask<Void> queued = new FutureTask<>(() -> null);
        com.umeng.analytics.f.a(queued);
        // get throws a TimeoutException if the queue has not reached the marker task within 10
        // seconds.
        queued.get(10, TimeUnit.SECONDS);
    }
}
