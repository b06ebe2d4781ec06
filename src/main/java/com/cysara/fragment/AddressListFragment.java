/*
 * Shows the signed-in user's saved addresses for the business stored in preferences, and opens an
 * add-address screen on top of itself. Arguments read in onCreate decide whether rows can be
 * selected, which address starts out selected and whether the account header is hidden. Every
 * onResume, every pull-to-refresh and every OK result from the add screen calls loadAddresses. It
 * fetches the list over Retrofit, records the locality-mapping flag and the locality list from the
 * reply, and builds a fresh WholesaleAddressAdapter. The adapter receives this fragment so it can
 * read isSelectable and getSelectedAddress. The add screen gets the flag and locality list from
 * the last successful load, so their values depend on a load having finished first.
 */
package com.cysara.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cysara.R;
import com.cysara.adapter.WholesaleAddressAdapter;
import com.cysara.base.AppConstants;
import com.cysara.helper.AppUtil;
import com.cysara.helper.NavigateUtil;
import com.cysara.helper.UenPreferences;
import com.cysara.helper.logs.BLog;
import com.cysara.helper.retrofit.UenApiClient;
import com.cysara.model.AddressModel;
import com.cysara.model.LocalityListModel;
import com.cysara.model.LocationModel;
import com.cysara.model.response.AddressListResponse;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lal.adhish.gifprogressbar.GifView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implementing DialogInterface.OnClickListener lets this fragment act as a dialog's button
 * handler: the positive button does nothing and the negative button finishes the host activity.
 */
public class AddressListFragment extends BaseFragment implements DialogInterface.OnClickListener {

    private static final String TAG = AddressListFragment.class.getSimpleName();
    private View rootView;
    private SwipeRefreshLayout swipeRefresh;
    private LinearLayout progressLayout, selectAccountLayout, distanceLayout;
    private TextView noDataText, addNewAddressText, addMeText;
    public TextView nameView, localityView, timeView, distanceView;
    public ImageView logoView;

