/*
 * Wraps the Facebook SDK's login, Graph requests, link sharing and game-request dialogs behind one
 * lazily created instance. onCreate must run before the other calls: it keeps the activity and
 * creates the callback manager that onActivityResult feeds, so login and dialog results reach the
 * callbacks registered on it. Login, share and invite listeners are stored in fields because their
 * results arrive later through SDK callbacks, while getLoginStatus and logout answer their
 * listener at once. Launch intents are also scanned for an invited-game room id, taken straight
 * from the URL or looked up by Graph request id, and handed to native code through a pending flag
 * and a read-and-clear getter sharing the instance lock.
 */
package com.norvolio.social.facebook;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.norvolio.utils.LogUtil;
import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.ShareApi;
import com.facebook.share.Sharer;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.GameRequestDialog;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FBSDKManager {
	private static String TAG = FBSDKManager.class.getName();
	/**
	 * Created on the first getInstance call and reused afterwards.
	 */
	private static FBSDKManager sInstance;
	private Cocos2dxActivity appActivity;
	private LoginManager loginManager;
	private CallbackManager callbackManager;
	private GameRequestDialog requestDialog;
	private AccessTokenTracker accessTokenTracker;
	private ProfileTracker profileTracker;
	/**
	 * Replaced on every logout call.
	 */
	private OnLogoutListener logoutListener;
	private OnLoginListener loginListener;
	private OnInviteListener inviteListener;
	private OnShareListener shareListener;
	/**
	 * Empty string means no room id is known; set by checkInvitedGame or the Graph lookup and
	 * emptied by getInvitedFriendGameRoomId.
	 */
	private String invitedFriendGameRoomId = "";
	/**
	 * True when native code asked for the room id before it was known, so the Graph lookup must
	 * notify it on arrival.
	 */
	private boolean isJsWaitingForFriendGameRoomId = false;

	public static FBSDKManager getInstance() {
		if (sInstance == null) {
			sInstance = new FBSDKManager();
		}
		return sInstance;
	}

	public interface OnGetLoginStatusListener {
		public void onGetLoginStatus(final String strResult);
	}

	public interface OnLoginListener {
		public void onLogin(final String strFBID, final String strFBToken);
	}

	public interface OnGraphRequestListener {
		public void onGraphRequest(final String objJson);
	}

	public interface OnLogoutListener {
		public void onLogout();
	}

	public interface OnInviteListener {
		public void onInvite(final String strResult);
	}

	public interface OnShareListener {
		public void onShare(final String strResult);
	}

	public void onCreate(final Cocos2dxActivity appActivity) {
		this.appActivity = appActivity;
		loginManager = LoginManager.getInstance();
		callbackManager = CallbackManager.Factory.create();
		requestDialog = new GameRequestDialog(appActivity);
		// On success the user id and token are read from the current AccessToken, which the SDK
		// has already updated; cancel and error report a marker string with an empty token through
		// the same onLogin.
		loginManager.registerCallback(callbackManager,
				new FacebookCallback<LoginResult>() {
					@Override
					public void onSuccess(LoginResult loginResult) {
						LogUtil.i(TAG, "Facebook Login Success");
						if (loginListener != null) {
							loginListener.onLogin(AccessToken
									.getCurrentAccessToken().getUserId(),
									AccessToken.getCurrentAccessToken()
											.getToken());
						}
					}

					@Override
					public void onCancel() {
						LogUtil.i(TAG, "Facebook Login Cancel");
						if (loginListener != null) {
							loginListener.onLogin("Cancle", "");
						}
					}

					@Override
					public void onError(FacebookException exception) {
						LogUtil.e(TAG, "Facebook Login Error", exception);
						if (loginListener != null) {
							loginListener.onLogin("Error", "");
						}
					}

				});

		// Both trackers only log changes; they are stopped in onDestroy.
		accessTokenTracker = new AccessTokenTracker() {
			@Override
			protected void onCurrentAccessTokenChanged(
					AccessToken oldAccessToken, AccessToken currentAccessToken) {
				LogUtil.i(TAG, "Fb Token is Refreshed");
			}
		};

		profileTracker = new ProfileTracker() {
			@Override
			protected void onCurrentProfileChanged(Profile oldProfile,
					Profile currentProfile) {
				if (currentProfile != null) {
					LogUtil.i(TAG, "Cur FB User : " + currentProfile.getId());
				}
			}
		};
	}

	/**
	 * The activity must forward its results here, or login and game-request callbacks never fire.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		callbackManager.onActivityResult(requestCode, resultCode, data);
	}

	public void onDestroy() {
		profileTracker.stopTracking();
		accessTokenTracker.stopTracking();
	}
	
	/**
	 * Returns false when there is no token or its permissions lack "publish_actions".
	 */
	public boolean isContainPublishPermissions() {
		AccessToken accessToken = AccessToken.getCurrentAccessToken();
		if (accessToken == null) {
			return false;
		}
		Set<String> permissions = accessToken.getPermissions();
		if (permissions != null && permissions.contains("publish_actions")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Splits the path at '?': "me/friends?fields=id&limit=10" requests "me/friends" with
	 * parameters {fields: "id", limit: "10"}. Each pair must contain '=', and values are used
	 * without URL decoding. The listener gets the raw response body, or "" when the response has
	 * an error, on the SDK's callback thread.
	 */
	public void graphRequest(final String graphPath,
			final OnGraphRequestListener listener) {
		String[] strSplit = graphPath.split("\\?");

		GraphRequest request = GraphRequest.newGraphPathRequest(
				AccessToken.getCurrentAccessToken(), strSplit[0],
				new GraphRequest.Callback() {
					public void onCompleted(GraphResponse response) {
						String strResult = "";
						if (response.getError() == null) {
							strResult = response.getRawResponse();
						}
						listener.onGraphRequest(strResult);
					}
				});

		if (strSplit.length > 1) {
			String[] strParams = strSplit[1].split("&");
			Bundle parameters = new Bundle();
			for (int i = 0; i < strParams.length; i++) {
				String[] strParamSplit = strParams[i].split("=");
				parameters.putString(strParamSplit[0], strParamSplit[1]);
			}
			request.setParameters(parameters);
		}

		request.executeAsync();
	}

	public boolean isLogined() {
		// Logged in means a current token exists and has not expired.
		AccessToken curAccessToken = AccessToken.getCurrentAccessToken();
		if (curAccessToken != null && !curAccessToken.isExpired()) {
			return true;
		}
		return false;
	}
	
	/**
	 * Builds the status JSON by hand and calls the listener synchronously; a token whose expiry
	 * time is earlier than now counts as logged out.
	 */
	public void getLoginStatus(
			final OnGetLoginStatusListener listener) {
		AccessToken accessToken = AccessToken.getCurrentAccessToken();
		String strResult;
		// status only, so the access token stays out of the log
		String strStatus;
		Date curDate = new Date();
		if (accessToken == null || accessToken.getExpires().getTime()< curDate.getTime()){
			strResult = "{\"status\":\"logout\"}";
			strStatus = "logout";
		} else {
			strResult = "{\"status\":\"connected\",\"authResponse\":{\"userID\":\"" 
							+ accessToken.getUserId() + "\",\"accessToken\":\"" + accessToken.getToken() + "\"}}";
			strStatus = "connected";
		}
		LogUtil.i(TAG, "login status:" + strStatus);
		listener.onGetLoginStatus(strResult);
	}

	/**
	 * Keeping only the latest listener means only the most recent login request gets the result.
	 */
	public void loginWithRead(final OnLoginListener loginListener) {
		this.loginListener = loginListener;
		loginManager.logInWithReadPermissions(appActivity,
				Arrays.asList("email", "public_profile", "user_friends") );
	}

	public void loginWithPublic(final OnLoginListener loginListener) {
		this.loginListener = loginListener;
		loginManager.logInWithPublishPermissions(appActivity, Arrays.asList(
				"publish_actions") );
	}

	/**
	 * The listener is called right after logOut returns, with no callback from the SDK.
	 */
	public void logout(final OnLogoutListener logoutListener) {
		this.logoutListener = logoutListener;
		loginManager.logOut();
		if (this.logoutListener != null) {
			this.logoutListener.onLogout();
		}
	}

	/**
	 * Posts through ShareApi with the current token instead of a dialog; the listener receives
	 * {"result":...} set to success, cancel or fail.
	 */
	public void share(String url, final OnShareListener shareListener) {
		this.shareListener = shareListener;
		ShareLinkContent content = new ShareLinkContent.Builder()
				.setContentUrl(Uri.parse(url))
				.build();
		
		ShareApi.share(content, new FacebookCallback<Sharer.Result>() {
			@Override
			public void onSuccess(Sharer.Result result) {
				LogUtil.i(TAG, "Facebook Share Success!");
				if(FBSDKManager.this.shareListener != null) {
					FBSDKManager.this.shareListener.onShare("{\"result\":\"success\"}");
				}
			}

			@Override
			public void onCancel() {
				LogUtil.i(TAG, "Facebook Share Cancel!");
				if(FBSDKManager.this.shareListener != null) {
					FBSDKManager.this.shareListener.onShare("{\"result\":\"cancel\"}");
				}
			}

			@Override
			public void onError(FacebookException e) {
				LogUtil.i(TAG, "Facebook Share Error!", e);
				if(FBSDKManager.this.shareListener != null) {
					FBSDKManager.this.shareListener.onShare("{\"result\":\"fail\"}");
				}
			}
		});
	}

	/**
	 * With filter "inviteFriendRoom" the room id in strMessage is attached as the request's data,
	 * which getInvitedFriendGameRoomId(String) later reads back from the "data" field; "nofilter"
	 * sends an unfiltered request, and any other filter limits recipients to people not using the
	 * app.
	 */
	public void inviteFriends(String strFilter, String strMessage,
			final OnInviteListener inviteListener) {
		this.inviteListener = inviteListener;
		GameRequestContent content;
		if (strFilter.equals("inviteFriendRoom")) {
			content = new GameRequestContent.Builder()
					.setMessage("Let's play Ludo in this room: " + strMessage)
					.setData(strMessage).setTitle("Invite Friends Game").build();
		} else if (!strFilter.equals("nofilter")) {
			content = new GameRequestContent.Builder().setMessage(strMessage)
					.setTitle("Invite")
					.setFilters(GameRequestContent.Filters.APP_NON_USERS)
					.build();
		} else {
			content = new GameRequestContent.Builder().setMessage(strMessage)
					.setTitle("Invite").build();
		}

		// A new dialog is created and registered with the shared callback manager on each call.
		final GameRequestDialog gameDialog = new GameRequestDialog(appActivity);
		
		gameDialog.registerCallback(callbackManager,
				new FacebookCallback<GameRequestDialog.Result>() {
					@Override
					public void onSuccess(GameRequestDialog.Result result) {
						// Recipient ids become a JSON array such as ["111","222"]; cancel and
						// error send nothing to the listener.
						List<String> recipients = result.getRequestRecipients();
						String ids = new JSONArray(recipients).toString();
						if(FBSDKManager.this.inviteListener != null) {
							FBSDKManager.this.inviteListener.onInvite(ids);
						}
					}

					@Override
					public void onCancel() {

					}

					@Override
					public void onError(FacebookException error) {

					}

				});
		gameDialog.show(content);
	}

	public void checkInvitedGame(Intent intent) {
		// Cleared first, so an intent carrying no room information leaves no stale id behind.
		invitedFriendGameRoomId = "";
		String incomingAction = "";
		if (intent == null) {
			return;
		}

		Uri incomingURL = intent.getData();

		if (incomingURL == null) {
			return;
		}

		// A request_ids parameter takes precedence over action=friendGame; that id needs an
		// asynchronous Graph lookup.
		if (incomingURL.getQueryParameter("request_ids") != null) {
			getInvitedFriendGameRoomId(getFacebookRequestId(incomingURL));
			return;
		}

		incomingAction = incomingURL.getQueryParameter("action");

		if (incomingAction == null) {
			return;
		} else if (incomingAction.equals("friendGame")) {
			invitedFriendGameRoomId = incomingURL.getQueryParameter("room");
			if (invitedFriendGameRoomId == null)
				invitedFriendGameRoomId = "";
			return;
		}
	}

	private String getFacebookRequestId(Uri incomingURL) {
		return incomingURL.getQueryParameter("request_ids");
	}

	/**
	 * Only the first of a comma-separated id list is looked up.
	 */
	private void getInvitedFriendGameRoomId(String requestId) {
		if (requestId == null || requestId.length() == 0)
			return;

		String[] requestIds = requestId.split(",");

		Log.d(TAG, "Game request id: " + requestIds[0]);

		// Clearing the flag means only a checkInvitedFriendGameRoomId call made after this point
		// gets notified by the lookup.
		isJsWaitingForFriendGameRoomId = false;

		GraphRequest request = GraphRequest.newGraphPathRequest(
				AccessToken.getCurrentAccessToken(), requestIds[0],
				new GraphRequest.Callback() {
					@Override
					public void onCompleted(GraphResponse response) {
						Log.d(TAG, "getInvitedFriendGameRoomId(): "
								+ response.toString());
						if (response.getError() == null) {
							try {
								// The request object's "data" string holds the room id; if it is
								// missing, a JSONException is logged and the id stays empty.
								JSONObject json = new JSONObject(response
										.getRawResponse());
								// Locked so storing the id and reading the flag cannot interleave
								// with checkInvitedFriendGameRoomId.
								synchronized (FBSDKManager.this) {
									invitedFriendGameRoomId = json.getString("data");
									if (isJsWaitingForFriendGameRoomId == true) {
										isJsWaitingForFriendGameRoomId = false;
										Cocos2dxActivity mainContext = (Cocos2dxActivity) Cocos2dxActivity
												.getContext();
										mainContext.runOnGLThread(new Runnable() {
											@Override
											public void run() {
												Log.d(TAG,
														"invitedFriendGameRoomId: "
																+ invitedFriendGameRoomId);
												FBSDKHelper.onGetInvitedFriendGameRoomId();
											}
										});
									}
								}
							} catch (JSONException e) {
								LogUtil.e(TAG,
										"There is a error on convet to json", e);
							}
						}
					}
				});
		request.executeAsync();
	}

	public synchronized void checkInvitedFriendGameRoomId() {
		// If the id is already known, native is notified now; otherwise the pending flag makes the
		// graph lookup notify it later. The lock keeps the lookup from storing the id between the
		// test and the flag.
		if (invitedFriendGameRoomId.length() > 0  ) {
			Cocos2dxActivity mainContext = (Cocos2dxActivity)Cocos2dxActivity.getContext();
			mainContext.runOnGLThread(new Runnable() {
				@Override
				public void run() {
					Log.d(TAG, "checkInvitedFriendGameRoomId: " + invitedFriendGameRoomId);
					FBSDKHelper.onGetInvitedFriendGameRoomId();
				}
			});
		}
		else {
			isJsWaitingForFriendGameRoomId = true;
		}
	}

	/**
	 * Read-and-clear: a second call returns "" until a new id is stored.
	 */
	public synchronized String getInvitedFriendGameRoomId() {
		String result = invitedFriendGameRoomId;
		invitedFriendGameRoomId = "";
		return result;
	}
}
