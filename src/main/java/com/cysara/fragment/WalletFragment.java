/*
 * Shows the user's wallet for the current business: totals, balance, an expiry countdown and the
 * transaction list. Each onResume calls loadWalletDetails, which fetches the wallet using ids,
 * token and phone from preferences. On success, showTotalLabel sets the wallet title first; then
 * showWalletDetails fills in the amounts and, when an expiry date is present, startExpiryCountdown
 * builds its message from that title text. The single countDownTimer field is shared across
 * reloads and cancelled in onDestroyView. Network failures and empty bodies show the no-data
 * layout and send the request URL to a debug API call.
 */
package com.cysara.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cysara.R;
import com.cysara.adapter.WalletTransactionAdapter;
import com.cysara.helper.AppUtil;
import com.cysara.helper.DateUtil;
import com.cysara.helper.NavigateUtil;
import com.cysara.helper.UenPreferences;
import com.cysara.helper.logs.BLog;
import com.cysara.helper.retrofit.UenApiClient;
import com.cysara.helper.retrofit.UenApiUtil;
import com.cysara.model.wallet.WalletDetailsModel;
import com.cysara.model.wallet.WalletResponseModel;
import com.cysara.model.wallet.WalletTransactionModel;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WalletFragment extends BaseFragment {

    private View rootView;
    private UenPreferences preferences;
    private Activity activity;
    private LinearLayout expiryLayout, gifLayout, recyclerLayout, noDataLayout;
    private RecyclerView transactionsRecycler;
    private TextView walletBalanceView, todayTimeView, lastTransTitle, totalPointsView, totalUsedView, expiryDateView,
            walletTitleView, balanceTitleView;
    private WalletTransactionAdapter transactionAdapter;
    /**
     * Backs the adapter created in initViews. Successful loads clear it and hand the reply's own
     * list to a new adapter.
     */
    private List<WalletTransactionModel> transactions = new ArrayList<>();
    private NestedScrollView scrollView;
    /**
     * Replaced each time a countdown starts. Because startExpiryCountdown cancels the old timer
     * first, at most one is running.
     */
    public CountDownTimer countDownTimer;
    /**
     * Milliseconds from now until expiry, as last computed; zero or below means the wallet has
     * already expired.
     */
    private long expiryMillis = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = new UenPreferences(getActivity());
        // getActivity is non-null here because onCreate runs after attach. The callbacks still
        // check the field and isAdded before touching views.
        activity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.wallet_fragment_layout, container, false);
        initViews();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling here stops onTick from writing to expiryDateView after the views are gone. No
        // new timer starts until the next successful load.
        if (countDownTimer!=null)
            countDownTimer.cancel();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadWalletDetails();
    }

    private void showTotalLabel(String walletName) {
        // A null or empty name leaves the layout's title unchanged; a name of Points gives "Total
        // Points".
        if (!TextUtils.isEmpty(walletName)) {
            walletTitleView.setText("Total " + walletName);
        }
    }

    private void startExpiryCountdown(String expiryDate) {
        // The sign of the difference picks the branch: a positive value starts a one-second
        // countdown, while zero or below shows the expired message and hides the timer text. The
        // message reads walletTitleView, so showTotalLabel must run first for the wallet name to
        // appear in it.
        expiryMillis = DateUtil.getDateDifferenceByMillis(DateUtil.getCurrentDate(),
                DateUtil.convertStringToDate(expiryDate));
        if (expiryMillis > 0) {
            balanceTitleView.setText("Your " + walletTitleView.getText().toString() + " is expiring in");
            expiryDateView.setVisibility(View.VISIBLE);
            // a reload must not leave the previous countdown running
            if (countDownTimer != null)
                countDownTimer.cancel();
            countDownTimer = new CountDownTimer(expiryMillis, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // With 90,061,000 ms left: days = 1; hours = 25 total mod 24 = 1; minutes =
                    // 1501 mod 60 = 1; seconds = 90061 mod 60 = 1. The text shown is "1 days : 1
                    // hrs : 1 mins : 1 secs".
                    long dd = millisUntilFinished / (24 * 60 * 60 * 1000);
                    long hh = millisUntilFinished / (60 * 60 * 1000) % 24;
                    long mm = millisUntilFinished / (60 * 1000) % 60;
                    long secs = millisUntilFinished / 1000 % 60;
                    // Leading zero units are dropped. Days show only when at least one full day is
                    // left, and hours only when at least one hour is left; minutes and seconds
                    // always show.
                    if (dd > 0) {
                        expiryDateView.setText(dd+" days : "+hh+" hrs : "+mm+" mins : "+secs+" secs");
                    } else if (hh > 0) {
                        expiryDateView.setText(hh+" hrs : "+mm+" mins : "+secs+" secs");
                    } else {
                        expiryDateView.setText(mm+" mins : "+secs+" secs");
                    }
                }

                @Override
                public void onFinish() {
                    // Only a log line is written at the end; the view keeps its last tick text
                    // until the next load.
                    BLog.e("WA", "TIMER FINISH");
                }
            }.start();
        } else {
            balanceTitleView.setText("Your " + walletTitleView.getText().toString() + " is expired!");
            expiryDateView.setVisibility(View.GONE);
        }
    }

    private void initViews() {
        balanceTitleView = rootView.findViewById(R.id.balance_title);
        TextView expiryRealDateView = rootView.findViewById(R.id.expiry_real_date);
        expiryLayout = rootView.findViewById(R.id.expiry_ll);
        walletTitleView = rootView.findViewById(R.id.wallet_title);
        expiryDateView = rootView.findViewById(R.id.expiry_date);
        totalPointsView = rootView.findViewById(R.id.total_points);
        totalUsedView = rootView.findViewById(R.id.total_used);
        recyclerLayout = rootView.findViewById(R.id.recycler_ll);
        lastTransTitle = rootView.findViewById(R.id.last_trans_title);
        todayTimeView = rootView.findViewById(R.id.today_time);
        noDataLayout = rootView.findViewById(R.id.no_data_ll);
        scrollView = rootView.findViewById(R.id.nested_scroll);
        walletBalanceView = rootView.findViewById(R.id.wallet_balance);
        gifLayout = rootView.findViewById(R.id.gif_ll);
        transactionsRecycler = rootView.findViewById(R.id.wallet_recycler);
        // The adapter starts on the empty list, so the recycler has an adapter before any reply
        // arrives.
        transactionAdapter = new WalletTransactionAdapter(activity, transactions);
        LinearLayoutManager llm = new LinearLayoutManager(activity);
        transactionsRecycler.setLayoutManager(llm);
        transactionsRecycler.setAdapter(transactionAdapter);

        // set today's time
        String time = DateUtil.getCurrentReadableOnlyDateTimeStamp();
        todayTimeView.setText(time);
    }

    public void loadWalletDetails() {
        // With no connection it returns at once and leaves the previous screen as it was.
        if (AppUtil.check_internet(activity, true, false) == false) {
            return;
        }
        gifLayout.setVisibility(View.VISIBLE);
        UenApiClient.create().getWalletDetails(preferences.getUserData().getContactMappingId(), preferences.getCurrentBusiness().getId(),
                preferences.getUserData().getToken(), preferences.getUserData().getPhone(), "6118").enqueue(new Callback<WalletResponseModel>() {
            @Override
            public void onFailure(Call<WalletResponseModel> call, Throwable t) {
                // The reply can arrive after the fragment has been detached. The isAdded check
                // guards getString, which throws on a fragment with no context.
                if (isAdded() && activity != null) {
                    gifLayout.setVisibility(View.GONE);
                    noDataLayout.setVisibility(View.VISIBLE);
                    AppUtil.showToast(activity, getString(R.string.something_went_wrong));
                    // debug API call
                    UenApiUtil.initiateDebugApi(activity, preferences.getUserData().getId(), preferences.getCurrentBusiness().getId(),
                            call.request().url().toString(), "", null);
                }
            }

            @Override
            public void onResponse(Call<WalletResponseModel> call, Response<WalletResponseModel> response) {
                // Like the failure path, this path skips view updates once the fragment is detached.
                if (!isAdded() || activity == null) {
                    return;
                }
                gifLayout.setVisibility(View.GONE);
                // A null body, as on a non-2xx reply, hides the whole scroll area, shows the
                // generic error and reports the URL.
                if (response != null && response.body() != null) {
                    WalletResponseModel model = response.body();
                    if (model != null) {
                        try {
                            // An Invalid Token reply clears preferences and sends the user to
                            // login. A null message throws inside equals; the empty catch lets the
                            // status checks continue.
                            if (model.getStatus() == 0 && model.getMsg().equals("Invalid Token")) {
                                preferences.clearPreferences();
                                NavigateUtil.navigateToLogin(activity, true);
                                return;
                            }
                        } catch (Exception e) {
                        }
                        if (model.getStatus() == 1) {
                            scrollView.setVisibility(View.VISIBLE);
                            // Runs before showWalletDetails, because the expiry message built
                            // there copies this title.
                            showTotalLabel(model.getWalletName());
                            // A missing or empty details list still resets the amounts to zero
                            // through showWalletDetails(null).
                            if (model.getWalletDetails() != null && !model.getWalletDetails().isEmpty()) {
                                showWalletDetails(model);
                            } else {
                                showWalletDetails(null);
                            }
                            if (model.getTxnDetails() != null && !model.getTxnDetails().isEmpty()) {
                                noDataLayout.setVisibility(View.GONE);
                                recyclerLayout.setVisibility(View.VISIBLE);
                                lastTransTitle.setVisibility(View.VISIBLE);
                                // The reply's list goes into a new adapter that is swapped in; the
                                // cleared transactions field no longer backs what is shown.
                                transactions.clear();
                                transactionAdapter = new WalletTransactionAdapter(activity, model.getTxnDetails());
                                transactionsRecycler.setAdapter(transactionAdapter);
                            } else {
                                recyclerLayout.setVisibility(View.GONE);
                                noDataLayout.setVisibility(View.VISIBLE);
                            }
                        } else if (model.getStatus() == 0) {
                            // Status 0 shows the server's message along with the no-data layout.
                            // Any other status changes nothing beyond hiding the gif.
                            noDataLayout.setVisibility(View.VISIBLE);
                            recyclerLayout.setVisibility(View.GONE);
                            lastTransTitle.setVisibility(View.GONE);
                            AppUtil.showToast(activity, model.getMsg());
                        }
                    }
                } else {
                    if (isAdded()) {
                        noDataLayout.setVisibility(View.VISIBLE);
                        scrollView.setVisibility(View.GONE);
                        lastTransTitle.setVisibility(View.GONE);
                        recyclerLayout.setVisibility(View.GONE);
                        AppUtil.showToast(activity, getString(R.string.something_went_wrong));
                        // debug API call
                        UenApiUtil.initiateDebugApi(activity, preferences.getUserData().getId(), preferences.getCurrentBusiness().getId(),
                                call.request().url().toString(), "", null);
                    }
                }
            }
        });
    }

    private void showWalletDetails(WalletResponseModel model) {
        // Only the first details entry is used. A non-null model must carry a non-empty details
        // list, which loadWalletDetails checks before passing it.
        if (model != null && model.getWalletDetails().get(0)!=null) {
            WalletDetailsModel walletDetails = model.getWalletDetails().get(0);
            // Each amount is prefixed with the rupee symbol string and a space, so an available
            // value of 150 shows as the symbol followed by " 150".
            totalPointsView.setText(getString(R.string.rupee_symbol)+" "+walletDetails.getTotalPoint());
            totalUsedView.setText(getString(R.string.rupee_symbol)+" "+walletDetails.getTotalUsed());
            walletBalanceView.setText(getString(R.string.rupee_symbol)+" "+walletDetails.getAvailable());
            // A missing or empty expiry hides the expiry row and does not touch a countdown that
            // is already running.
            if (!TextUtils.isEmpty(walletDetails.getExpired())) {
                expiryLayout.setVisibility(View.VISIBLE);
                startExpiryCountdown(walletDetails.getExpired());
            } else {
                expiryLayout.setVisibility(View.GONE);
            }
        } else {
            // Zeros are written only while the fragment is visible; otherwise the earlier amounts
            // stay.
            if (activity != null && isVisible()) {
                totalPointsView.setText(getString(R.string.rupee_symbol)+" 0");
                totalUsedView.setText(getString(R.string.rupee_symbol)+" 0");
                walletBalanceView.setText(getString(R.string.rupee_symbol)+" 0");
            }
        }
    }
}
