/*
 * Builds the Retrofit service behind every UenApiInterface call. A static block prepares a lenient
 * Gson, a shared Retrofit.Builder with the base URL and converters, and a body-level logging
 * interceptor. Each create() then builds a fresh OkHttpClient, installs it on that shared builder,
 * rebuilds the static retrofit field and returns a new service proxy. Because the builder and
 * field are shared, retrofit() returns the instance from the most recent create(), or the
 * client-less one from the static block if create() has not run yet.
 */
package com.cysara.helper.retrofit;

import com.cysara.base.AppConstants;
import com.cysara.helper.LogJsonInterceptor;
import com.cysara.helper.UenPreferences;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class UenApiClient {

    /**
     * Set on the shared builder by every create(), so a change takes effect on the next call.
     */
    public static String BASE_URL = AppConstants.baseUrl;
    private static final String LOG_TAG = "UenApiClient";
    /**
     * All three limits are in milliseconds, matching the TimeUnit.MILLISECONDS used in create():
     * 20000 gives 20 s to connect and between reads, and 90000 gives 90 s for writes.
     */
    private static final int CONNECTION_TIMEOUT = 20000;
    private static final int READ_TIMEOUT = 20000;
    private static final int WRITE_TIMEOUT = 90000;

    private static Gson gson;
    private static Retrofit.Builder builder;
    public static Retrofit retrofit;
    private static LogJsonInterceptor logging;
    private UenPreferences preferences;

    static {

        // Lenient mode lets Gson accept JSON that strict parsing rejects, such as unquoted names
        // or single-quoted strings.
        gson = new GsonBuilder()
                .setLenient()
                .create();

        builder = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addConverterFactory(ScalarsConverterFactory.create());

        retrofit = builder.build();

        logging = new LogJsonInterceptor().setLevel(LogJsonInterceptor.Level.BODY);
    }


    public static UenApiInterface create() {

        OkHttpClient.Builder client = new OkHttpClient.Builder();

        client.connectTimeout(CONNECTION_TIMEOUT, TimeUnit.MILLISECONDS)
                .writeTimeout(WRITE_TIMEOUT, TimeUnit.MILLISECONDS)
                .readTimeout(READ_TIMEOUT, TimeUnit.MILLISECONDS);

        // OkHttp runs application interceptors in the order they were added, so the logger sees
        // each request before the User-Agent header below is set on it.
        client.addInterceptor(logging);

        client.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request original = chain.request();
                // Request customization: add request headers
                Request.Builder requestBuilder = original.newBuilder();
                // header() replaces any User-Agent already on the request rather than adding a
                // second one.
                requestBuilder.header("User-Agent", AppConstants.userAgent);
                requestBuilder.method(original.method(), original.body());
                Request request = requestBuilder.build();
                return chain.proceed(request);
            }
        });

        OkHttpClient created_client = client.build();
        builder.client(created_client);
        builder.baseUrl(BASE_URL);
        retrofit = builder.build();
        return retrofit.create(UenApiInterface.class);
    }

    public static Retrofit retrofit() {
        return retrofit;
    }

}
