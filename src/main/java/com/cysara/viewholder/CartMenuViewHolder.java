/*
 * Shows one cart order row in a RecyclerView cell. bind accepts an OrderRows provider, and
 * renderItems rebuilds a single LinearLayout. It inflates one row per OrderItemDetails, then
 * topping rows for sub-items of non-combo items, then a separator. The delete text and the plus
 * and minus buttons write a CartItemModel to the local database through DatabaseUtil, then ask the
 * CartFragment to refetch the cart with "delete" or "update". Topping removal goes through a
 * confirmation dialog and falls back to CartActivity.updateOrderItem when there is no fragment.
 * Read-only state is checked on the fragment first, then on a hosting CartActivity, and every
 * click handler returns early while the fragment reports loading.
 */
package com.cysara.viewholder;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cysara.R;
import com.cysara.activity.CartActivity;
import com.cysara.callback.ResultCallback;
import com.cysara.callback.ViewTypeListener;
import com.cysara.callback.ViewTypeProvider;
import com.cysara.database.DatabaseUtil;
import com.cysara.fragment.CartFragment;
import com.cysara.helper.AppUtil;
import com.cysara.helper.UenPreferences;
import com.cysara.helper.ViewUtil;
import com.cysara.helper.logs.BLog;
import com.cysara.model.cart.CartItemModel;
import com.cysara.model.cart.CartItemV2;
import com.cysara.model.response.order.OrdersModel;
import com.cysara.model.response.order_action.OrderItemDetails;
import com.cysara.model.response.order_action.OrderRows;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter can call bind with any ViewTypeProvider, but only OrderRows leads to drawing; any
 * other provider leaves the cell's current children untouched.
 */
public class CartMenuViewHolder extends RecyclerView.ViewHolder implements ViewTypeListener
{
    /**
     * Receives every inflated item row, topping row and separator in display order; it is cleared
     * only when a non-empty item list arrives.
     */
    private LinearLayout container;
    Activity activity;
    /**
     * Supplies isReadOnly, isLoading and fetchCart; it may be null, and each use checks it before
     * calling.
     */
    CartFragment cartListener;

    private ArrayList<OrdersModel> orders;
    /**
     * Every click handler reads the current business id from here to fill the CartItemModel it
     * writes to the database.
     */
    UenPreferences prefs;


    /**
     * Only stores references and looks up the container; no rows are drawn until bind runs.
     */
    public CartMenuViewHolder(View view, Activity activity, CartFragment the)
    {
        super(view);

        this.activity = activity;
        this.cartListener = the;
        this.orders = orders;

       container = view.findViewById(R.id.cart_menu_ll);
        // Preferences are built once per holder from the activity and reused by every listener
        // created in later renders.
        prefs = new UenPreferences(activity);

    }

    /**
     * Casts the provider to OrderRows and hands its item details list to renderItems.
     */
    @Override
    public void bind(ViewTypeProvider provider)
    {
        if (provider instanceof OrderRows)
        {
            OrderRows cartModel = (OrderRows) provider;
            BLog.e("HOLD","cartModel - "+cartModel);

            if (cartModel != null)
                renderItems(cartModel.getOrderItemDetails());
        }
    }

