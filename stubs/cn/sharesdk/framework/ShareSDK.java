// A plain stand-in for ShareSDK (cn.sharesdk, not on Maven Central), written for this app.
// It reaches no network.
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;

/**
 * Entry point of the ShareSDK stand-in: hands out one {@link Platform} per name.
 */
public class ShareSDK {
    private static final HashMap<String, Platform> platforms = new HashMap<String, Platform>();

    public static void initSDK(Context context) {
        // Nothing to set up: the stand-in holds no keys and reaches no network.
    }

    public static synchronized Platform getPlatform(String name) {
        Platform platform = platforms.get(name);
        if (platform == null) {
            platform = new Platform(name);
            platforms.put(name, platform);
        }
        return platform;
    }
}
