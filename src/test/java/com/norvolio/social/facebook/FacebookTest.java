/*
 * Exercises FBSDKHelper and FBSDKManager inside a launched AppActivity. Facebook's screens are
 * started for result on the activity, and the test answers them with receiveResult as the platform
 * would. The native callbacks the helper makes are read from NATIVE_CALLS, which ShadowFBSDKHelper
 * fills. Graph API calls go to a local HTTP server whose address is set in the facebook.graph.url
 * property. Tests compare the ordered list of callbacks, so the order of calls in each test is
 * part of what it checks.
 */
package com.norvolio.social.facebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.facebook.CallbackManagerImpl;
import com.facebook.login.LoginManager;
import com.facebook.share.widget.GameRequestDialog;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.AppTestCase;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Facebook, with the results of Facebook's activity delivered to AppActivity and a
 * local server standing for the Graph API.
 */
public class FacebookTest extends AppTestCase {

    /**
     * Requests seen by every server a test starts, shared across those servers; a thread-safe list
     * because servers add to it from their own threads.
     */
    private final List<String> requests = new CopyOnWriteArrayList<>();

    /**
     * Launches AppActivity and forgets the native calls of the start (the ads').
     */
    @Override
    protected AppActivity launch(Intent intent) {
        super.launch(intent);
        // Cleared so each test's list starts with its own calls; a relaunch within a test clears
        // it again.
        NATIVE_CALLS.clear();
        return activity;
    }

