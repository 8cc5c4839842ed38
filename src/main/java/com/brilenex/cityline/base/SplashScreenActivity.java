/*
 * Shows a splash image while game progress and music are loaded in the background, then opens the
 * next screen through ActivityLauncher.startToChatActivity and finishes itself. The preload task
 * records its start time on the UI thread and does the loading off it. When the loading completes,
 * it makes sure the splash has been visible for at least two seconds before moving on.
 */
package com.brilenex.cityline.base;

import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ImageView;

import com.brilenex.cityline.R;
import com.brilenex.cityline.manager.AsyncTaskExecutor;
import com.brilenex.cityline.manager.GameProgressManager;
import com.brilenex.cityline.manager.ImageLoader;
import com.brilenex.cityline.manager.MusicPlayer;
import com.brilenex.cityline.model.SplashImage;
import com.brilenex.cityline.util.ActivityLauncher;
import com.brilenex.cityline.util.ToolUtil;

import java.util.ArrayList;
import java.util.List;

public class SplashScreenActivity extends BaseActivity {

    private ImageView splashImageView;
    /**
     * Set in PreloadTask.onPreExecute and read in launchAfterMinimumDelay to measure how long
     * loading took.
     */
    private long startTimeMillis = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        init();
    }

    /**
     * Shows the splash image, clears pending notifications
     * and starts loading the app data
     */
    private void init() {
        findViews();
        loadSplashImage();
        clearNotifications();
        AsyncTaskExecutor.executeTask(new PreloadTask());
    }

    private void findViews() {
        splashImageView = (ImageView) findViewById(R.id.iv_screen);
    }

    private void loadSplashImage() {
        List<SplashImage> imageList = new ArrayList<>();
        imageList.add(new SplashImage(320, 480, R.drawable.screen_320x480));
        imageList.add(new SplashImage(640, 960, R.drawable.screen_640x960));
        imageList.add(new SplashImage(640, 1136, R.drawable.screen_640x1136));
        imageList.add(new SplashImage(750, 1334, R.drawable.screen_750x1334));
        imageList.add(new SplashImage(768, 1024, R.drawable.screen_768x1024));
        imageList.add(new SplashImage(1242, 2208, R.drawable.screen_1242x2208));
        imageList.add(new SplashImage(1536, 2048, R.drawable.screen_1536x2048));
        // Only the first entry of the list returned by ToolUtil.sortImageByScreen is shown.
        List<SplashImage> sortedImageList = ToolUtil.sortImageByScreen(imageList);
        ImageLoader.getInstance().loadImageResized(sortedImageList.get(0).getImageResourceId(),
                splashImageView, R.color.black, R.color.black, R.color.black);
    }

    class PreloadTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            startTimeMillis = System.currentTimeMillis();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Runs on a background thread. Both loads finish before onPostExecute runs on the UI
            // thread.
            GameProgressManager.INSTANCE.load();
            MusicPlayer.INSTANCE.initMusic();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            launchAfterMinimumDelay(aVoid);
        }

        protected void launchAfterMinimumDelay(Void aVoid) {
            super.onPostExecute(aVoid);
            long minimumDisplayTimeMillis = 2000;
            long elapsedTime = System.currentTimeMillis() - startTimeMillis;
            if (elapsedTime >= minimumDisplayTimeMillis) {
                openChatAndFinish();
            } else {
                // Example: if loading took 700 ms, delay is 1300 ms and the switch happens 2000 ms
                // after the task started. The clamp below only matters when elapsedTime is
                // negative, for example after the wall clock moves backward, and caps the wait at
                // 2000 ms.
                long delay = minimumDisplayTimeMillis - elapsedTime;
                splashImageView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        openChatAndFinish();
                    }
                }, delay > minimumDisplayTimeMillis ? minimumDisplayTimeMillis : delay);
            }
        }
    }

    /**
     * Finishing right after starting the next activity means back navigation from that activity
     * does not return to the splash.
     */
    final void openChatAndFinish() {
        ActivityLauncher.startToChatActivity(SplashScreenActivity.this);
        finish();
    }
}
