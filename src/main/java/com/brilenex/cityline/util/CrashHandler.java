package com.brilenex.cityline.util;

import android.content.Context;

/**
 * Default uncaught-exception handler: writes the crash to the log, then passes it to the
 * handler that was installed before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final CrashHandler instance = new CrashHandler();

    private Thread.UncaughtExceptionHandler previousHandler;

    public static CrashHandler getInstance() {
        return instance;
    }

    public void init(Context context) {
        // Call init only once. A second call would store this handler as its own previous one.
        previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // The crash is logged before being handed on, so the log is written even if the previous
        // handler ends the process.
        Logger.getInstance().error(ex);
        if (previousHandler != null) {
            previousHandler.uncaughtException(thread, ex);
        }
    }
}
