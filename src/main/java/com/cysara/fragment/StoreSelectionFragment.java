/*
 * Lists stores near a location passed in through the fragment arguments, with a close button that
 * acts as a back press. onCreate reads latitude, longitude, city, locality and the isCity flag
 * from the arguments. onCreateView inflates the layout, lets initViews bind an adapter over an
 * empty list, and then calls loadStores with the stored coordinates. On a non-empty response, the
 * stores are written to preferences and the adapter is rebuilt from the list read back from
 * preferences, not from the response itself. Empty or failed loads show a "No Stores Found!"
 * message, either in a text view or as a toast.
 */
package com.cysara.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cysara.R;
import com.cysara.adapter.LocationSelectAdapter;
import com.cysara.helper.AppUtil;
import com.cysara.helper.UenPreferences;
import com.cysara.helper.logs.BLog;
import com.cysara.helper.retrofit.UenApiClient;
import com.cysara.model.LocationModel;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StoreSelectionFragment extends BaseFragment {

    private static final String TAG = StoreSelectionFragment.class.getSimpleName();
    private View rootView;
    private Activity activity;
    private UenPreferences preferences;
    private TextView cityText;
    private ImageView closeImage;
    private TextView noDataText;
    private SwipeRefreshLayout refreshLayout;
    private ProgressBar progressBar;
    private RecyclerView storeRecycler;
    private LocationSelectAdapter storeAdapter;
    private ArrayList<LocationModel> stores = new ArrayList<>();
    /**
     * These four start as empty strings but are overwritten from the arguments; lat, lng and city
     * may become null when a key is missing.
     */
    private String lat = "";
    private String lng = "";
    private String locality = "";
    private String city = "";
    /**
     * Selects whether the request sends "city" or an empty string as its search mode.
     */
    private boolean isCity = false;

    private void initViews() {
        bindNetworkViews();
        cityText = rootView.findViewById(R.id.city_txt);
        closeImage = rootView.findViewById(R.id.close_img);
        TextView addTxt = rootView.findViewById(R.id.add_me_txt);
        progressBar = rootView.findViewById(R.id.progressBar);
        TextView addNewAddressTxt = rootView.findViewById(R.id.add_new_address_txt);
        noDataText = rootView.findViewById(R.id.no_data);
        refreshLayout = rootView.findViewById(R.id.swiperefresh);
        storeRecycler = rootView.findViewById(R.id.address_recycler);

        // Bound to the still-empty stores list so the recycler has an adapter before the first
        // response.
        storeAdapter = new LocationSelectAdapter(activity, stores, false, null);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        storeRecycler.setLayoutManager(linearLayoutManager);
        storeRecycler.setAdapter(storeAdapter);

        // Pull-to-refresh only hides the indicator; it does not reload
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshLayout.setRefreshing(false);
            }
        });
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing defers to the host activity's back handling rather than dismissing this
                // fragment directly.
                activity.onBackPressed();
            }
        });
        // A null city from the arguments shows as empty text, because TextView treats null as an
        // empty string.
        cityText.setText(city);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        preferences = new UenPreferences(getActivity());
        // Arguments are read here so that lat, lng, city and the flags are set before onCreateView
        // uses them.
        readArguments();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.store_selection_fragment, container, false);
        initViews();
        loadStores(lat, lng);
        return rootView;
    }

    private void readArguments() {
        Bundle b = getArguments();
        if (b != null) {
            lat = b.getString("lat");
            lng = b.getString("long");
            isCity = b.getBoolean("isCity");
            city = b.getString("city");
            // Unlike the other keys, locality is replaced only by a non-empty value, so it stays
            // "" rather than becoming null.
            if (!TextUtils.isEmpty(b.getString("locality"))) {
                locality = b.getString("locality");
            }
        }
    }

    private void bindNetworkViews() {
        RelativeLayout netLyt = rootView.findViewById(R.id.net_lyt);
        AppCompatButton retry = rootView.findViewById(R.id.retry);
    }

    public void loadStores(String latitude, String longitude) {
        BLog.e(TAG, "latitude - " + latitude);
        BLog.e(TAG, "longitude - " + longitude);
        BLog.e(TAG, "cityValue - " + locality);
        // When the connectivity check fails, no progress is shown and no request is sent.
        if (!AppUtil.check_internet(activity, true, true)) {
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        // TextUtils.isEmpty is true for both null and "", so a missing latitude is sent as "0";
        // for example, lat = null gives "0", lat = "12.9" is sent unchanged. The other fixed
        // strings are passed as they stand, and the phone comes from the stored user data.
        UenApiClient.create().getNearestStoreApi("6118", TextUtils.isEmpty(latitude) ? "0" : latitude, TextUtils.isEmpty(longitude) ? "0" : longitude, "3", "1", "30", preferences.getUserData().getPhone(), isCity ? "city" : "", locality).enqueue(new Callback<List<LocationModel>>() {
            @Override
            public void onFailure(Call<List<LocationModel>> call, Throwable t) {
                // After the fragment is detached, the failure leaves the views untouched.
                if (!isAdded()) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                noDataText.setVisibility(View.VISIBLE);
                noDataText.setText("No Stores Found!");
            }

            @Override
            public void onResponse(Call<List<LocationModel>> call, Response<List<LocationModel>> response) {
                progressBar.setVisibility(View.GONE);
                // A null body, which Retrofit gives for non-2xx HTTP codes, only raises a toast
                // and leaves noDataText in whatever state it was.
                if (response == null || response.body() == null) {
                    AppUtil.showToast(activity, "No Stores Found!");
                    return;
                }
                // Hidden first so that a later non-empty result clears a message left by an
                // earlier empty one.
                noDataText.setVisibility(View.GONE);
                List<LocationModel> fetchedStores = response.body();
                // Zero stores shows the message in the layout instead of a toast.
                if (fetchedStores == null || fetchedStores.size() <= 0) {
                    noDataText.setVisibility(View.VISIBLE);
                    noDataText.setText("No Stores Found!");
                } else {
                    // The response is copied into an ArrayList, stored in preferences, and the
                    // adapter is then built from getAllUserData, so the rows shown are whatever
                    // preferences return.
                    ArrayList<LocationModel> userDataModels = new ArrayList<>();
                    userDataModels.addAll(fetchedStores);
                    preferences.setAllUserData(userDataModels);
                    storeAdapter = new LocationSelectAdapter(activity, preferences.getAllUserData(), false, null);
                    storeRecycler.setAdapter(storeAdapter);
                }
            }
        });
    }
}
