/*
 * Process-wide logger that writes one JSON object per line into files under the app log directory.
 * The error overloads and crash write records tagged with an exception to files prefixed
 * "crash.log_", and log(action, duration) writes action records to files prefixed "log.log_";
 * info, verbose, debug and log(action) have empty bodies. Every record starts from
 * getLogJsonObject's device and time fields. write picks a file per minute, and writeToFile
 * appends to it or overwrites it once it grows past the size limit. getFunctionName and
 * createMessage build a thread and caller-location prefix.
 */
package com.brilenex.cityline.util;

import android.os.Build;
import android.provider.Settings;

import com.brilenex.cityline.config.AppConfig;
import com.brilenex.cityline.base.CityLineApp;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class Logger {
    private final static String CRASH_NAME = "crash.log_";
    private final static String STATISTICS_NAME = "log.log_";
    /**
     * Measured in whole megabytes, because writeToFile compares it against the file length after
     * integer division.
     */
    private final static int LOG_FILE_SIZE_LIMIT = 5;
    /**
     * 24-hour clock, so each minute of the day gets its own file suffix.
     */
    private final static String TIME_FORMAT = "yyyy-MM-dd HH:mm";

    /**
     * Created lazily by getInstance, which checks the field again inside the class lock so two
     * racing threads build only one instance.
     */
    private static Logger instance;

    public static Logger getInstance() {
        if (instance == null) {
            synchronized (Logger.class) {
                if (instance == null) {
                    instance = new Logger();
                }
            }
        }
        return instance;
    }

    /**
     * Walks the current stack and skips native frames, Thread frames and Logger's own frames, so
     * the first frame left is the caller; it yields a string like "[main(1): Foo.java:42]", or
     * null if no frame is left.
     */
    private String getFunctionName() {
        StackTraceElement[] sts = Thread.currentThread().getStackTrace();

        if (sts == null) {
            return null;
        }

        for (StackTraceElement st : sts) {
            if (st.isNativeMethod()) {
                continue;
            }

            if (st.getClassName().equals(Thread.class.getName())) {
                continue;
            }

            if (st.getClassName().equals(this.getClass().getName())) {
                continue;
            }

            return "["
                + Thread.currentThread().getName()
                + "("
                + Thread.currentThread().getId()
                + "): "
                + st.getFileName() + ":" + st.getLineNumber()
                + "]";
        }

        return null;
    }

    private String createMessage(String msg) {
        String functionName = getFunctionName();
        // With a caller prefix, "hello" becomes "[main(1): Foo.java:42] - hello"; without one the
        // message is returned unchanged.
        String message = (functionName == null ? msg :
            (functionName + " - " + msg));

        return message;
    }

    public void info(String message) {
        // Every single-argument overload fills in the default tag "cityline".
        info("cityline", message);
    }

    public void info(String tag, String message) {
    }

    public void verbose(String message) {
        verbose("cityline", message);
    }

    public void verbose(String tag, String message) {
    }

    public void debug(String message) {
        debug("cityline", message);
    }

    public void debug(String tag, String message) {
    }

    public void error(String message) {
        error("cityline", message);
    }

    /**
     * The tag is not used; the message goes straight into a crash record.
     */
    public void error(String tag, String message) {
        crash(message);
    }

    public void error(Exception e) {
        error("cityline", e);
    }

    public void error(String tag, Exception ex) {
        // The exception is turned into text by ExceptionUtil.getCrashInfo before it is written as
        // a crash record.
        crash(ExceptionUtil.getCrashInfo(ex));
    }

    public void error(Throwable e) {
        error("cityline", e);
    }

    public void error(String tag, Throwable ex) {
        crash(ExceptionUtil.getCrashInfo(ex));
    }

    public void crash(String message) {
        JSONObject jo;
        try {
            jo = getLogJsonObject();

            // Crash records carry an empty action so that the action key is still present.
            jo.put("action", "");
            jo.put("exception", ExceptionUtil.escape(message));

            // The trailing newline keeps each record on its own line, so a file can be read back
            // one JSON object per line.
            String msg = jo.toString() + "\n";
            write(msg, CRASH_NAME);
        } catch (JSONException e) {
            //DO NOTHING. NO EXCEPTION SHOULD BE THROWN.
        }
    }

    public void log(String action) {
    }

    public void log(String action, int duration) {
        JSONObject jo;
        try {
            jo = getLogJsonObject();

            jo.put("action", action);
            // A duration of -1 is stored as an empty string, so log("open", -1) writes
            // "duration":"".
            jo.put("duration", duration == -1 ? "" : duration);

            String msg = jo.toString() + "\n";
            write(msg, STATISTICS_NAME);
        } catch (JSONException e) {
            //DO NOTHING. NO EXCEPTION SHOULD BE THROWN.
        }
    }

    private void write(String message, String logName) {
        checkLogDir();

        // The path is the log directory, the prefix and the time down to the minute, so all
        // records written within the same minute share one file.
        String filepath = CityLineApp.getInstance().getLogDir() +
            logName + DateUtil.timestampToStr(System.currentTimeMillis() / 1000, TIME_FORMAT);

        writeToFile(new File(filepath), message);
    }

    private static JSONObject getLogJsonObject() {
        JSONObject jo = new JSONObject();
        try {
            // Unlike the file name, the record time is kept to the second.
            jo.put("time", DateUtil.timestampToStr(
                System.currentTimeMillis() / 1000, "yyyy-MM-dd HH:mm:ss"));

            jo.put("version", CityLineApp.getInstance().getVersionName());

            // ANDROID_ID is read through the app's content resolver and stored as the device
            // field.
            String androidId = Settings.Secure.getString(CityLineApp.getInstance().getContentResolver(),
                Settings.Secure.ANDROID_ID);
            jo.put("device", androidId);
            jo.put("model", Build.MODEL);
            jo.put("screen", AppConfig.screenWidth + "_" + AppConfig.screenHeight);
            jo.put("system", Build.VERSION.SDK_INT);
            jo.put("system_detail", Build.VERSION.RELEASE);
        } catch (JSONException e) {
        }
        // A JSONException from any put is swallowed, so a partly filled object can be returned.
        return jo;
    }

    private void checkLogDir() {
        File dir = new File(CityLineApp.getInstance().getLogDir());
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    private void writeToFile(File file, String message) {
        FileWriter fw = null;
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            long length = file.length();

            // Integer division drops the remainder: a 5.9 MB file gives 5 and is appended to,
            // while a file of 6 MB (6291456 bytes) gives 6 and is overwritten.
            if (length / 1024 / 1024 > LOG_FILE_SIZE_LIMIT) {
                // Opening without append truncates the file, so every earlier record in it is
                // lost.
                fw = new FileWriter(file, false);
            } else {
                fw = new FileWriter(file, true);
            }
            fw.write(message);
        } catch (IOException e) {
            // do nothing
        } finally {
            // Close failures are swallowed like write failures, so a logging call never throws an
            // IOException to its caller.
            if (fw != null) {
                try {
                    fw.close();
                } catch (IOException e) {
                    // do nothing
                }
            }
        }
    }
}
