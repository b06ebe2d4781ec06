/*
 * Shows menu sections in a two-column grid with a search box that filters through the adapter, and
 * hands a tapped section back to the calling screen as the activity result. Sections come from the
 * "menu_section_list" argument or, when "isApiDriven" is set, from a server call made in
 * onCreateView. That call refills the same list the adapter holds. The "source" argument decides
 * how a result code of 122 from a screen started here is handled: "home" switches the home tab,
 * and any other value passes 122 upward with a "cart" flag and finishes.
 */
package com.cysara.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cysara.R;
import com.cysara.activity.HomeActivity;
import com.cysara.adapter.MenuSectionAdapter;
import com.cysara.helper.AppUtil;
import com.cysara.helper.UenPreferences;
import com.cysara.helper.logs.BLog;
import com.cysara.helper.retrofit.UenApiClient;
import com.cysara.model.MenuSectionModel;
import com.cysara.model.response.MenuSectionResponseModel;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MenuSectionFragment extends BaseFragment {
    private RecyclerView sectionRecycler;
    private View rootView;
    private EditText searchEdit;
    private LinearLayout progressLayout, noDataLayout;
    private MenuSectionAdapter adapter;
    private Activity activity;
    private MenuSectionFragment fragment;
    private static final String TAG = MenuSectionFragment.class.getSimpleName();
    private UenPreferences preferences;
    /**
     * Shared by reference with the adapter. loadSections refills it in place, and getSections
     * returns this same list.
     */
    private List<MenuSectionModel> sections = new ArrayList<>();
    /**
     * Without arguments, the fragment shows an empty list, makes no server call, and takes the
     * non-home result path.
     */
    private boolean isApiDriven = false;
    private String source = "";

    public MenuSectionFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        fragment = this;
        preferences = new UenPreferences(activity);
        // Must run before onCreateView, because initViews hands this sections list to the adapter
        // and isApiDriven decides whether loadSections runs.
        readArguments();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.menu_section_fragment_layout, container, false);
        initViews();

        if (isApiDriven) {
            loadSections();
        }

        return rootView;
    }


    private void readArguments() {
        Bundle args = getArguments();

        if (args != null) {
            if (args.containsKey("menu_section_list")) {
                // A key that is present but holds null falls back to an empty list, and an absent
                // key keeps the field's initial empty list, so the adapter never receives null.
                sections = (List<MenuSectionModel>) args.getSerializable("menu_section_list");
                if (sections == null)
                    sections = new ArrayList<>();
            }

            if (args.containsKey("isApiDriven"))
                isApiDriven = args.getBoolean("isApiDriven");

            if (args.containsKey("source"))
                source = args.getString("source");
        }
    }

    private void initViews() {
        progressLayout = rootView.findViewById(R.id.gif_ll);
        searchEdit = rootView.findViewById(R.id.menu_section_search_edt);
        noDataLayout = rootView.findViewById(R.id.no_data_ll);
        LinearLayout noNetworkLayout = rootView.findViewById(R.id.no_network);
        TextView noDataText = rootView.findViewById(R.id.no_data_open);
        ProgressBar progressBar = rootView.findViewById(R.id.progressBar);
        sectionRecycler = rootView.findViewById(R.id.notification_recycler);

        // Two sections per row.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(activity, 2);

        sectionRecycler.setLayoutManager(mLayoutManager);
        adapter = new MenuSectionAdapter(activity, sections, fragment);
        sectionRecycler.setAdapter(adapter);

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every keystroke refilters with the full current text; the adapter's filter
                // decides what matches.
                adapter.getFilter().filter(s.toString());
            }


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }


        });

    }


    /**
     * Without network it returns, and the grid keeps whatever list it already has. progressLayout
     * is hidden only inside the two callbacks. Status 1 with sections replaces the list contents.
     * Status 1 with an empty or null list, or status 0, shows the no-data layout. Other statuses
     * change nothing, and a network failure also shows no-data.
     */
    public void loadSections() {
        if (!AppUtil.check_internet(activity, true, false)) return;

        Call<MenuSectionResponseModel> call = UenApiClient.create()
                .getAllMenuSectionsApi(preferences.getCurrentBusiness().getId());
        call.enqueue(new Callback<MenuSectionResponseModel>() {
            @Override
            public void onResponse(Call<MenuSectionResponseModel> call, Response<MenuSectionResponseModel> response) {
                progressLayout.setVisibility(View.GONE);
                if (response != null && response.body() != null) {
                    MenuSectionResponseModel responseModel = response.body();
                    if (responseModel != null) {
                        if (responseModel.getStatus() == 1) {
                            if (responseModel.getSectionList() != null && !responseModel.getSectionList().isEmpty()) {
                                noDataLayout.setVisibility(View.GONE);
                                sections.clear();
                                sections.addAll(responseModel.getSectionList());
                                adapter.notifyDataSetChanged();
                            } else {
                                noDataLayout.setVisibility(View.VISIBLE);
                            }
                        } else if (responseModel.getStatus() == 0) {
                            noDataLayout.setVisibility(View.VISIBLE);
                        }

                    }

                } else {
                    AppUtil.showToast(activity, activity.getString(R.string.something_went_wrong));

                }

            }

            @Override
            public void onFailure(Call<MenuSectionResponseModel> call, Throwable t) {
                t.printStackTrace();
                progressLayout.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.VISIBLE);

            }
        });
    }

    /**
     * Returns the live list the adapter displays, not a copy, so it reflects later reloads.
     */
    public List<MenuSectionModel> getSections() {
        return sections;
    }

    /**
     * Puts the section in the "menu_section" extra, returns RESULT_OK and closes the host
     * activity; a null section is ignored.
     */
    public void onSectionClick(MenuSectionModel menuSectionModel) {

        BLog.e(TAG, "handleMenuSectionClick menuSectionModel - " + menuSectionModel);

        if (menuSectionModel != null) {
            Intent intent = new Intent();
            intent.putExtra("menu_section", menuSectionModel);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }


    /**
     * Acts only when hosted by HomeActivity; in any other activity the call does nothing.
     */
    public void goBackToHome() {
        if (activity instanceof HomeActivity) {
            ((HomeActivity) activity).selectCartTab();
        }
    }

    public boolean isApiDriven() {
        return this.isApiDriven;
    }

    /**
     * The outcome depends only on resultCode 122 with a non-null intent; requestCode is only
     * logged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        BLog.e("MenuSectionFragment", "onActivityResult");
        BLog.e("MenuSectionFragment", "requestCode - " + requestCode);
        BLog.e("MenuSectionFragment", "resultCode - " + resultCode);
        BLog.e("MenuSectionFragment", "data - " + data);

        // TextUtils.isEmpty also covers a null source, which getString returns when the "source"
        // key holds null.
        if (!TextUtils.isEmpty(source) && source.equals("home")) {
            if (resultCode == 122 && data != null) {
                goBackToHome();
            }
        } else {

            // Relays the 122 result one level up, marked with "cart" set to true, and closes this
            // screen.
            if (resultCode == 122 && data != null) {
                Intent intent = new Intent();
                intent.putExtra("cart", true);
                activity.setResult(122, intent);
                activity.finish();
            }
        }

    }


}
