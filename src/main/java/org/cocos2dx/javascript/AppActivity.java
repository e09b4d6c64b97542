/*
 * The main Cocos2dxActivity, which starts each subsystem in onCreate and hands lifecycle events to
 * the managers that need them. Ads and dynamic features receive resume and pause, Facebook and
 * dynamic features receive activity results, and payment and Facebook release their resources in
 * onDestroy. It also registers the default notification channel.
 */
package org.cocos2dx.javascript;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;

import com.games.ludo.mania.R;
import com.norvolio.ads.ironsrc.IronSrcAdsManager;
import com.norvolio.dynamic.DynamicManager;
import com.norvolio.notification.AERemindService;
import com.norvolio.notification.NtfctProxy;
import com.norvolio.pay.google.GooglePayManager;
import com.norvolio.social.facebook.FBSDKManager;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity: sets every part going and forwards the lifecycle to them.
 */
public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate comes first, so the engine activity is set up before any manager is given
        // this activity.
        super.onCreate(savedInstanceState);

        IronSrcAdsManager.getInstance().onCreate(this);
        DynamicManager.getInstance().onCreate(this);
        NtfctProxy.getInstance().onCreate(this);
        GooglePayManager.getInstance().onCreate(this);
        FBSDKManager.getInstance().onCreate(this);
        // The launch intent is checked for a game invitation only after the Facebook manager has
        // been initialized.
        FBSDKManager.getInstance().checkInvitedGame(getIntent());
        AERemindService.startService(this);

        // The channel id also serves as its visible name; creating a channel whose id already
        // exists adds no second channel, so this can run on every onCreate.
        String channelId = getString(R.string.default_notification_channel_id);
        NotificationManager notificationManager = getSystemService(NotificationManager.class);
        notificationManager.createNotificationChannel(
                new NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_DEFAULT));
    }

    @Override
    protected void onResume() {
        super.onResume();
        IronSrcAdsManager.getInstance().onResume(this);
        DynamicManager.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        IronSrcAdsManager.getInstance().onPause(this);
        DynamicManager.getInstance().onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FBSDKManager.getInstance().onActivityResult(requestCode, resultCode, data);
        // Every result reaches both managers; DynamicManager reports a feature launch when
        // FeatureDownSuccActivity comes back with RESULT_OK.
        DynamicManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Managers release their resources before super.onDestroy, while the activity is still
        // intact.
        GooglePayManager.getInstance().onDestroy();
        FBSDKManager.getInstance().onDestroy();
        super.onDestroy();
    }
}