    /**
     * Starts Facebook's login and delivers its OK result to AppActivity.
     */
    private void logIn(Runnable login) {
        login.run();
        // Login must have started Facebook's activity for result, which is checked before its
        // result is delivered.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CallbackManagerImpl.FACEBOOK_ACTIVITY, started.intent.getComponent().getClassName());
        // The result carries user id 1001, token tok and an expiry an hour ahead, so the token is
        // still valid when the status is read.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent()
                .putExtra(LoginManager.EXTRA_USER_ID, "1001").putExtra(LoginManager.EXTRA_ACCESS_TOKEN, "tok")
                .putExtra(LoginManager.EXTRA_EXPIRES, System.currentTimeMillis() + 3600000));
        idle();
    }

    @Test
    public void loginLogoutAndStatus() {
        launch();
        // Logging out first gives a logout status; a login then reports the id and token, followed
        // by a connected status.
        FBSDKHelper.logout();
        FBSDKHelper.getLoginStatus();
        logIn(FBSDKHelper::login);
        FBSDKHelper.getLoginStatus();
        idle();
        assertTrue(FBSDKHelper.isLogined());
        // A plain login holds no publish permission.
        assertFalse(FBSDKManager.getInstance().isContainPublishPermissions());

        FBSDKHelper.login();
        // A cancelled login reports onLogin with id Cancle and an empty token.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        // The publish login, answered with the same result, leaves isContainPublishPermissions
        // true.
        logIn(() -> FBSDKManager.getInstance().loginWithPublic((id, token) -> { }));
        assertTrue(FBSDKManager.getInstance().isContainPublishPermissions());
        FBSDKHelper.logout();
        idle();
        assertFalse(FBSDKHelper.isLogined());

        assertEquals(Arrays.asList("onLogout()", "onGetLoginStatus({\"status\":\"logout\"})", "onLogin(1001,tok)",
                "onGetLoginStatus({\"status\":\"connected\",\"authResponse\":{\"userID\":\"1001\",\"accessToken\":\"tok\"}})",
                "onLogin(Cancle,)", "onLogout()"), NATIVE_CALLS);
    }

    @Test
    public void graphRequestSendsPathParametersAndTokenAndGivesEmptyOnError() throws Exception {
        System.setProperty("facebook.graph.url", startServer(200, "{\"data\":[]}", requests));
        launch();
        logIn(FBSDKHelper::login);
        NATIVE_CALLS.clear();
        FBSDKHelper.graphRequest("me/friends?limit=10&fields=id");
        idleUntil(() -> NATIVE_CALLS.size() == 1);
        assertEquals("onGraphRequest({\"data\":[]})", NATIVE_CALLS.get(0));
        // The recorded line is "METHOD uri body", so its second word is the path and query that
        // were sent.
        Uri sent = Uri.parse(requests.get(0).split(" ")[1]);
        assertEquals("/me/friends", sent.getPath());
        assertEquals("10", sent.getQueryParameter("limit"));
        assertEquals("id", sent.getQueryParameter("fields"));
        // The login token is added as access_token alongside the caller's own parameters.
        assertEquals("tok", sent.getQueryParameter("access_token"));

        // A new server with status 500 answers the next request; on that error the callback gets
        // empty text.
        System.setProperty("facebook.graph.url", startServer(500, "{\"error\":{}}", requests));
        FBSDKHelper.graphRequest("me");
        idleUntil(() -> NATIVE_CALLS.size() == 2);
        assertEquals("onGraphRequest()", NATIVE_CALLS.get(1));
    }

    @Test
    public void invitesCarryTheirKindAndReportRecipients() {
        launch();
        // Each row holds the invite kind, its text and the filter the request must carry. Only
        // inviteFriendRoom passes its text on as data, and only friends adds the APP_NON_USERS
        // filter.
        String[][] kinds = {{"inviteFriendRoom", "R42", null}, {"nofilter", "hi", null}, {"friends", "hi", "APP_NON_USERS"}};
        for (String[] kind : kinds) {
            FBSDKHelper.invite(kind[0], kind[1]);
            Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
            assertEquals(kind[2], request.getStringExtra(GameRequestDialog.EXTRA_FILTERS));
            assertEquals(kind == kinds[0] ? "R42" : null, request.getStringExtra(GameRequestDialog.EXTRA_DATA));
            // Only the first dialog gets a result, so a single onInvite with the two recipients as
            // a JSON array is expected.
            if (kind == kinds[0]) {
                shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                        GameRequestDialog.EXTRA_RECIPIENTS, new ArrayList<>(Arrays.asList("11", "22"))));
            }
        }
        idle();
        assertEquals(Collections.singletonList("onInvite([\"11\",\"22\"])"), NATIVE_CALLS);
    }

    @Test
    public void shareThroughAndroidAndThroughTheApi() throws Exception {
        launch();
        // The helper shares through an ACTION_SEND intent with the link as its text.
        FBSDKHelper.share("https://game.example/r");
        Intent send = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("https://game.example/r", send.getStringExtra(Intent.EXTRA_TEXT));

        List<String> results = new CopyOnWriteArrayList<>();
        System.setProperty("facebook.graph.url", startServer(200, "{\"id\":\"p\"}", requests));
        // The manager posts the link, form-encoded, to /me/feed and reports success or fail to the
        // callback according to the HTTP status: 200 succeeds and 400 fails.
        FBSDKManager.getInstance().share("https://game.example/r", results::add);
        idleUntil(() -> results.size() == 1);
        assertEquals("POST /me/feed link=https%3A%2F%2Fgame.example%2Fr", requests.get(0));
        System.setProperty("facebook.graph.url", startServer(400, "{}", requests));
        FBSDKManager.getInstance().share("https://game.example/r", results::add);
        idleUntil(() -> results.size() == 2);
        assertEquals(Arrays.asList("{\"result\":\"success\"}", "{\"result\":\"fail\"}"), results);
    }

    @Test
    public void invitedRoomIsReadOnceAndComesFromTheGraphApiForRequestIds() throws Exception {
        // A link with action=friendGame and room=R7 gives the room directly, so one idle is enough
        // for the callback.
        launch(new Intent(Intent.ACTION_VIEW, Uri.parse("https://game.example/?action=friendGame&room=R7")));
        FBSDKHelper.checkInvitedFriendGameRoomId();
        idle();
        assertEquals(Collections.singletonList("onGetInvitedFriendGameRoomId()"), NATIVE_CALLS);
        assertEquals("R7", FBSDKHelper.getInvitedFriendGameRoomId());
        // The room is handed out once; the next read gives empty text.
        assertEquals("", FBSDKHelper.getInvitedFriendGameRoomId());

        System.setProperty("facebook.graph.url", startServer(200, "{\"data\":\"R9\"}", requests));
        // With request_ids, the room comes from the Graph API: the request asks for the first id,
        // 111, and the room is read from the data field of the reply.
        launch(new Intent(Intent.ACTION_VIEW, Uri.parse("https://game.example/?request_ids=111,222")).putExtra("k", 1));
        FBSDKHelper.checkInvitedFriendGameRoomId();
        // The callback waits on the network, so the looper runs until it arrives.
        idleUntil(() -> NATIVE_CALLS.size() == 1);
        assertTrue(requests.get(0).startsWith("GET /111"));
        assertEquals("R9", FBSDKHelper.getInvitedFriendGameRoomId());
    }
}
