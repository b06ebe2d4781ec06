/*
 * Shows the user's open order, or in read-only mode a given order, as a list of cards, and drives
 * checkout. On each resume it either asks the server for the open order id or loads the one it
 * already knows. loadOrder clears cartItems and rebuilds the cards in a fixed order (order type,
 * menu items, address, promo unless read-only, pricing, special instructions), then swaps in a new
 * CartAdapter. The checkout bar first sends the user to pick an address, which lands in slot 2 of
 * the list. Once an address is set, a server check of it must pass before the payment page opens
 * in a web view.
 */
package com.cysara.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cysara.R;
import com.cysara.adapter.CartAdapter;
import com.cysara.base.AppConstants;
import com.cysara.callback.ResultCallback;
import com.cysara.callback.ViewTypeProvider;
import com.cysara.helper.AppUtil;
import com.cysara.helper.NavigateUtil;
import com.cysara.helper.UenPreferences;
import com.cysara.helper.cart.CartViewTypeUtil;
import com.cysara.helper.logs.BLog;
import com.cysara.helper.retrofit.UenApiClient;
import com.cysara.model.AddressModel;
import com.cysara.model.ModelModel;
import com.cysara.model.PromoModel;
import com.cysara.model.response.BaseResponseModel;
import com.cysara.model.response.OpenOrderResponse;
import com.cysara.model.response.order.ViewOrderResponse;
import com.cysara.model.response.order_action.OrderActionResponse;
import com.cysara.model.response.order_action.OrderDetailsModel;
import com.cysara.model.response.order_action.OrderRows;

import java.util.ArrayList;
import java.util.List;

