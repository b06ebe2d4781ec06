/*
 * Shows the home feed for the current business and hosts the cart and menu callbacks of its cards.
 * onCreate reads the arguments, onCreateView binds the header and the RecyclerView, and
 * onViewCreated starts loadFeed. loadFeed fetches the display feed, saves the returned location as
 * the current business, and turns each feed entry into a card model by its action type. At the end
 * of a response it calls loadStaticFeed, which refills HomeActivity's shared template, popular and
 * featured lists from a gzip menu feed. Cart calls write CartItemModel rows through DatabaseUtil
 * and then ask HomeActivity to redraw its cart layout.
 */
package com.cysara.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cysara.R;
import com.cysara.activity.HomeActivity;
import com.cysara.activity.ImagePreviewActivity;
import com.cysara.adapter.HomeItemAdapter;
import com.cysara.base.AppConstants;
import com.cysara.callback.ResultCallback;
import com.cysara.callback.ViewTypeProvider;
import com.cysara.database.DatabaseUtil;
import com.cysara.helper.AppUtil;
import com.cysara.helper.MaterialDialogUtil;
import com.cysara.helper.NavigateUtil;
import com.cysara.helper.UenPreferences;
import com.cysara.helper.home.HomeTemplateUtil;
import com.cysara.helper.home.HomeViewTypeUtilV2;
import com.cysara.helper.logs.BLog;
import com.cysara.helper.retrofit.UenApiClient;
import com.cysara.helper.retrofit.UenApiInterface;
import com.cysara.helper.retrofit.UenApiUtil;
import com.cysara.model.LocationModel;
import com.cysara.model.MenuItemModel;
import com.cysara.model.ParentChildModel;
import com.cysara.model.TemplateModel;
import com.cysara.model.cart.CartItemModel;
import com.cysara.model.response.AppVersionModel;
import com.cysara.model.response.VerModel;
import com.cysara.model.response.feed.FeedResponseModel;
import com.cysara.model.response.homev2.HomeGenericModelV2;
import com.cysara.model.response.homev2.HomeResponseModelV2;
import com.cysara.model.response.order_action.OrderDetailsModel;
import com.cysara.viewholder.MenuItemViewHolder;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import okhttp3.ResponseBody;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as both the cart-refresh listener and the menu item source for the cards, and passes itself
 * twice to HomeItemAdapter. Every host method casts activity to HomeActivity, so this fragment
 * must be attached to a HomeActivity.
 */
public class HomeFragmentV2 extends BaseFragment implements MenuItemViewHolder.CartRefreshListener, MenuItemSource {
  /**
   * Captured in onCreate. The click listeners, network callbacks and host methods all use it, so
   * it must be set before onCreateView runs.
   */
  private Activity activity;
  private UenPreferences prefs;
  private RecyclerView recyclerView;
  private HomeItemAdapter adapter;
  private LinearLayout gifLayout, noDataLayout, searchHomeLayout, busiDetailLayout, changeStoreLayout;
  private View rootView;
  private TextView noDataOpenText, busNameText, busAddText, busFullAddText;
  private TextView changeStoreText,  businessAddressText;
  private CircleImageView logoImage, appLogoImage;
  /**
   * This same list instance is handed to the adapter. It is only ever cleared or appended to, and
   * each change must be followed by adapter.notifyDataSetChanged().
   */
  private ArrayList<ViewTypeProvider> feedItems = new ArrayList<>();
  private boolean isFeedReset = false, hasBannerCard = false;
  private ImageView navIcon, storeImage;
  /**
   * Set from the "business_uri" argument. When it is non-empty, loadFeed requests this id instead
   * of the id of the stored current business.
   */
  private String businessUri = "";
  /**
   * True when the arguments carry "goToCart" set to true. onViewCreated then selects the cart tab
   * right after starting the feed request.
   */
  private boolean openCartOnLoad = false;

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // attachToRoot is false because the fragment manager adds the returned view to the container
    // itself.
    rootView = inflater.inflate(R.layout.home_fragment_v2, container, false);
    // setupViews must run after rootView is assigned, because every findViewById call goes through
    // it.
    setupViews();
    return rootView;
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // The feed loads here because the loading, no-data and list views are bound only after
    // onCreateView.
    loadFeed();
    // The cart tab opens without waiting for the feed response.
    if (openCartOnLoad) {
      openCart();
    }
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Registers this instance in a static HomeActivity field, so the activity can reach the
    // fragment directly.
    HomeActivity.firstTabFragment = this;
    activity = getActivity();
    // prefs supplies the current business, the user data and the cache keys used throughout this
    // fragment.
    prefs = new UenPreferences(getActivity());

