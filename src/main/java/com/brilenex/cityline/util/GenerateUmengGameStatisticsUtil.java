/*
 * Writes a CSV file to the app cache path with one row per chapter returned by
 * GameProgressManager. Each row pairs the key "level" plus the chapter id with the bare id, the
 * same key form StatisticsUtil sends to UMGameAgent.
 */
package com.brilenex.cityline.util;

import com.brilenex.cityline.base.CityLineApp;
import com.brilenex.cityline.manager.GameProgressManager;
import com.brilenex.cityline.model.Chapter;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

/**
 * 生成友盟游戏统计参数
 */
public class GenerateUmengGameStatisticsUtil {
    
    public static void generateCSV() {
        FileWriter fw = null;
        List<Chapter> chapters = GameProgressManager.INSTANCE.getChapters();

        try {
            // The file name is appended to the cache path with no separator, so the cache path
            // string must end with one for the file to land inside that directory.
            fw = new FileWriter(new File(CityLineApp.getInstance().getCachePath() + "chapter6" + ".csv"));

            for (int i = 0; i < chapters.size(); i++) {
                String level = chapters.get(i).getId();
                String levelName = new String(chapters
                    .get(i).getSubtitlelines().get(0).getText().getBytes(), "utf-8");
                // Keeps at most the first six characters, so an eight-character subtitle is cut
                // down to six.
                if (levelName.length() >= 6) {
                    levelName = levelName.substring(0, 6);
                }
                // For chapter id "3" this writes the line "level3,3" followed by CRLF.
                fw.write("level" + level + "," + level + "\r\n");
            }
            // 将缓存数据写入文件
            fw.flush();

            // 关闭文件流对象
            fw.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the writer even when a write throws partway through the
            // loop.
            if (fw != null) {
                try {
                    fw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
