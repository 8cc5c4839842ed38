/*
 * Sends one asynchronous GET through HttpClient, with the app's version name and a channel
 * meta-data value as query parameters; the callback receives the response.
 */
package com.brilenex.cityline.manager;

import com.brilenex.cityline.base.CityLineApp;
import com.brilenex.cityline.util.ToolUtil;

import okhttp3.Callback;
import okhttp3.Request;

public class InReviewChecker {

    public static void checkInReview(Callback callback) {
        // Any failure while building or queuing the request is swallowed, and the callback is then
        // never called.
        try {
            final String urlFormat = "http://api.example/cityline/in_review?app_ver=%1$s&channel=%2$s";
            String url = String.format(
                    urlFormat,
                    ToolUtil.getAppVersionName(CityLineApp.getInstance()),
                    ToolUtil.getAppMetaData(CityLineApp.getInstance(), "UMENG_CHANNEL")
            );
            Request request = new Request.Builder().url(url).build();
            HttpClient.enqueue(request, callback);
        } catch (Exception e) {
        }
    }
}
