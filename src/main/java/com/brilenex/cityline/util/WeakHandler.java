package com.brilenex.cityline.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Main-thread Handler wrapper whose queued messages and runnables reach the callback and the
 * runnables only through weak references, so a pending message cannot keep an activity alive.
 * The owner keeps this object as a field; it holds the callback and the runnables strongly.
 */
public class WeakHandler {

    private final Handler.Callback callback;
    private final InnerHandler handler;
    /**
     * One wrapper per runnable, so removeCallbacks can find the exact wrapper that was posted;
     * entries stay until removed.
     */
    private final Map<Runnable, WeakRunnable> runnables = new HashMap<>();

    public WeakHandler() {
        this(null);
    }

    public WeakHandler(Handler.Callback callback) {
        this.callback = callback;
        this.handler = new InnerHandler(callback);
    }

    public boolean postDelayed(Runnable runnable, long delayMillis) {
        // Posting the same runnable again reuses its wrapper, so one removeCallbacks cancels every
        // pending post of it.
        WeakRunnable wrapper = runnables.get(runnable);
        if (wrapper == null) {
            wrapper = new WeakRunnable(runnable);
            runnables.put(runnable, wrapper);
        }
        return handler.postDelayed(wrapper, delayMillis);
    }

    public void removeCallbacks(Runnable runnable) {
        WeakRunnable wrapper = runnables.remove(runnable);
        if (wrapper != null) {
            handler.removeCallbacks(wrapper);
        }
    }

    /**
     * Removes messages and runnables with this token; null removes everything.
     */
    public void removeCallbacksAndMessages(Object token) {
        handler.removeCallbacksAndMessages(token);
        // A non-null token leaves the map entries in place; only null clears them.
        if (token == null) {
            runnables.clear();
        }
    }

    public boolean sendMessageDelayed(Message msg, long delayMillis) {
        return handler.sendMessageDelayed(msg, delayMillis);
    }

    /**
     * Reaches the callback only through a weak reference.
     */
    private static class InnerHandler extends Handler {
        private final WeakReference<Handler.Callback> callback;

        InnerHandler(Handler.Callback callback) {
            // Always the main looper, whatever thread builds this object.
            super(Looper.getMainLooper());
            this.callback = new WeakReference<>(callback);
        }

        @Override
        public void handleMessage(Message msg) {
            // A null callback, or one already collected, drops the message silently.
            Handler.Callback target = callback.get();
            if (target != null) {
                target.handleMessage(msg);
            }
        }
    }

    /**
     * Runs the real runnable if it is still there.
     */
    private static class WeakRunnable implements Runnable {
        private final WeakReference<Runnable> runnable;

        WeakRunnable(Runnable runnable) {
            this.runnable = new WeakReference<>(runnable);
        }

        @Override
        public void run() {
            Runnable target = runnable.get();
            if (target != null) {
                target.run();
            }
        }
    }
}
