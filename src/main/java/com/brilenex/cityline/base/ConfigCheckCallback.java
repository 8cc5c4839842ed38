/*
 * Receives the HTTP answer to the check started by CityLineApp and records it in the static
 * CityLineApp.configAllowed flag.
 */
package com.brilenex.cityline.base;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Callback handler for config screen check.
 */
class ConfigCheckCallback implements Callback {
    final CityLineApp app;

    ConfigCheckCallback(CityLineApp app) {
        this.app = app;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        CityLineApp.configAllowed = false;
        e.printStackTrace();
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        try {
            String body = response.body().string();
            JSONObject json = new JSONObject(body);
            // True when the JSON has no result key or its value is anything but the string true.
            // For example, a result of "false" gives true and a result of "true" gives false. A
            // body that is not JSON falls to the catch and gives false.
            CityLineApp.configAllowed = (!json.has("result")
                    || !json.getString("result").equals("true"));
        } catch (Exception e) {
            CityLineApp.configAllowed = false;
            e.printStackTrace();
        }
    }
}
