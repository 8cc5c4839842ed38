/*
 * Shows a toast for each share result code sent by ShareListener, and ignores any other code.
 */
package com.brilenex.cityline.choice;

import android.os.Handler;
import android.os.Message;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.brilenex.cityline.R;
import com.brilenex.cityline.util.UIHelper;

class ShareResultHandler extends Handler {
    final WechatShareHelper host;

    ShareResultHandler(WechatShareHelper host) {
        // The no-argument Handler constructor binds to the looper of the creating thread, so
        // messages are handled on that thread.
        super();
        this.host = host;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 3:
                // On any failure, the stored Sina Weibo account is removed when that platform is
                // available, whichever platform failed, because the message carries no platform.
                Platform plat = ShareSDK.getPlatform(SinaWeibo.NAME);
                if (null != plat) {
                    plat.removeAccount();
                }
                UIHelper.ToastBadMessage(R.string.toast_share_failed);
                break;
            case 4:
                UIHelper.ToastGoodMessage(R.string.toast_share_success);
                break;
            case 5:
                UIHelper.ToastBadMessage(R.string.toast_share_cancel);
                break;
        }
    }
}
