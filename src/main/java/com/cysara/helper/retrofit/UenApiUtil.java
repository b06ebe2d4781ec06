/*
 * Static helpers around the network layer. One checks for a gzip Content-Encoding header, and
 * another inflates a gzip stream into a String. The third posts debug details through a service
 * from UenApiClient.create() and reports the outcome to an optional callback.
 */
package com.cysara.helper.retrofit;

import android.content.Context;

import com.cysara.callback.ResultCallback;
import com.cysara.helper.AppUtil;
import com.cysara.model.response.BaseResponseModel;

import okhttp3.Headers;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.zip.GZIPInputStream;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UenApiUtil {

    public static boolean bodyGZIPEncoded(Headers headers) {
        String contentEncoding = headers.get("Content-Encoding");
        // Matching is case-insensitive on the whole value: "GZIP" is true, but a missing header or
        // a list such as "gzip, br" is false.
        return (contentEncoding != null && contentEncoding.equalsIgnoreCase("gzip"));
    }

    /**
     * Throws a ZipException, which is an IOException, from the GZIPInputStream constructor if the
     * stream does not start with a gzip header. Characters are decoded with the platform default
     * charset, which is UTF-8 on Android.
     */
    public static String parseGZIPString(InputStream inputStream) throws IOException {
        // Create GZIP Stream
        GZIPInputStream gzipInStream = new GZIPInputStream(inputStream);
        // Open Buffered Input Stream Reader
        BufferedReader reader = new BufferedReader(new InputStreamReader(gzipInStream));
        // Build String
        char[] charBuffer = new char[1024];
        StringBuilder stringBuilder = new StringBuilder();
        int bytesRead;
        // read() returns -1 at the end of the stream, which ends the loop; only the count actually
        // read is appended, so a final partial chunk adds no stale characters from the 1024-char
        // buffer.
        while ((bytesRead = reader.read(charBuffer)) >= 0) {
            stringBuilder.append(charBuffer, 0, bytesRead);
        }
        // Close Stream and Reader
        gzipInStream.close();
        reader.close();
        return stringBuilder.toString();
    }

    public static void initiateDebugApi(final Context context, String userId, String businessId,
                                        String failedUrl, String postDump,
                                        final ResultCallback serverCallback) {
        // create() rebuilds the shared Retrofit instance, so this call also changes what
        // UenApiClient.retrofit() returns.
        UenApiInterface apiInterface = UenApiClient.create();

        apiInterface.getDebugApi(userId, businessId,
                AppUtil.getDeviceId(context),
                AppUtil.getDeviceName(),
                failedUrl, postDump)
                .enqueue(new Callback<BaseResponseModel>() {
                    // onResponse runs for any HTTP reply, including non-2xx statuses, so onSuccess
                    // only means the server answered; on Android both callbacks arrive on the main
                    // thread.
                    @Override
                    public void onResponse(Call<BaseResponseModel> call, Response<BaseResponseModel> response) {
                        if (serverCallback != null)
                            serverCallback.onSuccess();
                    }

                    @Override
                    public void onFailure(Call<BaseResponseModel> call, Throwable t) {
                        // onFailure covers network errors and replies the converter cannot parse;
                        // with a null serverCallback either result is ignored.
                        if (serverCallback != null)
                            serverCallback.onFailure();
                    }
                });
    }
}
