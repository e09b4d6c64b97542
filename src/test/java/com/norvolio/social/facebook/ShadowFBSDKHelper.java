/*
 * Shadows FBSDKHelper's native callbacks so that each call appends "name(args)" to
 * AppTestCase.NATIVE_CALLS instead of reaching the engine. Arguments are concatenated as given, so
 * tests compare plain strings.
 */
package com.norvolio.social.facebook;

import static org.cocos2dx.javascript.AppTestCase.NATIVE_CALLS;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Records the calls of FBSDKHelper's native callbacks, which the engine's library implements.
 */
@Implements(FBSDKHelper.class)
public class ShadowFBSDKHelper {

    @Implementation
    protected static void onGetLoginStatus(String strResult) {
        NATIVE_CALLS.add("onGetLoginStatus(" + strResult + ")");
    }

    @Implementation
    protected static void onLogin(String strFBID, String strFBToken) {
        // The two arguments are joined by a comma, so an empty token shows as a trailing comma, as
        // in onLogin(Cancle,).
        NATIVE_CALLS.add("onLogin(" + strFBID + "," + strFBToken + ")");
    }

    @Implementation
    protected static void onGraphRequest(String objJson) {
        NATIVE_CALLS.add("onGraphRequest(" + objJson + ")");
    }

    @Implementation
    protected static void onLogout() {
        NATIVE_CALLS.add("onLogout()");
    }

    @Implementation
    protected static void onInvite(String strResult) {
        NATIVE_CALLS.add("onInvite(" + strResult + ")");
    }

    @Implementation
    protected static void onGetInvitedFriendGameRoomId() {
        NATIVE_CALLS.add("onGetInvitedFriendGameRoomId()");
    }
}
