package com.cysara.helper.retrofit;

import com.cysara.TestShop;
import com.cysara.model.response.LoginResponse;
import com.cysara.model.response.ProfileResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.ShopServer;

import static org.junit.Assert.assertEquals;

/**
 * The app's own Retrofit client against the shop's server stand-in (stubs/server), which the build
 * names in the shop.server property.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopServerLoginTest {

    @Test
    public void logsInWithTheIssuedOtpAndAWrongTokenIsInvalid() throws Exception {
        ShopServer server = TestShop.server();
        UenApiInterface api = UenApiClient.create();
        assertEquals(1, api.getLoginApi("9876543210", "6118").execute().body().getStatus());

        LoginResponse login = api.getValidateOtpApi("9876543210", "6118", server.lastOtpSentTo("9876543210")).execute().body();
        assertEquals(1, login.getStatus());
        String id = login.getRows().getId();
        String mappingId = login.getRows().getContactMappingId();
        assertEquals(1, api.getUserProfileApi("6118", id, mappingId, login.getRows().getToken()).execute().body().getStatus());

        ProfileResponse wrong = api.getUserProfileApi("6118", id, mappingId, login.getRows().getToken() + "0").execute().body();
        assertEquals(0, wrong.getStatus());
        assertEquals("Invalid Token", wrong.getMsg());
    }

    @Test
    public void anOtpReplacedByANewerOneIsRefused() throws Exception {
        ShopServer server = TestShop.server();
        UenApiInterface api = UenApiClient.create();
        api.getLoginApi("9123456789", "6118").execute();
        String first = server.lastOtpSentTo("9123456789");
        api.getLoginApi("9123456789", "6118").execute();
        if (first.equals(server.lastOtpSentTo("9123456789"))) {
            api.getLoginApi("9123456789", "6118").execute(); // one chance in a million: the same code again
        }

        LoginResponse refused = api.getValidateOtpApi("9123456789", "6118", first).execute().body();
        assertEquals(0, refused.getStatus());
        assertEquals("Invalid OTP", refused.getMsg());
    }
}
