/*
 * Wraps one shared OkHttp client with 30-second connect and read timeouts; enqueue runs each
 * request asynchronously and reports to the given callback.
 */
package com.brilenex.cityline.manager;

import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class HttpClient {

    private final static OkHttpClient client;

    static {
        client = new OkHttpClient.Builder()
                .readTimeout(30, TimeUnit.SECONDS)
                .connectTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    public static void enqueue(Request request, Callback callback) {
        client.newCall(request).enqueue(callback);
    }
}