    private RecyclerView recyclerView;
    private WholesaleAddressAdapter addressAdapter;
    /**
     * Each successful load replaces this list rather than appending to it. It starts empty so it
     * is non-null before the first reply.
     */
    private List<AddressModel> addresses = new ArrayList<>();
    /**
     * Same object as this. It is passed to the adapter from inside the anonymous Retrofit
     * callback, where this would mean the callback.
     */
    private AddressListFragment self;
    private LinearLayout noDataLayout;
    private GifView gifProgressBar;
    private Activity activity;
    private UenPreferences preferences;
    /**
     * Defaults to empty. getString returns null when the key is missing, which the
     * TextUtils.isEmpty check in initViews tolerates.
     */
    private String from = "";
    /**
     * True only when there are no arguments at all. Bundle.getBoolean returns false for a missing
     * key, so a bundle without is_selectable turns selection off.
     */
    private boolean isSelectable = true;
    private AddressModel selectedAddress = null;
    /**
     * Set from each successful reply's locality mapping and passed to both the adapter and the
     * add-address screen.
     */
    private boolean isNewFlow = false;
    /**
     * Replaced only when a reply carries a non-empty list, so a later reply with an empty or
     * missing list keeps the previous one.
     */
    private List<LocalityListModel> localityList = new ArrayList<>();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Request code 109 is the target request code given to the add-address fragment. An OK
        // result reloads the list so the new address shows; other codes and results are ignored.
        switch (requestCode) {
            case 109:
                if (resultCode == Activity.RESULT_OK) {
                    loadAddresses();
                }
                break;

        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any other button value, such as neutral, falls through with no action.
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                activity.finish();
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, before onCreateView, because initViews reads the current business from it.
        preferences = new UenPreferences(getActivity());
        self = this;
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            isSelectable = bundle.getBoolean("is_selectable");
            from = bundle.getString("from");
            // Null when the key is absent. The value is never changed later and is only exposed
            // through getSelectedAddress.
            selectedAddress = (AddressModel) bundle.getSerializable("address_model");
            BLog.e(TAG, "selectedAddressModel - " + selectedAddress);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.address_list_fragment_layout, container, false);
        // Captured here rather than in onCreate. The click handlers and loadAddresses all read
        // this field, so they rely on onCreateView having run.
        activity = getActivity();
        initViews();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so returning from another screen refreshes the list even
        // without an activity result.
        loadAddresses();
    }

    private void initNetworkViews() {
        RelativeLayout errorLayout = rootView.findViewById(R.id.net_lyt);
        AppCompatButton retryButton = rootView.findViewById(R.id.retry);
    }

    private void initViews() {
        initNetworkViews();
        selectAccountLayout = rootView.findViewById(R.id.select_acc_ll);
        distanceView = rootView.findViewById(R.id.distance);
        distanceLayout = rootView.findViewById(R.id.distance_ll);
        nameView = rootView.findViewById(R.id.name);
        localityView = rootView.findViewById(R.id.locality);
        logoView = rootView.findViewById(R.id.logo);
        timeView = rootView.findViewById(R.id.time);
        addMeText = rootView.findViewById(R.id.add_me_txt);
        noDataLayout = rootView.findViewById(R.id.no_data_ll);
        gifProgressBar = rootView.findViewById(R.id.gif_progressbar);
        progressLayout = rootView.findViewById(R.id.gif_ll);
        gifProgressBar.setImageResource(R.drawable.giphy_pz);
        ProgressBar progressBar = rootView.findViewById(R.id.progressBar);
        addNewAddressText = rootView.findViewById(R.id.add_new_address_txt);
        noDataText = rootView.findViewById(R.id.no_data);
        swipeRefresh = rootView.findViewById(R.id.swiperefresh);
        recyclerView = rootView.findViewById(R.id.address_recycler);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(llm);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadAddresses();
                // The spinner stops at once, not when the reply arrives; the gif progress layout
                // shown by loadAddresses marks the pending request instead.
                swipeRefresh.setRefreshing(false);
            }
        });
        addNewAddressText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adds AddAddressFragment2 over address_frame instead of replacing this fragment,
                // with this fragment as its target under code 109 so the result comes back to
                // onActivityResult. The Serializable cast works only when the held list implements
                // Serializable, as the initial ArrayList does.
                Fragment fragment = new AddAddressFragment2();
                Bundle bundle = new Bundle();
                bundle.putBoolean("is_new_flow", isNewFlow);
                bundle.putSerializable("locality_list", (Serializable) localityList);
                fragment.setArguments(bundle);
                fragment.setTargetFragment(AddressListFragment.this, 109);
                FragmentTransaction ft = ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction();
                ft.setCustomAnimations(R.anim.slide_up, R.anim.slide_down, R.anim.slide_out_down, R.anim.slide_out_up);
                ft.add(R.id.address_frame, fragment, AddAddressFragment2.class.getSimpleName());
                ft.addToBackStack(AddressListFragment.class.getSimpleName());
                ft.commit();
            }
        });
        addMeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same transaction as the add-new-address link, started from the empty-state text.
                // This one commits with commitAllowingStateLoss, so it does not throw when run
                // after the activity has saved its state.
                Fragment fragment = new AddAddressFragment2();
                Bundle bundle = new Bundle();
                bundle.putBoolean("is_new_flow", isNewFlow);
                bundle.putSerializable("locality_list", (Serializable) localityList);
                fragment.setArguments(bundle);
                fragment.setTargetFragment(AddressListFragment.this, 109);
                FragmentTransaction ft = ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction();
                ft.setCustomAnimations(R.anim.slide_up, R.anim.slide_down, R.anim.slide_out_down, R.anim.slide_out_up);
                ft.add(R.id.address_frame, fragment, AddAddressFragment2.class.getSimpleName());
                ft.addToBackStack(AddressListFragment.class.getSimpleName());
                ft.commitAllowingStateLoss();
            }
        });

        // When no business is stored, the header views keep their layout defaults.
        LocationModel currentBusiness = preferences.getCurrentBusiness();
        if (currentBusiness!=null) {
            nameView.setText(currentBusiness.getName());
            // Locality and city are joined with a comma, so locality A and city B give "A, B".
            localityView.setText(currentBusiness.getLocality()+", "+currentBusiness.getCity());
            String logo = currentBusiness.getLogo();
            if (!TextUtils.isEmpty(currentBusiness.getDelivery_time())) {
                timeView.setText("Approx Delivery Time is "+currentBusiness.getDelivery_time());
                timeView.setVisibility(View.VISIBLE);
            } else {
                timeView.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(currentBusiness.getDistance_text())) {
                distanceView.setText(currentBusiness.getDistance_text());
                distanceLayout.setVisibility(View.VISIBLE);
            } else {
                distanceLayout.setVisibility(View.GONE);
            }

            if (logo!=null && !logo.isEmpty()) {
                // The logo field holds a file name placed under logos/ on the image base URL.
                // Picasso loads it asynchronously into logoView.
                String url = AppConstants.imageBaseUrl+"logos/"+logo;
                Picasso.get().load(url).into(logoView);
            }
        }

        // Opened from the profile screen, the account header is hidden; any other or missing
        // origin shows it.
        if (!TextUtils.isEmpty(from) && from.equalsIgnoreCase("profile")) {
            selectAccountLayout.setVisibility(View.GONE);
        } else {
            selectAccountLayout.setVisibility(View.VISIBLE);
        }
    }

    public void loadAddresses(){
        // With no connection it returns at once and the current list stays on screen.
        if (AppUtil.check_internet(activity, true, false) == false) {
            return;
        }
        progressLayout.setVisibility(View.VISIBLE);
        // The request uses the current business id plus the contact mapping id and token from the
        // stored user. Retrofit delivers these callbacks on the Android main thread, so they
        // update views directly.
        UenApiClient.create().getAddressApi(preferences.getCurrentBusiness().getId(), preferences.getUserData().getContactMappingId(), preferences.getUserData().getToken()).enqueue(new Callback<AddressListResponse>() {
            @Override
            public void onFailure(Call<AddressListResponse> call, Throwable t) {
                progressLayout.setVisibility(View.GONE);
                // A network or parsing failure only hides the progress layout and shows the
                // generic error; the old list stays.
                AppUtil.showToast(activity, activity.getString(R.string.something_went_wrong));
            }

            @Override
            public void onResponse(Call<AddressListResponse> call, Response<AddressListResponse> response) {
                progressLayout.setVisibility(View.GONE);
                // A non-2xx reply has a null body and goes to the else branch with the generic
                // error toast.
                if (response != null && response.body() != null) {
                    AddressListResponse listResponse = response.body();
                    if (listResponse != null) {
                        try {
                            // An Invalid Token reply clears all stored preferences and sends the
                            // user to login, returning before the list is touched. A null message
                            // makes equals throw; the empty catch swallows that, so the status
                            // checks below still run.
                            if (listResponse.getStatus() == 0 && listResponse.getMsg().equals("Invalid Token")) {
                                preferences.clearPreferences();
                                NavigateUtil.navigateToLogin(activity, true);
                                return;
                            }
                        } catch (Exception e) {}
                        if (listResponse.getStatus() == 1) {
                            // The reply's rows replace the held list. A null rows value becomes an
                            // empty list, so the size check below takes the empty branch.
                            addresses = listResponse.getRows();
                            if (addresses == null)
                                addresses = new ArrayList<>();
                            // Only the exact string "1" turns on the new flow; null, empty or any
                            // other value turns it off.
                            if (!TextUtils.isEmpty(listResponse.getLocalityMapping()) && listResponse.getLocalityMapping().equals("1")) {
                                isNewFlow = true;
                            } else {
                                isNewFlow = false;
                            }
                            if (listResponse.getLocality_list()!=null && listResponse.getLocality_list().size()>0) {
                                localityList = listResponse.getLocality_list();
                            }
                            if (addresses != null && addresses.size() > 0) {
                                noDataLayout.setVisibility(View.GONE);
                                addNewAddressText.setVisibility(View.VISIBLE);
                                // Each load builds a new adapter rather than updating the old one.
                                // It gets the fragment manager, this fragment and the locality
                                // data so its rows can act on this screen.
                                addressAdapter = new WholesaleAddressAdapter(activity, addresses, ((FragmentActivity) activity).getSupportFragmentManager(), isSelectable(), self, isNewFlow, localityList);
                                recyclerView.setAdapter(addressAdapter);
                            } else {
                                // An empty list shows the no-data message and hides the add-new
                                // link, leaving the empty-state add text as the way to add.
                                noDataLayout.setVisibility(View.VISIBLE);
                                addNewAddressText.setVisibility(View.GONE);
                                noDataText.setText("No Addresses Found!");
                            }
                        } else if (listResponse.getStatus()==0) {
                            // Status 0 shows the server's message; any other status leaves the
                            // screen as it was.
                            AppUtil.showToast(activity, listResponse.getMsg());
                        }
                    }
                } else {
                    AppUtil.showToast(activity, activity.getString(R.string.something_went_wrong));
                }
            }
        });
    }
    public AddressModel getSelectedAddress() {
        return selectedAddress;
    }

    /**
     * Read by the adapter built in loadAddresses through the fragment reference.
     */
    public boolean isSelectable() {
        return isSelectable;
    }
}
