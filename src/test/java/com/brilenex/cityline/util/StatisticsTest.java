package com.brilenex.cityline.util;

import com.brilenex.cityline.base.CityLineApp;
import com.brilenex.cityline.manager.GameProgressManager;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {

    @Test
    public void csvRowPerChapterInStoryOrder() throws Exception {
        GameProgressManager.INSTANCE.load();
        GenerateUmengGameStatisticsUtil.generateCSV();
        File csv = new File(CityLineApp.getInstance().getCachePath(), "chapter6.csv");
        assertEquals("level1,1\r\nlevel2,2\r\nlevel3,3\r\nlevel321,321\r\nlevel1220,1220\r\nlevel798,798\r\n"
                + "level331,331\r\nlevelAAA,AAA\r\nlevelBBB,BBB\r\n", new String(Files.readAllBytes(csv.toPath()), "UTF-8"));
    }
}
