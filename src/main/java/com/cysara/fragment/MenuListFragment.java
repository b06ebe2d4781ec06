/*
 * Shows the menu items of one section in a list that is fetched from the server on each resume and
 * each swipe, and turns quantity changes from the rows or the variant sheet into order requests.
 * Every change goes through updateOrder. When no open order id is stored, checkOpenOrder asks the
 * server for open orders first, and then sendOrderRequest adds, updates or deletes the line. A
 * successful response with order lines is copied into the host's cart map and cart, the home's
 * stored lines and the cart summary. The cart map and cart live on the hosting activity, which
 * must be a MainActivity for those casts to work.
 */
package com.cysara.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cysara.R;
import com.cysara.activity.BaseActivity;
import com.cysara.activity.HomeActivity;
import com.cysara.activity.MainActivity;
import com.cysara.adapter.MenuAdapter;
import com.cysara.callback.ResultCallback;
import com.cysara.database.DatabaseUtil;
import com.cysara.helper.AppUtil;
import com.cysara.helper.UenPreferences;
import com.cysara.helper.logs.BLog;
import com.cysara.helper.retrofit.UenApiClient;
import com.cysara.model.MenuItemModel;
import com.cysara.model.MenuSectionModel;
import com.cysara.model.ParentChildModel;
import com.cysara.model.TemplateModel;
import com.cysara.model.cart.CartItemModel;
import com.cysara.model.response.MenuItemResponseModel;
import com.cysara.model.response.OpenOrderResponse;
import com.cysara.model.response.order_action.OrderActionResponse;
import com.cysara.viewholder.MenuItemViewHolder;

import java.util.ArrayList;
import java.util.List;

import lal.adhish.gifprogressbar.GifView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the rows' CartRefreshListener and as the MenuDataProvider behind the variant sheet, so
 * both paths reach the same order and cart-map calls.
 */
public class MenuListFragment extends BaseFragment implements MenuItemViewHolder.CartRefreshListener, MenuDataProvider {
    private UenPreferences preferences;
    private static final String TAG = MenuListFragment.class.getSimpleName();
    private LinearLayout cartLayout, progressLayout;
    private MenuAdapter adapter;
    private RecyclerView recyclerView;
    private TextView noDataText;
    private Activity activity;
    /**
     * Self reference handed to MenuAdapter along with listener; both point at this instance once
     * onCreate has run.
     */
    private MenuListFragment fragment;
    private SwipeRefreshLayout swipeRefreshLayout;
    private View rootView;
    private MenuSectionModel menuSection;
    /**
     * Backing list shared with the adapter; loadMenuItems clears and refills it in place rather
     * than replacing the reference.
     */
    private ArrayList<MenuItemModel> menuItems = new ArrayList<>();
    private GifView gifProgressBar;
    private MenuItemViewHolder.CartRefreshListener listener;

    public MenuListFragment() {
    }

