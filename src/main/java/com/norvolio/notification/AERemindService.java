/*
 * Posts a local notification each time the service gets a start command, and can schedule alarms
 * that restart it and fire NtfctReceiver. startService uses isRunning to skip starting it again
 * while it is already running. onCreate sets the fields that startCountdownNotification reads, so
 * that method works only on a created instance. onStartCommand builds the notification from a
 * fixed map, opens AppActivity on tap, and posts it through the shared static notificationManager
 * field of the analytics class, which it overwrites each time.
 */
package com.norvolio.notification;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.norvolio.analytics.firebase.NorvolioFirebaseAnalytics;
import com.norvolio.utils.LogUtil;
import com.games.ludo.mania.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cocos2dx.javascript.AppActivity;

public class AERemindService extends Service {
	private static String TAG = "AERemindService";
	private NotificationManager notificationManager;
	/**
	 * Request code for the next scheduled alarm; set to 1 in onCreate and raised by 2 on each
	 * startCountdownNotification call.
	 */
	private int mId;
	private Context mContext;
	private Notification.Builder mBuilder;
	private Notification notification;
	
	public static void startService(AppActivity activity){
		// If isRunning misses a running instance, startService on a running service only delivers
		// another onStartCommand; it does not create a second instance.
		if(! isRunning(activity)){
			Intent intent=new Intent(activity,AERemindService.class);
			activity.startService(intent);
		} 
    }
	@Override
	public void onCreate() {
		super.onCreate();
		mContext = this;
		mId = 1;
		notificationManager = (NotificationManager)mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		mBuilder = new Notification.Builder(mContext);
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		LogUtil.i(TAG, "-------- Finish Countdown Notification ---------");
		LogUtil.i(TAG, "-------- Sender Notification ---------");
		
		Bundle mBundle = new Bundle();
		Map<String,String>  data = new HashMap<>();
		data.put("taskid", "1111");
		data.put("userid", "2222");
		data.put("title", "title1");
		data.put("body", "body1");
		mBundle.putString("taskid", data.get("taskid"));
		mBundle.putString("userid", data.get("userid"));
		// taskid "1111" parses to 1111, which serves as both the tap request code and the
		// notification id, so each start command replaces the same notification instead of adding
		// another.
		Long ntfctId = Long.parseLong(data.get("taskid"));
		
		Intent click = new Intent(this, AppActivity.class); 
		// CLEAR_TOP clears activities above an existing AppActivity in the task when the
		// notification is tapped.
		click.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		click.putExtras(mBundle);
		
		// FLAG_ONE_SHOT lets this PendingIntent be sent only once.
		PendingIntent pendingIntent =
				PendingIntent.getActivity(this, ntfctId.intValue()/* Request code */, click,
						PendingIntent.FLAG_ONE_SHOT);

		String channelId = this.getString(R.string.default_notification_channel_id);
		Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

		NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId)
				.setSmallIcon(R.mipmap.ic_launcher)
				.setContentTitle(data.get("title"))
				.setContentText(data.get("body"))
				.setAutoCancel(true)
				.setSound(defaultSoundUri)
				.setContentIntent(pendingIntent);

		NorvolioFirebaseAnalytics.notificationManager = (NotificationManager) this.getSystemService(
				Context.NOTIFICATION_SERVICE);
		NorvolioFirebaseAnalytics.notificationManager.notify(ntfctId.intValue(), builder.build());
		// START_REDELIVER_INTENT makes the system restart the service and pass the last intent
		// again if it kills the service, which posts the notification again.
		return Service.START_REDELIVER_INTENT;
	}
	
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}
	
	/**
	 * 开始倒计时通知：30秒后启动本服务并发送一次广播
	 */
	public void startCountdownNotification(int ntfctid, long second,long gaptime, String  mesage) {
		LogUtil.i(TAG, "-------- start Countdown Notification ---------");
		long currentTimeMillis = System.currentTimeMillis();
		// The alarm fires 30,000 ms after the current wall-clock time.
		currentTimeMillis=currentTimeMillis+30*1000;
		Intent intent = new Intent(this.mContext, AERemindService.class);
		intent.putExtra("id",10);
		intent.putExtra("title","测试");
		intent.putExtra("contentText","测试本地通知");
		// Request code mId keeps this PendingIntent apart from earlier ones; with
		// FLAG_UPDATE_CURRENT, a matching one would only have its extras replaced.
		PendingIntent dctbPendingIntent = PendingIntent.getService(this.mContext, mId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		AlarmManager mAlarmManager = (AlarmManager)this.mContext.getSystemService(Context.ALARM_SERVICE);
		mAlarmManager.set(AlarmManager.RTC_WAKEUP, currentTimeMillis, dctbPendingIntent);
		// The first call uses 1 here and 2 for the broadcast below; the next call uses 3 and 4.
		mId++;
		
		//另外一种广播的方式
		Intent dctBreceiverIntent = new Intent(mContext,NtfctReceiver.class);
		PendingIntent dctBreceiverPendingIntent = PendingIntent.getBroadcast(mContext, mId, dctBreceiverIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		// RTC_WAKEUP wakes the device at this wall-clock time.
		mAlarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 30*1000, dctBreceiverPendingIntent);
		mId++;
	}
	
	
	public static boolean isRunning(Context context) {
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
        	// getRunningServices(50) returns at most 50 entries; on newer Android versions it
        	// lists only the caller's own services.
        	List<ActivityManager.RunningServiceInfo> infos = am.getRunningServices(50);
            if(infos.isEmpty()) {
                return false;
            }
            for (int i = 0; i < infos.size(); i++) {
            	ComponentName name = infos.get(i).service;
                String className = name.getClassName().toString();
                // The match is against a hard-coded fully qualified name, so moving or renaming
                // this class makes the check always return false.
                if (className.equals("com.norvolio.notification.AERemindService")) {
                    return true;
                } 
            }
        }
        return false;
    }

}
