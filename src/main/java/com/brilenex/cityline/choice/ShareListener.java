/*
 * Turns share SDK results into message codes posted to the host's handler: 4 for success, 3 for
 * error and 5 for cancel.
 */
package com.brilenex.cityline.choice;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

/**
 * Share listener to receive sharing results
 */
class ShareListener implements PlatformActionListener {
    final WechatShareHelper host;

    ShareListener(WechatShareHelper host) {
        this.host = host;
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
        // Only the code is sent; the platform and result data are not passed on.
        host.handler.sendEmptyMessage(4);
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        host.handler.sendEmptyMessage(3);
    }

    @Override
    public void onCancel(Platform platform, int action) {
        host.handler.sendEmptyMessage(5);
    }
}