    /**
     * Reads the activity, preferences and section before any view exists. menuSection stays null
     * without the "menu_section_model" argument, and loadMenuItems needs its id, so the argument
     * is required.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragment = this;
        activity = getActivity();
        preferences = new UenPreferences(activity);
        listener = this;
        Bundle args = getArguments();

        if (args != null) {
            if (args.containsKey("menu_section_model")) {
                menuSection = (MenuSectionModel) args.getSerializable("menu_section_model");
            }
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.menu_list_fragment_layout, container, false);
        initViews();
        return rootView;
    }


    /**
     * Reloads the section's items each time the fragment resumes; refresh() reuses this path by
     * calling onResume directly.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadMenuItems();
    }

    @SuppressLint("SetTextI18n")
    private void initViews() {
        progressLayout = rootView.findViewById(R.id.gif_ll);
        gifProgressBar = rootView.findViewById(R.id.gif_progressbar);
        TextView cartTotalTxt = rootView.findViewById(R.id.cart_price_txt);
        TextView cartItemTxt = rootView.findViewById(R.id.cart_item_count_txt);
        cartLayout = rootView.findViewById(R.id.cart_ll);
        LinearLayout noNetworkLayout = rootView.findViewById(R.id.no_network);
        swipeRefreshLayout = rootView.findViewById(R.id.swiperefresh);
        noDataText = rootView.findViewById(R.id.no_data_open);
        ProgressBar progressBar = rootView.findViewById(R.id.progressBar);
        recyclerView = rootView.findViewById(R.id.token_recycler);

        gifProgressBar.setImageResource(R.drawable.giphy_pz);

        // The swipe spinner is stopped at once, and progressLayout shows the reload instead.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshLayout.setRefreshing(false);
                loadMenuItems();
            }
        });

        cartLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getActivity(), "MenuList", Toast.LENGTH_LONG).show();

            }
        });
        // Built over the shared menuItems list, so in-place changes to that list only need a
        // notify to show up.
        adapter = new MenuAdapter(getActivity(), menuItems, fragment, listener);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapter);


    }


    /**
     * Removes the item from the host's cart and ignores null; updateMenuItem routes here when a
     * quantity drops to zero.
     */
    public void openMenuItem(MenuItemModel menuItemModel) {
        if (menuItemModel != null) {
            ((MainActivity) getActivity()).removeCartItem(menuItemModel);
        }
    }

    /**
     * Drops the item's entry from the host's cart map by id; removeEmptyEntry goes through here.
     */
    public void openScreen(String item_id) {
        ((MainActivity) getActivity()).removeFromCartMap(item_id);
    }

    /**
     * Reached from the rows through CartRefreshListener. It only reloads after initViews has built
     * the adapter, so a call before the view exists does nothing.
     */
    @Override
    public void refresh() {
        if (adapter != null) {
            BLog.e(TAG, "onNotifyAdapter");
            onResume();
        }
    }


    /**
     * Without network it returns before showing progress, so the current list stays. On status 1
     * the list is cleared; if rows came back it is refilled and attached through a new adapter,
     * and otherwise the empty text is shown. Status 0 shows the server's message. Any other status
     * hides progress and leaves the list as it was.
     */
    public void loadMenuItems() {
        if (!AppUtil.check_internet(activity, true, false)) return;
        progressLayout.setVisibility(View.VISIBLE);
        Call<MenuItemResponseModel> call = UenApiClient.create().getMenuItemsApi(menuSection.getId());
        call.enqueue(new Callback<MenuItemResponseModel>() {
            @Override
            public void onResponse(Call<MenuItemResponseModel> call, Response<MenuItemResponseModel> response) {
                progressLayout.setVisibility(View.GONE);
                if (response != null && response.body() != null) {
                    MenuItemResponseModel responseModel = response.body();
                    if (responseModel != null) {

                        BLog.e(TAG, "menuItemIdMap - " + MainActivity.cartMap.size());
                        // With an empty cart map, the host's summary is reset by passing null.
                        if (MainActivity.cartMap.size() == 0)
                            ((MainActivity) MenuListFragment.this.activity).updateCartSummary(null);
                        if (responseModel.getStatus() == 1) {
                            noDataText.setVisibility(View.GONE);
                            menuItems.clear();
                            adapter.notifyDataSetChanged();
                            if (responseModel.getRows() != null && responseModel.getRows().size() > 0) {
                                menuItems.addAll(responseModel.getRows());
                                adapter = new MenuAdapter(activity, menuItems, fragment, listener);
                                recyclerView.setAdapter(adapter);
                            } else {
                                noDataText.setVisibility(View.VISIBLE);
                                noDataText.setText("No Menu Items Available for this section");
                            }
                        } else if (responseModel.getStatus() == 0) {
                            noDataText.setVisibility(View.VISIBLE);
                            noDataText.setText(responseModel.getMsg());
                        }

                    }

                } else {
                    // A response without a body, which includes HTTP error codes under Retrofit,
                    // only hides progress and shows a toast.
                    AppUtil.showToast(activity, activity.getString(R.string.something_went_wrong));

                }

            }

            @Override
            public void onFailure(Call<MenuItemResponseModel> call, Throwable t) {
                progressLayout.setVisibility(View.GONE);
                AppUtil.showToast(activity, activity.getString(R.string.something_went_wrong));

            }
        });

    }

