package com.cysara.helper.retrofit;

import com.cysara.model.response.LoginResponse;
import com.cysara.model.response.ProfileResponse;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.IOException;

import stub.server.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assume.assumeFalse;

/**
 * The app's own Retrofit client against the shop's server stand-in (stubs/server), started here on
 * a free loopback port and named by the shop.server property before the app's classes load.
 */
public class ShopServerLoginTest {

    private static ShopServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        server = ShopServer.start(0);
        System.setProperty("shop.server", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void logsInWithTheIssuedOtpAndAWrongTokenIsInvalid() throws IOException {
        UenApiInterface api = UenApiClient.create();
        assertEquals(1, api.getLoginApi("9876543210", "6118").execute().body().getStatus());

        LoginResponse login = api.getValidateOtpApi("9876543210", "6118", server.lastOtpSentTo("9876543210")).execute().body();
        assertEquals(1, login.getStatus());
        String token = login.getRows().getToken();
        assertFalse(token.isEmpty());
        String id = login.getRows().getId();
        String mappingId = login.getRows().getContactMappingId();
        assertEquals(1, api.getUserProfileApi("6118", id, mappingId, token).execute().body().getStatus());

        ProfileResponse wrong = api.getUserProfileApi("6118", id, mappingId, token + "0").execute().body();
        assertEquals(0, wrong.getStatus());
        assertEquals("Invalid Token", wrong.getMsg());
    }

    @Test
    public void anOtpReplacedByANewerOneIsRefused() throws IOException {
        UenApiInterface api = UenApiClient.create();
        api.getLoginApi("9123456789", "6118").execute();
        String first = server.lastOtpSentTo("9123456789");
        api.getLoginApi("9123456789", "6118").execute();
        assumeFalse(first.equals(server.lastOtpSentTo("9123456789")));

        LoginResponse refused = api.getValidateOtpApi("9123456789", "6118", first).execute().body();
        assertEquals(0, refused.getStatus());
        assertEquals("Invalid OTP", refused.getMsg());
    }
}
