/*
 * Fetches the user's orders once, when the screen is created, and lists them newest first.
 * onCreate binds the loading, empty and list views and gives the adapter the orders list before
 * loadOrders runs. The request callback refills that same list in place and then notifies the
 * adapter. The loading view shows only while the request is in flight. A failed call, an error
 * status or no rows shows the empty view instead of the list.
 */
package com.cysara.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cysara.R;
import com.cysara.adapter.MyOrdersAdapter;
import com.cysara.callback.ViewTypeProvider;
import com.cysara.helper.AppUtil;
import com.cysara.helper.UenPreferences;
import com.cysara.helper.retrofit.UenApiClient;
import com.cysara.model.response.OpenOrderResponse;

import java.util.ArrayList;

import lal.adhish.gifprogressbar.GifView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Order history: the user's orders at the current store, one MyOrderViewHolder row each; a row
 * opens the read-only order detail.
 */
public class MyOrdersActivity extends BaseActivity {

    private RecyclerView ordersRecycler;
    private LinearLayout loadingLayout;
    private LinearLayout emptyLayout;
    private UenPreferences prefs;
    /**
     * Filled in place by the response callback. It is never reassigned, because the adapter was
     * handed this list object in onCreate.
     */
    private ArrayList<ViewTypeProvider> orders = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_orders);
        prefs = new UenPreferences(this);

        setActionBarTitle("My Orders");
        setHomeUpEnabled(true);
        setElevationDp(1);

        GifView gifView = findViewById(R.id.gif_progressbar);
        gifView.setImageResource(R.drawable.giphy_pz);
        loadingLayout = findViewById(R.id.gif_ll);
        emptyLayout = findViewById(R.id.no_data_ll);
        ordersRecycler = findViewById(R.id.my_orders_recycler);
        ordersRecycler.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is attached while the list is still empty so that the success branch below
        // has an adapter to notify.
        ordersRecycler.setAdapter(new MyOrdersAdapter(this, orders));

        loadOrders();
    }

    private void loadOrders() {
        // Offline, check_internet shows a short toast and the request is skipped. Neither the
        // loading view nor the empty view is shown in that case.
        if (!AppUtil.check_internet(this, true, false)) return;

        loadingLayout.setVisibility(View.VISIBLE);
        // Any action other than "open_order" asks for every order, paid or not.
        UenApiClient.create().getOpenOrdersApi("all_orders", prefs.getUserData().getContactMappingId(),
                prefs.getCurrentBusiness().getId(), prefs.getUserData().getToken(), prefs.getUserData().getPhone(), "6118")
                .enqueue(new Callback<OpenOrderResponse>() {
                    @Override
                    public void onResponse(Call<OpenOrderResponse> call, Response<OpenOrderResponse> response) {
                        // The loading view is hidden first because every outcome below replaces
                        // it.
                        loadingLayout.setVisibility(View.GONE);
                        // Retrofit leaves the body null for non-2xx replies or an empty body, so
                        // those cases get the generic error.
                        if (response.body() == null) {
                            emptyLayout.setVisibility(View.VISIBLE);
                            AppUtil.showToast(MyOrdersActivity.this, getString(R.string.something_went_wrong));
                        } else if (response.body().getStatus() != 1) {
                            emptyLayout.setVisibility(View.VISIBLE);
                            // Any status other than 1 is a server refusal, and its own message is
                            // shown.
                            AppUtil.showToast(MyOrdersActivity.this, response.body().getMsg());
                        } else if (response.body().getRows() == null || response.body().getRows().isEmpty()) {
                            // A successful reply with missing or zero rows shows only the empty
                            // view, without a toast.
                            emptyLayout.setVisibility(View.VISIBLE);
                        } else {
                            // The server sends the oldest first; the newest is listed on top.
                            orders.clear();
                            // The rows are copied back to front. For example, rows [A, B, C]
                            // become orders [C, B, A].
                            for (int i = response.body().getRows().size() - 1; i >= 0; i--) {
                                orders.add(response.body().getRows().get(i));
                            }
                            emptyLayout.setVisibility(View.GONE);
                            ordersRecycler.getAdapter().notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(Call<OpenOrderResponse> call, Throwable t) {
                        // Retrofit calls this on network errors and on replies it could not
                        // convert, and both show the empty view with the generic toast.
                        loadingLayout.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                        AppUtil.showToast(MyOrdersActivity.this, getString(R.string.something_went_wrong));
                    }
                });
    }
}