    /**
     * Looks up the host's cart map entry for an item id; getParentChild and getCartItem both read
     * through this.
     */
    public ParentChildModel getParentChildModel(String keyName) {
        return ((MainActivity) getActivity()).getCartMapItem(keyName);
    }


    public void addMenuItemToCart(MenuItemModel menuItemModel) {
        if (menuItemModel != null) {
            ((MainActivity) getActivity()).addCartItem(menuItemModel);
        }
    }


    /**
     * Sends one order action ("add", "update" or "delete") with the stored contact mapping id,
     * business id, token and phone. Without network it returns before the loader appears and does
     * not call callback. The loader shown here is dismissed at the start of both Retrofit
     * callbacks, before any result handling.
     */
    private void sendOrderRequest(String action, String itemId, String itemQuantity, String orderId, String notes, ResultCallback callback) {
        if (!AppUtil.check_internet(activity, true, false)) return;
        ((BaseActivity) activity).showLoader();
        Call<OrderActionResponse> call = UenApiClient.create().getOrdersApi(action,
                preferences.getUserData().getContactMappingId(), preferences.getCurrentBusiness().getId(),
                preferences.getUserData().getToken(), itemId,
                itemQuantity, preferences.getUserData().getPhone(), orderId, notes);
        call.enqueue(new Callback<OrderActionResponse>() {
            @Override
            public void onResponse(Call<OrderActionResponse> call, Response<OrderActionResponse> response) {
                ((BaseActivity) activity).dismissProgressDialogSafely();
                if (response != null && response.body() != null) {
                    OrderActionResponse responseModel = response.body();
                    if (responseModel != null) {
                        // an item taken out of the order leaves the home's local cart too
                        if (itemQuantity.equals("0") && responseModel.getStatus() == 1) {
                            // The cart row is identified by the item id and the current business
                            // id; the remaining fields are filled with zeros and empty strings.
                            DatabaseUtil.removeCartItemFromDb(new CartItemModel(itemId, "0", "0", preferences.getCurrentBusiness().getId(), "", "", ""));
                        }
                        // A non-empty line list means the order still holds items. The order id is
                        // recorded, every line is mirrored into the cart map and the cart, the
                        // rows are rebound, and the summary is rebuilt from the first order detail
                        // before callback succeeds.
                        if (responseModel.getRows() != null && responseModel.getRows().getOrderItemDetails().size() > 0) {
                            ((MainActivity) getActivity()).setOrderId(orderId);
                            // the home's local cart takes the order's lines, so the home's bar, rows
                            // and the item's detail count what this list changed
                            HomeActivity.putServerLines(preferences, responseModel.getRows().getOrderItemDetails());
                            for (int i = 0; i < responseModel.getRows().getOrderItemDetails().size(); i++) {
                                BLog.e(TAG, "key - " + responseModel.getRows().getOrderItemDetails().get(i).getItemId());
                                BLog.e(TAG, "value - " + responseModel.getRows().getOrderItemDetails().get(i).getQty());
                                // Each line becomes a cart map entry keyed by its item id, holding
                                // the parent id and quantity as the server returned them.
                                ParentChildModel parentChildModel = new ParentChildModel(
                                        responseModel.getRows().getOrderItemDetails().get(i).getParentId(),
                                        responseModel.getRows().getOrderItemDetails().get(i).getQty()
                                );
                                addParentChild(responseModel.getRows().getOrderItemDetails().get(i).getItemId(), parentChildModel);

                                // order items other than the requested one are added to the cart as well
                                if (!responseModel.getRows().getOrderItemDetails().get(i).getItemId().equals(itemId)) {
                                    MenuItemModel menuItemModel = new MenuItemModel();
                                    menuItemModel.setItemName(responseModel.getRows().getOrderItemDetails().get(i).getItemName());
                                    menuItemModel.setId(responseModel.getRows().getOrderItemDetails().get(i).getItemId());
                                    // The line's quantity string is parsed as an int, so a qty of
                                    // "2" gives a cart quantity of 2.
                                    menuItemModel.setQuantity(Integer.parseInt(responseModel.getRows().getOrderItemDetails().get(i).getQty()));
                                    menuItemModel.setMrp(responseModel.getRows().getOrderItemDetails().get(i).getItemPrice());
                                    // Both mrp and sp take the line's item price, so the cart
                                    // shows no discount for these lines.
                                    menuItemModel.setSp(responseModel.getRows().getOrderItemDetails().get(i).getItemPrice());
                                    menuItemModel.setTax(responseModel.getRows().getOrderItemDetails().get(i).getTaxes());
                                    addMenuItemToCart(menuItemModel);
                                }


                            }
                            // Rebinds every row after the cart map and cart have changed.
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                            ((MainActivity) MenuListFragment.this.activity).updateCartSummary(responseModel.getRows().getOrderDetails().get(0));
                            callback.onSuccess();

                        } else {
                            // No lines came back, for example after deleting the last item. Status
                            // 1 still counts as success and toasts the server's message; any other
                            // status reports failure without a toast.
                            if (responseModel.getStatus() == 1) {
                                BLog.e(TAG, "delete");
                                AppUtil.showToast(activity, responseModel.getMsg());
                                callback.onSuccess();
                            } else {
                                callback.onFailure();

                            }
                        }

                    }

                } else {
                    // A missing body reports failure to the caller first, then toasts.
                    callback.onFailure();
                    AppUtil.showToast(activity, activity.getString(R.string.something_went_wrong));

                }

            }

            @Override
            public void onFailure(Call<OrderActionResponse> call, Throwable t) {
                ((BaseActivity) activity).dismissProgressDialogSafely();
                t.printStackTrace();
                callback.onFailure();
                AppUtil.showToast(activity, activity.getString(R.string.something_went_wrong));

            }
        });

    }


