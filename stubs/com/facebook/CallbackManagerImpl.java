/*
 * Stand-in for the Facebook SDK's callback manager (see CallbackManager): hands each activity
 * result to the handler registered for its request code.
 */
package com.facebook;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public class CallbackManagerImpl implements CallbackManager {

    /**
     * Facebook's activity, which the login and game-request dialogs start for a result.
     */
    public static final String FACEBOOK_ACTIVITY = "com.facebook.FacebookActivity";
    public static final int LOGIN_REQUEST_CODE = 0xFB01;
    public static final int GAME_REQUEST_CODE = 0xFB02;

    public interface ResultHandler {
        void onActivityResult(int resultCode, Intent data);
    }

    private final Map<Integer, ResultHandler> handlers = new HashMap<>();

    public void registerCallback(int requestCode, ResultHandler handler) {
        handlers.put(requestCode, handler);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        ResultHandler handler = handlers.get(requestCode);
        if (handler == null) {
            return false;
        }
        handler.onActivityResult(resultCode, data);
        return true;
    }
}
