/*
 * Turns an alarm broadcast into a visible notification, then reports the display to two push
 * callback servers. Extras written by NtfctProxy supply the id, title and text, plus the user,
 * task and device values sent in the callback. A preferences file gates the flow: a disabled flag,
 * or a last shown time less than two hours ago, stops it before anything is shown. Each
 * notification that is shown stores the current time there.
 */
package com.norvolio.notification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;

import androidx.core.app.NotificationCompat;

import com.norvolio.analytics.firebase.NorvolioFirebaseAnalytics;
import com.norvolio.utils.LogUtil;
import com.games.ludo.mania.R;

import org.cocos2dx.javascript.AppActivity;

public class NtfctReceiver extends BroadcastReceiver {
	
	private static String TAG = "NtfctReceiver";
	
	@Override
	public void onReceive(Context context, Intent intent) {
		LogUtil.i(TAG, "-------- Sender Notification ---------");
		
		// Defaults to 0 when absent; it serves as both the notification id and the tap request
		// code, so equal ids replace each other.
		int ntfctId = intent.getIntExtra("ntfctId", 0);
		String taskid = intent.getStringExtra("taskid"); 
		String userid = intent.getStringExtra("userid"); 
		String device = intent.getStringExtra("device"); 
		String title = intent.getStringExtra("title");
		String content = intent.getStringExtra("message");
		// Intents from NtfctProxy never set fcm, so they take the DailyShow branch below.
		boolean fcm = intent.getBooleanExtra("fcm", false);
		
		SharedPreferences aeNtfctPref = context.getSharedPreferences("AE_Notification", Context.MODE_PRIVATE);
		if (aeNtfctPref != null) {
			boolean enable = aeNtfctPref.getBoolean("Ntfct_Enable", true);
			// Milliseconds are scaled to seconds and truncated, e.g. 8,500,999 ms gives 8500 s.
			double currentTime = System.currentTimeMillis() * 0.001;
			long currentTimeSec = (long)currentTime;
			// Defaults to 0 before any notification is shown, so the first one passes the interval
			// check.
			long lastTime = aeNtfctPref.getLong("Ntfct_Time_Last", 0);
			if (!enable) {
				LogUtil.i(TAG, "Notification is not enable!");
				return;
			}
			// 2*60*60 = 7200 s; last shown at 1000 and now 8000 gives 7000, which is under 7200,
			// so this notification is dropped, not delayed.
			if (currentTimeSec - lastTime < 2*60*60) {
				LogUtil.i(TAG, "Notification interval is less than 2 hour!");
				return;
			}
			
			Intent click = new Intent(context, AppActivity.class); 
			click.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			
			PendingIntent pendingIntent =
					PendingIntent.getActivity(context, ntfctId/* Request code */, click,
							PendingIntent.FLAG_ONE_SHOT);

			String channelId = context.getString(R.string.default_notification_channel_id);
			Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

			NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
					.setSmallIcon(R.mipmap.ic_launcher)
					.setContentTitle(title)
					.setContentText(content)
					.setAutoCancel(true)
					.setSound(defaultSoundUri)
					.setContentIntent(pendingIntent);

			// Assigns the shared static field of the analytics class before posting through it.
			NorvolioFirebaseAnalytics.notificationManager = (NotificationManager) context.getSystemService(
					Context.NOTIFICATION_SERVICE);

			NotificationManager notificationManager = NorvolioFirebaseAnalytics.notificationManager;
			notificationManager.notify(ntfctId, builder.build());
			// Stored only after notify, so skipped broadcasts do not restart the two-hour window;
			// apply writes asynchronously.
			aeNtfctPref.edit().putLong("Ntfct_Time_Last", currentTimeSec).apply();
			// Encoded because these values go into query parameters, where characters such as & or
			// spaces would break the URL.
			userid = Uri.encode(userid);
			taskid = Uri.encode(taskid);
			device = Uri.encode(device);
			// Both push callback servers are settings; the defaults are the servers in use.
			String pushServer = System.getProperty("ntfct.push.server", "http://oss.push-server.example");
			String pushServer2 = System.getProperty("ntfct.push.server2", "http://10.122.81.246:7788");
			// Each branch sends the same query to both servers; the only difference between the
			// fcm and daily cases is the path segment.
			if (fcm) {
				String httpMsg = pushServer + "/Game/FcmPush/FcmCallback?userid="+userid+"&taskid="+taskid+"&device="+device;
				NorvolioFirebaseAnalytics.sendHttpMsg(httpMsg);
				NorvolioFirebaseAnalytics.sendHttpMsg(pushServer2 + "/Game/FcmPush/FcmCallback?userid="+userid+"&taskid="+taskid+"&device="+device);
			} else {
				String httpMsg = pushServer + "/Game/FcmPush/DailyShow?userid="+userid+"&taskid="+taskid+"&device="+device;
				NorvolioFirebaseAnalytics.sendHttpMsg(httpMsg);
				NorvolioFirebaseAnalytics.sendHttpMsg(pushServer2 + "/Game/FcmPush/DailyShow?userid="+userid+"&taskid="+taskid+"&device="+device);
			}
		} else {
			LogUtil.i(TAG, "Notification is not enable!");
		}
	}

}
