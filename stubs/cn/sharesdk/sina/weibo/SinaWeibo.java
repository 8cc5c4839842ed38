// A plain stand-in for ShareSDK (cn.sharesdk, not on Maven Central), written for this app.
// It reaches no network.
package cn.sharesdk.sina.weibo;

/**
 * Name of the Sina Weibo platform, for ShareSDK.getPlatform.
 */
public class SinaWeibo {
    public static final String NAME = "SinaWeibo";
}
