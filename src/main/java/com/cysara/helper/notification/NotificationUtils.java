/*
 * Builds and posts system notifications for push messages and offers static helpers for foreground
 * detection, timestamp parsing and cancelling. showNotificationMessage is the main entry. It
 * defaults an empty message, wraps the caller's intent in a PendingIntent and downloads the image
 * when the URL looks valid. It then posts either an inbox-style notification under id 100 or a
 * big-picture one under id 101. Because those ids are fixed, a new notification of the same kind
 * replaces the earlier one. A separate grouped path numbers each notification from a counter kept
 * in UenPreferences, keeping id 0 free for a group summary.
 */
package com.cysara.helper.notification;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Patterns;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.cysara.R;
import com.cysara.helper.NavigateUtil;
import com.cysara.helper.UenPreferences;
import com.cysara.helper.logs.BLog;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class NotificationUtils {

	private static String TAG = "NotificationUtils";

	/**
	 * Id kept for a group summary; getNotificationId never hands it out and passes it when reading
	 * the stored counter.
	 */
	private static final int SUMMARY_ID = 0;
	/**
	 * Group key given to notifications built by buildNotification, so the system can stack them
	 * under one group.
	 */
	private static final String GROUP_KEY = "Farmer On";
	/**
	 * Compat manager used only by sendBundledNotification; the show methods below fetch the
	 * platform NotificationManager instead.
	 */
	private final NotificationManagerCompat notificationManager;

	/**
	 * Context for the PendingIntent, resources, system services and preferences.
	 */
	private Context mContext;

	public NotificationUtils(Context mContext) {
		this.mContext = mContext;
		this.notificationManager = NotificationManagerCompat.from(mContext);
	}

	/**
	 * Builds one auto-cancelling notification stamped with the current time and placed in the
	 * given group.
	 */
	private Notification buildNotification(Context context, String title, String body,
										   String groupKey, PendingIntent pendingIntent) {
		NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context);

		notificationBuilder
				.setContentTitle(title)
				.setContentText(body)
				.setWhen(System.currentTimeMillis())
				.setSmallIcon(R.drawable.app_logo)
				.setShowWhen(true)
				.setAutoCancel(true)
				.setGroup(groupKey)
				.setContentIntent(pendingIntent);

		return notificationBuilder.build();

	}

	/**
	 * Same as buildNotification, but setGroupSummary(true) marks the result as the summary for its
	 * group.
	 */
	private Notification buildSummary(Context context, String title, String body,
									  String groupKey, PendingIntent pendingIntent) {
		NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context);

		notificationBuilder
				.setContentTitle(title)
				.setContentText(body)
				.setWhen(System.currentTimeMillis())
				.setSmallIcon(R.drawable.app_logo)
				.setShowWhen(true)
				.setAutoCancel(true)
				.setGroup(groupKey)
				.setContentIntent(pendingIntent)
				.setGroupSummary(true);

		return notificationBuilder.build();

	}

	public void playNotificationSound() {
		try {
			Uri alarmSound = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE
					+ "://" + mContext.getPackageName() + "/raw/notification");
			// getRingtone may return null. The null dereference on the next line is caught with
			// every other exception, printed and ignored.
			Ringtone r = RingtoneManager.getRingtone(mContext, alarmSound);
			r.play();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Method checks if the app is in background or not
	 *
	 * @param context
	 * @return
	 */
	public static boolean isAppIsInBackground(Context context) {
		// Starts as true, so a null process list or no foreground match reports background.
		boolean isInBackground = true;
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

		// On API 21 and above the method checks running processes; older releases check the top
		// activity of the top task instead.
		if (Build.VERSION.SDK_INT > 20) {

			List<ActivityManager.RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();
			if (runningProcesses == null) {
				return isInBackground;
			}

			for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
				// Only IMPORTANCE_FOREGROUND processes count. For example, a foreground process
				// whose pkgList holds this package gives false, while a visible but
				// lower-importance one leaves the result true.
				if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
					for (String activeProcess : processInfo.pkgList) {
						if (activeProcess.equals(context.getPackageName())) {
							isInBackground = false;
						}
					}
				}
			}

		} else {
			try {
				// Reads only the topmost task. An empty list or any other exception leaves
				// isInBackground at true.
				List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
				ComponentName componentInfo = taskInfo.get(0).topActivity;
				isInBackground = !componentInfo.getPackageName().equals(context.getPackageName());
			} catch (Exception ex) {

			}
		}

		return isInBackground;
	}

	/**
	 * Each call takes a new id from getNotificationId, so these notifications pile up in the group
	 * instead of replacing each other.
	 */
	private void sendBundledNotification(Context context, String title, String body,
										 PendingIntent pendingIntent) {

		Notification notification = buildNotification(context, title, body, GROUP_KEY, pendingIntent);
		notificationManager.notify(getNotificationId(context),notification);
	}

	/**
	 * Shows a notification without an image
	 */
	public void showNotificationMessage(String title, String message, String timeStamp, Intent intent) {
		// A null image URL sends the call down the text-only path.
		showNotificationMessage(title, message, timeStamp, intent, null);
	}

	public void showNotificationMessage(String title, String message, String timeStamp, Intent intent, String imageUrl) {
		// Check for empty push message

		BLog.e(TAG, "showNotificationMessage 1");
		// TextUtils.isEmpty is true for both null and "", so neither ever reaches the builder.
		if (TextUtils.isEmpty(message)) {
			message = "CysaRa";
		}


		// Building the pending intent
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// Request code 0 is shared by every call. With FLAG_UPDATE_CURRENT, the latest intent's
		// extras replace those held by any earlier PendingIntent that matches it.
		PendingIntent resultPendingIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		// One builder is created here and passed to whichever show method runs, so each posting
		// starts from a fresh builder.
		NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(mContext);

		// check for push notification image attachment
		if (TextUtils.isEmpty(imageUrl)) {
			showSmallNotification(notificationBuilder, R.drawable.app_logo, title, message, timeStamp, resultPendingIntent, null);
		} else {
			// image is present, show notification with image
			if(imageUrl != null && imageUrl.length() > 4 && Patterns.WEB_URL.matcher(imageUrl).matches()){
				// The download runs on the calling thread. A null result, from an I/O error or
				// undecodable data, falls back to the text-only notification.
				Bitmap bitmap = getBitmapFromURL(imageUrl);
				BLog.e(TAG,"bitmap - "+bitmap);
				if(bitmap !=null){
					showBigNotification(bitmap, notificationBuilder, R.drawable.app_logo, title, message, timeStamp, resultPendingIntent, null);
				}else{
					showSmallNotification(notificationBuilder, R.drawable.app_logo, title, message, timeStamp, resultPendingIntent, null);
				}
			} else {
				showSmallNotification(notificationBuilder, R.drawable.app_logo, title, message, timeStamp, resultPendingIntent, null);
			}
		}
	}

	/**
	 * Opens an HTTP connection and decodes the response stream. Any IOException, including a
	 * malformed URL, returns null, and BitmapFactory also returns null for data it cannot decode.
	 */
	public Bitmap getBitmapFromURL(String strURL) {
		try {
			URL url = new URL(strURL);
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.setDoInput(true);
			connection.connect();
			InputStream input = connection.getInputStream();
			Bitmap myBitmap = BitmapFactory.decodeStream(input);
			return myBitmap;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	private void showSmallNotification(NotificationCompat.Builder mBuilder, int icon, String title, String message, String timeStamp, PendingIntent resultPendingIntent, Uri alarmSound) {
		BLog.e(TAG, "showSmallNotification");
		// An inbox style with a single line, so the expanded view shows the message as one row.
		NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
		inboxStyle.addLine(message);

		mBuilder.setSmallIcon(icon);
		mBuilder.setTicker(title);

		mBuilder.setWhen(0);

		mBuilder.setAutoCancel(true);
		mBuilder.setContentTitle(title);
		mBuilder.setContentIntent(resultPendingIntent);
		// Must match the channel id created below; on Android O and later, notifications are tied
		// to a channel by this id.
		mBuilder.setChannelId("my_channel_01");

		mBuilder.setStyle(inboxStyle);

		// The time shown comes from the timeStamp string; a string that does not parse gives 0.
		mBuilder.setWhen(getTimeMilliSec(timeStamp));
		mBuilder.setSmallIcon(R.drawable.app_logo);
		mBuilder.setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), icon));
		mBuilder.setContentText(message);

		Notification notification = mBuilder.build();

		NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// Creating a channel whose id already exists does not add a second one, so repeating
			// this before every notify is allowed.
			NotificationChannel channel = new NotificationChannel("my_channel_01", "cysara_channel", NotificationManager.IMPORTANCE_HIGH);

			notificationManager.createNotificationChannel(channel);
		}
		// Fixed id 100, so each text-only notification replaces the previous one, while image
		// notifications use 101 and sit alongside it.
		notificationManager.notify(100, notification);

		BLog.e(TAG, "showNotificationMessage 2");
	}

	/**
	 * Parses in the device's default time zone. The string must match this exact pattern, so
	 * DateUtil.getCurrentTimeStamp has to produce the same format, or the result is 0.
	 */
	public static long getTimeMilliSec(String timeStamp) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			Date date = format.parse(timeStamp);
			return date.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return 0;
	}

	private void showBigNotification(Bitmap bitmap, NotificationCompat.Builder mBuilder, int icon, String title, String message, String timeStamp, PendingIntent resultPendingIntent, Uri alarmSound) {

		NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
		bigPictureStyle.setBigContentTitle(title);
		// Html.fromHtml strips markup for the expanded summary, while setContentText below keeps
		// the raw message.
		bigPictureStyle.setSummaryText(Html.fromHtml(message).toString());
		bigPictureStyle.bigPicture(bitmap);

		mBuilder.setSmallIcon(icon);
		mBuilder.setTicker(title);

		mBuilder.setAutoCancel(true);
		mBuilder.setContentTitle(title);
		mBuilder.setContentIntent(resultPendingIntent);
		mBuilder.setChannelId("my_channel_01");

		mBuilder.setStyle(bigPictureStyle);

		mBuilder.setWhen(getTimeMilliSec(timeStamp));
		mBuilder.setSmallIcon(R.drawable.app_logo);
		mBuilder.setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), icon));
		mBuilder.setContentText(message);

		Notification notification = mBuilder.build();

		NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationChannel channel = new NotificationChannel("my_channel_01", "cysara_channel", NotificationManager.IMPORTANCE_HIGH);

			notificationManager.createNotificationChannel(channel);
		}
		// Fixed id 101, so each image notification replaces the previous image one.
		notificationManager.notify(101, notification);

		BLog.e(TAG, "showNotificationMessage 2");
	}

	/**
	 * Reads the stored counter, moves to the next value other than SUMMARY_ID and saves it. For
	 * example, a stored 5 gives 6, and a stored -1 steps past 0 to 1. At Integer.MAX_VALUE the
	 * increment wraps to Integer.MIN_VALUE, which is used as is.
	 */
	private int getNotificationId(Context context) {
		int id;
		UenPreferences prefStore = new UenPreferences(context);
		int lastNumber = prefStore.getNotificationId(SUMMARY_ID);

		// skip the id reserved for the group summary
		while (++lastNumber == SUMMARY_ID) {
		}
		id = lastNumber;
		prefStore.setNotificationId(id);

		return id;
	}

	public static void clearNotifications(Context context) {
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Removes every notification this app has posted, including ids 100 and 101 and any
		// grouped ones.
		notificationManager.cancelAll();
	}

	/**
	 * With a bundle, this only reads and logs string extras under their keys; absent keys give
	 * null. Without one, it hands off to NavigateUtil.navigateToNewHome.
	 */
	public static void handleNotificationIntent(Activity context, Bundle bundle, int revision) {

		if (bundle != null) {
			BLog.e(TAG, "bundle util - " + bundle);

			String postId = bundle.getString("postId");
			String isAssistance = bundle.getString("isAssistance");
			String createdAt = bundle.getString("1 hour ago");
			String postType = bundle.getString("postType");
			String notificationType = bundle.getString("notificationType");
			String message = bundle.getString("message");
			String notificationUserType = bundle.getString("notificationUserType");

			BLog.e(TAG, "intent message - " + message);

			BLog.e(TAG, "intent postId - " + postId);
			BLog.e(TAG, "intent postType - " + postType);

		} else {
			// A null bundle is the only case that navigates; a non-null bundle never leaves the
			// current screen from here.
			NavigateUtil.navigateToNewHome(context, true, null);
		}
	}
}
