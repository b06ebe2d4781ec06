package com.cysara;

import android.content.Context;

import com.cysara.helper.UenPreferences;
import com.cysara.helper.retrofit.UenApiClient;
import com.cysara.helper.retrofit.UenApiInterface;
import com.cysara.model.LocationModel;
import com.cysara.model.response.order_action.OrderDetailsModel;



import java.util.function.BooleanSupplier;


/**
 * A user as the app keeps one after logging in with the server stand-in's OTP and choosing the
 * Old Market store (the prefs LoginFragment/OtpFragment and the store selector write), and the
 * orders such a user places from the cart. Replies reach the main thread as on Android (AppHost).
 */
public final class OrderTestSession {

    public static final String STORE_ID = "6119";

    private OrderTestSession() {
    }

    public static UenPreferences signIn(Context context, String mobile) throws Exception {
        UenPreferences prefs = TestShop.logIn(mobile);
        UenApiInterface api = UenApiClient.create();
        // The store list is asked for with "6118". Only the store whose id equals STORE_ID becomes
        // current. If none matches, the current business is left unchanged.
        for (LocationModel store : api.getAllStoresApi("6118").execute().body().getStores()) {
            if (STORE_ID.equals(store.getId())) {
                prefs.setCurrentBusiness(store);
            }
        }
        return prefs;
    }

    /** Puts items in the user's cart at the current store (GET client/cart, action add) and returns the order. */
    public static OrderDetailsModel placeOrder(UenPreferences prefs, String cartJson) throws Exception {
        // Needs signIn first: a missing current business or user makes this throw. Only the first
        // order of the reply is returned.
        return UenApiClient.create().getCartApi(prefs.getCurrentBusiness().getId(), prefs.getUserData().getToken(),
                prefs.getUserData().getContactMappingId(), "add", "", cartJson, "", "1", "1")
                .execute().body().getRows().getOrderDetails().get(0);
    }

    /** Runs the main looper until the condition holds (Retrofit answers arrive on it), at most 10 s. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // false means the 10 s ran out before the condition held.
        if (!AppHost.waitFor(condition)) {
            throw new AssertionError("timed out");
        }
    }
}
