package com.cysara.helper;

import com.cysara.helper.logs.BLog;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Logs each request and response through BLog (so nothing is printed while BLog is off). The work
 * is done by okhttp's HttpLoggingInterceptor.
 */
public class LogJsonInterceptor implements Interceptor {

    /**
     * Only BODY is offered, so every request and response is logged with its headers and body.
     */
    public enum Level {
        BODY
    }

    private final HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
        @Override
        public void log(String message) {
            BLog.l("LogJsonInterceptor", message);
        }
    });

    public LogJsonInterceptor setLevel(Level level) {
        // Maps by constant name, so each Level must match a HttpLoggingInterceptor.Level name, or
        // valueOf throws IllegalArgumentException.
        interceptor.setLevel(HttpLoggingInterceptor.Level.valueOf(level.name()));
        return this;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return interceptor.intercept(chain);
    }
}