    /**
     * A null or empty list returns before removeAllViews, so the container keeps whatever children
     * it already had.
     */
    private void renderItems(List<OrderItemDetails> items)
    {
        if (items != null && items.size() > 0)
        {
            // Holders are recycled, so without clearing, rows from an earlier bind would remain
            // and the new rows would be appended after them.
            container.removeAllViews();

            for (int i = 0; i < items.size(); i++)
            {
                // Each item gets a fresh inflated row, so visibility set below starts from the
                // layout's defaults rather than from a previous item.
                View sub = activity.getLayoutInflater().inflate(R.layout.cart_menu_item_layout_v2, null);

                LinearLayout counterLayout = sub.findViewById(R.id.cart_item_count_layout);
                TextView removeFood = sub.findViewById(R.id.delete_item_txt);
                TextView tvIst = sub.findViewById(R.id.item_not_available_txt);
                ImageView ivSv = sub.findViewById(R.id.free_item_img);

                ImageView minusButton = sub.findViewById(R.id.minus_button);
                ImageView plusButton = sub.findViewById(R.id.plus_button);

                TextView tvItemDesc = sub.findViewById(R.id.food_cart_item_desc);

                TextView itemName = sub.findViewById(R.id.food_cart_item_name);
                TextView itemPrice = sub.findViewById(R.id.food_cart_item_price);
                TextView itemQuantity = sub.findViewById(R.id.food_cart_item_quantity);
                TextView tvParentName = sub.findViewById(R.id.food_cart_parent_name);
                TextView tvSubTotal = sub.findViewById(R.id.food_cart_subtotal_price);
                TextView tvMrp = sub.findViewById(R.id.food_cart_mrp);
                TextView tvSectionName = sub.findViewById(R.id.food_cart_section_name);
                TextView tvTotalItems = sub.findViewById(R.id.total_items_txt);

                itemName.setText(items.get(i).getItemName());

                // The subtotal is shown with the rupee symbol resource prefixed only when the
                // server string is non-empty; e.g. "240" becomes the symbol followed by 240.
                if (!TextUtils.isEmpty(items.get(i).getSubTotal())){
                    tvSubTotal.setVisibility(View.VISIBLE);
                    tvSubTotal.setText(activity.getString(R.string.rupee_symbol)+items.get(i).getSubTotal());
                }else  tvSubTotal.setVisibility(View.GONE);

                tvTotalItems.setVisibility(View.VISIBLE);
                // The multiplier text is built by concatenation, so a quantity of "3" shows as "
                // X  3".
                tvTotalItems.setText("  X  "+items.get(i).getQty());

                tvSectionName.setBackground(ViewUtil.getBorders(Color.WHITE, ContextCompat.getColor(activity, R.color.colorPrimary), 0, 0, 0, AppUtil.dpToPx(activity, 1)));

                if (!TextUtils.isEmpty(items.get(i).getSectionName())) {
                    tvSectionName.setVisibility(View.VISIBLE);
                    tvSectionName.setText(items.get(i).getSectionName());
                } else
                    tvSectionName.setVisibility(View.GONE);

               // Free items are marked by the exact string "1"; they show the free icon instead of
               // the counter. Both branches hide the delete and unavailable texts so that only the
               // validation block below can turn them on.
               if (!TextUtils.isEmpty(items.get(i).getFreeItems()) && items.get(i).getFreeItems().equals("1")){
                   counterLayout.setVisibility(View.GONE);
                   ivSv.setVisibility(View.VISIBLE);

                   removeFood.setVisibility(View.GONE);
                   tvIst.setVisibility(View.GONE);
               }else{
                   counterLayout.setVisibility(View.VISIBLE);
                   ivSv.setVisibility(View.GONE);

                   removeFood.setVisibility(View.GONE);
                   tvIst.setVisibility(View.GONE);
               }

               // This block must run after the free-item block because it overrides it. An invalid
               // item (status 0) loses its counter, free icon and subtotal and instead shows the
               // server message plus the delete text, so the user can only remove it.
               if (items.get(i).getValidateStatus() == 0){
                   counterLayout.setVisibility(View.GONE);
                   tvIst.setVisibility(View.VISIBLE);
                   tvIst.setText(items.get(i).getValidateMsg());

                   ivSv.setVisibility(View.GONE);
                   removeFood.setVisibility(View.VISIBLE);
                   tvSubTotal.setVisibility(View.GONE);
               }

                // Empty strings count as 0, while non-numeric strings make Double.parseDouble
                // throw. Example: price "80" and MRP "100" gives 80 < 100, so the struck-through
                // MRP is shown and the price turns green at size 17. An empty MRP gives 0, so no
                // MRP is shown.
                double bp, opp;
                if (!TextUtils.isEmpty(items.get(i).getItemPrice())) {
                    bp = Double.parseDouble(items.get(i).getItemPrice());
                } else
                    bp = 0;

                if (!TextUtils.isEmpty(items.get(i).getMrp())) {
                    opp = Double.parseDouble(items.get(i).getMrp());
                } else
                    opp = 0;

                if (bp < opp) {
                    tvMrp.setVisibility(View.VISIBLE);
                    tvMrp.setText(activity.getString(R.string.rupee_symbol)+items.get(i).getMrp());
                    itemPrice.setTextColor(activity.getResources().getColor(R.color.green_material));
                    itemPrice.setTextSize(17);
                    ViewUtil.strikeTextView(tvMrp);
                }else{
                    tvMrp.setVisibility(View.GONE);
                }

                // The price text is set even when the string is empty, in which case only the
                // rupee symbol appears.
                itemPrice.setText(activity.getString(R.string.rupee_symbol)+items.get(i).getItemPrice());
                itemQuantity.setText(items.get(i).getQty());

                // In read-only mode the plus and minus buttons are hidden. setTextSize uses
                // COMPLEX_UNIT_PX, so the 16 dp value is converted to pixels first; passing 16
                // directly would mean 16 raw pixels.
                if (cartListener != null && cartListener.isReadOnly()) {
                    minusButton.setVisibility(View.GONE);
                    plusButton.setVisibility(View.GONE);

                    itemQuantity.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppUtil.dipToPixels(activity, 16));
                    itemQuantity.setTextColor(activity.getResources().getColor(R.color.White));
                    itemQuantity.setText(items.get(i).getQty());
                }
                else if ((activity instanceof CartActivity && (CartActivity) activity != null) && (((CartActivity) activity).isReadOnly()))
                {
                    minusButton.setVisibility(View.GONE);
                    plusButton.setVisibility(View.GONE);

                    itemQuantity.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppUtil.dipToPixels(activity, 16));
                    itemQuantity.setTextColor(activity.getResources().getColor(R.color.White));
                    itemQuantity.setText(items.get(i).getQty());
                } else {
                    minusButton.setVisibility(View.VISIBLE);
                    plusButton.setVisibility(View.VISIBLE);

                    itemQuantity.setTextColor(activity.getResources().getColor(R.color.White));
                    itemQuantity.setText(items.get(i).getQty());
                }

                // Check if item have parent name
                if (!TextUtils.isEmpty(items.get(i).getParentName())) {
                    tvParentName.setVisibility(View.VISIBLE);
                    tvParentName.setText(items.get(i).getParentName());
                } else
                    tvParentName.setVisibility(View.GONE);
                // Parent name checks ends here

                // Check if item have description
                if (!TextUtils.isEmpty(items.get(i).getDescription())) {
                    tvItemDesc.setVisibility(View.VISIBLE);
                    tvItemDesc.setText(items.get(i).getDescription());
                } else
                    tvItemDesc.setVisibility(View.GONE);
                // Description checks ends here

                // Remove food item from cart
                int finalI = i;
                removeFood.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Taps made while a fetch is running are ignored, so repeated taps do not
                        // queue overlapping cart requests.
                        if (cartListener != null && cartListener.isLoading()) return;

                        // The removal record uses quantity "0" and the item's subtotal for both
                        // price fields. The local row is removed even when no fragment is
                        // attached, but the server refresh happens only through the fragment.
                        CartItemModel cart = new CartItemModel(items.get(finalI).getItemId(),
                                "0", "0", prefs.getCurrentBusiness().getId(),
                                items.get(finalI).getSubTotal(), items.get(finalI).getSubTotal(),
                                items.get(finalI).getTaxes());
                        DatabaseUtil.removeCartItemFromDb(cart);

                        if (cartListener != null) {
                           cartListener.fetchCart("delete",
                                    items.get(finalI).getOrderItemId(), "");
                        }

                    }
                });
                // Food remove procedure ends here

                // Minus button to remove item from cart
                minusButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (cartListener != null && cartListener.isLoading()) return;

                        // The emptiness check runs at click time because the list is captured by
                        // reference.
                        if (items == null || items.size() == 0) return;

                        // A missing quantity is treated as 1, which takes the removal branch
                        // below. A non-integer string makes Integer.parseInt throw.
                        int currentQuantity = 1;

                        if (!TextUtils.isEmpty(items.get(finalI).getQty())) {
                            currentQuantity = Integer.parseInt(items.get(finalI).getQty());
                        }

                        // Example: quantity "3" becomes 2, and that new total is written with
                        // addCartItemToDb. Quantity "1" is not lowered to 0; instead the item is
                        // removed from the database.
                        if (currentQuantity > 1) {
                            currentQuantity--;

                            CartItemModel cart = new CartItemModel(items.get(finalI).getItemId(),
                                    String.valueOf(currentQuantity), "0",
                                    prefs.getCurrentBusiness().getId(),
                                    items.get(finalI).getSubTotal(), items.get(finalI).getSubTotal(),
                                    items.get(finalI).getTaxes());
                            DatabaseUtil.addCartItemToDb(prefs, cart);
                        } else {

                            CartItemModel cart = new CartItemModel(items.get(finalI).getItemId(),
                                    String.valueOf(currentQuantity), "0",
                                    prefs.getCurrentBusiness().getId(),
                                    items.get(finalI).getSubTotal(), items.get(finalI).getSubTotal(),
                                    items.get(finalI).getTaxes());
                            DatabaseUtil.removeCartItemFromDb(cart);
                        }

                        // Both the decrement and the removal branch send the same "delete" request
                        // with the order item id.
                        if (cartListener != null) {

                            cartListener.fetchCart("delete",
                                    items.get(finalI).getOrderItemId(), "");
                        }
                    }
                });
                // Minus button option ends here

                // Add button to increase quantity of item in cart
                plusButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (cartListener != null && cartListener.isLoading()) return;

                        // A missing quantity counts as 1, so the cap check below passes for it.
                        int currentQuantity = 1;

                        if (!TextUtils.isEmpty(items.get(finalI).getQty())) {
                            currentQuantity = Integer.parseInt(items.get(finalI).getQty());
                        }

                        // Additions stop at 50. For example, 49 proceeds but 50 does nothing, and
                        // no message is shown. Unlike the minus path, the model carries a quantity
                        // of "1" rather than the new total.
                        if (currentQuantity < 50) {

                            CartItemModel cartItemModel = new CartItemModel(items.get(finalI).getItemId(),
                                    "1", "0", prefs.getCurrentBusiness().getId(),
                                    items.get(finalI).getSubTotal(), items.get(finalI).getSubTotal(),
                                    items.get(finalI).getTaxes());
                            DatabaseUtil.addCartItemToDb(prefs, cartItemModel);

                            if (cartListener != null) {

                                ArrayList<CartItemV2> cartItems = new ArrayList<>();
                                if (items.get(finalI).getSubItems() != null && items.get(finalI).getSubItems().size() > 0) {
                                    for (int j = 0; j < items.get(finalI).getSubItems().size(); j++) {
                                        CartItemV2 cartItemV2 = new CartItemV2(items.get(finalI).getSubItems().get(j).getItemId(), items.get(finalI).getSubItems().get(j).getQty(),
                                                items.get(finalI).getSubItems().get(j).getParentItemId(), null);
                                        cartItems.add(cartItemV2);
                                    }
                                }
                                // The refetch uses the "update" action with the parent item's
                                // order item id.
                                cartListener.fetchCart("update", items.get(finalI).getOrderItemId(), "");
                            }
                        }
                    }
                });
                // Plus button option ends here

                container.addView(sub);

                // Sub-item rows are drawn only when the item's combo flag is not exactly "1"; an
                // empty or any other value lets them be listed.
                List<OrderItemDetails> subItems = items.get(i).getSubItems();

                // Sub items of combo items are not listed
                if (subItems != null && subItems.size() > 0
                        && (TextUtils.isEmpty(items.get(i).getIsCombo()) || !items.get(i).getIsCombo().equals("1"))) {

                    for (int k = 0; k < subItems.size(); k++) {
                        View toppingView = activity.getLayoutInflater().inflate(R.layout.cart_topping_item_layout, null);

                        TextView topping_item_name = toppingView.findViewById(R.id.topping_item_name);
                        TextView topping_item_price = toppingView.findViewById(R.id.topping_item_price);

                        LinearLayout cartPizzaLayout = toppingView.findViewById(R.id.cart_priza_layout);
                        TextView cartPizzaTxt = toppingView.findViewById(R.id.cart_pizza_txt);

                        TextView removeTopBtn = toppingView.findViewById(R.id.top_remove_txt);
                        LinearLayout topRemoveLayout = toppingView.findViewById(R.id.cart_topping_layout);

                        if (cartListener != null && cartListener.isReadOnly()) {
                            removeTopBtn.setVisibility(View.GONE);
                        } else if ((activity instanceof CartActivity && (CartActivity) activity != null) && (((CartActivity) activity).isReadOnly())) {
                            removeTopBtn.setVisibility(View.GONE);
                        } else {
                            removeTopBtn.setVisibility(View.GONE);
                        }

                        // Remove topping item from cart
                        int finalK = k;
                        // The whole topping layout is the tap target. The listener rechecks
                        // loading and read-only state at click time, so a mode change after
                        // rendering is respected.
                        topRemoveLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                 if (cartListener != null && cartListener.isLoading()) return;

                                if (cartListener != null && cartListener.isReadOnly()) {
                                    removeTopBtn.setVisibility(View.GONE);
                                } else if ((activity instanceof CartActivity && (CartActivity) activity != null) && (((CartActivity) activity).isReadOnly())) {
                                    removeTopBtn.setVisibility(View.GONE);
                                } else {
                                    removeTopBtn.setVisibility(View.GONE);

                                    // The dialog title is the topping name in upper case. Only the
                                    // positive button acts, and choosing No just dismisses the
                                    // dialog.
                                    MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
                                    builder.title(subItems.get(finalK).getItemName().toUpperCase());
                                    builder.content("Are you sure you want to remove this add-on?");
                                    builder.positiveText("Yes");
                                    builder.negativeText("No");
                                    builder.onPositive(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(MaterialDialog dialog, DialogAction which) {
                                            // With a fragment attached, the sub-item is written
                                            // with its own quantity and then refetched with
                                            // "delete" using the sub-item's id. Without one, a
                                            // hosting CartActivity sets the order item to "0" and
                                            // reloads the order on success; a failure is silently
                                            // ignored.
                                            String commaIds = subItems.get(finalK).getItemId();

                                            if (cartListener != null) {

                                                CartItemModel model = new CartItemModel(commaIds,
                                                        subItems.get(finalK).getQty(),
                                                        "0", prefs.getCurrentBusiness().getId(),
                                                        subItems.get(finalK).getSubTotal(),
                                                        subItems.get(finalK).getSubTotal(),
                                                        subItems.get(finalK).getTaxes());
                                                DatabaseUtil.addCartItemToDb(prefs, model);

                                                cartListener.fetchCart("delete",
                                                        commaIds, "");
                                            } else if ((activity instanceof CartActivity && (CartActivity) activity != null)) {
                                                ((CartActivity) activity).updateOrderItem(commaIds, "0",
                                                        new ResultCallback() {
                                                            @Override
                                                            public void onSuccess() {
                                                                ((CartActivity) activity).loadOrder(((CartActivity) activity).getOrderId());
                                                            }

                                                            @Override
                                                            public void onFailure() {

                                                            }
                                                        });
                                            }
                                        }
                                    });
                                    builder.show();
                                }

                            }
                        });
                        // Remove topping item ends here

                        topping_item_name.setText("* " + subItems.get(k).getItemName());
                        topping_item_price.setText(activity.getString(R.string.rupee_symbol) + subItems.get(k).getSubTotal());

                        // A parent id of exactly "0" moves the sub-item into the non-removable
                        // pizza layout. Its price is hidden only when the subtotal is exactly the
                        // string "0", so a value like "0.00" would still be shown.
                        if (!TextUtils.isEmpty(subItems.get(k).getParentId()) && subItems.get(k).getParentId().equals("0")) {
                            topRemoveLayout.setVisibility(View.GONE);
                            cartPizzaLayout.setVisibility(View.VISIBLE);
                            cartPizzaTxt.setText(subItems.get(k).getItemName());

                            if ((!TextUtils.isEmpty(subItems.get(k).getSubTotal())) && subItems.get(k).getSubTotal().equals("0")) {
                                topping_item_price.setVisibility(View.GONE);
                            } else {
                                topping_item_price.setVisibility(View.VISIBLE);
                            }
                        } else {
                            topRemoveLayout.setVisibility(View.VISIBLE);
                            cartPizzaLayout.setVisibility(View.GONE);
                            topping_item_price.setVisibility(View.VISIBLE);
                        }

                        container.addView(toppingView);
                    }
                }

                // A separator follows every item except the last, so three items produce two
                // separators; toppings stay grouped above the separator of their item.
                if (i != items.size() - 1) {
                    View line = activity.getLayoutInflater().inflate(R.layout.separator_layout, null);
                    container.addView(line);
                }
            }
        }
    }
}
