/*
 * Receives SMS Retriever broadcasts and forwards the outcome to one registered listener. On
 * success the message body, minus a fixed prefix, goes to onResult; on timeout onCancel is called.
 * The listener must be set through setOnOtpListeners before the broadcast arrives, or both results
 * are dropped. Other actions and status codes are ignored.
 */
package com.cysara.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cysara.callback.TextResultListener;
import com.cysara.helper.logs.BLog;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

public class MySMSBroadcastReceiver extends BroadcastReceiver {
    /**
     * Null until setOnOtpListeners is called; a later call replaces the listener.
     */
    TextResultListener otpReceiveInterface = null;
    private static final String TAG = MySMSBroadcastReceiver.class.getSimpleName();


    @Override
    public void onReceive(Context context, Intent intent) {
        BLog.d(TAG, "onReceive: ");
        if (SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction())) {
            BLog.e(TAG,"is action true");
            try {
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    // A missing status throws inside the try and is only printed, so such a
                    // broadcast delivers nothing.
                    Status status = (Status) extras.get(SmsRetriever.EXTRA_STATUS);


                    switch (status.getStatusCode()) {
                        case CommonStatusCodes.SUCCESS:
                            BLog.e(TAG,"CommonStatusCodes.SUCCESS");
                            // Get SMS message contents
                            String otp = (String) extras.get(SmsRetriever.EXTRA_SMS_MESSAGE);
                            BLog.d(TAG, "onReceive: success");
                            // Extract one-time code from the message
                            if (otpReceiveInterface != null) {
                                // Removes the prefix wherever it occurs and keeps the rest. For
                                // example, "<#> Your otp code is : 482913" becomes "482913", while
                                // any text after the code stays attached.
                                otp = otp.replace("<#> Your otp code is : ", "");
                                otpReceiveInterface.onResult(otp);
                            }
                            break;
                        case CommonStatusCodes.TIMEOUT:
                            BLog.e(TAG,"CommonStatusCodes.TIMEOUT");
                            BLog.d(TAG, "onReceive: failure");
                            if (otpReceiveInterface != null) {
                                otpReceiveInterface.onCancel();
                            }
                            break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setOnOtpListeners(TextResultListener listener){
        otpReceiveInterface = listener;
    }

}
