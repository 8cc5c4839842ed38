/*
 * Sets up process-wide state when the application starts: static handles to the application and
 * its context, five storage directory paths, crash handling, Umeng game analytics, a check whose
 * answer ends up in the static configAllowed flag, and a receiver for system-dialog-close
 * broadcasts. The storage paths are chosen once in initStorageDirs and then read through the
 * getters. Until onCreate has run, the paths, getInstance and getAppContext all return null.
 */
package com.brilenex.cityline.base;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.brilenex.cityline.config.AppConfig;
import com.brilenex.cityline.manager.InReviewChecker;
import com.brilenex.cityline.util.CrashHandler;
import com.brilenex.cityline.util.FileUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;

import java.io.File;

import okhttp3.Callback;

/**
 * Global application class for the City Line game.
 */
public class CityLineApp extends Application {

    /**
     * Assigned in onCreate, together with appContext, so both are null before the application
     * object has been created.
     */
    private static CityLineApp instance;
    private static Context appContext;
    /**
     * Written by ConfigCheckCallback when the check started in onCreate answers; it stays false
     * until then.
     */
    static boolean configAllowed = false;

    /**
     * Writable external directory found by pickExternalRoot, or null when storage was not mounted
     * or no candidate qualified.
     */
    private String externalRoot;
    private String internalRoot;
    private String dataDir;
    private String cacheDir;
    private String picDir;
    private String logDir;
    private String downloadDir;

    /**
     * Receives the result of the check started in onCreate and writes configAllowed.
     */
    private Callback configCallback = new ConfigCheckCallback(this);

    private BroadcastReceiver dialogCloseReceiver = new CloseSystemDialogsReceiver(this);

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // appContext has to be set before CrashHandler.init, which receives it.
        appContext = getApplicationContext();
        initStorageDirs();
        CrashHandler.getInstance().init(appContext);
        // Umeng analytics for game apps, set up once: each init starts an empty game state.
        UMGameAgent.init(this);
        UMGameAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_GAME);
        // The result comes back later through configCallback; until then configAllowed keeps its
        // false default.
        InReviewChecker.checkInReview(configCallback);

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        this.registerReceiver(dialogCloseReceiver, filter);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // unregisterReceiver throws IllegalArgumentException when the receiver is not registered,
        // so the call is wrapped and the exception is only logged.
        try {
            this.unregisterReceiver(dialogCloseReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static CityLineApp getInstance() {
        return instance;
    }

    /**
     * Takes the first usable location from AppConfig.candidateDirs, in list order. A readable and
     * writable candidate is stored exactly as listed. Otherwise its first non-hidden, readable and
     * writable subdirectory is stored, with a trailing separator added. If storage is not mounted
     * or nothing qualifies, externalRoot is left unchanged.
     */
    private void pickExternalRoot() {
        if (isExternalStorageMounted()) {
            for (String dir : AppConfig.candidateDirs) {
                if (FileUtil.isFileCanReadAndWrite(dir)) {
                    externalRoot = dir;
                    return;
                } else {
                    File f = new File(dir);
                    // listFiles can return null, for example on an I/O error.
                    File[] children = f.listFiles();
                    if (f.isDirectory() && children != null) {
                        for (File f1 : children) {
                            if (f1 != null && f1.isDirectory()
                                    && !f1.isHidden()
                                    && FileUtil.isFileCanReadAndWrite(f1.getPath())) {
                                externalRoot = f1.getPath();
                                if (!externalRoot.endsWith(File.separator)) {
                                    externalRoot += File.separator;
                                }
                                return;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Default paths sit under getFilesDir(). They are replaced by paths under the external storage
     * root when storage is mounted, or else under externalRoot if it is set. Example: with root
     * /sdcard, dataDir becomes /sdcard/brilenex/cityline/ and cacheDir becomes
     * /sdcard/brilenex/cityline/.cache/.
     */
    public void initStorageDirs() {
        pickExternalRoot();
        this.internalRoot = getFilesDir().getAbsolutePath().concat(File.separator);
        dataDir = internalRoot + "brilenex/cityline/";
        cacheDir = internalRoot + "brilenex/cityline/.cache/";
        picDir = internalRoot + "brilenex/cityline/.pic/.nomedia/";
        logDir = internalRoot + "brilenex/cityline/.log/";
        downloadDir = internalRoot + "brilenex/cityline/.download/";

        String root = null;
        if (isExternalStorageMounted()) {
            root = Environment.getExternalStorageDirectory().getAbsolutePath();
        } else if (externalRoot != null) {
            root = externalRoot;
        }
        if (root != null) {
            dataDir = root.concat(File.separator) + "brilenex/cityline/";
            cacheDir = root.concat(File.separator) + "brilenex/cityline/.cache/";
            picDir = root.concat(File.separator) + "brilenex/cityline/.pic/.nomedia/";
            logDir = root.concat(File.separator) + "brilenex/cityline/.log/";
            downloadDir = root.concat(File.separator) + "brilenex/cityline/.download/";
        }

        // mkdirs also creates any missing parents, and existing directories are left alone. The
        // mkdirs result is not checked, so the path stays set either way.
        File dir = new File(dataDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        dir = new File(cacheDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        dir = new File(picDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        dir = new File(logDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        dir = new File(downloadDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    public boolean isExternalStorageMounted() {
        return "mounted".equals(Environment.getExternalStorageState());
    }

    /**
     * Returns null when the package lookup fails.
     */
    public String getVersionName() {
        PackageManager pm = getPackageManager();
        String versionName = null;
        try {
            PackageInfo info = pm.getPackageInfo(getPackageName(), 0);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public String getStoragePath() {
        return dataDir;
    }

    public String getPicDir() {
        return picDir;
    }

    public String getLogDir() {
        return logDir;
    }

    public String getCachePath() {
        return cacheDir;
    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * False until the check reports back, and false after a failed request or an unreadable
     * response.
     */
    public static boolean isConfigAllowed() {
        return configAllowed;
    }
}
