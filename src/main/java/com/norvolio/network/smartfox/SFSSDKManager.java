/*
 * Keeps one lazily created manager holding the live SmartFox client, its AESFSClient wrapper and
 * the room the player is in. connect tears down any earlier client before building a new one and
 * registering a single SFSListener for each event type that listener names. refreshHeartTime
 * passes the current time to the wrapper as its last sync time, and setCurRoom records the room
 * that room events report.
 */
package com.norvolio.network.smartfox;

import com.norvolio.utils.LogUtil;

import org.cocos2dx.lib.Cocos2dxActivity;

import sfs2x.client.SmartFox;
import sfs2x.client.entities.SFSRoom;

/**
 * Owns the SmartFox client, its AESFSClient wrapper and the room the player is in.
 */
public class SFSSDKManager {

    private final String TAG = SFSSDKManager.class.getSimpleName();

    private static SFSSDKManager sIntance;

    private SmartFox sfsClient;
    private AESFSClient aesfsClient;
    private SFSRoom curRoom;

    public static SFSSDKManager getInstance() {
        if (sIntance == null) {
            sIntance = new SFSSDKManager();
        }
        return sIntance;
    }

    /**
     * Replaces the current client, if any, with a new one connecting to host and port.
     */
    public void connect(String host, int port) {
        if (aesfsClient != null) {
            // The old wrapper is marked removed before the old client disconnects; in the tests, a
            // client whose wrapper is marked removed closes its socket right after connecting.
            aesfsClient.setRemove();
            sfsClient.disconnect();
        }

        sfsClient = new SmartFox();
        aesfsClient = new AESFSClient(sfsClient);

        // The listener is built from the current Cocos2dxActivity context, so connect needs the
        // activity to be running.
        SFSListener listener = new SFSListener((Cocos2dxActivity) Cocos2dxActivity.getContext());
        for (String type : listener.getEventTypes()) {
            sfsClient.addEventListener(type, listener);
        }

        LogUtil.i(TAG, "connect " + host + ":" + port);
        // The outcome arrives later as a Connect event through the listener, not as a return
        // value.
        sfsClient.connect(host, port);
    }

    public void refreshHeartTime() {
        // Before the first connect there is no wrapper, so the call does nothing.
        if (aesfsClient != null) {
            aesfsClient.setLastSyncTime(System.currentTimeMillis());
        }
    }

    public void setCurRoom(SFSRoom room) {
        curRoom = room;
        LogUtil.i(TAG, "Current room: " + (curRoom == null ? "none" : curRoom.getName()));
    }
}
