package com.cysara.helper;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Small app-wide helpers: connectivity, toasts, dialogs, unit conversion and text checks.
 */
public class AppUtil {

    /**
     * Contains no digits, so even if the server's text differs and the replace does nothing, the
     * code found is the same.
     */
    private static final String OTP_SMS_PREFIX = "<#> Your otp code is : ";

    /**
     * Capitalises the first letter of each word; the other letters stay as they are.
     */
    public static String capitalizeEachLetter(String text) {
        if (text == null || text.isEmpty()) return text;
        StringBuilder builder = new StringBuilder(text.length());
        boolean wordStart = true;
        for (char c : text.toCharArray()) {
            // Only whitespace starts a word: "new delhi" gives "New Delhi", but "o'neil-smith"
            // gives "O'neil-smith".
            builder.append(wordStart ? Character.toUpperCase(c) : c);
            wordStart = Character.isWhitespace(c);
        }
        return builder.toString();
    }

    public static String capitalizeFirstLetter(String text) {
        if (text == null || text.isEmpty()) return text;
        return Character.toUpperCase(text.charAt(0)) + text.substring(1);
    }

    /**
     * True when a network is connected. Otherwise, with showToast, tells the user so (as a long
     * toast when longToast is set).
     */
    public static boolean check_internet(Context context, boolean showToast, boolean longToast) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager counts as offline. "Connected" does not prove the internet
        // is reachable.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info != null && info.isConnected()) return true;
        if (showToast) {
            String message = "No internet connection. Please check your network and try again.";
            if (longToast) {
                showLongToast(context, message);
            } else {
                showToast(context, message);
            }
        }
        return false;
    }

    public static ProgressDialog createProgressDialog(Context context, String title, String msg, boolean cancelable) {
        return DialogUtil.createProgressDialog(context, title, msg, cancelable);
    }

    /**
     * dp in pixels, unrounded (e.g. for setTextSize).
     */
    public static float dipToPixels(Context context, float dp) {
        // At density 1.5, 10 dp gives 15.0 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * dp in whole pixels (for padding, margins and sizes).
     */
    public static int dpToPx(Context context, int dp) {
        // At density 2.625, 10 dp is 26.25 px, which rounds to 26.
        return Math.round(dipToPixels(context, dp));
    }

    public static String getDeviceId(Context context) {
        // ANDROID_ID can differ between apps and users, and a factory reset changes it.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Maker and model, e.g. "Google Pixel 4"; the model alone when it already names the maker.
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // Maker "samsung" with model "SM-G960F" gives "Samsung SM-G960F".
        if (model.toLowerCase().startsWith(manufacturer.toLowerCase())) {
            return capitalizeFirstLetter(model);
        }
        return capitalizeFirstLetter(manufacturer) + " " + model;
    }

    /**
     * The code from an OTP SMS ("<#> Your otp code is : 1234" followed by the app hash); "" when
     * the message holds no digits.
     */
    public static String getOtpFromSms(String message) {
        if (message == null) return "";
        // The first run of digits wins, so the app hash after the code is never returned: "... is
        // : 1234 Ab9" gives "1234".
        Matcher matcher = Pattern.compile("\\d+").matcher(message.replace(OTP_SMS_PREFIX, ""));
        return matcher.find() ? matcher.group() : "";
    }

    public static boolean isAppInForeground(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        // With no process list the app counts as not in the foreground.
        if (processes == null) return false;
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && context.getPackageName().equals(process.processName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whole numbers only (what Integer.parseInt takes, sign aside).
     */
    public static boolean isNumeric(String text) {
        // "" and "-5" are false, and "007" is true. Digit strings longer than int allows pass here
        // even though Integer.parseInt throws on them.
        return text != null && text.matches("\\d+");
    }

    public static boolean isPackageExisted(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isValidEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Opens this app's store page, in the store app if there is one, else in the browser.
     */
    public static void openPlayStore(Context context) {
        final String appPackageName = context.getPackageName();
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    /**
     * The 10-digit number without country code or separators: "+91-98765 43210" gives
     * "9876543210". Null stays null.
     */
    public static String removeCountryCode(String phone) {
        if (phone == null) return null;
        String digits = phone.replaceAll("\\D", "");
        // Only the last 10 digits are kept: "0919876543210" gives "9876543210". Shorter input
        // stays as it is, so "98765" gives "98765".
        return digits.length() > 10 ? digits.substring(digits.length() - 10) : digits;
    }

    public static void setCustomBackgroundDrawable(Context context, View view, int drawableRes) {
        view.setBackground(ContextCompat.getDrawable(context, drawableRes));
    }

    public static void showLongToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static void showMessageOKCancel(Context context, String message, DialogInterface.OnClickListener okListener,
                                           DialogInterface.OnClickListener cancelListener) {
        // Either button dismisses the dialog, and a null listener does nothing more.
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", cancelListener)
                .create()
                .show();
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