import lal.adhish.gifprogressbar.GifView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CartActivity extends BaseActivity {

    //region Data Members
    private static final String logTag = CartActivity.class.getSimpleName();
    //endregion

    //region UI Elements
    private TextView noDataText, qtyText, priceText, itemCountText;
    private RecyclerView cartRecycler;
    private SwipeRefreshLayout swipeRefresh;
    private LinearLayout checkoutLayout, loadingLayout;
    private CartAdapter adapter;
    private UenPreferences prefs;
    private Activity activity;

    private String comments;
    private com.thefinestartist.finestwebview.FinestWebView.Builder webView;
    private GifView loadingGif;
    //endregion

    //region Data Members
    private ArrayList<ViewTypeProvider> cartItems = new ArrayList<>();
    /**
     * Id of the order shown. onCreate fills it from preferences, a read-only launch replaces it
     * with the intent extra, and fetchOpenOrder sets it to the last open order row. Null or empty
     * means no order is known yet, which makes onResume fetch one.
     */
    private String orderId = "";
    /**
     * Taken from the first order detail in loadOrder and sent in the payment URL, so it stays
     * empty until an order has loaded.
     */
    private String contactMappingId = "";
    //endregion

    private String orderType = "1";
    /**
     * Null until an address comes back from the address list. While null, the checkout bar asks
     * for an address instead of paying, and verifyDeliveryAddress does nothing.
     */
    private AddressModel deliveryAddress = null;
    /**
     * True only when the launching intent sets isReadOnly. It hides the checkout bar and the promo
     * card, and the order's stored address is shown instead of a selectable one.
     */
    private boolean readOnly = false;
    //endregion

    //region Payment process
    private void startPayment(){
        // The payment endpoint gets the user, business, session token, contact mapping, order and
        // chosen address as query parameters. deliveryAddress is non-null here because the only
        // caller, verifyDeliveryAddress, returns early without one.
        String payUrl = AppConstants.baseUrl + "pay/initiate/native?userId=" + prefs.getUserData().getId() + "&businessId=" + prefs.getCurrentBusiness().getId() + "&token=" + prefs.getUserData().getToken() + "&mode=native&contactMappingId=" + contactMappingId + "&orderId=" + orderId+"&deliveryAddressId="+deliveryAddress.getDeliveryAddressId();
        // The token is masked before logging by replacing its exact parameter text.
        BLog.e(logTag, "pay url - " + payUrl.replace("&token=" + prefs.getUserData().getToken(), "&token=***"));

        webView = NavigateUtil.navigateToPaymentFinestWebView(this);
        webView.setWebViewListener(new com.thefinestartist.finestwebview.listeners.WebViewListener() {

            @Override
            public void onPageFinished(String url) {
                super.onPageFinished(url);
                BLog.e("WEBVIEW", "onPageFinished - " + url);

                // Reaching the payment success page sends the user home. Other pages, including
                // the response page, leave the web view open.
                if (url.equals("https://www.payments.example/pay/success")) {
                    NavigateUtil.navigateToHome(CartActivity.this, true);
                } else if (url.equals("https://www.payments.example/pay/response")) {
                }
            }

            @Override
            public void onPageStarted(String url) {
                super.onPageStarted(url);
                BLog.e("WEBVIEW", "onPageStarted - " + url);
            }
        });
        webView.show(payUrl);
    }
    //endregion

    //region Address Card - update address on checkout
    private void notifyAddressChanged(){

        if(adapter != null){
            // Position 2 is where updateAddressCard places a chosen address, so that row is
            // refreshed after a selection.
            adapter.notifyItemChanged(2);
        }
    }

    /**
     * With no address, a placeholder card is appended at the end of the list. With an address, it
     * is appended when the list has fewer than three items, otherwise it replaces index 2.
     */
    private void updateAddressCard(){
        // A null address yields a placeholder card that carries only the prompt text and the
        // address card view type.
        if(deliveryAddress == null){
            AddressModel addressModel = new AddressModel();
            addressModel.setAddress1("No Delivery Address Selected");
            addressModel.setAddress2("");
            addressModel.setCartViewType(CartViewTypeUtil.LAYOUT_CART_ADDRESS_CARD.getName());

            cartItems.add(addressModel);
        }else {
            deliveryAddress.setCartViewType(CartViewTypeUtil.LAYOUT_CART_ADDRESS_CARD.getName());

            // Index 2 is the slot after the order type and menu item cards that loadOrder adds
            // first.
            if(cartItems.size() < 3){
                cartItems.add(deliveryAddress);
            }else{
                // This overwrites whatever card sits at index 2, so the order of cards built in
                // loadOrder must keep the address in that slot.
                cartItems.set(2, deliveryAddress);
            }
        }
    }

    /**
     * Used by loadOrder while it rebuilds the list. With the order type and menu cards already
     * added, the size is 2, so the append branch puts the address at index 2.
     */
    private void addAddressCard(){
        updateAddressCard();
    }

    /**
     * Appends an empty model whose only role is to carry the special instruction view type.
     * loadOrder adds it last.
     */
    private void addSpecialInstructionCard(){
        ModelModel modelModel = new ModelModel();
        modelModel.setCartViewType(CartViewTypeUtil.LAYOUT_CART_SPECIAL_INSTRUCTION.getName());

        cartItems.add(modelModel);
    }

    /**
     * Accepts the address list's result only when resultCode equals AppConstants.versionCode and
     * the address extra is present. Android delivers this before onResume, and onResume reloads
     * the order, so the rebuilt list picks up deliveryAddress again through addAddressCard.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(resultCode == AppConstants.versionCode && data.hasExtra(AppConstants.addressModelKey)){
            AddressModel selectedAddress = (AddressModel)data.getSerializableExtra(AppConstants.addressModelKey);
            if(selectedAddress != null){
                deliveryAddress = selectedAddress;
                // The list and header are updated in place so the new address shows right away,
                // before the reload finishes.
                updateAddressCard();
                updateCheckoutHeader();
                notifyAddressChanged();
            }
        }
    }
    //endregion

    //region Upon creation
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = this;
        // prefs must exist before the open order id is read from it and before any request, since
        // every API call takes user and business data from it.
        prefs = new UenPreferences(this);

        orderId = prefs.getOpenOrderId();

        // Extras are read after the stored id so that a read-only launch can replace it with the
        // passed order id.
        readIntentExtras();
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();

        BLog.e(logTag, "onResume passedOrderId - "+orderId);

        // Runs on every return to the foreground, so the cart is refreshed after the user comes
        // back from the address list or elsewhere. With no known id the server is asked for the
        // open order first, and fetchOpenOrder then calls loadOrder itself.
        if(orderId == null || orderId.isEmpty()) {
            fetchOpenOrder();
        }else{
            loadOrder(orderId);
        }
    }
    //endregion

    //region Initialisation of this scope
    private void readIntentExtras(){
        Bundle bundle = getIntent().getExtras();

        if(bundle != null){
            readOnly = bundle.getBoolean("isReadOnly");
            // In read-only mode the order id from the intent replaces the stored open order id;
            // otherwise the stored one stays.
            if(readOnly){
                orderId = bundle.getString("orderId");
            }

            BLog.e(logTag, "passedOrderId - "+orderId);
            BLog.e(logTag, "isReadOnly - "+readOnly);
        }
    }

    private void fetchOpenOrder(){
        if(!AppUtil.check_internet(activity, true, false)){
            return;
        }

        loadingLayout.setVisibility(View.VISIBLE);
        Call<OpenOrderResponse> openOrderResponseCall = UenApiClient.create().getOpenOrdersApi(
                "open_order", prefs.getUserData().getContactMappingId(), prefs.getCurrentBusiness().getId(), prefs.getUserData().getToken(), prefs.getUserData().getPhone(), "6118"
        );

        openOrderResponseCall.enqueue(new Callback<OpenOrderResponse>() {
            @Override
            public void onResponse(Call<OpenOrderResponse> call, Response<OpenOrderResponse> response) {
                loadingLayout.setVisibility(View.GONE);

                if(response != null && response.body() != null){
                    OpenOrderResponse openOrderResponse = response.body();

                    // Status 1 is treated as success. Any other status shows the server message
                    // and closes the screen.
                    if(openOrderResponse != null && openOrderResponse.getStatus() == 1){
                        // No open rows means an empty cart, which is shown through
                        // updateEmptyState(false).
                        if(openOrderResponse.getRows().size() == 0){
                            updateEmptyState(false);
                        }else{
                            // When several open orders come back, the last row's id is used and
                            // stored in preferences, so later launches load it directly. For rows
                            // A, B, C, the id of C becomes orderId.
                            prefs.setOpenOrderId(openOrderResponse.getRows().get(openOrderResponse.getRows().size() - 1).getId());
                            orderId = prefs.getOpenOrderId();
                            loadOrder(prefs.getOpenOrderId());
                        }
                    }else{
                        AppUtil.showToast(activity, openOrderResponse.getMsg());
                        finish();
                    }
                }else{
                    AppUtil.showToast(activity, getString(R.string.something_went_wrong));
                }
            }

            @Override
            public void onFailure(Call<OpenOrderResponse> call, Throwable t) {
                loadingLayout.setVisibility(View.GONE);
                t.printStackTrace();
                AppUtil.showToast(activity, getString(R.string.something_went_wrong));
            }
        });
    }

    private void verifyDeliveryAddress(){

        if(!AppUtil.check_internet(activity, true, false)){
            return;
        }

        // Without an address there is nothing to verify; in that case the checkout click goes to
        // the address list instead.
        if(deliveryAddress == null){
            return;
        }

        loadingLayout.setVisibility(View.VISIBLE);
        Call<BaseResponseModel> verifyAddressCall = UenApiClient.create().getVerifyAddressApi(orderId, deliveryAddress.getDeliveryAddressId(), prefs.getUserData().getContactMappingId(), prefs.getCurrentBusiness().getId(), prefs.getUserData().getToken());
        verifyAddressCall.enqueue(new Callback<BaseResponseModel>() {
            @Override
            public void onResponse(Call<BaseResponseModel> call, Response<BaseResponseModel> response) {
                loadingLayout.setVisibility(View.GONE);

                if(response != null && response.body() != null){
                    BaseResponseModel baseResponseModel = response.body();

                    if(baseResponseModel != null){
                        // Only status 1 moves on to payment. Otherwise the server's message is
                        // shown and the user stays on the cart.
                        if(baseResponseModel.getStatus() == 1){
                            startPayment();
                        }else{
                            AppUtil.showLongToast(activity, baseResponseModel.getMsg());
                            return;
                        }
                    }
                }else{
                    AppUtil.showToast(activity, getString(R.string.something_went_wrong));
                }
            }

            @Override
            public void onFailure(Call<BaseResponseModel> call, Throwable t) {
                loadingLayout.setVisibility(View.GONE);
                t.printStackTrace();
                AppUtil.showToast(activity, getString(R.string.something_went_wrong));
            }
        });

    }
    //endregion

    //region Event when checkout or change address button is clicked
     private void updateCheckoutHeader(){

        // With no address chosen, the header reads as a prompt and hides the price, matching the
        // click handler, which then opens the address list.
        if(deliveryAddress == null){
            itemCountText.setText("Select Delivery Address");
            priceText.setVisibility(View.GONE);
        }else{
            itemCountText.setText("Checkout for ");
            priceText.setVisibility(View.VISIBLE);
        }
    }
    //endregion

    //region UI Initialisation
    private void initViews(){

        // Read-only mode is already known here because readIntentExtras runs before initViews.
        if(readOnly) {
            setActionBarTitle("Order");
        }else {
            setActionBarTitle("Cart");
        }

        setHomeUpEnabled(true);
        setElevationDp(1);

        // The cart layout is inflated into the inherited container, so the lookups below find its
        // views only after this line.
        container.addView(getLayoutInflater().inflate(R.layout.activity_cart_layout, null));

        loadingGif = findViewById(R.id.gif_progressbar);
        loadingGif.setImageResource(R.drawable.giphy_pz);
        loadingLayout = findViewById(R.id.gif_ll);

        itemCountText = findViewById(R.id.cart_item_count_txt);
        checkoutLayout = findViewById(R.id.checkout_ll);
        qtyText = findViewById(R.id.cart_qty_txt);
        priceText = findViewById(R.id.cart_price_txt);
        LinearLayout no_data = findViewById(R.id.no_network);
        swipeRefresh = findViewById(R.id.swiperefresh);
        noDataText = findViewById(R.id.no_data_open);
        ProgressBar progressBarOpen = findViewById(R.id.progressBar);
        cartRecycler = findViewById(R.id.cart_recycler);

        // Pulling to refresh only stops the indicator; the order is reloaded in onResume, not
        // here.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                swipeRefresh.setRefreshing(false);
            }
        });

        // This first adapter wraps the still empty list. loadOrder later replaces it with a new
        // one over the rebuilt list.
        adapter = new CartAdapter(this, cartItems, null);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        cartRecycler.setLayoutManager(linearLayoutManager);
        cartRecycler.setAdapter(adapter);

        // The checkout bar stays hidden until updateEmptyState finds items in an editable order.
        checkoutLayout.setVisibility(View.GONE);
        checkoutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without an address the bar opens the address list for a result; with one it
                // starts the verify-then-pay sequence.
                if(deliveryAddress == null){
                    NavigateUtil.navigateToAddressListWithResult(activity, true);
                }else {
                    verifyDeliveryAddress();
                }
            }
        });

    }
    //endregion

    // order type of the loaded order, "1" when none was given
    public String setupActionBar() {
        return orderType;
    }

    public String getOrderId() {
        return orderId;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    //region Promotion Card
    private void addPromoCard(String promoCode){
        PromoModel promoModel = new PromoModel();

        // A null or empty code gives an unapplied promo card, while a code from the order marks it
        // applied.
        if(promoCode != null && !promoCode.isEmpty()){
            promoModel.setPromoCode(promoCode);
            promoModel.setApplied(true);
        }else{
            promoModel.setApplied(false);
        }

        promoModel.setCartViewType(CartViewTypeUtil.LAYOUT_CART_PROMO_CARD.getName());
        cartItems.add(promoModel);
    }
    //endregion

    //region bill amt computations
    private void addPricingCard(OrderDetailsModel orderDetailsModel){
        // Totals from the order detail feed the checkout bar before the detail model itself
        // becomes the pricing card.
        setQtyAndPrice(orderDetailsModel.getTotalQty(), orderDetailsModel.getTotalAmt());

        orderDetailsModel.setCartViewType(CartViewTypeUtil.LAYOUT_CART_PRICING_CARD.getName());
        cartItems.add(orderDetailsModel);
    }

    private void setQtyAndPrice(String count, String price){
        // With count "3" and price "250", the bar reads "3 item(s) " followed by the rupee symbol
        // and 250. The values are shown as the server sent them, and the header is then set for
        // the current address state.
        qtyText.setText(count + " item(s) ");
        priceText.setText(getString(R.string.rupee_symbol) + price);
        updateCheckoutHeader();
    }
    //endregion

    //region load order
    public void loadOrder(String orderId){
        if(!AppUtil.check_internet(activity, true, false)){
            return;
        }

        // The flag is sent as the string "1" in read-only mode and "0" otherwise.
        String readOnlyString = "0";
        if(isReadOnly()) {
            readOnlyString = "1";
        }else{
            readOnlyString = "0";
        }

        loadingLayout.setVisibility(View.VISIBLE);
        Call<ViewOrderResponse> viewOrderResponseCall = UenApiClient.create().getViewOrdersApi(
                prefs.getUserData().getContactMappingId(), prefs.getCurrentBusiness().getId(), prefs.getUserData().getToken(), prefs.getUserData().getPhone(), orderId, readOnlyString
        );

        viewOrderResponseCall.enqueue(new Callback<ViewOrderResponse>() {
            @Override
            public void onResponse(Call<ViewOrderResponse> call, Response<ViewOrderResponse> response) {
                loadingLayout.setVisibility(View.GONE);

                if(response != null && response.body() != null){
                    ViewOrderResponse viewOrderResponse = response.body();

                    // A response with an error set or without rows leaves the current list and
                    // views as they are, with no message.
                    if(viewOrderResponse != null && viewOrderResponse.getError() == null && viewOrderResponse.getRows() != null){
                        // The list is cleared before rebuilding, so each reload replaces every
                        // card rather than appending to them.
                        cartItems.clear();

                        if(viewOrderResponse.getRows().getOrderDetails() != null && viewOrderResponse.getRows().getOrderDetails().size() > 0){
                            // Only the first order detail row is read for contact mapping,
                            // comments, order type, address and totals.
                            contactMappingId = viewOrderResponse.getRows().getOrderDetails().get(0).getContactMappingId();

                            if(viewOrderResponse.getRows().getOrderDetails().get(0).getComments() != null) {
                                comments = viewOrderResponse.getRows().getOrderDetails().get(0).getComments();
                            }

                            // An empty order type falls back to "1", while a null one keeps the
                            // previous value.
                            if(viewOrderResponse.getRows().getOrderDetails().get(0).getOrderType() != null){

                                orderType = viewOrderResponse.getRows().getOrderDetails().get(0).getOrderType();
                                if(TextUtils.isEmpty(orderType)){
                                    orderType = "1";
                                }
                            }
                        }

                        List<?> ordersModelArrayList = viewOrderResponse.getRows().getOrderItemDetails();
                        BLog.e(logTag, "ordersModelArrayList - " + ordersModelArrayList.size());

                        // The number of item detail rows decides between the filled and empty
                        // states, even though all items go into one menu card.
                        if(ordersModelArrayList.size() > 0) {
                            updateEmptyState(true);

                            // Card order matters: order type at index 0, then menu items, so the
                            // address card built next lands at index 2, which is the slot
                            // notifyAddressChanged refreshes.
                            addOrderTypeCard(viewOrderResponse.getRows().getOrderDetails().get(0));
                            addMenuItemCard(viewOrderResponse.getRows());

                            // A read-only order shows the address stored on the order rather than
                            // one chosen on this screen.
                            if(readOnly){
                                AddressModel addressModel = new AddressModel();

                                addressModel.setAddress1(viewOrderResponse.getRows().getOrderDetails().get(0).getAddressLine1());
                                addressModel.setAddress2(viewOrderResponse.getRows().getOrderDetails().get(0).getAddressLine2());
                                addressModel.setMobile(viewOrderResponse.getRows().getOrderDetails().get(0).getMobile());
                                addressModel.setCartViewType(CartViewTypeUtil.LAYOUT_CART_ADDRESS_CARD.getName());

                                cartItems.add(addressModel);
                            }else{
                                addAddressCard();
                            }

                            if(!readOnly) {
                                addPromoCard(viewOrderResponse.getRows().getOrderDetails().get(0).getCode());
                            }

                            addPricingCard(viewOrderResponse.getRows().getOrderDetails().get(0));
                            addSpecialInstructionCard();

                            // A fresh adapter is set over the rebuilt list instead of notifying
                            // the old one.
                            adapter = new CartAdapter(CartActivity.this, cartItems, null);
                            cartRecycler.setAdapter(adapter);

                        }else {
                            updateEmptyState(false);
                        }
                    }
                }else{
                    AppUtil.showToast(activity, getString(R.string.something_went_wrong));
                }
            }

            @Override
            public void onFailure(Call<ViewOrderResponse> call, Throwable t) {
                loadingLayout.setVisibility(View.GONE);
                t.printStackTrace();
                AppUtil.showToast(activity, getString(R.string.something_went_wrong));
            }
        });
    }

    private void addOrderTypeCard(OrderDetailsModel orderDetailsModel){

        // A new model is built so the order type card carries only the delivery and self-pickup
        // values. The detail object passed in becomes the pricing card, and setting a view type on
        // it here would clash with that.
        OrderDetailsModel orderTypeModel = new OrderDetailsModel();
        orderTypeModel.setOnlineOrdersDelivery(orderDetailsModel.getOnlineOrdersDelivery());
        orderTypeModel.setOnlineOrdersSelfPickup(orderDetailsModel.getOnlineOrdersSelfPickup());
        orderTypeModel.setCartViewType(CartViewTypeUtil.LAYOUT_CART_ORDER_TYPE.getName());

        cartItems.add(orderTypeModel);
    }

    private void updateEmptyState(boolean isItemAvailable){
        if(isItemAvailable){
            // An order with items shows the checkout bar only when it can be edited.
            if(isReadOnly()) {
                checkoutLayout.setVisibility(View.GONE);
            }else {
                checkoutLayout.setVisibility(View.VISIBLE);
            }

            noDataText.setVisibility(View.GONE);
        }else {
            checkoutLayout.setVisibility(View.GONE);

            noDataText.setVisibility(View.VISIBLE);

            if(isReadOnly()) {
                noDataText.setText("No items found");
            }else{
                noDataText.setText("No items found in cart");
            }

            // An empty cart also clears MainActivity's static cart data. Any exception there is
            // only printed, so the empty state still shows.
            try{
                MainActivity.clearCartMap();
                MainActivity.clearCart();
                BLog.e(logTag, "CCC - "+MainActivity.cartMap.size());
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    private void addMenuItemCard(OrderRows orderDetailsModel){
        BLog.e(logTag, "orderRows - " + orderDetailsModel);
        // All order rows go into one menu item card, since the whole OrderRows object becomes that
        // card.
        orderDetailsModel.setCartViewType(CartViewTypeUtil.LAYOUT_CART_MENU_ITEM_CARD.getName());
        cartItems.add(orderDetailsModel);
    }

    /**
     * Changes one item's quantity on the server and reports through callback. A quantity of "0"
     * sends a delete and any other value an update. A network failure calls onFailure and shows a
     * toast, while a response without a body only shows the toast.
     */
    public void updateOrderItem(String orderServiceItemId, String quantity, final ResultCallback callback){
        if(!AppUtil.check_internet(activity, true, false)){
            return;
        }

        loadingLayout.setVisibility(View.VISIBLE);
        String action = "update";
        if(quantity.equals("0")){
            action = "delete";
        }

        Call<OrderActionResponse> orderActionResponseCall = UenApiClient.create().getOrdersApi(
                action,
                prefs.getUserData().getContactMappingId(),
                prefs.getCurrentBusiness().getId(),
                prefs.getUserData().getToken(),
                orderServiceItemId,
                quantity,
                prefs.getUserData().getPhone(),
                orderId,
                ""
        );

        orderActionResponseCall.enqueue(new Callback<OrderActionResponse>() {
            @Override
            public void onResponse(Call<OrderActionResponse> call, Response<OrderActionResponse> response) {
                loadingLayout.setVisibility(View.GONE);

                if(response != null && response.body() != null){
                    OrderActionResponse orderActionResponse = response.body();

                    if(orderActionResponse != null){
                        // Returned item rows count as success before the status is checked, so a
                        // response with rows succeeds whatever its status.
                        if(orderActionResponse.getRows() != null && orderActionResponse.getRows().getOrderItemDetails().size() > 0){
                            callback.onSuccess();
                        }else if(orderActionResponse.getStatus() == 1) {
                            callback.onSuccess();
                        }else{
                            callback.onFailure();
                        }
                    }
                }else{
                    AppUtil.showToast(activity, getString(R.string.something_went_wrong));
                }
            }

            @Override
            public void onFailure(Call<OrderActionResponse> call, Throwable t) {
                loadingLayout.setVisibility(View.GONE);
                callback.onFailure();
                t.printStackTrace();
                AppUtil.showToast(activity, getString(R.string.something_went_wrong));
            }
        });
    }
    //endregion
    //endregion
}
