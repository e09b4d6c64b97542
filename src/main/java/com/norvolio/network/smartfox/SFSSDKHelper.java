package com.norvolio.network.smartfox;

import com.norvolio.ads.ironsrc.IronSrcAdsHelper;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 * Hands SmartFox messages to the script; called on the GL thread.
 */
public class SFSSDKHelper {

    /**
     * The command goes in as a quoted string and the JSON as an object literal.
     */
    public static void onMsgReceived(String cmd, String json) {
        // cmd is escaped and quoted, but json is pasted raw, so it must already be valid JSON
        // text.
        Cocos2dxJavascriptJavaBridge.evalString("ISFS.onMsgReceived('" + IronSrcAdsHelper.escapeJs(cmd) + "'," + json + ");");
    }
}
