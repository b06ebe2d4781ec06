/*
 * Shows the user's open cart, or a past order when opened read-only, as a list of typed cards in a
 * RecyclerView rebuilt from one cart API response, and leads checkout into a payment web view.
 * onResume either reloads through loadCart and fetchCart, or, when AppController.isLoggingEnabled
 * was set by the payment page, resets the open order and local cart and opens the confirmation.
 * fetchCart copies order-level state (order id, contact mapping id, order type, delivery and
 * pickup flags, slot and item validity, server address) into fields that updateCheckoutButton,
 * resolveOrderType and the checkout click handler read later. A checkout click passes a chain of
 * gates before startCheckout either has the server verify the address or opens payment directly.
 * Promo, slot and address changes call the server or another screen and then reload the cart.
 */
package com.cysara.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cysara.R;
import com.cysara.activity.HomeActivity;
import com.cysara.adapter.CartAdapter;
import com.cysara.base.AppConstants;
import com.cysara.base.AppController;
import com.cysara.callback.ResultCallback;
import com.cysara.callback.ViewTypeProvider;
import com.cysara.database.DatabaseUtil;
import com.cysara.helper.AppUtil;
import com.cysara.helper.MaterialDialogUtil;
import com.cysara.helper.NavigateUtil;
import com.cysara.helper.UenPreferences;
import com.cysara.helper.cart.CartUtil;
import com.cysara.helper.cart.CartViewTypeUtil;
import com.cysara.helper.logs.BLog;
import com.cysara.helper.retrofit.UenApiClient;
import com.cysara.helper.retrofit.UenApiInterface;
import com.cysara.helper.retrofit.UenApiUtil;
import com.cysara.model.AddressModel;
import com.cysara.model.MenuItemModel;
import com.cysara.model.ModelModel;
import com.cysara.model.ParentChildModel;
import com.cysara.model.response.BaseResponseModel;
import com.cysara.model.response.order.ViewOrderResponse;
import com.cysara.model.response.order_action.OrderDetailsModel;
import com.cysara.model.response.order_action.OrderItemDetails;
import com.cysara.model.response.order_action.OrderRows;
import com.cysara.model.response.order_action.PromoModel;
import com.cysara.model.response.order_action.SlotDetailsModel;
import com.cysara.model.response.order_action.SlotItemModel;

import java.util.ArrayList;
import java.util.List;

