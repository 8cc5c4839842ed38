/*
 * Most helpers go through CityLineApp's application context, so they need no Activity; the
 * transition and status bar helpers take one. Both toast helpers show the same short toast.
 */
package com.brilenex.cityline.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.brilenex.cityline.base.CityLineApp;

/**
 * UI helpers: toasts, colours, transitions, view sizes and pixel conversion.
 */
public class UIHelper {

    public static void ToastBadMessage(String message) {
        Toast.makeText(CityLineApp.getAppContext(), message, Toast.LENGTH_SHORT).show();
    }

    public static void ToastBadMessage(int resId) {
        Toast.makeText(CityLineApp.getAppContext(), resId, Toast.LENGTH_SHORT).show();
    }

    public static void ToastGoodMessage(int resId) {
        Toast.makeText(CityLineApp.getAppContext(), resId, Toast.LENGTH_SHORT).show();
    }

    public static int getResourceColor(int resId) {
        return ContextCompat.getColor(CityLineApp.getAppContext(), resId);
    }

    /**
     * Fades between activities; does nothing for a context that is not an Activity.
     */
    public static void overridePendingTransitionWithAlpha(Context context) {
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    /**
     * The view must already have LayoutParams, such as from being added to a parent; width and
     * height are in pixels.
     */
    public static void setViewSize(View view, int width, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = width;
        params.height = height;
        view.setLayoutParams(params);
    }

    /**
     * Adding 0.5 before the cast rounds to nearest: 10 dip at density 1.5 gives 15.5, cast to 15;
     * 3 dip gives 5.0, cast to 5.
     */
    public static int dipToPx(float dip) {
        return (int) (dip * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int getStatusBarHeight(Activity activity) {
        Resources resources = activity.getResources();
        // Looks up the platform's status_bar_height dimen by name; without it the method returns
        // 0.
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
