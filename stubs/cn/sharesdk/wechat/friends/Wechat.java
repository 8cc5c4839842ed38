// A plain stand-in for ShareSDK (cn.sharesdk, not on Maven Central), written for this app.
// It reaches no network.
package cn.sharesdk.wechat.friends;

/**
 * Name of the WeChat friends platform, for ShareSDK.getPlatform.
 */
public class Wechat {
    public static final String NAME = "Wechat";
}
