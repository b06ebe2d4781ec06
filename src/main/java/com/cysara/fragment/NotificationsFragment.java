/*
 * Shows the signed-in user's notifications in a list, loaded from the server when the view is
 * created and again on each pull-to-refresh. onCreate captures the host activity and a preferences
 * helper. onCreateView inflates the layout, wires the views and an initial adapter in initViews,
 * then calls loadNotifications. loadNotifications reads user, contact-mapping, business and token
 * values from preferences and enqueues a Retrofit call. Its callback hides the loading layout and
 * then either shows the empty layout or swaps in a fresh adapter over the returned rows. The
 * pending call is kept in a field so onDestroyView can cancel it.
 */
package com.cysara.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cysara.R;
import com.cysara.adapter.NotificationAdapter;
import com.cysara.helper.AppUtil;
import com.cysara.helper.UenPreferences;
import com.cysara.helper.retrofit.UenApiClient;
import com.cysara.model.response.notification.NotificationModel;
import com.cysara.model.response.notification.NotificationResponse;

import java.util.ArrayList;
import java.util.List;

import lal.adhish.gifprogressbar.GifView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationsFragment extends BaseFragment {

    private Activity activity;
    /**
     * Starts empty and backs only the first adapter; loaded rows never go into this list, because
     * each successful response builds a new adapter instead.
     */
    private List<NotificationModel> notifications = new ArrayList<>();
    private View rootView;
    private RecyclerView notificationRecycler;
    private SwipeRefreshLayout refreshLayout;
    private NotificationAdapter notificationAdapter;
    private LinearLayout emptyLayout;
    private UenPreferences preferences;
    private LinearLayout loadingLayout;
    private GifView gifView;
    /**
     * Holds only the most recently enqueued call; a second load overwrites it, so onDestroyView
     * cancels just that latest one.
     */
    private Call<NotificationResponse> notificationCall;

    /**
     * Only reveals the empty layout; it neither hides the recycler nor clears its adapter.
     */
    private void showEmptyState() {
        emptyLayout.setVisibility(View.VISIBLE);
    }

    private void initViews() {
        gifView = rootView.findViewById(R.id.gif_progressbar);
        loadingLayout = rootView.findViewById(R.id.gif_ll);
        gifView.setImageResource(R.drawable.giphy_pz);
        emptyLayout = rootView.findViewById(R.id.no_data_ll);
        LinearLayout noNetworkLayout = rootView.findViewById(R.id.no_network);
        refreshLayout = rootView.findViewById(R.id.swiperefresh);
        TextView openExplorer = rootView.findViewById(R.id.no_data_open);
        ProgressBar progressBar = rootView.findViewById(R.id.progressBar);
        notificationRecycler = rootView.findViewById(R.id.notification_recycler);
        // A swipe starts a new load and turns the swipe spinner off at once, so loadingLayout is
        // the only progress shown while the request runs.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadNotifications();
                refreshLayout.setRefreshing(false);
            }
        });

        // Binding an adapter over the still-empty list gives the recycler something to lay out
        // before the first response arrives.
        notificationAdapter = new NotificationAdapter(activity, notifications);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        notificationRecycler.setLayoutManager(linearLayoutManager);
        notificationRecycler.setAdapter(notificationAdapter);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Captured once here; both callbacks use this reference for toasts and adapter
        // construction.
        activity = getActivity();
        preferences = new UenPreferences(activity);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.activity_notifications, container, false);
        initViews();
        loadNotifications();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Cancelling keeps a late response from touching views of this destroyed hierarchy;
        // Retrofit reports a cancelled call through onFailure, which the guard there handles.
        if (notificationCall != null) {
            notificationCall.cancel();
        }
        super.onDestroyView();
    }

    public void loadNotifications() {
        // When the connectivity check fails, the method returns before showing the loading layout
        // or creating a call.
        if (!AppUtil.check_internet(activity, true, false)) {
            return;
        }
        loadingLayout.setVisibility(View.VISIBLE);
        refreshLayout.setRefreshing(false);
        // Needs non-null user data and a current business in preferences; the fixed string
        // argument is sent unchanged on every request.
        notificationCall = UenApiClient.create().userNotification(preferences.getUserData().getId(), preferences.getUserData().getContactMappingId(), preferences.getCurrentBusiness().getId(), "6118", preferences.getUserData().getToken());
        notificationCall.enqueue(new Callback<NotificationResponse>() {
            @Override
            public void onFailure(Call<NotificationResponse> call, Throwable t) {
                // Skips all view work once the fragment is detached or the activity reference is
                // gone.
                if (!isAdded() || activity == null) {
                    return;
                }
                loadingLayout.setVisibility(View.GONE);
                showEmptyState();
                AppUtil.showToast(activity, activity.getString(R.string.something_went_wrong));
            }

            @Override
            public void onResponse(Call<NotificationResponse> call, Response<NotificationResponse> response) {
                loadingLayout.setVisibility(View.GONE);
                // Retrofit leaves body() null for non-2xx HTTP codes, so a 500 lands here and
                // shows the empty layout plus a toast.
                if (response == null || response.body() == null) {
                    showEmptyState();
                    AppUtil.showToast(activity, activity.getString(R.string.something_went_wrong));
                } else {
                    NotificationResponse model = response.body();
                    if (model == null) {
                        return;
                    }
                    // A response with null rows or zero notifications shows the empty layout; any
                    // adapter from an earlier load stays bound underneath it.
                    if (model.getRows() == null || model.getRows().getUser_notification().size() <= 0) {
                        showEmptyState();
                        return;
                    }
                    // The empty layout is hidden here in case an earlier load showed it.
                    emptyLayout.setVisibility(View.GONE);
                    // A new adapter is built per response rather than updating the existing one,
                    // so the recycler always shows exactly this response's rows.
                    notificationAdapter = new NotificationAdapter(activity, model.getRows().getUser_notification());
                    notificationRecycler.setAdapter(notificationAdapter);
                }
            }
        });
    }

}
