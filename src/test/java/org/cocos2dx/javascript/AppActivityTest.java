/*
 * Launches AppActivity once with an invite link and checks each part its start sets going: the
 * application class, the ad banner, billing setup, the remind service, the notification channel
 * and the invited room.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.norvolio.framework.AEApplication;
import com.norvolio.notification.AERemindService;
import com.norvolio.social.facebook.FBSDKHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The start; also the README's start command, with the log on stdout.
 */
public class AppActivityTest extends AppTestCase {

    @Test
    public void launchSetsEveryPartGoing() {
        // The query carries action=friendGame and room=R7, which the Facebook helper reads as the
        // invited room.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://game.example/open?action=friendGame&room=R7"))
                .putExtra("source", "invite");
        launch(intent);

        assertTrue(RuntimeEnvironment.getApplication() instanceof AEApplication);

        ViewGroup content = activity.findViewById(android.R.id.content);
        // The ad layout is the last child added to the content view, and its first child holds the
        // banner.
        RelativeLayout adLayout = (RelativeLayout) content.getChildAt(content.getChildCount() - 1);
        FrameLayout bannerParent = (FrameLayout) adLayout.getChildAt(0);
        assertTrue(bannerParent.getChildAt(0) instanceof IronSourceBannerLayout);
        // The banner is attached, but its parent stays invisible after launch.
        assertEquals(View.INVISIBLE, bannerParent.getVisibility());

        // Billing setup must have finished with response code 0 during launch.
        assertTrue(logs("com.norvolio.pay.google.GooglePayManager").contains("Setup finished. Response code: 0"));

        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(AERemindService.class.getName(), service.getComponent().getClassName());

        NotificationManager notificationManager = activity.getSystemService(NotificationManager.class);
        // Notifications posted later name this channel, so it must exist once launch returns.
        assertNotNull(notificationManager.getNotificationChannel("default_channel"));

        assertEquals("R7", FBSDKHelper.getInvitedFriendGameRoomId());
    }
}
