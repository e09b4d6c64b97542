/*
 * Stand-in for the Facebook SDK's share API (see com.facebook.CallbackManager): posts the link to
 * the user's feed through the Graph API (me/feed), with the current access token.
 */
package com.facebook.share;

import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.share.model.ShareLinkContent;

public class ShareApi {

    public static void share(ShareLinkContent content, final FacebookCallback<Sharer.Result> callback) {
        Bundle parameters = new Bundle();
        parameters.putString("link", content.getContentUrl().toString());
        new GraphRequest(AccessToken.getCurrentAccessToken(), "me/feed", parameters, "POST",
                new GraphRequest.Callback() {
                    @Override
                    public void onCompleted(GraphResponse response) {
                        if (response.getError() != null) {
                            callback.onError(response.getError());
                        } else {
                            callback.onSuccess(new Sharer.Result());
                        }
                    }
                }).executeAsync();
    }
}