    Bundle args = getArguments();
    if (args != null) {
      businessUri = args.getString("business_uri");
      // The containsKey check means openCartOnLoad keeps its default false unless the caller
      // explicitly passed the flag.
      if (args.containsKey("goToCart")) {
        openCartOnLoad = args.getBoolean("goToCart");
      }
    }
  }

  /**
   * Finds the header views and wires their clicks. Four of the listeners open the store selector
   * with "showBackButton" set to true. The header is filled at the end, once all of its text views
   * exist.
   */
  private void bindViews() {
    appLogoImage = rootView.findViewById(R.id.app_logo_img);
    businessAddressText = rootView.findViewById(R.id.business_address);
    changeStoreLayout = rootView.findViewById(R.id.change_store_ll);
    busiDetailLayout = rootView.findViewById(R.id.busi_detail_ll);
    logoImage = rootView.findViewById(R.id.logo_img);
    searchHomeLayout = rootView.findViewById(R.id.search_home_ll);
    changeStoreText =  rootView.findViewById(R.id.change_store_txt);
    busNameText =  rootView.findViewById(R.id.bus_name_txt);
    busAddText =  rootView.findViewById(R.id.bus_add_txt);
    busFullAddText =  rootView.findViewById(R.id.bus_full_add_txt);
    navIcon =  rootView.findViewById(R.id.nav_ic);
    storeImage =  rootView.findViewById(R.id.store_img);

    changeStoreText.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Bundle argument = new Bundle();
        argument.putBoolean("showBackButton", true);
        NavigateUtil.navigateToStoreSelector(activity, argument);
      }
    });
    searchHomeLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Bundle argument = new Bundle();
        // Search receives the static HomeActivity template and popular lists inside the bundle.
        // The casts need those lists to be Serializable at runtime.
        argument.putSerializable("template_list", (Serializable) HomeActivity.getTemplateList());
        argument.putSerializable("popular_list", (Serializable) HomeActivity.popularMenuItems);

        String feedFlow = prefs.getCurrentBusiness().getFeedFlow();
        // A feed flow of exactly "1" opens the V2 search. A null, empty or any other value opens
        // the older search screen. TextUtils.isEmpty guards the equals call against null.
        if(!TextUtils.isEmpty(feedFlow) && feedFlow.equals("1")) {
          NavigateUtil.navigateToSearchActivityV2(activity, argument);
        } else {
          NavigateUtil.navigateToSearchActivity(activity, argument);
        }
      }
    });
    navIcon.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        openNavDrawer();
      }
    });
    storeImage.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Bundle argument = new Bundle();
        argument.putBoolean("showBackButton", true);

        NavigateUtil.navigateToStoreSelector(activity, argument);
      }
    });
    busiDetailLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Bundle argument = new Bundle();
        argument.putBoolean("showBackButton", true);

        NavigateUtil.navigateToStoreSelector(activity, argument);
      }
    });
    changeStoreLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Bundle argument = new Bundle();
        argument.putBoolean("showBackButton", true);

        NavigateUtil.navigateToStoreSelector(activity, argument);
      }
    });
    // Runs last, because it writes into text views and image views found above.
    bindBusinessInfo();
  }

  /**
   * Builds the list first and then the header. The adapter is attached while feedItems is still
   * empty, and later notifications fill it.
   */
  private void setupViews() {
    noDataOpenText = rootView.findViewById(R.id.no_data_open);
    noDataLayout = rootView.findViewById(R.id.no_data_ll);
    gifLayout = rootView.findViewById(R.id.gif_ll);
    recyclerView = rootView.findViewById(R.id.home_recycler_v2);

    LinearLayoutManager mLayoutManager = new LinearLayoutManager(activity);
    recyclerView.setLayoutManager(mLayoutManager);
    // The adapter gets feedItems itself rather than a copy, which is why resetFeed clears the list
    // in place instead of replacing it.
    adapter = new HomeItemAdapter(activity, feedItems, this, this, null);
    recyclerView.setAdapter(adapter);


    bindViews();
  }

  /**
   * Clearing in place keeps the adapter's reference valid. The caller must still notify the
   * adapter.
   */
  private void resetFeed() {
    isFeedReset = false;
    feedItems.clear();
  }

  /**
   * Reads the current business from prefs on every call, so it reflects whatever loadFeed last
   * saved. For example, locality "Sector 5" and city "Pune" show as "Sector 5, Pune" in both
   * address views.
   */
  private void bindBusinessInfo() {
    busNameText.setText(prefs.getCurrentBusiness().getName());
    busAddText.setText(prefs.getCurrentBusiness().getLocality());
    busFullAddText.setText(prefs.getCurrentBusiness().getLocality()+", "+prefs.getCurrentBusiness().getCity());
    businessAddressText.setText(prefs.getCurrentBusiness().getLocality()+", "+prefs.getCurrentBusiness().getCity());
    // A TextView with marquee ellipsizing only scrolls while it is selected.
    businessAddressText.setSelected(true);

    // A non-empty logo name is loaded from imageBaseUrl + "logos/" + name into appLogoImage.
    // Otherwise the bundled app_logo drawable is loaded into logoImage.
    if (!TextUtils.isEmpty(prefs.getCurrentBusiness().getLogo())) {
      Picasso.get().load(AppConstants.imageBaseUrl + "logos/" +
        prefs.getCurrentBusiness().getLogo()).into(appLogoImage);
    } else {
      Picasso.get().load(R.drawable.app_logo).into(logoImage);
    }

  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    BLog.e("HomeFragV2", "onActivityResult");
    BLog.e("HomeFragV2", "requestCode - " + requestCode);
    BLog.e("HomeFragV2", "resultCode - " + resultCode);
    BLog.e("HomeFragV2", "data - " + data);
    // Only RESULT_OK results that carry an Intent are handled. If "goToCart" is present and true,
    // the cart opens. If it is present and false, nothing happens. Any other OK result has its
    // extras forwarded to ImagePreviewActivity.
    if (resultCode == Activity.RESULT_OK && data != null) {
      if (data.hasExtra("goToCart")) {
        boolean goToCart = data.getBooleanExtra("goToCart", false);
        if (goToCart) {
          openCart();
        }
      } else {
        activity.startActivity(new Intent(activity, ImagePreviewActivity.class).putExtras(data));
      }
    }
  }

  /**
   * Re-entrant: each call clears and rebuilds feedItems from the server response. With no
   * connection it returns before showing the loading view, so the current cards stay.
   */
  public void loadFeed() {
    if (!AppUtil.check_internet(activity, true, false)) {
      return;
    }

    gifLayout.setVisibility(View.VISIBLE);
    // The businessUri argument wins over the stored business. For example, with businessUri "" and
    // a stored id "42", the request uses "42".
    String businessId = !TextUtils.isEmpty(businessUri) ? businessUri : prefs.getCurrentBusiness().getId();
    BLog.e("HomeV2", "businessId - " + businessId);

    UenApiClient.create().getDisplayFeed("6118", businessId, prefs.getUserData().getPhone()).
      enqueue(new Callback<HomeResponseModelV2>() {
        @Override
        public void onResponse(@NonNull Call<HomeResponseModelV2> call, @NonNull Response<HomeResponseModelV2> response) {
          // The loading and no-data views are hidden and the old cards cleared before the body is
          // checked. This way a failed response never leaves stale cards on screen.
          gifLayout.setVisibility(View.GONE);
          noDataLayout.setVisibility(View.GONE);
          resetFeed();
          adapter.notifyDataSetChanged();

          if (response.isSuccessful() && response != null && response.body() != null) {

            HomeResponseModelV2 result = response.body();

            if (result != null) {
              try {
                // A zero status with the message "Invalid Token" wipes every preference and opens
                // login, and nothing after this return runs. If getMsg() is null, the catch
                // absorbs the exception and parsing continues.
                if (result.getStatus() == 0 && result.getMsg().equals("Invalid Token")) {
                  prefs.clearPreferences();
                  NavigateUtil.navigateToLogin(activity,true);
                  return;
                }
              } catch (Exception ex) {

              }
            }

            // Read before prefs is overwritten further down. The comparison at the feed-flow check
            // therefore pits the previously stored flow against the flow the server now returns.
            String feedFlow1 =  prefs.getCurrentBusiness().getFeedFlow();
            String feedFlow2 =  "";

            // A missing flow from the server becomes "". A stored flow of "1" against a returned
            // null therefore counts as a change.
            if (result != null && result.getBdata() != null) {
              feedFlow2 = result.getBdata().getFeedFlow();
              if (feedFlow2 == null) {
                feedFlow2 = "";
              }
            }

            if (result != null && result.getBdata() != null) {
              LocationModel l = result.getBdata();

              // The returned location is passed to resetOtherLocationItems, then marked default
              // with "1", saved, and stored in prefs as the current business, in that order.
              DatabaseUtil.resetOtherLocationItems(l);
              result.getBdata().setIsDefault("1");
              result.getBdata().save();
              prefs.setCurrentBusiness(result.getBdata());
              // When the business that owns the stored cart rows differs from the business just
              // saved, all cart rows are deleted. This keeps the cart to one business.
              if (!prefs.getCurrentDbBusiness().equals(prefs.getCurrentBusiness().getId())) {
                DatabaseUtil.removeAllCartItemsFromDb();
              }
              // Clears HomeActivity's business, cart, section and open-order state for the newly
              // saved business. Any exception is only printed, so the header refresh still runs.
              try {
                HomeActivity.resetBusinessState();
                HomeActivity.clearCartMenuItems();
                HomeActivity.resetSectionId("");
                HomeActivity.showOrderDetails((OrderDetailsModel) null);
                prefs.setOpenOrderId("");
              }catch (Exception ex) {
                ex.printStackTrace();
              }
              bindBusinessInfo();
            }

            if (result != null && result.getBdata() != null) {
              // Stored before loadStaticFeed runs, because that method builds its feed URL from
              // this version.
              prefs.setBusinessFeedVer(result.getBdata().getBusinessFeedVer());
            }

            // Only a non-empty stored flow that differs from the returned flow restarts the home
            // screen. Returning here skips card building and loadStaticFeed. For example, stored
            // "1" and returned "2" navigates. Stored "" never does.
            if (result != null && result.getBdata() != null && !TextUtils.isEmpty(feedFlow1) && !feedFlow1.equals(feedFlow2)) {
              NavigateUtil.navigateToNewHome(activity, true, null);
              return;
            }

            if (result.getFeed() != null && !result.getFeed().isEmpty()) {
              List<HomeGenericModelV2> list = result.getFeed();

              // Maps each entry by action type. Types 1, 2 and 12 become banners, 3 a carousel, 4
              // a list, 5 a simple list, 7 order tracking, 8 a carousel banner, 9 favourites, 10 a
              // new outlet, 11 a profile card, 13 a safety card and 17 a featured card. Entries
              // with an empty or unknown type are skipped, and list-backed types are skipped when
              // their list is null or empty.
              for (int i = 0; i < list.size(); i++) {
                if (!TextUtils.isEmpty(list.get(i).getAction_type())) {
                  if (list.get(i).getAction_type().equals("1") || list.get(i).getAction_type().equals("2")) {
                    hasBannerCard = true;
                    feedItems.add(createBannerCard(list.get(i)));

                  } else if (list.get(i).getAction_type().equals("3")) {
                    if (list.get(i).getItems_banners() != null && !list.get(i).getItems_banners().isEmpty()) {
                      feedItems.add(createCarouselCard(list.get(i)));
                    }

                  } else if (list.get(i).getAction_type().equals("4")) {
                    if (list.get(i).getItems_section() != null && !list.get(i).getItems_section().isEmpty()) {
                      // rowElements "2" gives a 2xN list. "3" and every other value give a 3xN
                      // list. For example, "4" still renders as 3xN.
                      if (list.get(i).getRowElements().equals("3")) {
                        feedItems.add(createListCard(list.get(i)));
                      } else if(list.get(i).getRowElements().equals("2")) {
                        feedItems.add(create2xnListCard(list.get(i)));
                      } else {
                        feedItems.add(createListCard(list.get(i)));
                      }
                    }

                  } else if (list.get(i).getAction_type().equals("5")) {
                    if (list.get(i).getItems_popular() != null && !list.get(i).getItems_popular().isEmpty()) {
                      feedItems.add(createSimpleListCard(list.get(i)));
                    }

                  } else if (list.get(i).getAction_type().equals("6")) {
                    // Type 6 adds no card.
                    if (!isFeedReset) {
                      isFeedReset = false;
                    }
                  } else if (list.get(i).getAction_type().equals("7")) {
                    if (list.get(i).getActive_orders() != null && !list.get(i).getActive_orders().isEmpty()) {
                      feedItems.add(createOrderTrackingCard(list.get(i)));
                    }

                  } else if (list.get(i).getAction_type().equals("8")) {
                    if (list.get(i).getItems_banners() != null && !list.get(i).getItems_banners().isEmpty()) {
                      feedItems.add(createCarouselBannerCard(list.get(i)));
                    }

                  } else if (list.get(i).getAction_type().equals("9")) {
                    if (list.get(i).getFav_items() != null && !list.get(i).getFav_items().isEmpty()) {
                      feedItems.add(createFavItemsCard(list.get(i)));
                    }
                  } else if (list.get(i).getAction_type().equals("10")) {
                    if (list.get(i).getNew_launch() != null && !list.get(i).getNew_launch().isEmpty()) {
                      feedItems.add(createNewOutletCard(list.get(i)));
                    }

                  } else if (list.get(i).getAction_type().equals("11")) {
                    // Profile cards are added without checking any list, unlike most other types.
                    feedItems.add(createProfileCard(list.get(i)));
                  } else if (list.get(i).getAction_type().equals("12")) {
                    feedItems.add(createBannerCard(list.get(i)));
                  } else if (list.get(i).getAction_type().equals("13") && list.get(i).getSafety_measure()!=null&&list.get(i).getSafety_measure().size() > 0) {
                    feedItems.add(createSafetyCard(list.get(i)));
                  } else if (list.get(i).getAction_type().equals("17") && list.get(i).getFeatured_item()!=null&&list.get(i).getFeatured_item().size() > 0) {
                    // viewType "1" selects the featured carousel. Any other value selects the
                    // featured grid.
                    if(list.get(i).getViewType().equals("1")) {
                      feedItems.add(createFeaturedCard(list.get(i)));
                    } else {
                      feedItems.add(createFeaturedGridCard(list.get(i)));
                    }
                  }
                }
              }

              if (hasBannerCard) {

              }

              // A single notification after the loop redraws every card added above.
              adapter.notifyDataSetChanged();
            } else {
              // A null or empty feed shows the no-data view. The version check and rating hand-off
              // below still run.
              noDataLayout.setVisibility(View.VISIBLE);
              noDataOpenText.setText("No Data Found!");
            }

            // The version block and the pending rating come from the same response, so they are
            // handled even when the feed is empty.
            VerModel verModel = result.getVer();
            checkAppVersion(verModel);
            ((HomeActivity)activity).handleRatingResponse(result.getRating_pending());

          } else {
            noDataLayout.setVisibility(View.VISIBLE);
            // getString and the debug report need an attached fragment. The error text is
            // therefore set only while the fragment is added and visible, although the no-data
            // view is shown either way.
            if (activity != null && isVisible() && isAdded()) {
              noDataOpenText.setText(getString(R.string.something_went_wrong));
              UenApiUtil.initiateDebugApi(activity, prefs.getUserData().getId(), prefs.getCurrentBusiness().getId(), call.request().url().toString(), "", null);
            }
          }

          // The static feed loads after both successful and unsuccessful responses, but not after
          // the early returns above or in onFailure.
          loadStaticFeed();
        }

        @Override
        public void onFailure(@NonNull Call<HomeResponseModelV2> call, @NonNull Throwable t) {
          // UI changes are made only while the fragment is attached. The debug report below is
          // sent regardless.
          if (activity != null && isAdded()) {
            gifLayout.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
            noDataOpenText.setText(getString(R.string.something_went_wrong));
          }

          UenApiUtil.initiateDebugApi(activity, prefs.getUserData().getId(), prefs.getCurrentBusiness().getId(), call.request().url().toString(), "", null);
        }
      });

  }

  /**
   * Picks the veg-only or the full static feed from the show-veg preference, using the feed
   * version saved by loadFeed. The response is cached per business, and the gzip path also
   * refreshes HomeActivity's template, popular and featured lists.
   */
  public void loadStaticFeed() {
    // The menu is marked as not loaded before the request, and nothing in this method sets it
    // back.
    HomeActivity.isMenuLoaded = false;

    final UenApiInterface uai = UenApiClient.create();

    final String businessId = prefs.getCurrentBusiness().getId();

    if (prefs.getShowVeg()) {
      HashMap<String, String> headerMap = new HashMap<String, String>() {
        {
          // Setting Accept-Encoding by hand stops OkHttp from decompressing transparently. That is
          // why the body is checked for gzip and decoded with parseGZIPString below.
          put("Accept-Encoding", "gzip");
        }
      };

      uai.getStaticFeedVegOnlyApi(HomeTemplateUtil.getFeedUrl(prefs.getBusinessFeedVer(), businessId, true), headerMap).
        enqueue(new Callback<ResponseBody>() {
          @Override
          public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
            gifLayout.setVisibility(View.GONE);

            if (response.isSuccessful() && response != null && response.body() != null) {

              if (UenApiUtil.bodyGZIPEncoded(response.headers())) {
                String decoded = "";
                FeedResponseModel resultSaved = null;
                try {
                  decoded = UenApiUtil.parseGZIPString(response.body().byteStream());

                  // An empty decode returns before anything is cached, leaving the shared lists as
                  // they were.
                  if (TextUtils.isEmpty(decoded)) {
                    return;
                  }

                  // The raw JSON is cached under the business id before parsing, so it is stored
                  // even if Gson later fails.
                  prefs.setFeedResponseToPref(decoded, prefs.getCurrentBusiness().getId());


                  Gson gson = new Gson();

                  resultSaved = gson.fromJson(decoded, FeedResponseModel.class);

                  try {
                    if (resultSaved != null && resultSaved.getRows() != null) {

                      // Templates and popular items are replaced only when the new list is
                      // non-empty. An empty list keeps the previous values.
                      if (resultSaved.getRows().getTemplates() != null && resultSaved.getRows().getTemplates().size() > 0) {
                        ((HomeActivity)activity).setTemplateList(resultSaved.getRows().getTemplates());
                      }

                      if (resultSaved.getRows().getPopular() != null && resultSaved.getRows().getPopular().size() > 0) {
                        // clear() empties the old list object in place before the field points to
                        // the new one. Any holder of the previous reference therefore sees an
                        // empty list.
                        HomeActivity.popularMenuItems.clear();
                        HomeActivity.popularMenuItems = resultSaved.getRows().getPopular();
                      }
                    }
                  } catch (Exception e) {
                    e.printStackTrace();

                  }

                } catch (Exception e) {
                  e.printStackTrace();
                  // A failed decode or parse returns here, before the featured list is cleared, so
                  // the old featured items survive.
                  return;
                }

                // Rebuilds featuredMenuItems from every menu section. An item with variants
                // contributes each variant instead of itself, and an item without variants counts
                // only if its sp is non-empty and not "0". For example, a two-variant item adds 2
                // entries and an item with sp "0" adds none. An exception mid-loop keeps the
                // entries added so far.
                try {
                  HomeActivity.featuredMenuItems.clear();
                  for(int i = 0; i < resultSaved.getRows().getMenu().size(); i++) {
                    for(int j = 0; j < resultSaved.getRows().getMenu().get(i).getItems().size(); j++) {
                      MenuItemModel item = resultSaved.getRows().getMenu().get(i).getItems().get(j);
                      if(item != null && item.getVariant_count() > 0) {
                        for(int k = 0; k < item.getVariants().size(); k++) {
                          HomeActivity.featuredMenuItems.add(item.getVariants().get(k));
                        }
                      } else if(item != null && !TextUtils.isEmpty(item.getSp()) && !item.getSp().equals("0")) {
                        HomeActivity.featuredMenuItems.add(item);
                      }
                    }
                  }
                } catch (Exception ex) {

                }

              } else {
                Gson gsonOriginal = new Gson();
                String jsonStr = "";
                try {
                  // A ResponseBody can be consumed only once, so the string is read a single time
                  // and reused for caching.
                  jsonStr = response.body().string();
                  prefs.setFeedResponseToPref(jsonStr, prefs.getCurrentBusiness().getId());
                  FeedResponseModel resultSaved = gsonOriginal.fromJson(jsonStr, FeedResponseModel.class);
                } catch (Exception ex) {
                  ex.printStackTrace();
                }
              }
            }
          }

          @Override
          public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
            UenApiUtil.initiateDebugApi(activity, prefs.getUserData().getId(), prefs.getCurrentBusiness().getId(), call.request().url().toString(), "", null);
          }
        });
    } else {
      HashMap<String, String> headerMap = new HashMap<String, String>() {
        {
          put("Accept-Encoding", "gzip");
        }
      };

      // Same handling as the veg-only branch, but against getStaticFeedApi with the URL built with
      // the veg flag set to false.
      uai.getStaticFeedApi(HomeTemplateUtil.getFeedUrl(prefs.getBusinessFeedVer(), businessId, false), headerMap).
        enqueue(new Callback<ResponseBody>() {
          @Override
          public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
            gifLayout.setVisibility(View.GONE);

            if (response.isSuccessful() && response != null && response.body() != null) {

              if (UenApiUtil.bodyGZIPEncoded(response.headers())) {
                String decoded = "";
                FeedResponseModel resultSaved = null;
                try {
                  decoded = UenApiUtil.parseGZIPString(response.body().byteStream());

                  if (TextUtils.isEmpty(decoded)) {
                    // As in the veg-only branch, an empty decode leaves the cache and the shared
                    // lists untouched.
                    return;
                  }

                  prefs.setFeedResponseToPref(decoded, prefs.getCurrentBusiness().getId());

                  Gson gson = new Gson();

                  resultSaved = gson.fromJson(decoded, FeedResponseModel.class);

                  try {
                    if (resultSaved != null && resultSaved.getRows() != null) {

                      // Empty template or popular lists keep HomeActivity's previous values.
                      if (resultSaved.getRows().getTemplates() != null && resultSaved.getRows().getTemplates().size() > 0) {
                        ((HomeActivity)activity).setTemplateList(resultSaved.getRows().getTemplates());
                      }

                      if (resultSaved.getRows().getPopular() != null && resultSaved.getRows().getPopular().size() > 0) {
                        HomeActivity.popularMenuItems.clear();
                        HomeActivity.popularMenuItems = resultSaved.getRows().getPopular();
                      }
                    }
                  } catch (Exception e) {
                    e.printStackTrace();

                  }

                } catch (Exception e) {
                  e.printStackTrace();
                  return;
                }

                try {

                  // Uses the same variant and price rules as the veg-only branch: variants replace
                  // their parent, and plain items need a non-zero sp.
                  HomeActivity.featuredMenuItems.clear();
                  for(int i = 0; i < resultSaved.getRows().getMenu().size(); i++) {
                    for(int j = 0; j < resultSaved.getRows().getMenu().get(i).getItems().size(); j++) {
                      MenuItemModel item = resultSaved.getRows().getMenu().get(i).getItems().get(j);
                      if(item != null && item.getVariant_count() > 0) {
                        for(int k = 0; k < item.getVariants().size(); k++) {
                          HomeActivity.featuredMenuItems.add(item.getVariants().get(k));
                        }
                      } else if(item != null && !TextUtils.isEmpty(item.getSp()) && !item.getSp().equals("0")) {
                        HomeActivity.featuredMenuItems.add(item);
                      }
                    }
                  }
                } catch (Exception ex) {

                }
              } else {
                Gson gsonOriginal = new Gson();
                String jsonStr = "";
                try {
                  // The body is read once here and then cached for the current business.
                  jsonStr = response.body().string();
                  prefs.setFeedResponseToPref(jsonStr, prefs.getCurrentBusiness().getId());
                  FeedResponseModel resultSaved = gsonOriginal.fromJson(jsonStr, FeedResponseModel.class);
                } catch (Exception ex) {
                  ex.printStackTrace();
                }

              }
            }
          }

          @Override
          public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
            // A failed static feed is only reported. The cards already built by loadFeed stay on
            // screen.
            UenApiUtil.initiateDebugApi(activity, prefs.getUserData().getId(), prefs.getCurrentBusiness().getId(), call.request().url().toString(), "", null);
          }
        });
    }
  }

  /**
   * Opens the drawer through HomeActivity.closeDrawer, which opens it when it is closed.
   */
  public void openNavDrawer() {
    ((HomeActivity) activity).closeDrawer();
  }

  /**
   * Called by the menu item view holders after a cart change, and passes the refresh on to
   * HomeActivity's home rows.
   */
  @Override
  public void refresh() {
    ((HomeActivity) activity).refreshHomeRows();
  }

  /* Item adapter implementations*/

  public void showMessage(String message) {
    // Empty or null text is ignored. Anything else goes to HomeActivity.openSection.
    if (TextUtils.isEmpty(message)) {
      return;
    }

    ((HomeActivity) activity).openSection(message);
  }

  /**
   * No toast is shown here. The string goes to HomeActivity.removeParentChildItem, the same call
   * that removeEmptyEntry makes.
   */
  public void showToast(String message) {
    ((HomeActivity) activity).removeParentChildItem(message);
  }

  public List<TemplateModel> getHomeTemplates() {
    return HomeActivity.getTemplateList();
  }

  public List<MenuItemModel> getMenuItems() {
    return ((HomeActivity) activity).getMenuItems();
  }

  /**
   * Returns HomeActivity's menu item count.
   */
  public int getCartCount() {
    return ((HomeActivity) activity).getMenuItemCount();
  }

  /**
   * Looks up the parent-child entry HomeActivity keeps for this item id.
   */
  public ParentChildModel getParentChild(String itemId) {
    return ((HomeActivity) activity).getParentChildModel(itemId);
  }

  /**
   * Calls the same HomeActivity.updateMenuItem that updateMenuItem below uses.
   */
  public void showItemDetail(MenuItemModel menuItem) {
    ((HomeActivity) activity).updateMenuItem(menuItem);
  }

  /**
   * Redraws only the action bar, through HomeActivity.setupActionBar.
   */
  public void refreshHomeScreen() {
    ((HomeActivity) activity).setupActionBar();
  }

  public void openCart() {
    ((HomeActivity) activity).selectCartTab();
  }

  public void updateCartItem(MenuItemModel item) {
    ((HomeActivity) activity).updateCartMenuItem(item);
  }


  /**
   * A quantity of "0" removes the row. Any other value is saved with the item's sp and tax, which
   * become "" when item is null. For example, quantity "2" with sp "120" stores a row of itemId,
   * "2", parent, business id and "120". quantity must not be null. The cart layout redraws and the
   * callback succeeds after the database call in either case.
   */
  public void updateCartQuantity(MenuItemModel item, String itemId, String quantity, String parentItemId, ResultCallback callback) {

    if (quantity.equals("0")) {
      DatabaseUtil.removeCartItemFromDb(new CartItemModel(itemId, quantity, parentItemId, prefs.getCurrentBusiness().getId(), "", "", ""));

    } else {
      CartItemModel cartItem = new CartItemModel(itemId, quantity, parentItemId, prefs.getCurrentBusiness().getId(), item != null ? item.getSp() : "", "", item != null ? item.getTax() : "");
      DatabaseUtil.addCartItemToDb(prefs, cartItem);
    }

    ((HomeActivity) activity).updateCartLayout();
    if (callback != null) {
      callback.onSuccess();
    }
  }

  /**
   * Works like updateCartQuantity, but also records actualParentItemId when it is non-empty, for
   * both removal and save.
   */
  public void updateCartQuantityWithParent(MenuItemModel item, String itemId, String quantity, String actualParentItemId, String parentItemId, ResultCallback callback) {
    if (quantity.equals("0")) {

      BLog.e("LIS","LIS:: minus qty zero");
      BLog.e("LIS","LIS:: minus qty zero - itemId: " + itemId + "    parentItemId: " + parentItemId +  "      qty: " + quantity);
      BLog.e("LIS","LIS:: minus actualParentId - " + actualParentItemId);

      // The removal row needs only ids and quantity, so sp and tax stay empty.
      CartItemModel cartItem = new CartItemModel(itemId, quantity, parentItemId, prefs.getCurrentBusiness().getId(), "", "", "");
      if (!TextUtils.isEmpty(actualParentItemId)) {
        cartItem.setActualParent(actualParentItemId);
      }
      DatabaseUtil.removeCartItemFromDb(cartItem);

    } else {

      BLog.e("LIS","LIS:: minus non zero");
      BLog.e("LIS","LIS:: minus non zero - itemId: " + itemId + "    parentItemId: " + parentItemId +  "      qty: " + quantity);
      BLog.e("LIS","LIS:: minus actualParentId - " + actualParentItemId);


      CartItemModel cartItem = new CartItemModel(itemId, quantity, parentItemId, prefs.getCurrentBusiness().getId(), item != null ? item.getSp() : "", "", item != null ? item.getTax() : "");
      if (!TextUtils.isEmpty(actualParentItemId)) {
        cartItem.setActualParent(actualParentItemId);
      }
      DatabaseUtil.addCartItemToDb(prefs, cartItem);
    }

    ((HomeActivity) activity).updateCartLayout();
    if (callback != null) {
      callback.onSuccess();
    }
  }

  /**
   * Works like updateCartQuantityWithParent, but the mapping id is set on the row in both
   * branches, even when it is null.
   */
  public void updateCartQuantityWithMapping(MenuItemModel item, String itemId, String quantity, String actualParentItemId, String parentItemId, String mappingId, ResultCallback callback) {
    if (quantity.equals("0")) {

      BLog.e("LIS","LIS:: minus qty zero");
      BLog.e("LIS","LIS:: minus qty zero - itemId: " + itemId + "    parentItemId: " + parentItemId +  "      qty: " + quantity);
      BLog.e("LIS","LIS:: minus actualParentId - " + actualParentItemId);

      CartItemModel cartItem = new CartItemModel(itemId, quantity, parentItemId, prefs.getCurrentBusiness().getId(), "", "", "");
      cartItem.setMappingId(mappingId);
      if (!TextUtils.isEmpty(actualParentItemId)) {
        cartItem.setActualParent(actualParentItemId);
      }
      DatabaseUtil.removeCartItemFromDb(cartItem);

    } else {

      BLog.e("LIS","LIS:: minus non zero");
      BLog.e("LIS","LIS:: minus non zero - itemId: " + itemId + "    parentItemId: " + parentItemId +  "      qty: " + quantity);
      BLog.e("LIS","LIS:: minus actualParentId - " + actualParentItemId);


      CartItemModel cartItem = new CartItemModel(itemId, quantity, parentItemId, prefs.getCurrentBusiness().getId(), item != null ? item.getSp() : "", "", item != null ? item.getTax() : "");
      cartItem.setMappingId(mappingId);
      if (!TextUtils.isEmpty(actualParentItemId)) {
        cartItem.setActualParent(actualParentItemId);
      }
      DatabaseUtil.addCartItemToDb(prefs, cartItem);
    }

    ((HomeActivity) activity).updateCartLayout();
    if (callback != null) {
      callback.onSuccess();
    }
  }

  /**
   * Stores the entry in HomeActivity's static parent-child map under actualItemId.
   */
  public void showParentChild(String actualItemId, ParentChildModel actualParentChild) {
    HomeActivity.putParentChildModel(actualItemId, actualParentChild);
  }

  /**
   * A null item is ignored.
   */
  public void selectMenuItem(MenuItemModel item) {
    if (item != null) {
      HomeActivity.selectMenuItem(item);
    }
  }

  public void showVariants(MenuItemModel item) {
    // A null item opens nothing.
    if (item != null) {
      ((HomeActivity) activity).showItemVariants(item);
    }
  }

  /* Menu host calls of the customise sheets and menu rows (MenuItemSource) */
  public List<TemplateModel> getTemplates() {
    return getHomeTemplates();
  }

  public ParentChildModel getCartItem(String itemId) {
    return getParentChild(itemId);
  }

  /**
   * Stores through showParentChild, so the entry ends up in HomeActivity's static map.
   */
  public void putParentChild(String itemId, ParentChildModel parentChild) {
    showParentChild(itemId, parentChild);
  }

  public void removeEmptyEntry(String itemId) {
    ((HomeActivity) activity).removeParentChildItem(itemId);
  }

  /**
   * Same effect as addMenuItem.
   */
  public void saveMenuItem(MenuItemModel item) {
    addMenuItem(item);
  }

  public void addMenuItem(MenuItemModel item) {
    ((HomeActivity) activity).addMenuItem(item);
  }

  public void updateMenuItem(MenuItemModel item) {
    ((HomeActivity) activity).updateMenuItem(item);
  }

  /**
   * Goes through updateCartQuantityWithParent, so rows saved this way carry no mapping id.
   */
  public void updateCart(MenuItemModel item, String itemId, String quantity, String actualParentItemId, String parentItemId, ResultCallback callback) {
    updateCartQuantityWithParent(item, itemId, quantity, actualParentItemId, parentItemId, callback);
  }

  /* The home feed is neither a section's variant list nor a search result. */
  public boolean isSectionVariantMode() {
    return false;
  }

  public boolean isSearchMode() {
    return false;
  }

  /* Carousel card*/
  private HomeGenericModelV2 createCarouselCard(HomeGenericModelV2 model) {
    BLog.e("HOMEV2", "crousel card added..");
    HomeGenericModelV2 carousel = new HomeGenericModelV2(model);
    carousel.setTitle(model.getTitle());
    carousel.setIcons(model.getIcons());
    carousel.setCartViewType(HomeViewTypeUtilV2.LAYOUT_HOME_CROUSEL.getName());
    return carousel;
  }

  /* Carousel banner card*/
  private HomeGenericModelV2 createCarouselBannerCard(HomeGenericModelV2 model) {
    BLog.e("HOMEV2", "carousel banner card added..");
    HomeGenericModelV2 carouselBanner = new HomeGenericModelV2(model);
    carouselBanner.setTitle(model.getTitle());
    carouselBanner.setIcons(model.getIcons());
    carouselBanner.setCartViewType(HomeViewTypeUtilV2.LAYOUT_HOME_CROUSEL_BANNER.getName());
    return carouselBanner;
  }

  /* Banner card*/
  private HomeGenericModelV2 createBannerCard(HomeGenericModelV2 model) {
    BLog.e("HOMEV2", "banner card added..");
    // Used for action types 1, 2 and 12 alike, so all three share the 1x1 banner view type.
    HomeGenericModelV2 banner = new HomeGenericModelV2(model);
    banner.setTitle(model.getTitle());
    banner.setIcons(model.getIcons());
    banner.setCartViewType(HomeViewTypeUtilV2.LAYOUT_HOME_BANNER_1X1.getName());
    return banner;
  }

  /* Fav items card*/
  private HomeGenericModelV2 createFavItemsCard(HomeGenericModelV2 model) {
    BLog.e("HOMEV2", "fav item card added..");
    HomeGenericModelV2 favItem = new HomeGenericModelV2(model);
    favItem.setTitle(model.getTitle());
    favItem.setIcons(model.getIcons());
    favItem.setCartViewType(HomeViewTypeUtilV2.LAYOUT_HOME_FAV_ITEMS.getName());
    return favItem;
  }

  /* New outlet card*/
  private HomeGenericModelV2 createNewOutletCard(HomeGenericModelV2 model) {
    BLog.e("HOMEV2", "info card added..");
    HomeGenericModelV2 info = new HomeGenericModelV2(model);
    info.setTitle(model.getTitle());
    info.setIcons(model.getIcons());
    info.setCartViewType(HomeViewTypeUtilV2.LAYOUT_HOME_NEW_OUTLET.getName());
    return info;
  }

  private HomeGenericModelV2 createSimpleListCard(HomeGenericModelV2 model) {
    BLog.e("HOMEV2", "simple list card added..");
    HomeGenericModelV2 simpleList = new HomeGenericModelV2(model);
    simpleList.setTitle(model.getTitle());
    simpleList.setIcons(model.getIcons());
    simpleList.setCartViewType(HomeViewTypeUtilV2.LAYOUT_HOME_SIMPLE_LIST.getName());
    return simpleList;
  }

  private HomeGenericModelV2 createListCard(HomeGenericModelV2 model) {
    BLog.e("HOMEV2", "list card added..");
    HomeGenericModelV2 list = new HomeGenericModelV2(model);
    list.setTitle(model.getTitle());
    list.setIcons(model.getIcons());
    list.setCartViewType(HomeViewTypeUtilV2.LAYOUT_HOME_LIST_3XN.getName());
    return list;
  }

  private HomeGenericModelV2 create2xnListCard(HomeGenericModelV2 model) {
    BLog.e("HOMEV2", "LAYOUT_HOME_LIST_2XN card added..");
    HomeGenericModelV2 list = new HomeGenericModelV2(model);
    list.setTitle(model.getTitle());
    list.setIcons(model.getIcons());
    list.setCartViewType(HomeViewTypeUtilV2.LAYOUT_HOME_LIST_2XN.getName());
    return list;
  }

  /* Profile card*/
  private HomeGenericModelV2 createProfileCard(HomeGenericModelV2 model) {
    BLog.e("HOMEV2", "profile card added..");
    HomeGenericModelV2 profile = new HomeGenericModelV2(model);
    profile.setTitle(model.getTitle());
    profile.setIcons(model.getIcons());
    profile.setCartViewType(HomeViewTypeUtilV2.LAYOUT_HOME_PROFILE_COMPLETE.getName());
    return profile;
  }

  /* Order tracking card*/
  private HomeGenericModelV2 createOrderTrackingCard(HomeGenericModelV2 model) {
    BLog.e("HOMEV2", "order tracking card added..");
    HomeGenericModelV2 orderTracking = new HomeGenericModelV2(model);
    orderTracking.setTitle(model.getTitle());
    orderTracking.setIcons(model.getIcons());
    orderTracking.setCartViewType(HomeViewTypeUtilV2.LAYOUT_HOME_ORDER_TRACKING.getName());
    return orderTracking;
  }

  private HomeGenericModelV2 createSafetyCard(HomeGenericModelV2 model) {
    BLog.e("HOMEV2", "safety crousel card added..");
    // Besides the common fields, also sets the safety measure and safety image lists on the copy.
    HomeGenericModelV2 carousel = new HomeGenericModelV2(model);
    carousel.setTitle(model.getTitle());
    carousel.setIcons(model.getIcons());
    carousel.setSafety_measure(model.getSafety_measure());
    carousel.setSafety_images(model.getSafety_images());
    carousel.setCartViewType(HomeViewTypeUtilV2.LAYOUT_HOME_SAFETY_MEASURES.getName());
    return carousel;
  }
  /**
   * Differs from createFeaturedGridCard only in the view type name it assigns.
   */
  private HomeGenericModelV2 createFeaturedCard(HomeGenericModelV2 model) {
    BLog.e("HOMEV2", "featured items card added..");
    HomeGenericModelV2 featured = new HomeGenericModelV2(model);
    featured.setTitle(model.getTitle());
    featured.setIcons(model.getIcons());
    featured.setFeatured_item(model.getFeatured_item());
    featured.setCartViewType(HomeViewTypeUtilV2.LAYOUT_HOME_FEATURED_ITEMS_CAROUSEL.getName());
    return featured;
  }
  private HomeGenericModelV2 createFeaturedGridCard(HomeGenericModelV2 model) {
    BLog.e("HOMEV2", "featured items card added..");
    HomeGenericModelV2 featured = new HomeGenericModelV2(model);
    featured.setTitle(model.getTitle());
    featured.setIcons(model.getIcons());
    featured.setFeatured_item(model.getFeatured_item());
    featured.setCartViewType(HomeViewTypeUtilV2.LAYOUT_HOME_FEATURED_ITEMS_GRID.getName());
    return featured;
  }

  /**
   * Shows the update dialog when the Android block reports an app code greater than 2. A missing
   * block, or any exception while reading it, is swallowed, so feed handling continues.
   */
  private void checkAppVersion(VerModel verModel) {
    try {
      if (verModel != null) {
        AppVersionModel appVersionModel = verModel.getAndroid();
        if (appVersionModel != null && appVersionModel.getAppCode() > 2) {
          MaterialDialogUtil.showAppUpdateDialog(activity, appVersionModel.getAppVersion());
        }
      }
    } catch (Exception ex) {

    }
  }

}
