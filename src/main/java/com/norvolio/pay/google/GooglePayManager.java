/*
 * Drives the client held in mBillingClient for in-app purchases and hands results to
 * InAppBillingUtil as '|'-joined strings. A single shared instance holds the activity, the client
 * and the connection state, and onCreate must run first because most methods use mBillingClient.
 * Requests go through executeServiceRequest, which runs them at once while connected and otherwise
 * reconnects first. initiatePurchaseFlow stores the pay type and a JSON summary on the instance,
 * and onPurchasesUpdated reports them with the outcome, so only the most recent flow's details are
 * kept.
 */
package com.norvolio.pay.google;

import android.app.Activity;
import android.util.Log;

import com.norvolio.utils.InAppBillingUtil;
import com.norvolio.utils.LogUtil;
import com.android.billingclient.api.b_2;
import com.android.billingclient.api.d;
import com.android.billingclient.api.e;
import com.android.billingclient.api.f;
import com.android.billingclient.api.g;
import com.android.billingclient.api.h;
import com.android.billingclient.api.i;
import com.android.billingclient.api.j;
import com.android.billingclient.api.k;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GooglePayManager implements h {
	private static final String TAG = "com.norvolio.pay.google.GooglePayManager";
	private static GooglePayManager instance;


	private Activity mActivity;
	private final List<g> mPurchases = new ArrayList<g>();

	private b_2 mBillingClient;
	/**
	 * Set true only when setup reports code 0, and set false on disconnect; executeServiceRequest
	 * uses it to decide whether to reconnect.
	 */
	private boolean mIsServiceConnected;
	private Set<String> mTokensToBeConsumed;

	public static final int BILLING_MANAGER_NOT_INITIALIZED = -1;

	/**
	 * Stays -1 until the first setup callback, then holds the latest setup response code, whether
	 * it succeeded or not.
	 */
	private int mBillingClientResponseCode = BILLING_MANAGER_NOT_INITIALIZED;
	//pay result
	private String mPayType = "";
	private String mPurchaseData = "";


	public static GooglePayManager getInstance() {
		if(instance==null){
			instance = new GooglePayManager();
		}
		return instance;
	}
	public void onCreate(Activity activity) {
		LogUtil.i(TAG, "Creating Billing client.");
		mActivity = activity;
		// Registers this instance as the client's h listener, so purchase results arrive in
		// onPurchasesUpdated.
		mBillingClient = b_2.a(mActivity)
				.a(this).a();
		LogUtil.d(TAG, "Starting setup.");
		startServiceConnection(new Runnable(){
			@Override
			public void run() {
				LogUtil.d(TAG,"Setup successful. Querying inventory.");
			}
		});
	}

	public void onDestroy() {
		LogUtil.d(TAG, "Destroying the manager.");
		// The client is released and the field nulled only when a() is true; otherwise the field
		// keeps its value.
		if (mBillingClient != null && mBillingClient.a()) {
			mBillingClient.b();
			mBillingClient = null;
		}
	}
	/**
	 * 连接服务器并在连接成功之后执行Runnable
	 * @param executeOnSuccess
	 */
	public void startServiceConnection(final Runnable executeOnSuccess) {
		if (mBillingClient == null){
			LogUtil.d(TAG, "Google Pay Server Not install. ");
			return;
		}
		mBillingClient.a(new d() {
			@Override
			public void onBillingSetupFinished(int billingResponseCode) {
				LogUtil.d(TAG, "Setup finished. Response code: " + billingResponseCode);

				// The runnable runs only on code 0; on any other code it is dropped and not
				// retried.
				if (billingResponseCode == 0) {
					mIsServiceConnected = true;
					if (executeOnSuccess != null) {
						executeOnSuccess.run();
					}
				}
				mBillingClientResponseCode = billingResponseCode;
			}
			@Override
			public void onBillingServiceDisconnected() {
				mIsServiceConnected = false;
			}
		});
	}
	/**
	 * 如果BillingClient已经连接,直接执行runnable,否则先连接之后再执行
	 * @param runnable
	 */
	private void executeServiceRequest(Runnable runnable) {
		if (mIsServiceConnected) {
			runnable.run();
		} else {
			// A request made while disconnected waits for setup, and if setup fails the request is
			// lost with no callback.
			startServiceConnection(runnable);
		}
	}
	public boolean areSubscriptionsSupported() {
		// Requires a non-null mBillingClient, which onDestroy may have set to null.
		int responseCode = mBillingClient.a("subscriptions");
		if (responseCode != 0) {
			LogUtil.w(TAG, "areSubscriptionsSupported() got an error response: " + responseCode);
		}
		return responseCode == 0;
	}

	public boolean areSubscriptionsUpdateSupported() {
		int responseCode = mBillingClient.a("subscriptionsUpdate");
		if (responseCode != 0) {
			LogUtil.w(TAG, "areSubscriptionsSupported() got an error response: " + responseCode);
		}
		return responseCode == 0;
	}


	/**
	 * Query purchases and deliver the result to InAppBillingUtil
	 */
	public void queryPurchases(final String itemType) {
		executeServiceRequest(new Runnable(){
			@Override
			public void run() {
				// Subscription queries stop here when subscriptions are unsupported, without
				// calling InAppBillingUtil.
				if ("subs".equals(itemType) && !areSubscriptionsSupported()){
					// Skipping query of subscription purchases, as they're not supported
					LogUtil.i(TAG, "Skipped subscription purchases query since they are not supported");
					return;
				}

				final long startTime = System.currentTimeMillis();
				g.a_2 purchasesResult = mBillingClient.b(itemType);
				LogUtil.i(TAG,"Querying purchases elapsed time: " + (System.currentTimeMillis() - startTime)+
						"ms");
				// Check for errors during query
				if (purchasesResult.a() != 0) {
					LogUtil.w(TAG, "queryPurchases() got an error response code: " +
							purchasesResult.a());
					return;
				}
				String purchaseArr = "";
				String purchaseTokenArr = "";
				List<g> purchaseList = purchasesResult.b();
				// Two entries with b() values A and B and c() values T1 and T2 give "A|B" and
				// "T1|T2"; no separator follows the last entry.
				for(int i=0;i<purchaseList.size();i++){
					purchaseArr = purchaseArr + purchaseList.get(i).b() + (i != purchaseList.size()-1?"|":"");
					purchaseTokenArr = purchaseTokenArr + purchaseList.get(i).c() + (i != purchaseList.size()-1?"|":"");
				}

				purchaseArr = purchaseArr.length() > 0 ? purchaseArr :"{}";
				// An empty list leaves "{}" and an empty token string, and then only a subs query
				// calls onPurchasesGet, so an in-app query with no results reports nothing.
				if (purchaseList.size() > 0 || "subs".equals(itemType)) {
					InAppBillingUtil.onPurchasesGet(itemType, purchaseArr, purchaseTokenArr);
				}
			}
		});
	}
	/**
	 * Query Sku Details
	 * @param skuType
	 * @param skuList
	 * @param listener
	 */
	public void querySkuDetailsAsync(final String skuType,
									 final List<String> skuList, final k listener) {

		executeServiceRequest(new Runnable() {
			@Override
			public void run() {
				j.a_2 params = j.c();
				params.a(skuList).a(skuType);
				// skuList must not be empty, since get(0) throws otherwise.
				Log.d(TAG,"query : " + skuList.get(0));
				mBillingClient.a(params.a(), new k() {
					@Override
					public void onSkuDetailsResponse(int responseCode,
													 List<i> skuDetailsList) {
						// The inner listener only forwards, so the caller's listener gets the
						// response code and list unchanged.
						listener.onSkuDetailsResponse(responseCode, skuDetailsList);
					}
				});
			}
		});
	}
	/**
	 * Start a purchase flow
	 */
	public void initiatePurchaseFlow(final String payType, final String goodId,
									 final String payload) {
		initiatePurchaseFlow(payType,goodId,payload, null);
	}

	/**
	 * Start a purchase or subscription replace flow
	 */
	public  void initiatePurchaseFlow(final String payType, final String goodId,
									  final String payload, final ArrayList<String> oldSkus) {
		// With no client, failure is reported at once with code 3 and JSON built from the
		// arguments: payload p1 and goodId gem give {"developerPayload":"p1","productId":"gem"}.
		if(mBillingClient == null) {
			mPayType = payType;
			mPurchaseData = "{\"developerPayload\":\""+payload+"\",\"productId\":\""+goodId+"\"}";

			InAppBillingUtil.onPurchaseFail(3, mPayType, mPurchaseData);
			return;
		}
		executeServiceRequest(new Runnable() {
			@Override
			public void run() {
				Log.d(TAG, "Launching in-app purchase flow. Replace old SKU? " + (oldSkus != null));
				// Stored on the instance for onPurchasesUpdated; a second flow started before the
				// first one returns overwrites these values.
				mPayType = payType;
				mPurchaseData = "{\"developerPayload\":\""+payload+"\",\"productId\":\""+goodId+"\"}";

				e purchaseParams =
						e.i().a(goodId)
								.b(payType)
								.a(oldSkus)
								.a();
				mBillingClient.a(mActivity , purchaseParams);
			}
		});
	}
	/**
	 * Purchase支付结束后的回调函数
	 */
	@Override
	public void onPurchasesUpdated(int responseCode, List<g> purchases) {
		// Success uses the same '|' joining as queryPurchases and expects a non-null purchases
		// list.
		if (responseCode == 0) {
			Log.w(TAG, "onPurchasesUpdated() success ");
			String purchaseArr = "";
			String purchaseTokenArr = "";
			List<g> purchaseList = purchases;
			for(int i=0;i<purchaseList.size();i++){
				purchaseArr = purchaseArr + purchaseList.get(i).b() + (i != purchaseList.size()-1?"|":"");
				purchaseTokenArr = purchaseTokenArr + purchaseList.get(i).c() + (i != purchaseList.size()-1?"|":"");
			}

			purchaseArr = purchaseArr.length() > 0 ? purchaseArr :"{}";
			InAppBillingUtil.onPurchaseSucc(mPayType, purchaseArr, purchaseTokenArr);
		} else if (responseCode == 1) {
			Log.i(TAG, "onPurchasesUpdated() - user cancelled the purchase flow - skipping");
			InAppBillingUtil.onPurchaseFail(responseCode, mPayType, mPurchaseData);
		} else {
			Log.w(TAG, "onPurchasesUpdated() got unknown resultCode: " + responseCode);
			InAppBillingUtil.onPurchaseFail(responseCode, mPayType, mPurchaseData);
		}
	}

	/**
	 * 消耗已购买的商品
	 * @param purchaseToken
	 */
	public void consumeAsync(final String purchaseToken) {
		// If we've already scheduled to consume this token - no action is needed
		if (mTokensToBeConsumed == null) {
			// The set is created on first use and tokens are never removed, so each token is sent
			// for consumption at most once during this instance's lifetime.
			mTokensToBeConsumed = new HashSet<>();
		} else if (mTokensToBeConsumed.contains(purchaseToken)) {
			Log.i(TAG, "Token was already scheduled to be consumed - skipping...");
			return;
		}
		mTokensToBeConsumed.add(purchaseToken);

		// Generating Consume Response listener; the result is ignored
		final f onConsumeListener = new f() {
			@Override
			public void onConsumeResponse(int responseCode, String purchaseToken) {
			}
		};

		// Creating a runnable from the request to use it inside our connection retry policy
		executeServiceRequest(new Runnable() {
			@Override
			public void run() {
				// Runs through executeServiceRequest, so a consume requested while disconnected
				// waits for the reconnection.
				mBillingClient.a(purchaseToken, onConsumeListener);
			}
		});
	}
}
