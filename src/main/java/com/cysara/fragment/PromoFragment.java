/*
 * Shows promo codes for an order and lets the user type a code and apply it. onCreate reads the
 * arguments, which set whether the entry row is shown, the mapping and order ids sent with an
 * apply request, a starting promo list, and whether the server list is fetched. onCreateView then
 * either calls fetchPromos or only sets the empty-state views. fetchPromos and applyPromo each
 * show the loading layout, send an asynchronous Retrofit call built from ids and a token in
 * UenPreferences, and hide the layout again in their callbacks. applyPromo and isReadOnly are
 * public, and every PromoAdapter built here receives this fragment as its third argument.
 */
package com.cysara.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cysara.R;
import com.cysara.adapter.PromoAdapter;
import com.cysara.callback.ResultCallback;
import com.cysara.helper.AppUtil;
import com.cysara.helper.NavigateUtil;
import com.cysara.helper.UenPreferences;
import com.cysara.helper.ViewUtil;
import com.cysara.helper.retrofit.UenApiClient;
import com.cysara.model.response.BaseResponseModel;
import com.cysara.model.response.PromoResponseModel;
import com.cysara.model.response.order_action.PromoModel;

import java.util.ArrayList;
import java.util.List;

import lal.adhish.gifprogressbar.GifView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PromoFragment extends BaseFragment {

    private Activity activity;
    private UenPreferences prefs;
    /**
     * Holds this fragment so the anonymous listeners and callbacks can pass it to PromoAdapter,
     * since inside an inner class this would refer to the listener.
     */
    private PromoFragment self;
    private View rootView;
    private EditText promoEdit;
    private TextView applyPromoText;
    private PromoAdapter promoAdapter;

    private RecyclerView promoRecycler;
    private SwipeRefreshLayout swipeRefresh;
    private LinearLayout loadingLayout;
    private GifView gifProgress;
    private LinearLayout noDataLayout;
    private LinearLayout enterPromoLayout;
    private TextView couponTitle;

    /**
     * Empty list handed to the first adapter built in initViews; nothing in this class adds to it.
     */
    private List<PromoModel> promoList = new ArrayList<>();
    private String currentMappingId = "";
    private String orderId = "";

    /**
     * Starting list from the promo_list argument. It becomes the adapter's data in onCreateView
     * and is the list updateNoDataVisibility checks, even after a fetch has replaced the adapter.
     * It is null when the bundle lacks the key.
     */
    private List<PromoModel> promos = new ArrayList<>();
    /**
     * When false, onCreateView makes no request and shows only the argument list; it stays false
     * when there are no arguments.
     */
    private boolean allowApi = false;

    /**
     * When true, initViews hides the code entry row.
     */
    private boolean readOnly = false;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        self = this;
        prefs = new UenPreferences(activity);
        // Arguments must be read here, before onCreateView, because initViews and the fetch
        // decision depend on readOnly and allowApi.
        readArguments();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.promo_fragment_layout, container, false);
        initViews();
        // Replaces the adapter that initViews attached, so the list first shows the promos from
        // the arguments rather than the empty promoList.
        promoAdapter = new PromoAdapter(activity, promos, self);
        promoRecycler.setAdapter(promoAdapter);
        if (allowApi) {
            fetchPromos();
        } else {
            updateNoDataVisibility();
        }
        ViewUtil.hideKeyboard(activity);
        return rootView;
    }

    private void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // getBoolean yields false for a missing key, and getString yields null, so an absent
            // order_id or current_mapping_id replaces the empty default with null.
            readOnly = bundle.getBoolean("isReadOnly");
            currentMappingId = bundle.getString("current_mapping_id");
            orderId = bundle.getString("order_id");
            // A value that is not a List throws ClassCastException here; a missing key leaves
            // promos null.
            promos = (List<PromoModel>) bundle.getSerializable("promo_list");
            allowApi = bundle.getBoolean("allow_api");
        }
    }

    private void initViews() {

        enterPromoLayout = rootView.findViewById(R.id.enter_promo_ll);
        couponTitle = rootView.findViewById(R.id.coupon_title);
        gifProgress = rootView.findViewById(R.id.gif_progressbar);
        loadingLayout = rootView.findViewById(R.id.gif_ll);
        gifProgress.setImageResource(R.drawable.giphy_pz);
        promoEdit = rootView.findViewById(R.id.promo_edt);
        applyPromoText = rootView.findViewById(R.id.apply_promo_txt);
        noDataLayout = rootView.findViewById(R.id.no_data_ll);
        LinearLayout noNetworkLayout = rootView.findViewById(R.id.no_network);
        swipeRefresh = rootView.findViewById(R.id.swiperefresh);
        TextView noDataOpenText = rootView.findViewById(R.id.no_data_open);
        ProgressBar progressBar = rootView.findViewById(R.id.progressBar);
        promoRecycler = rootView.findViewById(R.id.notification_recycler);
        // Pull-to-refresh reruns the same request as the initial load.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                fetchPromos();
            }
        });
        promoAdapter = new PromoAdapter(activity, promoList, self);
        LinearLayoutManager linearLayoutManager =
                new LinearLayoutManager(activity);
        promoRecycler.setLayoutManager(linearLayoutManager);
        promoRecycler.setAdapter(promoAdapter);
        applyPromoText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field is rejected with a toast and no request is sent; whitespace-only
                // text still goes through.
                if (promoEdit.getText().toString().isEmpty()) {
                    AppUtil.showToast(activity, "Promo field is empty");
                    return;
                }
                // This call site always sends type "1". On success the host activity is closed; on
                // failure nothing happens beyond the toasts that applyPromo shows.
                applyPromo("1", promoEdit.getText().toString(), new ResultCallback() {
                    @Override
                    public void onSuccess() {
                        activity.finish();
                    }

                    @Override
                    public void onFailure() {

                    }
                });
            }
        });
        if (readOnly) {
            enterPromoLayout.setVisibility(View.GONE);
        } else {
            enterPromoLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Reloads the list from the server. It returns with no loader when check_internet reports no
     * connection. Otherwise the swipe spinner is stopped before the call, so only the loading
     * layout shows progress.
     */
    public void fetchPromos() {
        if (!AppUtil.check_internet(activity, true, false)) {
            return;
        }
        loadingLayout.setVisibility(View.VISIBLE);
        swipeRefresh.setRefreshing(false);
        Call<PromoResponseModel> call = UenApiClient.create().getPromosCodesApiV2(
                prefs.getUserData().getId(),
                prefs.getUserData().getContactMappingId(),
                prefs.getCurrentBusiness().getId(),
                "6118",
                prefs.getUserData().getToken());
        call.enqueue(new Callback<PromoResponseModel>() {
            @Override
            public void onResponse(Call<PromoResponseModel> call, Response<PromoResponseModel> response) {
                loadingLayout.setVisibility(View.GONE);
                if (response != null && response.body() != null) {
                    PromoResponseModel promoResponseModel = response.body();
                    if (promoResponseModel != null) {
                        // The status and message check sits inside a try, so a null message or any
                        // other exception is swallowed and the list handling below still runs.
                        try {
                            if (promoResponseModel.getStatus() == 0) {
                                // Only status 0 with exactly the text Invalid Token logs the user
                                // out: it clears stored preferences, opens login and returns
                                // without touching the list.
                                if (promoResponseModel.getMsg().equals("Invalid Token")) {
                                    prefs.clearPreferences();
                                    NavigateUtil.navigateToLogin(activity, true);
                                    return;
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                    // A body whose promo list is null leaves the screen as it is, with no empty
                    // state and no toast.
                    if (promoResponseModel != null && promoResponseModel.getPromos() != null) {
                        if (promoResponseModel.getPromos().size() > 0) {
                            // A non-empty result gets a fresh adapter rather than an update to the
                            // existing one, so the list now shows server data while the argument
                            // promos stay unchanged.
                            promoAdapter = new PromoAdapter(activity, promoResponseModel.getPromos(), self);
                            promoRecycler.setAdapter(promoAdapter);
                        } else {
                            // An empty server list shows the empty state only if the argument list
                            // is also empty, because updateNoDataVisibility checks promos.
                            updateNoDataVisibility();
                        }
                    }
                } else {
                    // A null body, which Retrofit gives for a non-2xx response, shows the empty
                    // state and a generic error toast.
                    updateNoDataVisibility();
                    AppUtil.showToast(activity, activity.getString(R.string.something_went_wrong));
                }
            }

            @Override
            public void onFailure(Call<PromoResponseModel> call, Throwable t) {
                loadingLayout.setVisibility(View.GONE);
                // A network or conversion failure is handled the same way as a missing body.
                updateNoDataVisibility();
                AppUtil.showToast(activity, activity.getString(R.string.something_went_wrong));
            }
        });
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    /**
     * Sends one promo code for the order and mapping ids taken from the arguments. Status 1 and
     * status 0 each toast the server message and then call onSuccess or onFailure. Any other
     * status hides the loader and calls neither. With no connection it returns without calling the
     * callback.
     */
    public void applyPromo(String type, String promo, ResultCallback callback) {
        if (!AppUtil.check_internet(activity, true, false)) {
            return;
        }
        loadingLayout.setVisibility(View.VISIBLE);
        Call<BaseResponseModel> call = UenApiClient.create().getApplyPromoApi(
                type,
                prefs.getUserData().getId(),
                currentMappingId,
                prefs.getCurrentBusiness().getId(),
                prefs.getUserData().getToken(),
                orderId,
                promo);
        call.enqueue(new Callback<BaseResponseModel>() {
            @Override
            public void onResponse(Call<BaseResponseModel> call, Response<BaseResponseModel> response) {
                loadingLayout.setVisibility(View.GONE);
                if (response != null && response.body() != null) {
                    BaseResponseModel baseResponseModel = response.body();
                    if (baseResponseModel != null) {
                        if (baseResponseModel.getStatus() == 1) {
                            AppUtil.showToast(activity, baseResponseModel.getMsg());
                            callback.onSuccess();
                        } else if (baseResponseModel.getStatus() == 0) {
                            AppUtil.showToast(activity, baseResponseModel.getMsg());
                            callback.onFailure();
                        }
                    }
                } else {
                    callback.onFailure();
                    AppUtil.showToast(activity, activity.getString(R.string.something_went_wrong));
                }

            }

            @Override
            public void onFailure(Call<BaseResponseModel> call, Throwable t) {
                // Unlike the response path, this path acts only while the fragment is visible. A
                // failure after leaving the screen therefore leaves the callback uncalled and the
                // loader untouched.
                if (activity != null && PromoFragment.this.isVisible()) {
                    loadingLayout.setVisibility(View.GONE);
                    callback.onFailure();
                    AppUtil.showToast(activity, getString(R.string.something_went_wrong));
                }
            }
        });
    }

    /**
     * Shows the empty-state layout and hides the coupon title when the argument list is null or
     * empty. Otherwise it only hides the empty-state layout and leaves the title as it was.
     */
    private void updateNoDataVisibility() {
        if (promos == null || promos.size() == 0) {
            noDataLayout.setVisibility(View.VISIBLE);
            couponTitle.setVisibility(View.GONE);
        } else {
            noDataLayout.setVisibility(View.GONE);
        }
    }


}
