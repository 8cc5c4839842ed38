/*
 * The readers share readStream, which copies a stream into memory in 8 KB chunks, decodes it as
 * UTF-8 and closes it even on failure. getFromAssets turns an IOException into a logged null,
 * while Read lets it reach the caller. writeToFile truncates the file and only logs failures.
 */
package com.brilenex.cityline.util;

import com.brilenex.cityline.base.CityLineApp;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * File helpers: access checks, reading assets and files as UTF-8 text, writing and deleting.
 */
public class FileUtil {

    /**
     * False for a path that does not exist, even when its directory could be written.
     */
    public static boolean isFileCanReadAndWrite(String path) {
        File file = new File(path);
        return file.exists() && file.canRead() && file.canWrite();
    }

    /**
     * Returns the asset's text, or null when it cannot be read.
     */
    public static String getFromAssets(String name) {
        try {
            return readStream(CityLineApp.getAppContext().getAssets().open(name));
        } catch (IOException e) {
            Logger.getInstance().error(e);
            return null;
        }
    }

    public static String Read(String path) throws IOException {
        return readStream(new FileInputStream(path));
    }

    /**
     * Replaces the file's content with the text; a failure is only logged.
     */
    public static void writeToFile(String path, String text) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(path, false);
            // A null text throws NullPointerException, which is not caught here since only
            // IOException is handled.
            out.write(text.getBytes("UTF-8"));
        } catch (IOException e) {
            Logger.getInstance().error(e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
    }

    public static boolean safelyDelete(File file) {
        // False both when the file is missing and when delete fails, so the caller cannot tell the
        // two apart.
        return file.exists() && file.delete();
    }

    private static String readStream(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            // Decoding only after every byte is collected keeps a multi-byte character whole when
            // it is split across two reads.
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
