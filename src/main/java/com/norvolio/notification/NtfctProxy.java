/*
 * Schedules and cancels alarms that broadcast to NtfctReceiver, which shows the notification when
 * an alarm fires. One lazily created instance keeps the Context passed to onCreate, and onCreate
 * must run before any other method because context starts null. Scheduling uses the notification
 * id as the PendingIntent request code, and the cancel methods target alarms by that same id.
 */
package com.norvolio.notification;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.norvolio.utils.LogUtil;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class NtfctProxy {
	private static String TAG = "NtfctProxy";
	private Context context;
	
	private static NtfctProxy sInstance = null;
	
	public static NtfctProxy getInstance() {
		if (sInstance == null) {
			sInstance = new NtfctProxy();
		}

		return sInstance;
	}
	
	public void onCreate(Cocos2dxActivity activity) {
		context = activity;
	}
	
	/**
	 * The intent must match the one built in startCountdownNotification (same receiver, action and
	 * request code) for cancel to find the alarm; extras are ignored in that match.
	 */
	public void CancelNotification(int id){
			AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			Intent intent = new Intent(context, NtfctReceiver.class);
			intent.setAction("com.norvolio.ludo.TIMER_ACTION_ONCE");
			PendingIntent pi = PendingIntent.getBroadcast(context, id, intent, 0);
			alarmManager.cancel(pi);
	}
	
	public void CancelAll(){
			// Cancels alarms for ids 0 through 9 only; alarms set with other ids stay scheduled.
			// The next step removes every notification the app is showing.
			for (int i = 0; i < 10; i++) {
				CancelNotification(i);
			}
		NotificationManager mNotifyMgr = (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        mNotifyMgr.cancelAll();
	}
	
	public void startCountdownNotification(int ntfctid, long time, long timeleft, String content) {
			AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			Intent intent = new Intent(context, NtfctReceiver.class);
			intent.setAction("com.norvolio.ludo.TIMER_ACTION_ONCE");
			intent.putExtra("id",ntfctid);
			try {
				// content must be a JSON object with string keys task, userId, device, title and
				// msg; bad JSON or a missing key throws, is logged, and no alarm is set.
				JSONObject obj = new JSONObject(content);
				String taskid = obj.getString("task"); 
				String userid = obj.getString("userId"); 
				String device = obj.getString("device"); 
				String title = obj.getString("title");
				String message = obj.getString("msg");
				intent.putExtra("ntfctId", ntfctid);
				intent.putExtra("taskid", taskid);
				intent.putExtra("userid", userid);
				intent.putExtra("device", device);
				intent.putExtra("title", title);
				intent.putExtra("message", message);
				int ntfctCount = 10;
				// Lets the broadcast reach the receiver even while the app is in the stopped
				// state.
				intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
				if (obj.has("count")) {
					ntfctCount = obj.getInt("count");
				}
			} catch (JSONException e) {
				LogUtil.e(TAG, "Notify Config Parse Error ", e);
				return;
			}
			LogUtil.i(TAG, "-------- start Countdown Notification ---------" + ntfctid + " " + time);
			// time is the delay and timeleft the repeat interval, both in seconds: time 60 with
			// timeleft 3600 fires a minute from now and then hourly, while timeleft 0 or less
			// fires once.
			if (timeleft <= 0) {
				// Reusing an id with FLAG_UPDATE_CURRENT replaces the extras of the pending alarm,
				// and setting the alarm again replaces its trigger time.
				alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + time *1000, PendingIntent.getBroadcast(context, ntfctid, intent, PendingIntent.FLAG_UPDATE_CURRENT));
			} else {
				alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + time *1000, timeleft *1000, PendingIntent.getBroadcast(context, ntfctid, intent, PendingIntent.FLAG_UPDATE_CURRENT));
			}
	}
}
