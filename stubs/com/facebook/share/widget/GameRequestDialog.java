/*
 * Stand-in for the Facebook SDK's game-request dialog (see com.facebook.CallbackManager): starts
 * Facebook's activity for a result with the request (EXTRA_*; filters by name); an OK result
 * carries the recipients (EXTRA_RECIPIENTS), any other result cancels.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.CallbackManagerImpl;
import com.facebook.FacebookCallback;
import com.facebook.share.model.GameRequestContent;

import java.util.ArrayList;
import java.util.List;

public class GameRequestDialog {

    public static final String EXTRA_MESSAGE = "message";
    public static final String EXTRA_DATA = "data";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_FILTERS = "filters";
    public static final String EXTRA_RECIPIENTS = "to";

    private final Activity activity;

    public GameRequestDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * The cast throws ClassCastException for another CallbackManager; the SDK throws
     * FacebookException instead.
     */
    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Result> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(CallbackManagerImpl.GAME_REQUEST_CODE,
                new CallbackManagerImpl.ResultHandler() {
                    @Override
                    public void onActivityResult(int resultCode, Intent data) {
                        if (resultCode == Activity.RESULT_OK && data != null) {
                            callback.onSuccess(new Result(data.getStringArrayListExtra(EXTRA_RECIPIENTS)));
                        } else {
                            callback.onCancel();
                        }
                    }
                });
    }

    public void show(GameRequestContent content) {
        Intent intent = new Intent().setClassName(activity, CallbackManagerImpl.FACEBOOK_ACTIVITY)
                .putExtra(EXTRA_MESSAGE, content.getMessage())
                .putExtra(EXTRA_DATA, content.getData())
                .putExtra(EXTRA_TITLE, content.getTitle());
        if (content.getFilters() != null) {
            intent.putExtra(EXTRA_FILTERS, content.getFilters().name());
        }
        activity.startActivityForResult(intent, CallbackManagerImpl.GAME_REQUEST_CODE);
    }

    /**
     * The SDK's Result also gives getRequestId(); this stub keeps only the recipients.
     */
    public static final class Result {

        private final List<String> recipients;

        Result(ArrayList<String> recipients) {
            this.recipients = recipients;
        }

        public List<String> getRequestRecipients() {
            return recipients;
        }
    }
}
