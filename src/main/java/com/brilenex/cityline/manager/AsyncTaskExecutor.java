/*
 * Runs AsyncTasks on one shared cached thread pool from API 11 onward, so tasks run in parallel;
 * older platforms use the task's own execute.
 */
package com.brilenex.cityline.manager;

import android.os.AsyncTask;
import android.os.Build;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AsyncTaskExecutor {

    private static ExecutorService executor = null;

    static {
        executor = Executors.newCachedThreadPool();
    }

    public static <Params, Progress, Result> void executeTask(
            AsyncTask<Params, Progress, Result> asyncTask, Params... params) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            asyncTask.executeOnExecutor(executor, params);
        } else {
            asyncTask.execute(params);
        }
    }

}