import lal.adhish.gifprogressbar.GifView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CartFragment extends BaseFragment {

    private static final String TAG = CartFragment.class.getSimpleName();
    private Activity activity;
    private UenPreferences prefs;
    private View rootView;
    /**
     * Handed to each CartAdapter built in this class, together with cartItems, so the adapter is
     * constructed with a reference back to this fragment.
     */
    private CartFragment fragment;
    private LinearLayout emptyCartLayout;
    private LinearLayout checkoutLayout;
    private RecyclerView cartRecycler;
    private TextView qtyText;
    private TextView priceText;
    private TextView itemCountText;
    private TextView goToMenuText;
    private TextView minDeliveryText;
    private TextView outerDeliveryText;
    private TextView outerDeliveryChangeText;
    private CardView outerDeliveryCard;
    private SwipeRefreshLayout swipeRefresh;
    private LinearLayout loadingLayout;
    private GifView loadingGif;
    private LinearLayout errorLayout;
    private LinearLayout notServiceableLayout;
    private LinearLayout callStoreLayout;
    private TextView noDataText;
    /**
     * The list the adapter renders. fetchCart clears it and refills it in a fixed order: order
     * type, slot (when offered), payment mode (read-only), menu items, similar items (editable),
     * customer info and address (read-only delivery), promo and wallet (editable), pricing, then
     * special instructions last.
     */
    private ArrayList<ViewTypeProvider> cartItems = new ArrayList<>();
    private CartAdapter adapter;
    /**
     * Empty for a fresh cart until fetchCart copies the server's order id from the first
     * order-details row; in read-only mode readArguments fills it, and loadCart then fetches that
     * order with the "view" action.
     */
    private String orderId = "";
    private String contactMappingId = "";
    /**
     * fetchCart overwrites this with "1" or "2" whenever resolveOrderType settles on one of them;
     * in read-only mode the server order's own type is taken first. The value "-1" is never stored
     * here, only returned by resolveOrderType.
     */
    private String orderType = "1"; //0 -> default, 1 -> online_delivery, 2 -> pick-up
    private String comments = "";
    private String totalAmount = "0";
    /**
     * Server flags for delivery and pickup, copied from the first order-details row with empty
     * values turned into "0". Before the first response both are empty strings, so
     * resolveOrderType falls back to orderType.
     */
    private String onlineDelivery = "";
    private String selfPickup = "";
    /**
     * The address chosen in this session, either from the address list result or the pickup
     * placeholder whose id is "-1". While it is non-null, fetchCart leaves lastSavedAddress
     * untouched.
     */
    private AddressModel currentAddress = null;
    /**
     * The address stored on the server order, set by fetchCart only while currentAddress is null.
     * An id of "0" means the order has no address yet; checkout, the label and the payment URL
     * prefer this address when its id is non-empty.
     */
    private AddressModel lastSavedAddress = null;
    private boolean readOnly = false;
    /**
     * Reset to false on every cart response so the suggestions card is added at most once per
     * rebuild of cartItems.
     */
    private boolean similarItemsAdded = false;
    private List<OrderItemDetails> orderItems = new ArrayList<>();
    /**
     * The validation object from the last cart rows; a status of 0 turns the checkout bar red with
     * its message and makes the checkout click do nothing.
     */
    private BaseResponseModel validation = null;
    private String rupeeSymbol = "";
    private String storePhone = "";
    /**
     * Checked by the checkout click handler: the delivery-note dialog is shown there only while
     * this is false, and confirming that dialog sets it true and continues to startCheckout.
     */
    private boolean addressConfirmed = true;
    private String deliveryNote = "";
    /**
     * Starts at 1; a 0 from the server means the order value is below the allowed minimum, so the
     * click handler shows a toast and updateSummary shows the required value instead of the
     * checkout label.
     */
    private int eligibleForOrdering = 1;
    /**
     * Set while a verify-address, promo or cart request is in flight and cleared in their
     * callbacks; both the checkout click handler and startCheckout return early while it is true,
     * so taps during a request are dropped.
     */
    private boolean loading = false;
    /**
     * Recomputed from the items' validateStatus on each cart response that has items; false blocks
     * checkout with a toast asking to delete unavailable items.
     */
    private boolean allItemsValid = true;
    /**
     * Set from the response only when slots are offered with details: true when both slot date and
     * slot id are present, otherwise false. Responses without slot details leave the previous
     * value in place.
     */
    private boolean slotValid = true;
    /**
     * The slot choices handed to SlotSelectorSheetFragment when the user must pick a slot before
     * checkout.
     */
    private List<SlotDetailsModel> slotDetails;
    private com.thefinestartist.finestwebview.FinestWebView.Builder webView;

    /**
     * Handles two results: a resultCode equal to AppConstants.versionCode carries a picked
     * address, and 200 carries a picked promo. The picked address is stored but the cart is not
     * reloaded here; onResume runs afterwards and calls loadCart.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == AppConstants.versionCode) {
            if (data.hasExtra(AppConstants.addressModelKey)) {
                AddressModel addressModel = (AddressModel) data.getSerializableExtra(AppConstants.addressModelKey);
                BLog.e(TAG, "RES:: addressModel - " + addressModel);
                if (addressModel != null) {
                    currentAddress = addressModel;
                    // Clearing the server address makes the new pick win: updateCheckoutButton and
                    // openPaymentWebView prefer lastSavedAddress when it has an id, and fetchCart
                    // refills it only while currentAddress is null, so it stays null after this.
                    lastSavedAddress = null;
                    // Only delivery orders show the delivery note built in onResume; confirming
                    // sets addressConfirmed and closes the dialog without starting checkout.
                    if(orderType.equals("1")){
                        MaterialDialogUtil.showDeliveryAddressDialog(activity, deliveryNote, new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick( MaterialDialog dialog, DialogAction which) {
                                addressConfirmed = true;
                                dialog.dismiss();
                            }
                        });
                    }
                    BLog.e(TAG, "ADD:: result currentAddressModel - " + currentAddress);
                    BLog.e(TAG, "ADD:: result lastSavedAddress - " + lastSavedAddress);
                }
            }
        } else if (resultCode == 200) {
            if (data.hasExtra(AppConstants.promoModelKey)) {
                PromoModel promoModel = (PromoModel) data.getSerializableExtra(AppConstants.promoModelKey);
                // The constant "1" goes in as the code argument and the picked promo's code as
                // promoModelId; only a successful apply reloads the cart, and a failure leaves it
                // as shown.
                applyPromo("1", promoModel.getCode(), new ResultCallback() {
                    @Override
                    public void onSuccess() {
                        loadCart();
                    }

                    @Override
                    public void onFailure() {

                    }
                });
            }
        }
    }
    /**
     * Runs before onCreateView, so readOnly and orderId are already read from the arguments when
     * the views and first load are set up.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        fragment = this;
        prefs = new UenPreferences(activity);
        rupeeSymbol = getString(R.string.rupee_symbol);
        readArguments();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_cart_layout_v2, container, false);
        initViews();
        CartUtil.getCartJsonQueryV2();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        BLog.e(TAG, "onResume passedOrderId - " + orderId);
        BLog.e(TAG, "ADD:: onResume currentAddressModel - " + currentAddress);
        // This flag is set when the payment page reaches its success URL. It is consumed once: it
        // is cleared, the open order id and the local cart (the paid order's lines) are reset, the
        // order's confirmation opens and the first tab is shown instead of reloading a cart that
        // has just been paid.
        if (AppController.isLoggingEnabled) {
            AppController.isLoggingEnabled = false;
            if (activity instanceof HomeActivity) {
                prefs.setOpenOrderId("");
                DatabaseUtil.removeAllCartItemsFromDb();
                NavigateUtil.navigateToOrderSuccessActivity(activity, orderId);
                openHomeActivity();
            }
        } else {
            // Builds the note shown in the delivery-address dialogs, naming the business's
            // delivery radius in kilometres when one is configured and using a general wording
            // otherwise.
            if(TextUtils.isEmpty(prefs.getCurrentBusiness().getOnlineDeliveryRadius())){
                deliveryNote = "If your location of delivery is not reachable by the outlet then outlet has right to reject/cancel the order. In case of digital payments, refund will be initiated which will take 7-10 working days to get credited back to your account/card used.";
            }
            else {
                deliveryNote = "If your location of delivery is more than " + prefs.getCurrentBusiness().getOnlineDeliveryRadius() +" KMs from the outlet then outlet has right to reject/cancel the order. In case of digital payments, refund will be initiated which will take 7-10 working days to get credited back to your account/card used.";
            }
            // The cart is fetched on every resume, which also covers returning from the address
            // list or payment page with a changed order.
            loadCart();
        }
    }
    /**
     * Refreshes the outer address card and then the minimum-order line. Called from the cart
     * response callback, so the isAdded check stops work on views of a fragment that has already
     * been detached.
     */
    private void updateMinOrderText() {
        if (!isAdded()) {
            return;
        }
        updateAddressCard();
        String minOrder = prefs.getCurrentBusiness().getOnlineOrdersMinValue();
        if (!TextUtils.isEmpty(minOrder) && !isReadOnly()) {
            minDeliveryText.setText("Minimum order amount for home delivery order is " + rupeeSymbol + minOrder);
        }
    }

    /**
     * Adds a bare model whose only content is its view type; fetchCart adds it last so the
     * special-instructions card sits at the bottom of the list.
     */
    private void addSpecialInstructionCard() {
        ModelModel mi = new ModelModel();
        mi.setCartViewType(CartViewTypeUtil.LAYOUT_CART_SPECIAL_INSTRUCTION.getName());
        cartItems.add(mi);
    }

    /**
     * ACTION_DIAL opens the dialer with storePhone filled in without placing the call, so no call
     * permission is needed; any exception from starting it, such as no activity able to handle the
     * intent, is printed and ignored.
     */
    private void dialStore() {
        try {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + storePhone));
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * orderId is read only in read-only mode; for an editable cart it stays empty until the server
     * returns the open order's id.
     */
    private void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            readOnly = bundle.getBoolean("isReadOnly");
            if (readOnly) {
                orderId = bundle.getString("orderId");
            }
            BLog.e(TAG, "passedOrderId - " + orderId);
            BLog.e(TAG, "isReadOnly - " + readOnly);
        }
    }
    /**
     * Asks the server whether currentAddress can be used for this order. Status 1 opens the
     * payment page; any other status shows the server's message. Nothing happens without
     * connectivity or without a picked address, so callers must have set currentAddress for this
     * path to reach payment.
     */
    private void verifyAddress() {
        if (!AppUtil.check_internet(activity, true, false)) {
            return;
        }
        if (currentAddress == null) {
            return;
        }
        loadingLayout.setVisibility(View.VISIBLE);
        loading = true;
        // Sends the picked address id with the order id, contact mapping id, business id and user
        // token taken from preferences.
        Call<BaseResponseModel> call = UenApiClient.create().getVerifyAddressApi(
                orderId,
                currentAddress.getDeliveryAddressId(),
                prefs.getUserData().getContactMappingId(),
                prefs.getCurrentBusiness().getId(),
                prefs.getUserData().getToken()
        );
        call.enqueue(new Callback<BaseResponseModel>() {
            @Override
            public void onFailure(Call<BaseResponseModel> call, Throwable t) {
                loading = false;
                // The callback can run after the fragment has left its activity, so it stops
                // before touching views or resources.
                if (!isAdded() || activity == null) {
                    return;
                }
                loadingLayout.setVisibility(View.GONE);
                AppUtil.showToast(activity, getString(R.string.something_went_wrong));
            }

            @Override
            public void onResponse(Call<BaseResponseModel> call, Response<BaseResponseModel> response) {
                loadingLayout.setVisibility(View.GONE);
                loading = false;
                if (response == null || response.body() == null) {
                    AppUtil.showToast(activity, getString(R.string.something_went_wrong));
                } else {
                    BaseResponseModel baseResponseModel = response.body();
                    if (baseResponseModel == null) {
                        return;
                    }
                    try {
                        // A null message makes equals throw; the empty catch swallows it and the
                        // status check below still runs. A matching invalid-token reply clears
                        // stored preferences and sends the user to login.
                        if (baseResponseModel.getStatus() == 0 && baseResponseModel.getMsg().equals("Invalid Token")) {
                            prefs.clearPreferences();
                            NavigateUtil.navigateToLogin(activity, true);
                            return;
                        }
                    } catch (Exception e) {

                    }
                    if (baseResponseModel.getStatus() == 1) {
                        openPaymentWebView();
                    } else {
                        AppUtil.showLongToast(activity, baseResponseModel.getMsg());
                    }
                }
            }
        });
    }
    /**
     * Sets the checkout bar for the current state. The first match wins: not serviceable hides the
     * bar and shows the not-serviceable layout; failed validation paints it red with the server
     * message; otherwise the bar is primary-coloured and labelled by order type and address state.
     */
    private void updateCheckoutButton() {
        BLog.e(TAG, "currentOrderType - " + orderType);
        BLog.e(TAG, "lastSavedAddress - " + lastSavedAddress);
        BLog.e(TAG, "currentAddressModel - " + currentAddress);

        if (resolveOrderType().equals("-1")) {
            notServiceableLayout.setVisibility(View.VISIBLE);
            checkoutLayout.setVisibility(View.GONE);
            return;
        }
        if (validation != null) {
            if (validation.getStatus() == 0) {
                checkoutLayout.setBackgroundColor(activity.getResources().getColor(R.color.red_light));
                itemCountText.setText(validation.getMsg());
                priceText.setVisibility(View.GONE);
                return;
            }
        }
        checkoutLayout.setBackgroundColor(activity.getResources().getColor(R.color.colorPrimary));
        notServiceableLayout.setVisibility(View.GONE);
        // In read-only mode this never makes the bar visible, whatever the label becomes below.
        if (!readOnly) {
            checkoutLayout.setVisibility(View.VISIBLE);
        }
        // An empty order type still shows the checkout label with the price.
        if (TextUtils.isEmpty(orderType)) {
            itemCountText.setText("Checkout for ");
            priceText.setVisibility(View.VISIBLE);
        } else {
            if (orderType.equals("1")) {
                checkoutLayout = rootView.findViewById(R.id.checkout_ll);
                // An unpicked slot takes precedence over address checks, since the click handler
                // opens the slot sheet before looking at addresses.
                if (!slotValid) {
                    itemCountText.setText("Select Delivery Slot");
                    priceText.setVisibility(View.GONE);
                }else {
                    // Worked cases: server address id "42" gives "Checkout for " with price; id
                    // "0" gives "Select Delivery Address" with price hidden; no server id falls
                    // back to whether currentAddress is set.
                    if (lastSavedAddress != null && !TextUtils.isEmpty(lastSavedAddress.getDeliveryAddressId()) && !lastSavedAddress.getDeliveryAddressId().equals("0")) {
                        itemCountText.setText("Checkout for ");
                        priceText.setVisibility(View.VISIBLE);
                    } else if (lastSavedAddress != null && !TextUtils.isEmpty(lastSavedAddress.getDeliveryAddressId()) && lastSavedAddress.getDeliveryAddressId().equals("0")) {
                        itemCountText.setText("Select Delivery Address");
                        priceText.setVisibility(View.GONE);
                    } else {
                        if (currentAddress == null) {
                            itemCountText.setText("Select Delivery Address");
                            priceText.setVisibility(View.GONE);
                        } else {
                            itemCountText.setText("Checkout for ");
                            priceText.setVisibility(View.VISIBLE);
                        }
                    }
                }
            } else if (orderType.equals("2")) {
                itemCountText.setText("Checkout for ");
                priceText.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Routes a confirmed checkout. Delivery with a server address whose id is non-empty and not
     * "0" opens payment directly; otherwise verifyAddress checks currentAddress first. Pickup
     * opens payment directly. Any other order type does nothing.
     */
    private void startCheckout() {
        if (loading) {
            return;
        }
        try {
            // totalAmount and the business minimum are parsed before routing, so an empty or
            // non-numeric total throws, is caught below, and no checkout step runs.
            double total = Double.parseDouble(totalAmount);
            double minSale = Double.parseDouble(!TextUtils.isEmpty(prefs.getCurrentBusiness().getOnlineOrdersMinValue()) ? prefs.getCurrentBusiness().getOnlineOrdersMinValue() : "0");
            String deliveryCharges = prefs.getCurrentBusiness().getOnlineOrdersDeliveryCharges();
            if (orderType.equals("1")) {
                if (lastSavedAddress == null || TextUtils.isEmpty(lastSavedAddress.getDeliveryAddressId())) {
                    verifyAddress();
                } else if (lastSavedAddress.getDeliveryAddressId().equals("0")) {
                    verifyAddress();
                } else {
                    openPaymentWebView();
                }
            } else if (orderType.equals("2")) {
                openPaymentWebView();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds views from the inflated layout and wires the refresh, menu, checkout, call-store and
     * change-address listeners. The checkout bar starts hidden until a response with items shows
     * it.
     */
    private void initViews() {
        notServiceableLayout = rootView.findViewById(R.id.not_serviceable_ll);
        outerDeliveryText = rootView.findViewById(R.id.outer_delivery_txt);
        outerDeliveryChangeText = rootView.findViewById(R.id.outer_delivery_change_txt);
        outerDeliveryCard = rootView.findViewById(R.id.outer_delivery_card);
        callStoreLayout = rootView.findViewById(R.id.call_store_ll);
        minDeliveryText = rootView.findViewById(R.id.min_delivery_txt);
        errorLayout = rootView.findViewById(R.id.sww_ll);
        emptyCartLayout = rootView.findViewById(R.id.empty_cart_ll);
        loadingGif = rootView.findViewById(R.id.gif_progressbar);
        loadingGif.setImageResource(R.drawable.giphy_pz);
        loadingLayout = rootView.findViewById(R.id.gif_ll);
        itemCountText = rootView.findViewById(R.id.cart_item_count_txt);
        checkoutLayout = rootView.findViewById(R.id.checkout_ll);
        qtyText = rootView.findViewById(R.id.cart_qty_txt);
        priceText = rootView.findViewById(R.id.cart_price_txt);
        LinearLayout noNetwork = rootView.findViewById(R.id.no_network);
        swipeRefresh = rootView.findViewById(R.id.swiperefresh);
        noDataText = rootView.findViewById(R.id.no_data_open);
        ProgressBar progressBar = rootView.findViewById(R.id.progressBar);
        cartRecycler = rootView.findViewById(R.id.cart_recycler);

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The pull indicator is stopped at once; the GIF loading overlay shown by
                // fetchCart is the progress the user sees instead.
                swipeRefresh.setRefreshing(false);
                loadCart();
            }
        });

        goToMenuText = rootView.findViewById(R.id.go_to_menu_txt);
        goToMenuText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ((HomeActivity) activity).openSection("0");
            }
        });

        // This first adapter renders the still-empty list; fetchCart replaces it with a new
        // adapter after each rebuild.
        adapter = new CartAdapter(activity, cartItems, fragment);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        cartRecycler.setLayoutManager(layoutManager);
        cartRecycler.setAdapter(adapter);

        checkoutLayout.setVisibility(View.GONE);
        // Checkout gates, in order: request in flight, not serviceable, failed validation, below
        // minimum value, unavailable items, then for delivery the slot, address and confirmation.
        // The first gate that fails returns; only delivery and pickup types reach startCheckout.
        checkoutLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (loading) {
                    return;
                }
                if (resolveOrderType().equals("-1")) {
                    return;
                }
                if (validation != null && validation.getStatus() == 0) {
                    return;
                }
                if (eligibleForOrdering == 0) {
                    AppUtil.showToast(activity, "Please add more item(s) to cart to proceed.");
                    return;
                }
                if (!allItemsValid){
                    AppUtil.showToast(activity, "Few item(s) in the cart are not available. Please delete the item to proceed further.");
                    return;
                }
                if (!TextUtils.isEmpty(orderType)) {
                    if (orderType.equals("1")) {
                        // With slots offered and none picked, a non-cancelable slot sheet opens;
                        // saving a slot reloads the cart, which recomputes slotValid for the next
                        // tap.
                        if ( !slotValid && slotDetails != null) {
                            SlotSelectorSheetFragment slotSelectorSheetFragment = SlotSelectorSheetFragment.newInstance(slotDetails,orderId,1);
                            slotSelectorSheetFragment.setListener(new SlotSelectorSheetFragment.SlotSelectionListener() {
                                @Override
                                public void onSlotSaved() {
                                    loadCart();
                                }

                                @Override
                                public void onSlotSelected(SlotDetailsModel slotDetailsModel, SlotItemModel slotItemModel) {
                                }
                            });
                            slotSelectorSheetFragment.setCancelable(false);
                            slotSelectorSheetFragment.show(getFragmentManager(), "slotSheet");
                            return;
                        }
                        // A usable server address needs only the delivery-note confirmation while
                        // addressConfirmed is false; confirming proceeds straight to
                        // startCheckout.
                        if (lastSavedAddress != null && !TextUtils.isEmpty(lastSavedAddress.getDeliveryAddressId()) && !lastSavedAddress.getDeliveryAddressId().equals("0")) {
                            if(!addressConfirmed && orderType.equals("1")){
                                MaterialDialogUtil.showDeliveryAddressDialog(activity, deliveryNote, new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick( MaterialDialog dialog, DialogAction which) {
                                        addressConfirmed = true;
                                        startCheckout();
                                    }
                                });
                                return;
                            }
                        } else if (lastSavedAddress != null && !TextUtils.isEmpty(lastSavedAddress.getDeliveryAddressId()) && lastSavedAddress.getDeliveryAddressId().equals("0")) {
                            NavigateUtil.navigateToAddressListWithResult(activity, true, lastSavedAddress);
                            return;
                        } else {
                            // With no server address and nothing picked, the address list opens
                            // with lastSavedAddress, which may be null here.
                            if(currentAddress == null){
                                NavigateUtil.navigateToAddressListWithResult(activity, true, lastSavedAddress);
                                return;
                            }
                            if(!addressConfirmed && orderType.equals("1")){
                                MaterialDialogUtil.showDeliveryAddressDialog(activity, deliveryNote, new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick( MaterialDialog dialog, DialogAction which) {
                                        addressConfirmed = true;
                                        startCheckout();
                                    }
                                });
                                return;
                            }
                        }

                        // Reached only when every delivery gate above passed.
                        startCheckout();
                    } else if (orderType.equals("2")) {
                        startCheckout();
                    }
                }
            }
        });

        callStoreLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialStore();
            }
        });

        // Opens the address list preselecting the server address, else the picked one, else none.
        // Read-only screens ignore the tap.
        outerDeliveryChangeText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!isReadOnly()) {
                    if (lastSavedAddress != null) {
                        NavigateUtil.navigateToAddressListWithResult(activity, true, lastSavedAddress);
                    } else if (currentAddress != null) {
                        NavigateUtil.navigateToAddressListWithResult(activity, true, currentAddress);
                    } else {
                        NavigateUtil.navigateToAddressListWithResult(activity, true, null);
                    }
                }
            }
        });
    }
    /**
     * Builds the payment URL from preferences and the order fields and opens it in the payment web
     * view. For delivery the server address id is used when non-empty, otherwise currentAddress's
     * id; pickup sends "0".
     */
    private void openPaymentWebView() {
        String deliveryAlternateAddressId = "";
        if (orderType.equals("1")) {
            if(lastSavedAddress != null && !TextUtils.isEmpty(lastSavedAddress.getDeliveryAddressId())){
                deliveryAlternateAddressId = lastSavedAddress.getDeliveryAddressId();
            } else {
                // currentAddress must be non-null here; startCheckout reaches this line only
                // through verifyAddress, which returns early when currentAddress is null.
                deliveryAlternateAddressId = currentAddress.getDeliveryAddressId();
            }
        } else if (orderType.equals("2")) {
            deliveryAlternateAddressId = "0";
        }

        // Only comments is URI-encoded; the other values are appended to the query as they are.
        String url = AppConstants.baseUrl
                + "pay/initiate/native?"
                + "userId=" + prefs.getUserData().getId()
                + "&businessId=" + prefs.getCurrentBusiness().getId()
                + "&token=" + prefs.getUserData().getToken()
                + "&mode=native"
                + "&contactMappingId=" + contactMappingId
                + "&orderId=" + orderId
                + "&deliveryAddressId=" + deliveryAlternateAddressId
                + "&comments=" + Uri.encode(comments)
                + "&orderType=" + orderType;
        // the query carries the user token, so only the path is logged
        BLog.e(TAG, "pay url - " + url.split("\\?")[0]);
        // The builder comes from NavigateUtil and is kept in webView; the close icon lets the user
        // leave the payment page.
        webView = NavigateUtil.navigateToPaymentFinestWebView(activity);
        webView.showIconClose(true);
        webView.setWebViewListener(new com.thefinestartist.finestwebview.listeners.WebViewListener() {
            @Override
            public void onPageFinished(String url) {
                // The stored open order id is cleared on every finished page, whether or not it
                // was the success page.
                super.onPageFinished(url);
                prefs.setOpenOrderId("");
                BLog.e("WEBVIEW", "onPageFinished - " + url);
                // Reaching the success path marks the flag that onResume uses to confirm the order.
                if (url.startsWith("https://www.shop.example/pay/success")) {
                    // The flag is set only when hosted in HomeActivity, the same condition
                    // onResume requires before consuming it.
                    if (activity instanceof HomeActivity) {
                        AppController.isLoggingEnabled = true;
                    }
                }
            }

            @Override
            public void onPageStarted(String url) {
                BLog.e("WEBVIEW", "onPageStarted - " + url);
                // Pages whose URL contains that host are handed to AppUtil.openPlayStore, and the
                // default page-start handling is skipped for them.
                if (url.contains("play.google.com")) {
                    AppUtil.openPlayStore(activity);
                } else {
                    super.onPageStarted(url);
                }
            }
        });
        webView.show(url);
    }

    /**
     * Sets the outer address card from the order type and addresses. Not serviceable hides it; a
     * read-only pickup order leaves it as it is; pickup hides it and installs the placeholder
     * address; delivery without a server address shows the picked address or the no-address text;
     * read-only hides it at the end.
     */
    private void updateAddressCard() {
        if (resolveOrderType().equals("-1")) {
            outerDeliveryCard.setVisibility(View.GONE);
            return;
        }
        if (readOnly && orderType.equals("2")) {
            return;
        }
        BLog.e(TAG, "ADD:: setAddressData called");
        if (orderType.equals("2")) {
            outerDeliveryCard.setVisibility(View.GONE);
            // The id "-1" placeholder keeps currentAddress non-null for pickup, which also stops
            // fetchCart from replacing lastSavedAddress.
            currentAddress = new AddressModel();
            currentAddress.setDeliveryAddressId("-1");
            currentAddress.setCartViewType(CartViewTypeUtil.LAYOUT_CART_ADDRESS_CARD.getName());
            BLog.e(TAG, "cartBaseArrayList size - " + cartItems.size());
            return;
        }
        BLog.e(TAG, "ADD:: setAddressData lastSavedAddress - " + lastSavedAddress);
        BLog.e(TAG, "ADD:: setAddressData currentAddressModel - " + currentAddress);
        // When the server address has an id this method leaves the card's text alone; fetchCart
        // fills it from lastSavedAddress instead.
        if (lastSavedAddress == null || TextUtils.isEmpty(lastSavedAddress.getDeliveryAddressId())) {
            outerDeliveryCard.setVisibility(View.VISIBLE);
            if (readOnly) {
                outerDeliveryChangeText.setVisibility(View.GONE);
            }

            if (currentAddress == null) {
                outerDeliveryText.setText("No Delivery Address Selected");
                AddressModel addressModel = new AddressModel();
                addressModel.setAddress1("No Delivery Address Selected");
                addressModel.setAddress2("");
                addressModel.setCartViewType(CartViewTypeUtil.LAYOUT_CART_ADDRESS_CARD.getName());
            } else {
                currentAddress.setCartViewType(CartViewTypeUtil.LAYOUT_CART_ADDRESS_CARD.getName());
                BLog.e(TAG, "cartBaseArrayList size - " + cartItems.size());
                outerDeliveryText.setText(currentAddress.getAddress1());
            }
        }
        if (readOnly) {
            outerDeliveryCard.setVisibility(View.GONE);
        }
    }

    /**
     * Maps the server flags to an order type: "0"/"0" gives "-1" (not serviceable), delivery only
     * gives "1", pickup only gives "2". Any other pair, such as both "1" or both empty before the
     * first response, follows orderType when it is "1" or "2" and gives "0" otherwise. Example:
     * both flags "1" with orderType "2" returns "2".
     */
    public String resolveOrderType() {
        if (onlineDelivery.equals("0") && selfPickup.equals("0")) {
            return "-1";
        } else if (onlineDelivery.equals("1") && selfPickup.equals("0")) {
            return "1";
        } else if (selfPickup.equals("1") && onlineDelivery.equals("0")) {
            return "2";
        } else {
            if (!TextUtils.isEmpty(orderType)) {
                if (orderType.equals("1")) {
                    return "1";
                } else if (orderType.equals("2")) {
                    return "2";
                }

            }
        }
        return "0";
    }

    public String getOnlineDelivery() {
        return onlineDelivery;
    }

    public String getSelfPickup() {
        return selfPickup;
    }

    public String getOrderId() {
        return orderId;
    }

    /**
     * Selects HomeActivity's first tab; does nothing when hosted by any other activity.
     */
    public void openHomeActivity() {
        if (activity instanceof HomeActivity) {
            ((HomeActivity) activity).selectFirstTab();
        }
    }

    /**
     * A read-only screen with an order id fetches with the "view" action and passes orderId in
     * fetchCart's third argument; every other case sends "add" with empty query and id.
     */
    public void loadCart() {
        if (orderId != null && !orderId.isEmpty() && readOnly) {
            fetchCart("view", "", orderId);
        } else {
            fetchCart("add", "", "");
        }
    }


    public boolean isReadOnly() {
        return readOnly;
    }

    public boolean isLoading() {
        return loading;
    }

    public String getContactMappingId() {
        return contactMappingId;
    }

    public String getOrderType() {
        return orderType;
    }

    /**
     * Read from the current business in preferences, not from the cart response.
     */
    public String getDeliveryCharges() {
        return prefs.getCurrentBusiness().getOnlineOrdersDeliveryCharges();
    }
    /**
     * Copies only the payment mode into a new model so the card carries just that field; no card
     * is added without a payment mode.
     */
    private void addPaymentModeCard(OrderDetailsModel orderDetailsModel) {
        if (orderDetailsModel == null) {
            return;
        }
        if (TextUtils.isEmpty(orderDetailsModel.getPaymentMode())) {
            return;
        }
        OrderDetailsModel orderDetailsModel2 = new OrderDetailsModel();
        orderDetailsModel2.setPaymentMode(orderDetailsModel.getPaymentMode());
        orderDetailsModel2.setCartViewType(CartViewTypeUtil.LAYOUT_CART_PAYMENT_MODE.getName());
        cartItems.add(orderDetailsModel2);
    }

    /**
     * Updates the bottom summary first, then adds the response's own first order-details object as
     * the pricing card, so its view type is set on that object rather than on a copy.
     */
    private void addPricingCard(OrderDetailsModel orderDetailsModel) {
        updateSummary(orderDetailsModel.getTotalQty(), orderDetailsModel.getTotalAmt(), orderDetailsModel);
        orderDetailsModel.setCartViewType(CartViewTypeUtil.LAYOUT_CART_PRICING_CARD.getName());
        cartItems.add(orderDetailsModel);
    }
    /**
     * Copies the order id and slot fields into a new model for the slot card.
     */
    private void addSlotCard(OrderDetailsModel orderDetailsModel) {
        if (orderDetailsModel == null) {
            return;
        }
        OrderDetailsModel orderDetailsModel2 = new OrderDetailsModel();
        orderDetailsModel2.setOrderId(orderDetailsModel.getOrderId());
        orderDetailsModel2.setSlotDate(orderDetailsModel.getSlotDate());
        orderDetailsModel2.setSlotId(orderDetailsModel.getSlotId());
        orderDetailsModel2.setSlotsAvailable(orderDetailsModel.getSlotsAvailable());
        orderDetailsModel2.setSlotsDetails(orderDetailsModel.getSlotsDetails());
        orderDetailsModel2.setCartViewType(CartViewTypeUtil.LAYOUT_CART_SLOT_CARD.getName());
        cartItems.add(orderDetailsModel2);
    }
    /**
     * Copies the wallet flag, amount and total into a new model; fetchCart calls this only when
     * the wallet flag is "1" and a wallet total is present.
     */
    private void addWalletCard(OrderDetailsModel orderDetailsModel) {
        BLog.e(TAG,"LAYOUT_CART_WALLET_CARD detailsModel - "+orderDetailsModel);
        if (orderDetailsModel == null) {
            return;
        }
        OrderDetailsModel orderDetailsModel2 = new OrderDetailsModel();
        orderDetailsModel2.setWallet(orderDetailsModel.getWallet());
        orderDetailsModel2.setWallet_amount(orderDetailsModel.getWallet_amount());
        orderDetailsModel2.setWallet_total(orderDetailsModel.getWallet_total());

        orderDetailsModel2.setCartViewType(CartViewTypeUtil.LAYOUT_CART_WALLET_CARD.getName());
        cartItems.add(orderDetailsModel2);
    }

    /**
     * Adds the suggestions card only once per rebuild and only when suggestions are present and
     * non-empty.
     */
    private void addSimilarItemsCard(OrderRows orderRows) {
        if (!similarItemsAdded && orderRows != null && orderRows.getSuggestions() != null && !orderRows.getSuggestions().isEmpty()) {
            OrderRows orderRows2 = new OrderRows();
            orderRows2.setSuggestions(orderRows.getSuggestions());
            orderRows2.setCartViewType(CartViewTypeUtil.LAYOUT_CART_SIMILAR_CARD.getName());
            cartItems.add(orderRows2);
            similarItemsAdded = true;
        }
    }

    /**
     * Shows a non-cancelable sheet with the server message; any exception while showing it is
     * ignored and no sheet appears.
     */
    private void showSuccessSheet(String text) {
        try {
            DialogFragment sheet = SuccessSheetFragment.newInstance(text);
            sheet.setCancelable(false);
            sheet.show(getFragmentManager(), "successSheet");
        }
        catch (Exception e){}
    }

    /**
     * true means the cart has items: the checkout bar shows for an editable cart, while a
     * read-only order shows the call-store row only when a store phone is known. false shows the
     * matching empty state and hides checkout.
     */
    private void updateItemsVisibility(boolean flag) {
        if (flag) {
            if (isReadOnly()) {
                checkoutLayout.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(storePhone)) {
                    callStoreLayout.setVisibility(View.VISIBLE);
                } else {
                    callStoreLayout.setVisibility(View.GONE);
                }
            } else {
                checkoutLayout.setVisibility(View.VISIBLE);
                callStoreLayout.setVisibility(View.GONE);
            }
            noDataText.setVisibility(View.GONE);
            emptyCartLayout.setVisibility(View.GONE);
        } else {
            checkoutLayout.setVisibility(View.GONE);

            if (isReadOnly()) {
                noDataText.setVisibility(View.VISIBLE);
                emptyCartLayout.setVisibility(View.GONE);
                noDataText.setText("No items found");
            } else {
                emptyCartLayout.setVisibility(View.VISIBLE);
                noDataText.setVisibility(View.GONE);
                noDataText.setText("No items found in cart");
            }
            // An empty cart also clears HomeActivity's static parent-child map and cart menu
            // items, so the next non-empty response rebuilds them in fetchCart.
            try {
                HomeActivity.clearParentChildMap();
                HomeActivity.clearCartMenuItems();
                BLog.e(TAG, "CCC - " + HomeActivity.parentChildMap.size());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Writes the item count and price, e.g. qty "3" and price "450" give "3 item(s) " and the
     * rupee symbol followed by 450. When the order is below the minimum and a required value is
     * given, the label shows that value and returns before updateCheckoutButton can overwrite it.
     */
    private void updateSummary(String qty, String price, OrderDetailsModel orderDetailsModel) {
        qtyText.setText(qty + " item(s) ");
        priceText.setText(rupeeSymbol + price);

        if (orderDetailsModel != null) {
            if (orderDetailsModel.getEligibleForOrdering() == 0 && !TextUtils.isEmpty(orderDetailsModel.getEligibleOrderValue())) {
                itemCountText.setText("Minimum value to place order is " + activity.getString(R.string.rupee_symbol) + orderDetailsModel.getEligibleOrderValue());
                priceText.setVisibility(View.GONE);
                return;
            }
        }
        updateCheckoutButton();
    }

    public String getComments() {
        return comments;
    }

    /**
     * Copies the delivery and pickup flags, store address, coordinates and baggage flag into a new
     * model for the order-type card.
     */
    private void addOrderTypeCard(OrderDetailsModel orderDetailsModel) {
        if (orderDetailsModel == null) {
            return;
        }
        OrderDetailsModel orderDetailsModel2 = new OrderDetailsModel();
        orderDetailsModel2.setOnlineOrdersDelivery(orderDetailsModel.getOnlineOrdersDelivery());
        orderDetailsModel2.setOnlineOrdersSelfPickup(orderDetailsModel.getOnlineOrdersSelfPickup());
        orderDetailsModel2.setStore_address(orderDetailsModel.getStore_address());
        orderDetailsModel2.setLatitude(orderDetailsModel.getLatitude());
        orderDetailsModel2.setLongitude(orderDetailsModel.getLongitude());
        orderDetailsModel2.setBaggage_flag(orderDetailsModel.getBaggage_flag());
        orderDetailsModel2.setCartViewType(CartViewTypeUtil.LAYOUT_CART_ORDER_TYPE.getName());
        cartItems.add(orderDetailsModel2);
    }

    /**
     * Adds the response's rows object itself as the menu-items card, so the card holds the same
     * object as the response.
     */
    private void addMenuItemsCard(OrderRows orderRows) {
        BLog.e(TAG, "orderRows - " + orderRows);
        orderRows.setCartViewType(CartViewTypeUtil.LAYOUT_CART_MENU_ITEM_CARD.getName());
        cartItems.add(orderRows);
    }

    /**
     * Copies mobile, update time and email into a new model; like the payment card it is skipped
     * when the order has no payment mode.
     */
    private void addCustomerInfoCard(OrderDetailsModel orderDetailsModel) {
        if (orderDetailsModel == null) {
            return;
        }
        if (TextUtils.isEmpty(orderDetailsModel.getPaymentMode())) {
            return;
        }
        OrderDetailsModel orderDetailsModel2 = new OrderDetailsModel();
        orderDetailsModel2.setMobile(orderDetailsModel.getMobile());
        orderDetailsModel2.setUpdatedAt(orderDetailsModel.getUpdatedAt());
        orderDetailsModel2.setEmail(orderDetailsModel.getEmail());
        orderDetailsModel2.setCartViewType(CartViewTypeUtil.LAYOUT_CART_CUSTOMER_INFO.getName());
        cartItems.add(orderDetailsModel2);
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    /**
     * Both runnables run about 300 ms later on the calling thread's Looper through new Handler();
     * the minimum-delivery line is hidden in either branch of flag.
     */
    public void scrollCartToTop(final boolean flag) {
        BLog.e(TAG, "handleMinOrderView - " + flag);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                if (flag && !isReadOnly()) {
                    minDeliveryText.setVisibility(View.GONE);
                } else {
                    minDeliveryText.setVisibility(View.GONE);
                }
            }
        }, 300);


        if (cartRecycler != null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    cartRecycler.scrollTo(0, 0);
                }
            }, 300);
        }
    }

    /**
     * Uses the model package's PromoModel, not the imported response PromoModel. A non-empty code
     * marks the promo as applied; the card also carries the offered promo list and the order
     * details.
     */
    private void addPromoCard(String code, List<PromoModel> promoModelArrayList, OrderDetailsModel orderDetailsModel) {
        com.cysara.model.PromoModel promoModel = new com.cysara.model.PromoModel();
        if (code != null && !code.isEmpty()) {
            promoModel.setPromoCode(code);
            promoModel.setApplied(true);
        } else {
            promoModel.setApplied(false);
        }
        promoModel.setOrderDetailsModel(orderDetailsModel);
        promoModel.setPromoModelList(promoModelArrayList);
        promoModel.setCartViewType(CartViewTypeUtil.LAYOUT_CART_PROMO_CARD.getName());
        cartItems.add(promoModel);
    }

    /**
     * Stores the type and refreshes the checkout bar before the reload, using the old address
     * state. Pickup installs the "-1" placeholder address; delivery clears currentAddress so the
     * next response can refill lastSavedAddress. Both reload the cart, which sends the new type to
     * the server.
     */
    public void setOrderType(String orderType) {
        this.orderType = orderType;
        updateCheckoutButton();
        if (this.orderType.equals("2")) {
            currentAddress = new AddressModel();
            currentAddress.setDeliveryAddressId("-1");
            loadCart();
        } else if (this.orderType.equals("1")) {
            BLog.e(TAG, "ADD:: setting current address as null");
            currentAddress = null;
            loadCart();
        }
    }

    /**
     * Applies or removes a promo on the server for the open order and reports through callback.
     * Failure and empty responses also send the request URL through UenApiUtil.initiateDebugApi.
     */
    public void applyPromo(final String code, final String promoModelId, final ResultCallback callback) {
        if (!AppUtil.check_internet(activity, true, false)) {
            return;
        }
        loadingLayout.setVisibility(View.VISIBLE);
        Call<BaseResponseModel> call = UenApiClient.create().getApplyPromoApi(code, prefs.getUserData().getId(), contactMappingId, prefs.getCurrentBusiness().getId(), prefs.getUserData().getToken(), orderId, promoModelId);
        loading = true;
        call.enqueue(new Callback<BaseResponseModel>() {
            @Override
            public void onFailure(Call<BaseResponseModel> call, Throwable t) {
                loading = false;
                if (!isAdded() || activity == null) {
                    return;
                }
                loadingLayout.setVisibility(View.GONE);
                callback.onFailure();
                AppUtil.showToast(activity, getString(R.string.something_went_wrong));
                UenApiUtil.initiateDebugApi(activity, prefs.getUserData().getId(), prefs.getCurrentBusiness().getId(), call.request().url().toString(), "", null);
            }

            @Override
            public void onResponse(Call<BaseResponseModel> call, Response<BaseResponseModel> response) {
                loadingLayout.setVisibility(View.GONE);
                loading = false;
                if (response == null || response.body() == null) {
                    callback.onFailure();
                    AppUtil.showToast(activity, getString(R.string.something_went_wrong));
                    UenApiUtil.initiateDebugApi(activity, prefs.getUserData().getId(), prefs.getCurrentBusiness().getId(), call.request().url().toString(), "", null);
                } else {
                    BaseResponseModel baseResponseModel = response.body();
                    if (baseResponseModel == null) {
                        return;
                    }
                    try {
                        if (baseResponseModel.getStatus() == 0 && baseResponseModel.getMsg().equals("Invalid Token")) {
                            prefs.clearPreferences();
                            NavigateUtil.navigateToLogin(activity, true);
                            return;
                        }
                    } catch (Exception e) {

                    }
                    // Status 1: a message containing "remove", in any case, is shown as a toast
                    // and any other message as the success sheet, then onSuccess runs. Status 0
                    // toasts the message unless it mentions removal, then onFailure runs. Other
                    // statuses call neither callback.
                    if (baseResponseModel.getStatus() == 1) {
                        if (!TextUtils.isEmpty(baseResponseModel.getMsg())){
                            if(baseResponseModel.getMsg().toLowerCase().contains("remove")){
                                AppUtil.showToast(activity, baseResponseModel.getMsg());
                            }
                            else {
                                showSuccessSheet(baseResponseModel.getMsg());
                            }
                        }
                        callback.onSuccess();
                    } else if(baseResponseModel.getStatus() == 0){
                        if (!TextUtils.isEmpty(baseResponseModel.getMsg())
                                &&!baseResponseModel.getMsg().toLowerCase().contains("remove") ) {
                            AppUtil.showToast(activity, baseResponseModel.getMsg());
                        }
                        callback.onFailure();
                    }
                }
            }
        });
    }

    /**
     * Loads the cart or order and rebuilds cartItems from the first order-details row, the item
     * lines, suggestions and promo codes. Success requires a non-null body with no error and with
     * rows; otherwise only the error layout may change. All view updates happen inside the
     * response callback.
     */
    public void fetchCart(String action, String query, String promoId) {
        if (!AppUtil.check_internet(activity, true, false)) {
            return;
        }
        else {
            BLog.e(TAG, "cart api call");
            CartUtil.getCartJsonQueryV2();
            // The read flag is "1" for a past order and "0" for the editable cart.
            String readFlag = isReadOnly() ? "1" : "0";
            loadingLayout.setVisibility(View.VISIBLE);
            loading = true;
            UenApiInterface uenApiInterface = UenApiClient.create();
            uenApiInterface.getViewOrdersApi
                    (prefs.getUserData().getContactMappingId(),
                            prefs.getCurrentBusiness().getId(),
                            prefs.getUserData().getToken(),
                            prefs.getUserData().getPhone(),
                            "", readFlag);
            // An empty action defaults to "add"; the local cart JSON from CartUtil and the current
            // orderType are sent with each request, so the server sees the type the user selected.
            Call<ViewOrderResponse> call = uenApiInterface.getCartApi(
                    prefs.getCurrentBusiness().getId(),
                    prefs.getUserData().getToken(),
                    prefs.getUserData().getContactMappingId(),
                    TextUtils.isEmpty(action) ? "add" : action,
                    !TextUtils.isEmpty(query) ? query : "",
                    CartUtil.getCartJsonQueryV2(),
                    promoId,
                    "1",
                    orderType);
            call.enqueue(new Callback<ViewOrderResponse>() {
                @Override
                public void onFailure(Call<ViewOrderResponse> call, Throwable t) {
                    loading = false;
                    if (!isAdded() || activity == null) {
                        return;
                    }
                    loadingLayout.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.VISIBLE);
                    UenApiUtil.initiateDebugApi(activity, prefs.getUserData().getId(), prefs.getCurrentBusiness().getId(), call.request().url().toString(), "", null);
                }

                @Override
                public void onResponse(Call<ViewOrderResponse> call, Response<ViewOrderResponse> response) {
                    loadingLayout.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.GONE);
                    // Resetting similarItemsAdded here lets the rebuild below add the suggestions
                    // card again.
                    similarItemsAdded = false;
                    loading = false;
                    if (response == null || response.body() == null) {
                        errorLayout.setVisibility(View.VISIBLE);
                        return;
                    }
                    ViewOrderResponse baseResponseModel = response.body();
                    try {
                        if (baseResponseModel != null) {
                            // A null message throws inside this try and is ignored; an
                            // invalid-token reply clears stored preferences and opens login.
                            if (baseResponseModel.getStatus() == 0 && baseResponseModel.getMsg().equals("Invalid Token")) {
                                prefs.clearPreferences();
                                NavigateUtil.navigateToLogin(activity, true);
                                return;
                            }
                        }
                    } catch (Exception e) {

                    }
                    if (baseResponseModel != null && baseResponseModel.getError() == null && baseResponseModel.getRows() != null) {
                        // The local cart rows are removed before the server's lines are put back
                        // below, so the server is the source of the cart after each successful
                        // load.
                        DatabaseUtil.removeAllCartItemsFromDb();
                        try {
                            ((HomeActivity) activity).setupActionBar();
                        } catch (Exception e) {
                        }

                        // Both lists are emptied before refilling, so cards from the previous
                        // response never remain.
                        cartItems.clear();
                        orderItems.clear();
                        validation = baseResponseModel.getRows().getValidation();
                        if (baseResponseModel.getRows().getOrderDetails() != null) {
                            if (baseResponseModel.getRows().getOrderDetails().size() > 0) {
                                // The first order-details row supplies all the order-level fields;
                                // any later rows are not read.
                                eligibleForOrdering = baseResponseModel.getRows().getOrderDetails().get(0).getEligibleForOrdering();
                                orderId = baseResponseModel.getRows().getOrderDetails().get(0).getOrderId();
                                contactMappingId = baseResponseModel.getRows().getOrderDetails().get(0).getContactMappingId();
                                storePhone = baseResponseModel.getRows().getOrderDetails().get(0).getPhone();
                                if (baseResponseModel.getRows().getOrderDetails().get(0).getComments() != null) {
                                    comments = baseResponseModel.getRows().getOrderDetails().get(0).getComments();
                                }
                                onlineDelivery = baseResponseModel.getRows().getOrderDetails().get(0).getOnlineOrdersDelivery();
                                selfPickup = baseResponseModel.getRows().getOrderDetails().get(0).getOnlineOrdersSelfPickup();
                                // A past order keeps the type it was placed with; an editable cart
                                // keeps the user's selection unless the flags below force one.
                                if (readOnly) {
                                    if (baseResponseModel.getRows().getOrderDetails().get(0).getOrderType() != null) {
                                        orderType = baseResponseModel.getRows().getOrderDetails().get(0).getOrderType();
                                    }
                                }
                                BLog.e(TAG, "getOrderType - " + baseResponseModel.getRows().getOrderDetails().get(0).getOrderType());
                                // Empty flags become "0" so resolveOrderType can match its fixed
                                // pairs.
                                if (TextUtils.isEmpty(onlineDelivery)) {
                                    onlineDelivery = "0";
                                }
                                if (TextUtils.isEmpty(selfPickup)) {
                                    selfPickup = "0";
                                }

                                // When the store offers only one mode the order type is forced to
                                // it; with both offered, the existing orderType stays.
                                if (resolveOrderType().equals("1")) {
                                    orderType = "1";
                                } else if (resolveOrderType().equals("2")) {
                                    orderType = "2";
                                }
                                totalAmount = baseResponseModel.getRows().getOrderDetails().get(0).getTotalAmt();
                                AddressModel addressModel = new AddressModel();
                                addressModel.setLocality(baseResponseModel.getRows().getOrderDetails().get(0).getLocality());
                                addressModel.setAddress1(baseResponseModel.getRows().getOrderDetails().get(0).getAddressLine1());
                                addressModel.setAddress2(baseResponseModel.getRows().getOrderDetails().get(0).getAddressLine2());
                                addressModel.setDeliveryAddressId(baseResponseModel.getRows().getOrderDetails().get(0).getDeliveryAddressId());
                                addressModel.setCity(baseResponseModel.getRows().getOrderDetails().get(0).getCity());
                                addressModel.setPincode(baseResponseModel.getRows().getOrderDetails().get(0).getPincode());
                                addressModel.setLatitude(baseResponseModel.getRows().getOrderDetails().get(0).getLatitude());
                                addressModel.setLongitude(baseResponseModel.getRows().getOrderDetails().get(0).getLongitude());
                                // The server address is built on every response but kept only when
                                // no address was picked in this session, so a fresh pick is not
                                // overwritten by the server's older one.
                                if (currentAddress == null) {
                                    lastSavedAddress = addressModel;
                                }
                            }
                        }
                        List<OrderItemDetails> ordersModelArrayList = baseResponseModel.getRows().getOrderItemDetails();
                        orderItems = ordersModelArrayList != null ? ordersModelArrayList : new ArrayList<OrderItemDetails>();
                        // The local cart takes the server's lines, which the home's bar and rows count.
                        if (!readOnly && ordersModelArrayList != null) {
                            HomeActivity.putServerLines(prefs, ordersModelArrayList);
                        }
                        BLog.e(TAG, "ordersModelArrayList - " + (ordersModelArrayList != null ? ordersModelArrayList.size() : 0));
                        // Cards are built only when the order has at least one item line;
                        // otherwise the empty state is shown.
                        if (ordersModelArrayList != null && ordersModelArrayList.size() > 0) {
                            updateItemsVisibility(true);
                            addOrderTypeCard(baseResponseModel.getRows().getOrderDetails().get(0));
                            // Slot data is used only when slots are flagged "1" and the details
                            // list is non-empty; those cases also set slotValid.
                            if (!TextUtils.isEmpty(baseResponseModel.getRows().getOrderDetails().get(0).getSlotsAvailable())) {
                                if (baseResponseModel.getRows().getOrderDetails().get(0).getSlotsAvailable().equals("1")) {
                                    if(baseResponseModel.getRows().getOrderDetails().get(0).getSlotsDetails()!=null && baseResponseModel.getRows().getOrderDetails().get(0).getSlotsDetails().size() >0) {
                                        slotDetails = baseResponseModel.getRows().getOrderDetails().get(0).getSlotsDetails();
                                        addSlotCard(baseResponseModel.getRows().getOrderDetails().get(0));
                                        if(!TextUtils.isEmpty(baseResponseModel.getRows().getOrderDetails().get(0).getSlotDate()) && !TextUtils.isEmpty(baseResponseModel.getRows().getOrderDetails().get(0).getSlotId())){
                                            slotValid = true;
                                        } else {
                                            slotValid = false;
                                        }
                                    }
                                }
                            }


                            // Stops at the first line with validateStatus 0. Example: statuses 1,
                            // 0, 1 set true at the first line, false at the second and then break,
                            // so allItemsValid ends false.
                            for (int i = 0; i < ordersModelArrayList.size(); i++){
                                if(ordersModelArrayList.get(i).getValidateStatus() == 0){
                                    allItemsValid =false;
                                    break;
                                }
                                else {
                                    allItemsValid = true;
                                }
                            }

                            // Shows the server address in the outer card when nothing was picked
                            // this session; an empty first address line shows the no-address text
                            // instead.
                            if (currentAddress == null && lastSavedAddress != null && !TextUtils.isEmpty(lastSavedAddress.getDeliveryAddressId())) {
                                lastSavedAddress.setCartViewType(CartViewTypeUtil.LAYOUT_CART_ADDRESS_CARD.getName());
                                if (!readOnly || !orderType.equals("2")) {
                                    if(!TextUtils.isEmpty(lastSavedAddress.getAddress1())) {
                                        outerDeliveryText.setText(lastSavedAddress.getAddress1());
                                        outerDeliveryCard.setVisibility(View.VISIBLE);
                                    } else {
                                        outerDeliveryText.setText("No Delivery Address Selected");
                                        outerDeliveryCard.setVisibility(View.VISIBLE);
                                    }
                                }
                                // Read-only screens end with the outer card hidden even after it
                                // was made visible just above.
                                if(readOnly){
                                    outerDeliveryCard.setVisibility(View.GONE);
                                }
                            }
                            if (readOnly) {
                                addPaymentModeCard(baseResponseModel.getRows().getOrderDetails().get(0));
                            }

                            addMenuItemsCard(baseResponseModel.getRows());
                            if (!readOnly) {
                                addSimilarItemsCard(baseResponseModel.getRows());
                            }

                            // A read-only delivery order adds the customer-info card and an
                            // address card built from the order's address lines and mobile.
                            if (readOnly && orderType.equals("1")) {
                                addCustomerInfoCard(baseResponseModel.getRows().getOrderDetails().get(0));
                                AddressModel addressModel = new AddressModel();
                                addressModel.setAddress1(baseResponseModel.getRows().getOrderDetails().get(0).getAddressLine1());
                                addressModel.setAddress2(baseResponseModel.getRows().getOrderDetails().get(0).getAddressLine2());
                                addressModel.setMobile(baseResponseModel.getRows().getOrderDetails().get(0).getMobile());
                                addressModel.setCartViewType(CartViewTypeUtil.LAYOUT_CART_ADDRESS_CARD.getName());
                                cartItems.add(addressModel);
                            } else {
                                // Editable carts and read-only pickup orders refresh the outer
                                // address card and the minimum-order text instead.
                                updateMinOrderText();
                                // HomeActivity's static parent-child map and cart menu items are
                                // rebuilt from these lines only when the map is empty, as after
                                // updateItemsVisibility(false) cleared it; a non-empty map is left
                                // as it is.
                                if (HomeActivity.parentChildMap.size() == 0) {
                                    for (int i = 0; i < ordersModelArrayList.size(); i++) {
                                        ParentChildModel parentChildModel = new ParentChildModel(ordersModelArrayList.get(i).getParentId(), ordersModelArrayList.get(i).getQty());
                                        HomeActivity.putParentChildModel(ordersModelArrayList.get(i).getItemId(), parentChildModel);

                                        MenuItemModel menuItemModel = new MenuItemModel();
                                        menuItemModel.setItemName(ordersModelArrayList.get(i).getItemName());
                                        menuItemModel.setId(ordersModelArrayList.get(i).getItemId());
                                        // Quantity parses when numeric, e.g. "2" gives 2; an empty
                                        // or non-numeric value gives 1.
                                        if (!TextUtils.isEmpty(ordersModelArrayList.get(i).getQty()) && AppUtil.isNumeric(ordersModelArrayList.get(i).getQty())) {
                                            menuItemModel.setQuantity(Integer.parseInt(ordersModelArrayList.get(i).getQty()));
                                        } else {
                                            menuItemModel.setQuantity(1);
                                        }
                                        menuItemModel.setMrp(ordersModelArrayList.get(i).getItemPrice());
                                        menuItemModel.setSp(ordersModelArrayList.get(i).getItemPrice());
                                        menuItemModel.setTax(ordersModelArrayList.get(i).getTaxes());
                                        HomeActivity.addCartMenuItem(menuItemModel);
                                    }
                                    try {
                                        if (activity instanceof HomeActivity) {
                                            ((HomeActivity) activity).updateCartLayout();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }


                            // Promo and wallet cards appear only for an editable cart.
                            if (!readOnly) {
                                addPromoCard(baseResponseModel.getRows().getOrderDetails().get(0).getCode(), baseResponseModel.getRows().getPromoCodes(), baseResponseModel.getRows().getOrderDetails().get(0));

                                String wallet_total = baseResponseModel.getRows().getOrderDetails().get(0).getWallet_total();
                                String wallet = baseResponseModel.getRows().getOrderDetails().get(0).getWallet();
                                // The wallet card needs the wallet flag "1" and a non-empty wallet
                                // total.
                                if (!TextUtils.isEmpty(wallet) && wallet.equals("1")) {
                                    if (!TextUtils.isEmpty(wallet_total)) {
                                        if(!wallet.equals("0")){
                                            addWalletCard(baseResponseModel.getRows().getOrderDetails().get(0));
                                        }
                                    }
                                }
                            }
                            // Pricing follows every other card except special instructions and
                            // also sets the checkout bar through updateSummary.
                            addPricingCard(baseResponseModel.getRows().getOrderDetails().get(0));

                            addSpecialInstructionCard();
                            // A new adapter is attached after each rebuild, so the RecyclerView
                            // renders the refilled list from the top.
                            adapter = new CartAdapter(activity, cartItems, fragment);
                            cartRecycler.setAdapter(adapter);
                        } else {
                            updateItemsVisibility(false);
                        }
                    } else {
                        // Without usable rows the error layout appears only for status 0, whether
                        // or not a message came with it; other statuses leave the screen as it was
                        // with only the loading overlay hidden.
                        if (!TextUtils.isEmpty(response.body().getMsg())) {
                            if (response.body().getStatus() == 0) {
                                errorLayout.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if (response.body().getStatus() == 0) {
                                errorLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * action 1 applies the wallet to the open order and action 2 removes it, with the fixed value
     * "6118" as the last argument. Status 1 calls onSuccess; any other status calls onFailure and
     * shows the server message. callback may be null.
     */
    public void updateWallet(int action, final ResultCallback callback) {
        if (!AppUtil.check_internet(activity, true, false)) {
            return;
        }
        loadingLayout.setVisibility(View.VISIBLE);
        UenApiInterface uenApiInterface = UenApiClient.create();
        Call<BaseResponseModel> call = null;
        if (action == 1) {
            call = uenApiInterface.getApplyWallet(
                    prefs.getUserData().getContactMappingId(),
                    prefs.getCurrentBusiness().getId(),
                    prefs.getUserData().getToken(), orderId, prefs.getUserData().getId(), prefs.getUserData().getPhone(), "6118");
        } else if (action == 2) {
            call = uenApiInterface.getRemoveWallet(
                    prefs.getUserData().getContactMappingId(),
                    prefs.getCurrentBusiness().getId(),
                    prefs.getUserData().getToken(), orderId, prefs.getUserData().getId(), prefs.getUserData().getPhone(), "6118");
        }
        call.enqueue(new Callback<BaseResponseModel>() {
            @Override
            public void onFailure(Call<BaseResponseModel> call, Throwable t) {
                if (!isAdded() || activity == null) {
                    return;
                }
                loadingLayout.setVisibility(View.GONE);
                if (callback != null) {
                    callback.onFailure();
                }
                AppUtil.showToast(activity, getString(R.string.something_went_wrong));
            }

            @Override
            public void onResponse(Call<BaseResponseModel> call, Response<BaseResponseModel> response) {
                loadingLayout.setVisibility(View.GONE);
                if (response == null || response.body() == null) {

                    if (callback != null) {
                        callback.onFailure();
                    }
                    AppUtil.showToast(activity, getString(R.string.something_went_wrong));

                } else {
                    BaseResponseModel baseResponseModel = response.body();
                    if (baseResponseModel == null) {
                        return;
                    }
                    try {
                        if (baseResponseModel.getStatus() == 0 && baseResponseModel.getMsg().equals("Invalid Token")) {
                            prefs.clearPreferences();
                            NavigateUtil.navigateToLogin(activity, true);
                            return;
                        }
                    } catch (Exception e) {

                    }
                    // Invalid-token replies are handled first, so they reach neither callback
                    // branch.
                    if (baseResponseModel.getStatus() == 1) {
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    } else {
                        if (callback != null) {
                            callback.onFailure();
                        }
                        AppUtil.showLongToast(activity, baseResponseModel.getMsg());

                    }
                }
            }
        });

    }
}
