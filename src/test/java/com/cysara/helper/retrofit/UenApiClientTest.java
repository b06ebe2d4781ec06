package com.cysara.helper.retrofit;

import static org.junit.Assert.assertEquals;

import com.cysara.base.AppConstants;
import com.cysara.model.response.BaseResponseModel;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UenApiClientTest {

    @Test
    public void everyCallCarriesTheAppUserAgent() throws Exception {
        UenApiClient.create();
        final Request[] sent = new Request[1];
        // Appended after the client's own interceptors: sees the request as it would leave.
        OkHttpClient client = ((OkHttpClient) UenApiClient.retrofit().callFactory()).newBuilder()
                .addInterceptor(chain -> {
                    sent[0] = chain.request();
                    return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
                            .code(200).message("OK")
                            .body(ResponseBody.create(MediaType.parse("application/json"), "{\"status\":1,\"msg\":\"ok\"}"))
                            .build();
                }).build();
        UenApiInterface api = UenApiClient.retrofit().newBuilder().client(client).build().create(UenApiInterface.class);

        BaseResponseModel body = api.getDebugApi("1", "2", "d", "m", "u", "p").execute().body();

        assertEquals(AppConstants.userAgent, sent[0].header("User-Agent"));
        assertEquals(UenApiClient.BASE_URL + "addoapi/appDebugLogs", sent[0].url().toString());
        assertEquals(1, body.getStatus());
    }
}