    /**
     * Used only when no open order id is stored. It asks for the user's open orders for the
     * current business with the "open_order" action. With status 1 and at least one row, the
     * change goes to the last row's order. With status 1 and no rows, it is sent as "add" with the
     * given orderId. Any other status only toasts the server message. Notes are always sent empty
     * from here.
     */
    private void checkOpenOrder(String itemId, String itemQuantity, String orderId, ResultCallback callback) {
        if (!AppUtil.check_internet(activity, true, false)) return;
        ((BaseActivity) activity).showLoader();
        Call<OpenOrderResponse> call = UenApiClient.create().getOpenOrdersApi("open_order",
                preferences.getUserData().getContactMappingId(), preferences.getCurrentBusiness().getId(),
                preferences.getUserData().getToken(), preferences.getUserData().getPhone(), "6118");
        call.enqueue(new Callback<OpenOrderResponse>() {
            @Override
            public void onResponse(Call<OpenOrderResponse> call, Response<OpenOrderResponse> response) {
                ((BaseActivity) activity).dismissProgressDialogSafely();
                if (response != null && response.body() != null) {
                    OpenOrderResponse responseModel = response.body();
                    if (responseModel != null) {
                        if (responseModel != null) {
                            if (responseModel.getStatus() == 1) {
                                if (responseModel.getRows().size() > 0) {
                                    // The last row's id is stored before sending, so later
                                    // updateOrder calls skip this lookup and go straight to
                                    // sendOrderRequest.
                                    preferences.setOpenOrderId(responseModel.getRows().get(responseModel.getRows().size() - 1).getId());
                                    if (itemQuantity.equals("0")) {
                                        // For example, quantity "0" with an open order found
                                        // becomes a delete of that item on it, while quantity "3"
                                        // becomes an update to 3.
                                        sendOrderRequest("delete", itemId, itemQuantity,
                                                preferences.getOpenOrderId(), "", callback);

                                    } else {
                                        sendOrderRequest("update", itemId, itemQuantity,
                                                preferences.getOpenOrderId(), "", callback);

                                    }


                                } else {
                                    sendOrderRequest("add", itemId, itemQuantity,
                                            orderId, "", callback);

                                }
                            } else {
                                AppUtil.showToast(activity, responseModel.getMsg());

                            }

                        } else {
                            AppUtil.showToast(activity, activity.getString(R.string.something_went_wrong));

                        }


                    }

                } else {
                    callback.onFailure();
                    AppUtil.showToast(activity, activity.getString(R.string.something_went_wrong));

                }


            }

            @Override
            public void onFailure(Call<OpenOrderResponse> call, Throwable t) {
                ((BaseActivity) activity).dismissProgressDialogSafely();
                t.printStackTrace();
                callback.onFailure();
                AppUtil.showToast(activity, activity.getString(R.string.something_went_wrong));

            }
        });

    }

