/*
 * Stand-in for the Facebook SDK's login (see com.facebook.CallbackManager). A login starts
 * Facebook's activity for a result with the permissions asked for; an OK result carries the user
 * id, token and expiry (EXTRA_*) and sets the current AccessToken with those permissions, a
 * result without a token is an error, and any other result cancels.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.CallbackManagerImpl;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;

public class LoginManager {

    public static final String EXTRA_PERMISSIONS = "permissions";
    public static final String EXTRA_USER_ID = "user_id";
    public static final String EXTRA_ACCESS_TOKEN = "access_token";
    public static final String EXTRA_EXPIRES = "expires";

    private static LoginManager sInstance;

    private Collection<String> requestedPermissions = new ArrayList<>();

    public static LoginManager getInstance() {
        if (sInstance == null) {
            sInstance = new LoginManager();
        }
        return sInstance;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(CallbackManagerImpl.LOGIN_REQUEST_CODE,
                new CallbackManagerImpl.ResultHandler() {
                    @Override
                    public void onActivityResult(int resultCode, Intent data) {
                        if (resultCode != Activity.RESULT_OK || data == null) {
                            callback.onCancel();
                            return;
                        }
                        String token = data.getStringExtra(EXTRA_ACCESS_TOKEN);
                        if (token == null) {
                            callback.onError(new FacebookException("The login result has no access token"));
                            return;
                        }
                        String userId = data.getStringExtra(EXTRA_USER_ID);
                        // The token gets the requested permissions as granted; the SDK takes the
                        // granted ones from the login result.
                        AccessToken accessToken = new AccessToken(token, userId,
                                new HashSet<>(requestedPermissions), new Date(data.getLongExtra(EXTRA_EXPIRES, 0)));
                        AccessToken.setCurrentAccessToken(accessToken);
                        Profile.setCurrentProfile(new Profile(userId));
                        callback.onSuccess(new LoginResult(accessToken));
                    }
                });
    }

    /**
     * Unlike the SDK, which throws FacebookException if a publish permission is passed here, this
     * stub checks no permission.
     */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        logIn(activity, permissions);
    }

    /**
     * Both kinds of permission go through unchecked; the SDK throws FacebookException for a read
     * permission passed here.
     */
    public void logInWithPublishPermissions(Activity activity, Collection<String> permissions) {
        logIn(activity, permissions);
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }

    private void logIn(Activity activity, Collection<String> permissions) {
        requestedPermissions = permissions;
        Intent intent = new Intent().setClassName(activity, CallbackManagerImpl.FACEBOOK_ACTIVITY)
                .putStringArrayListExtra(EXTRA_PERMISSIONS, new ArrayList<>(permissions));
        activity.startActivityForResult(intent, CallbackManagerImpl.LOGIN_REQUEST_CODE);
    }
}
