// A plain stand-in for ShareSDK (cn.sharesdk, not on Maven Central), written for this app.
// It reaches no network.
package cn.sharesdk.framework;

import java.util.HashMap;

/**
 * Receives the result of a {@link Platform} action.
 */
public interface PlatformActionListener {
    void onComplete(Platform platform, int action, HashMap<String, Object> result);

    void onError(Platform platform, int action, Throwable throwable);

    void onCancel(Platform platform, int action);
}