    /**
     * Entry point for every quantity change. A stored open order id sends the change at once, with
     * notes. Without one, checkOpenOrder resolves the order first. For example, with a stored id,
     * "2" goes out as update and "0" as delete; with no stored id and no open orders, "2" goes out
     * as add.
     */
    public void updateOrder(String itemId, String itemQuantity, String orderId, String notes, ResultCallback callback) {
        BLog.e(TAG, "getOpenOrderId - " + preferences.getOpenOrderId());

        if (preferences.getOpenOrderId() == null || preferences.getOpenOrderId().isEmpty()) {
            checkOpenOrder(itemId, itemQuantity, orderId, callback);


        } else {
            // a quantity of "0" removes the item from the open order
            if (itemQuantity.equals("0")) {
                sendOrderRequest("delete", itemId, itemQuantity,
                        preferences.getOpenOrderId(), notes, callback);

            } else {
                sendOrderRequest("update", itemId, itemQuantity,
                        preferences.getOpenOrderId(), notes, callback);

            }
        }
    }


    /**
     * Writes into the host's cart map; used for every order line after a request and by
     * putParentChild.
     */
    public void addParentChild(String keyName, ParentChildModel parentChildModel) {
        ((MainActivity) getActivity()).putCartMapItem(keyName, parentChildModel);
    }

    /* The variant sheet's calls (MenuDataProvider): the same open order and cart map as the rows. */
    public List<TemplateModel> getTemplates() {
        // Templates come from HomeActivity's static list and do not depend on this section.
        return HomeActivity.getTemplateList();
    }

    public ParentChildModel getParentChild(String itemId) {
        return getParentChildModel(itemId);
    }

    /**
     * Same lookup as getParentChild, so the sheet's parent and cart queries read one shared map
     * entry.
     */
    public ParentChildModel getCartItem(String itemId) {
        return getParentChildModel(itemId);
    }

    public void putParentChild(String itemId, ParentChildModel parentChild) {
        addParentChild(itemId, parentChild);
    }

    /**
     * An emptied entry is dropped from the host's cart map through openScreen.
     */
    public void removeEmptyEntry(String itemId) {
        openScreen(itemId);
    }

    public void saveMenuItem(MenuItemModel item) {
        addMenuItemToCart(item);
    }

    /**
     * saveMenuItem and addMenuItem both add the item to the host's cart the same way.
     */
    public void addMenuItem(MenuItemModel item) {
        addMenuItemToCart(item);
    }

    /**
     * Quantity 0 removes the item from the cart. Any other quantity, for example 2, is passed to
     * addCartItem.
     */
    public void updateMenuItem(MenuItemModel item) {
        if (item.getQuantity() == 0) {
            openMenuItem(item);
        } else {
            addMenuItemToCart(item);
        }
    }

    /**
     * Only itemId and quantity reach the order call. The empty order id matters only when
     * checkOpenOrder finds no open order and sends "add".
     */
    public void updateCart(MenuItemModel item, String itemId, String quantity, String actualParentItemId,
                           String parentItemId, ResultCallback callback) {
        updateOrder(itemId, quantity, "", "", callback);
    }
}
