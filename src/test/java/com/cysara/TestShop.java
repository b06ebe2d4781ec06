package com.cysara;

import com.cysara.helper.UenPreferenceUtil;
import com.cysara.helper.UenPreferences;
import com.cysara.helper.retrofit.UenApiClient;
import com.cysara.helper.retrofit.UenApiInterface;
import com.cysara.model.response.LoginResponse;

import org.robolectric.RuntimeEnvironment;

import stub.server.ShopServer;

/**
 * Starts the shop's server stand-in once per test JVM, on the port the build reserved (surefire
 * sets shop.port, and shop.server, the app's setting, to the same address), with the app's
 * replies handed to the main thread and its content providers created as on Android.
 */
public final class TestShop {
    /**
     * One server for every test in the JVM; access goes through the synchronized server().
     */
    private static ShopServer server;

    private TestShop() {
    }

    public static synchronized ShopServer server() throws Exception {
        if (server == null) {
            server = ShopServer.start(Integer.getInteger("shop.port"));
        }
        // These run on every call, not only the first, so each test's new Application gets them
        // while the server starts only once.
        AppHost.repliesOnTheMainThread();
        AppHost.createProviders(server.baseUrl());
        return server;
    }

    /** Signs the mobile in as the app does: login, the OTP the server sent, the user kept in the prefs. */
    public static UenPreferences logIn(String mobile) throws Exception {
        ShopServer shop = server();
        UenApiInterface api = UenApiClient.create();
        api.getLoginApi(mobile, "6118").execute();
        // Needs the login call above first: the OTP is read back from what the server last sent to
        // this mobile.
        LoginResponse login = api.getValidateOtpApi(mobile, "6118", shop.lastOtpSentTo(mobile)).execute().body();
        UenPreferences prefs = new UenPreferences(RuntimeEnvironment.getApplication());
        prefs.setUserData(UenPreferenceUtil.getUserModelFromLoginResponse(login));
        prefs.setPhoneNumber(mobile);
        prefs.setFirstTime(false);
        prefs.setLogin(true);
        return prefs;
    }
}
