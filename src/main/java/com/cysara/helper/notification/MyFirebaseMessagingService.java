/*
 * Receives Firebase Cloud Messaging pushes, passing notification payloads to a local broadcast
 * while the app is in the foreground and turning data payloads into system notifications through
 * NotificationUtils. onMessageReceived is the entry point: it sends the notification body to
 * handleNotification(String), and it converts the data map to a JSONObject for
 * handleDataMessage(JSONObject). That method picks the activity and its extras from the "tg"
 * value, and NotificationUtils posts the result. onNewToken stores each registration token through
 * UenPreferences. The other private overloads follow the same pattern but always open
 * SplashActivity.
 */
package com.cysara.helper.notification;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cysara.activity.MyOrderDetailActivity;
import com.cysara.activity.SplashActivity;
import com.cysara.activity.StoreSelectorActivity;
import com.cysara.helper.AppUtil;
import com.cysara.helper.DateUtil;
import com.cysara.helper.UenPreferences;
import com.cysara.helper.logs.BLog;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Derived from the class itself, so it reads "MyFirebaseMessagingService".
     */
    private static final String TAG = MyFirebaseMessagingService.class.getSimpleName();
    /**
     * Rebuilt from the service context each time handleDataMessage runs.
     */
    private UenPreferences preferences;
    /**
     * Set once in onCreate, but the broadcast code below fetches
     * LocalBroadcastManager.getInstance(this) again rather than reading this field.
     */
    private LocalBroadcastManager broadcaster;
    /**
     * Replaced by a new instance before each notification is shown, so no state carries over
     * between messages.
     */
    private NotificationUtils notificationUtils;

    @Override
    public void onCreate() {
        super.onCreate();
        // Gets the process-wide LocalBroadcastManager, so broadcasts stay inside this app's
        // process.
        broadcaster = LocalBroadcastManager.getInstance(this);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        BLog.e(TAG, "From: " + remoteMessage.getFrom());

        if (remoteMessage == null) {
            return;
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            BLog.e(TAG, "Notification Body: " + remoteMessage.getNotification().getBody());
            // Only the body string is passed on; the payload's title is not used on this path.
            handleNotification(remoteMessage.getNotification().getBody());
        }

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            BLog.e(TAG, "Data Payload: " + remoteMessage.getData().toString());

            try {
                // The data map holds only string pairs, so each value comes back unchanged from
                // getString.
                JSONObject json = new JSONObject(remoteMessage.getData());
                handleDataMessage(json);
            } catch (Exception e) {
                // The exception is only logged. handleDataMessage catches its own failures, so
                // this mainly covers errors from building the JSONObject.
                BLog.e(TAG, "Exception: " + e.getMessage());
            }
        }
    }

    private void handleNotification(String message) {
        // isAppIsInBackground reports background unless a foreground process lists this package,
        // so an unknown state counts as background.
        if (!NotificationUtils.isAppIsInBackground(getApplicationContext())) {
            BLog.e(TAG, "app is in foreground");
            // app is in foreground, broadcast the push message
            Intent pushNotification = new Intent("pushNotification");
            pushNotification.putExtra("message", message);
            LocalBroadcastManager.getInstance(this).sendBroadcast(pushNotification);
        } else {
            BLog.e(TAG, "app is in background");
        }
    }

    /**
     * Reads the optional keys url, title, tg, message and image, then builds an intent whose
     * target and extras depend on tg. Only the six tg values below post a notification; anything
     * else, such as "promo", falls through and nothing is shown.
     */
    private void handleDataMessage(JSONObject json) {

        BLog.e(TAG, "push json: " + json.toString());


        try {

            // Each field defaults to "" and is only replaced when the key is present and not JSON
            // null, so getString never sees a missing key.
            String tg = "";
            String url = "";
            String title = "";
            String message = "";
            String image = "";

            preferences = new UenPreferences(this);

            if (json.has("url") && !json.isNull("url")) {
                url = json.getString("url");
            }
            if (json.has("title") && !json.isNull("title")) {
                title = json.getString("title");
            }

            if (json.has("tg") && !json.isNull("tg")) {
                tg = json.getString("tg");
            }

            if (json.has("message") && !json.isNull("message")) {
                message = json.getString("message");
            }

            if (json.has("image") && !json.isNull("image")) {
                image = json.getString("image");
            }

            BLog.e(TAG, "noti tg - " + tg);
            BLog.e(TAG, "noti title - " + title);
            BLog.e(TAG, "noti message - " + message);
            BLog.e(TAG, "noti image - " + image);
            BLog.e(TAG, "noti url - " + url);

            // A payload without tg, for example {"title":"Hi"}, ends here and shows nothing.
            if (TextUtils.isEmpty(tg)) {
                return;
            }

            Intent intent = null;

            // These four extras go on every intent; the branches below add their own keys to the
            // same bundle before calling putExtras.
            Bundle bundle = new Bundle();
            bundle.putString("tg", tg);
            bundle.putString("url", url);
            bundle.putBoolean("isNotification", true);
            bundle.putBoolean("is_external", true);

            if (!TextUtils.isEmpty(tg)) {
                // Matching ignores case, so "HOME", "Home" and "home" all take this branch.
                if (tg.equalsIgnoreCase("home")) {
                    // The home and web branches build the same intent, so the opened activity can
                    // tell them apart only by the "tg" extra.
                    intent = new Intent(this, StoreSelectorActivity.class);
                    intent.putExtras(bundle);

                    notificationUtils = new NotificationUtils(this);

                    // A non-empty image uses the image overload. NotificationUtils still falls
                    // back to a text-only notification if the URL is invalid or the download
                    // fails.
                    if (!TextUtils.isEmpty(image)) {
                        notificationUtils.showNotificationMessage(title, message, DateUtil.getCurrentTimeStamp(), intent, image);
                    } else {
                        notificationUtils.showNotificationMessage(title, message, DateUtil.getCurrentTimeStamp(), intent);
                    }

                } else if (tg.equalsIgnoreCase("web")) {
                    intent = new Intent(this, StoreSelectorActivity.class);
                    intent.putExtras(bundle);

                    notificationUtils = new NotificationUtils(this);

                    if (!TextUtils.isEmpty(image)) {
                        notificationUtils.showNotificationMessage(title, message, DateUtil.getCurrentTimeStamp(), intent, image);
                    } else {
                        notificationUtils.showNotificationMessage(title, message, DateUtil.getCurrentTimeStamp(), intent);
                    }

                } else if (tg.equalsIgnoreCase("order")) {
                    // An order push needs a non-empty url, which carries the order id. For
                    // example, {"tg":"order","url":""} shows nothing.
                    if (!TextUtils.isEmpty(url)) {
                        intent = new Intent(this, MyOrderDetailActivity.class);
                        // The url value is reused as "orderId", and the detail screen is opened
                        // with "isReadOnly" set to true.
                        bundle.putString("orderId", url);
                        bundle.putBoolean("isReadOnly", true);

                        intent.putExtras(bundle);

                        notificationUtils = new NotificationUtils(this);

                        if (!TextUtils.isEmpty(image)) {
                            notificationUtils.showNotificationMessage(title, message, DateUtil.getCurrentTimeStamp(), intent, image);
                        } else {
                            notificationUtils.showNotificationMessage(title, message, DateUtil.getCurrentTimeStamp(), intent);
                        }
                    }
                } else if (tg.equalsIgnoreCase("outlet")) {
                    intent = new Intent(this, StoreSelectorActivity.class);
                    // For outlet pushes, the url value also travels as the "locality" extra.
                    bundle.putString("locality", url);
                    intent.putExtras(bundle);

                    notificationUtils = new NotificationUtils(this);

                    if (!TextUtils.isEmpty(image)) {
                        notificationUtils.showNotificationMessage(title, message, DateUtil.getCurrentTimeStamp(), intent, image);
                    } else {
                        notificationUtils.showNotificationMessage(title, message, DateUtil.getCurrentTimeStamp(), intent);
                    }
                } else if (tg.equalsIgnoreCase("outlet_menu")) {
                    intent = new Intent(this, StoreSelectorActivity.class);
                    // For outlet_menu pushes, the url value also travels as the "business_uri"
                    // extra.
                    bundle.putString("business_uri", url);
                    intent.putExtras(bundle);

                    notificationUtils = new NotificationUtils(this);

                    if (!TextUtils.isEmpty(image)) {
                        notificationUtils.showNotificationMessage(title, message, DateUtil.getCurrentTimeStamp(), intent, image);
                    } else {
                        notificationUtils.showNotificationMessage(title, message, DateUtil.getCurrentTimeStamp(), intent);
                    }
                } else if (tg.equalsIgnoreCase("cart")) {
                    intent = new Intent(this, StoreSelectorActivity.class);
                    // The cart branch adds only the "goToCart" flag; url still arrives as the
                    // plain "url" extra.
                    bundle.putBoolean("goToCart", true);
                    intent.putExtras(bundle);

                    notificationUtils = new NotificationUtils(this);

                    if (!TextUtils.isEmpty(image)) {
                        notificationUtils.showNotificationMessage(title, message, DateUtil.getCurrentTimeStamp(), intent, image);
                    } else {
                        notificationUtils.showNotificationMessage(title, message, DateUtil.getCurrentTimeStamp(), intent);
                    }
                }
            }
        } catch (JSONException e) {
            // A JSONException is caught ahead of the general handler; both only print the stack
            // trace, so a failed message posts no notification.
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads seven string values by key into locals. A null map skips all of them, and absent keys
     * give null.
     */
    private void handleNotificationDataObject(Map<String, String> message) {
        if (message != null) {
            String postId = message.get("postId");
            String isAssistance = message.get("isAssistance");
            String postType = message.get("postType");
            String notificationType = message.get("notificationType");
            String detail_url = message.get("message");
            String notificationUserType = message.get("notificationUserType");
            String notificationCount = message.get("notificationCount");
        }
    }

    /**
     * Showing notification with text only
     */
    private void showNotificationMessage(Context context, String title, String message, String timeStamp, Intent intent) {
        // The field is replaced by a NotificationUtils bound to the context passed in, not to the
        // service.
        notificationUtils = new NotificationUtils(context);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        notificationUtils.showNotificationMessage(title, message, timeStamp, intent);
    }

    /**
     * Showing notification with text and image
     */
    private void showNotificationMessageWithBigImage(Context context, String title, String message, String timeStamp, Intent intent, String imageUrl) {
        notificationUtils = new NotificationUtils(context);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The image URL is passed through; NotificationUtils decides whether it is usable.
        notificationUtils.showNotificationMessage(title, message, timeStamp, intent, imageUrl);
    }

    /**
     * The messaging service hands over each new registration token here; it is kept in the
     * preferences.
     */
    @Override
    public void onNewToken(String token) {
        // Each token handed in by the messaging service goes straight to preferences; no other
        // work happens here.
        storeRegIdInPref(token);
    }

    private void storeRegIdInPref(String token) {
        // A fresh UenPreferences is built from the service context just for this write.
        new UenPreferences(this).setRegId(token);
    }

    /**
     * Unlike the String overload, this one posts a notification in both the foreground and the
     * background, and the notification opens SplashActivity.
     */
    private void handleNotification(RemoteMessage.Notification notification) {
        if (!NotificationUtils.isAppIsInBackground(getApplicationContext())) {
            BLog.e(TAG, "App not in background");
            Intent pushNotification = new Intent("pushNotification");
            // Receivers of "pushNotification" get the same "message" extra as from the String
            // overload, here taken from notification.getBody().
            pushNotification.putExtra("message", notification.getBody());
            LocalBroadcastManager.getInstance(this).sendBroadcast(pushNotification);
        } else {
            BLog.e(TAG, "App in background");
        }
        // Runs whether or not the broadcast above was sent.
        Intent intent = new Intent(getApplicationContext(), SplashActivity.class);
        showNotificationMessage(getApplicationContext(), notification.getTitle(), notification.getBody(),
                DateUtil.getCurrentTimeStamp(), intent);
    }

    /**
     * Map-based variant: broadcasts "com.cysara.Noti" when foregrounded, then always shows a
     * notification opening SplashActivity.
     */
    private void handleDataMessage(Map<String, String> data) {
        BLog.e(TAG, "push data: " + data.toString());

        try {
            // Map.get returns null for absent keys. NotificationUtils replaces an empty or null
            // message with default text, but a null title is passed on as is.
            String title = data.get("title");
            String message = data.get("message");

            Intent intent = new Intent(getApplicationContext(), SplashActivity.class);
            // The foreground check here comes from AppUtil, not from
            // NotificationUtils.isAppIsInBackground.
            boolean isInForeground = AppUtil.isAppInForeground(getApplicationContext());

            if (isInForeground) {
                Intent intent_pushData = new Intent();
                intent_pushData.setAction("com.cysara.Noti");
                // This is a system-wide Context broadcast, not a LocalBroadcastManager one, and it
                // carries no extras, only the "com.cysara.Noti" action.
                sendBroadcast(intent_pushData);
            }

            // Posted in both cases, so a foreground app gets the broadcast and the notification.
            showNotificationMessage(getApplicationContext(), title, message, DateUtil.getCurrentTimeStamp(), intent);
        } catch (Exception e) {
            // Any failure is only logged, and nothing is shown for this message.
            BLog.e(TAG, "Exception: " + e.getMessage());
        }
    }
}
