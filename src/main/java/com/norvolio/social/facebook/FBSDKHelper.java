/*
 * Bridges native game code to FBSDKManager for login, Graph requests, logout, invites and the
 * invited room id. Each async method posts its work to the Android UI thread, and the manager's
 * listener result is posted to the Cocos2d-x GL thread, where the matching native callback
 * declared at the bottom is called. The manager must already have been set up by
 * FBSDKManager.onCreate, since these calls use its login manager, activity and callback manager.
 * isLogined and the two room-id methods call the manager directly on the caller's thread, and
 * share shows a link dialog without going through the manager.
 */
package com.norvolio.social.facebook;

import android.net.Uri;

import com.norvolio.utils.LogUtil;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

import org.cocos2dx.lib.Cocos2dxActivity;

public class FBSDKHelper {
	/**
	 * Tag for this class's LogUtil lines.
	 */
	private static String TAG = FBSDKHelper.class.getName();
	
	public static boolean isLogined() {
		return FBSDKManager.getInstance().isLogined();
	}

	/**
	 * Native side receives a JSON string, either {"status":"logout"} or a "connected" object
	 * carrying the user id and access token.
	 */
	public static void getLoginStatus() {
		// The Cocos2d-x context is cast to Cocos2dxActivity, so it must be the running game
		// activity.
		Cocos2dxActivity mainContext = (Cocos2dxActivity)Cocos2dxActivity.getContext();
		mainContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				FBSDKManager.getInstance().getLoginStatus(new FBSDKManager.OnGetLoginStatusListener() {
					@Override
					public void onGetLoginStatus(final String strResult) {
						LogUtil.i(TAG, "Facebook Get Login Status Success!");
						Cocos2dxActivity mainContext = (Cocos2dxActivity)Cocos2dxActivity.getContext();
						// Native callbacks are only ever called from the GL thread, where
						// Cocos2d-x game logic runs.
						mainContext.runOnGLThread(new Runnable() {
							@Override
							public void run() {
								FBSDKHelper.onGetLoginStatus(strResult);
							}							
						});
					}
				});
			}
		});
	}

	public static void login() {
		Cocos2dxActivity mainContext = (Cocos2dxActivity)Cocos2dxActivity.getContext();
		mainContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The result arrives later through the login callback registered in
				// FBSDKManager.onCreate; on cancel or error native code gets the marker strings
				// the manager passes instead of a user id, with an empty token.
				FBSDKManager.getInstance().loginWithRead(new FBSDKManager.OnLoginListener() {
					@Override
					public void onLogin(final String strFBID, final String strFBToken) {
						LogUtil.i(TAG, "Facebook Login Success!");
						Cocos2dxActivity mainContext = (Cocos2dxActivity)Cocos2dxActivity.getContext();
						mainContext.runOnGLThread(new Runnable() {
							@Override
							public void run() {
								FBSDKHelper.onLogin(strFBID, strFBToken);
							}							
						});
					}
				});
			}
		});
	}

	/**
	 * graphPath may carry a query string, for example "me/friends?limit=10", which the manager
	 * turns into request parameters; native gets an empty string when the request fails.
	 */
	public static void graphRequest(final String graphPath) {
		Cocos2dxActivity mainContext = (Cocos2dxActivity)Cocos2dxActivity.getContext();
		mainContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				FBSDKManager.getInstance().graphRequest(graphPath, new FBSDKManager.OnGraphRequestListener() {
					@Override
					public void onGraphRequest(final String objJson) {
						LogUtil.i(TAG, "Facebook Graph Request " + graphPath + " Success!");
						Cocos2dxActivity mainContext = (Cocos2dxActivity)Cocos2dxActivity.getContext();
						mainContext.runOnGLThread(new Runnable() {
							@Override
							public void run() {
								FBSDKHelper.onGraphRequest(objJson);
							}							
						});
					}
				});
			}
		});
	}

	public static void logout() {
		Cocos2dxActivity mainContext = (Cocos2dxActivity)Cocos2dxActivity.getContext();
		mainContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The manager calls onLogout immediately after logging out, so this callback
				// follows the logout without waiting on any network result.
				FBSDKManager.getInstance().logout(new FBSDKManager.OnLogoutListener() {
					@Override
					public void onLogout() {
						LogUtil.i(TAG, "Facebook Logout Success!");
						Cocos2dxActivity mainContext = (Cocos2dxActivity)Cocos2dxActivity.getContext();
						mainContext.runOnGLThread(new Runnable() {
							@Override
							public void run() {
								FBSDKHelper.onLogout();
							}							
						});
					}
				});
			}
		});
	}
	
	/**
	 * strFBidList is passed as the manager's filter argument and picks the dialog type:
	 * "inviteFriendRoom", "nofilter" or anything else; native receives a JSON array of recipient
	 * ids, and only after a successful send.
	 */
	public static void invite(final String strFBidList, final String strMessage) {
		Cocos2dxActivity mainContext = (Cocos2dxActivity)Cocos2dxActivity.getContext();
		mainContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				FBSDKManager.getInstance().inviteFriends(
						strFBidList, strMessage, new FBSDKManager.OnInviteListener() {
					@Override
					public void onInvite(final String strResult) {
						LogUtil.i(TAG, "Facebook Invite Success!");
						Cocos2dxActivity mainContext = (Cocos2dxActivity)Cocos2dxActivity.getContext();
						mainContext.runOnGLThread(new Runnable() {
							@Override
							public void run() {
								FBSDKHelper.onInvite(strResult);
							}							
						});
					}
				});
			}
		});
	}

	/**
	 * Runs on the caller's thread and sends no result back to native code; AUTOMATIC mode lets the
	 * SDK choose how the dialog is presented.
	 */
	public static void share(String url) {
		ShareLinkContent content = new ShareLinkContent.Builder()
				.setContentUrl(Uri.parse(url))
				.build();
		Cocos2dxActivity mainContext = (Cocos2dxActivity)Cocos2dxActivity.getContext();
		ShareDialog share = new ShareDialog(mainContext);
		share.show(content, ShareDialog.Mode.AUTOMATIC);
	}

	/**
	 * Asks for onGetInvitedFriendGameRoomId to fire once a room id is known; native code then
	 * reads the id with getInvitedFriendGameRoomId, which clears it.
	 */
	public static void checkInvitedFriendGameRoomId() {
		FBSDKManager.getInstance().checkInvitedFriendGameRoomId();
	}

	public static String getInvitedFriendGameRoomId() {
		return FBSDKManager.getInstance().getInvitedFriendGameRoomId();
	}

	
	/**
	 * Implemented in native code; every call from Java is posted to the GL thread first.
	 */
	public static native void onGetLoginStatus(final String strResult);
	public static native void onLogin(final String strFBID, final String strFBToken);
	public static native void onGraphRequest(final String objJson);
	public static native void onLogout();
	public static native void onInvite(final String strResult);
	public static native void onGetInvitedFriendGameRoomId();
}
