/*
 * Writes one exception through Logger and one error code through ErrorReporter. It then reads
 * every file in the app's log directory and expects exactly two JSON lines: first the exception
 * text with its cause, then the code message.
 */
package com.brilenex.cityline.util;

import com.brilenex.cityline.base.CityLineApp;
import com.brilenex.cityline.constants.ErrorReporter;
import java.io.*;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class LogsTest {

    @Test
    public void errorsAndCodesAppendedToDatedCrashLog() throws Exception {
        // Log file names carry the minute, which can roll over between the two writes, so the
        // names from before and after are both accepted. Any other file fails the test, with its
        // name as the message.
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String before = "crash.log_" + f.format(new Date());
        Logger.getInstance().error(new RuntimeException("outer", new IOException("root-cause-7")));
        ErrorReporter.report(12345);
        String after = "crash.log_" + f.format(new Date());
        String text = "";
        for (File l : new File(CityLineApp.getInstance().getLogDir()).listFiles()) {
            assertTrue(l.getName(), l.getName().equals(before) || l.getName().equals(after));
            text += new String(Files.readAllBytes(l.toPath()), "UTF-8");
        }
        String[] lines = text.split("\n");
        // Exactly two lines means each entry is written as one line; split drops the trailing
        // empty string after the final newline.
        assertEquals(2, lines.length);
        // The cause's class and message appear in the exception field, so the logged text includes
        // the cause chain and not only the outer message.
        assertTrue(new JSONObject(lines[0]).getString("exception").contains("java.io.IOException: root-cause-7"));
        assertEquals("错误码: 12345", new JSONObject(lines[1]).getString("exception"));
    }
}
