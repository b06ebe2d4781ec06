/*
 * Shows one menu item card on the home screen, with its image, name and price and either an add
 * button or a quantity stepper. bindItem fills the views and wires listeners that change the
 * item's quantity and call HomeFragmentV2.updateCartQuantity. On success the fragment's
 * parent/child record, the static HomeActivity.cartItemsList and the quantity views are updated.
 * refreshQuantity decides between the add button and the stepper from the item's own quantity,
 * falling back to the local cart database. The stepper goes from 0 up to 50.
 */
package com.cysara.viewholder;

import android.app.Activity;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cysara.R;
import com.cysara.activity.HomeActivity;
import com.cysara.callback.ResultCallback;
import com.cysara.database.DatabaseUtil;
import com.cysara.fragment.HomeFragmentV2;
import com.cysara.helper.NavigateUtil;
import com.cysara.helper.UenPreferences;
import com.cysara.helper.ViewUtil;
import com.cysara.helper.home.HomeTemplateUtil;
import com.cysara.helper.logs.BLog;
import com.cysara.model.MenuItemModel;
import com.cysara.model.ParentChildModel;
import com.cysara.model.cart.CartItemModel;
import com.cysara.model.cart.CartItemV2;
import com.cysara.viewholder.MenuItemViewHolder.CartRefreshListener;
import com.squareup.picasso.Picasso;

import java.util.List;

public class FeaturedItemViewHolder extends RecyclerView.ViewHolder {
    private Activity activity;
    /**
     * Asked to refresh after every successful quantity change; listener is the fragment that saves
     * cart quantities and keeps per-item parent/child records.
     */
    private CartRefreshListener homeListener;
    private HomeFragmentV2 listener;
    /**
     * The whole card; a tap on it opens the item's screen.
     */
    private LinearLayout featureLayout;
    private ImageView itemImage;
    private TextView itemName;
    private TextView itemPrice;
    private TextView itemSpPrice;
    /**
     * The add button and the stepper (quantityLayout with minus, value and plus) share one spot;
     * refreshQuantity shows exactly one of them for a non-null item.
     */
    private TextView addButton;
    private LinearLayout quantityLayout;
    private RelativeLayout minusButton;
    private RelativeLayout plusButton;
    private TextView quantityValue;

    /**
     * feature_items is not stored; the holder keeps only the activity, the two listeners and the
     * looked-up views.
     */
    public FeaturedItemViewHolder(View view, Activity activity, List<MenuItemModel> feature_items, HomeFragmentV2 listener, CartRefreshListener homeListener) {
        super(view);
        this.activity = activity;
        this.listener = listener;
        this.homeListener = homeListener;
        new UenPreferences(activity);
        itemImage = view.findViewById(R.id.item_img);
        itemName = view.findViewById(R.id.item_name_txt);
        itemPrice = view.findViewById(R.id.item_price_txt);
        itemSpPrice = view.findViewById(R.id.item_price_sp_txt);
        featureLayout = view.findViewById(R.id.feature_main_ll);
        addButton = view.findViewById(R.id.menu_add_txt);
        quantityValue = view.findViewById(R.id.quantity_value_edt);
        quantityLayout = view.findViewById(R.id.menu_qty_ll);
        minusButton = view.findViewById(R.id.quantity_minus);
        plusButton = view.findViewById(R.id.quantity_plus);
    }

    /**
     * A quantity above 0 on the item wins and shows the stepper with that count. At 0, the cart
     * row from DatabaseUtil decides, and no row, or a row whose qty is empty or "0", shows the add
     * button. Example: item quantity 0 with a stored qty "3" shows the stepper reading 3.
     */
    private void refreshQuantity(MenuItemModel menuItem) {
        if (menuItem != null) {
            if (menuItem.getQuantity() == 0) {

                CartItemModel cartItem = DatabaseUtil.getCartItemByIdFromDb(menuItem.getId());
                if (cartItem != null) {
                    if (!cartItem.getQty().equals("0") && !cartItem.getQty().isEmpty()) {
                        addButton.setVisibility(View.GONE);
                        quantityLayout.setVisibility(View.VISIBLE);
                        quantityValue.setText(cartItem.getQty());

                    } else {
                        addButton.setVisibility(View.VISIBLE);
                        quantityLayout.setVisibility(View.GONE);

                    }
                } else {
                    addButton.setVisibility(View.VISIBLE);
                    quantityLayout.setVisibility(View.GONE);

                }

            } else {
                addButton.setVisibility(View.GONE);
                quantityLayout.setVisibility(View.VISIBLE);
                quantityValue.setText(String.valueOf(menuItem.getQuantity()));

            }
        }

    }

    /**
     * Every view is set again on each call because the holder is recycled between items; a null
     * item leaves the card as it was.
     */
    public void bindItem(MenuItemModel item) {
        if (item != null) {
            if (!TextUtils.isEmpty(item.getImage())) {
                itemImage.setVisibility(View.VISIBLE);
                Picasso.get().load("https://cdn.example/uploads/" + 6118 + "/" + item.getImage())
                        .into(itemImage);
            } else {
                // With no image the view stays visible, so the card keeps its height, but the
                // picture this recycled holder showed last is cleared.
                itemImage.setVisibility(View.VISIBLE);
                Picasso.get().cancelRequest(itemImage);
                itemImage.setImageDrawable(null);
            }
            // refreshQuantity runs before the price logic so the stepper state matches this item
            // even if pricing throws below.
            itemName.setText(item.getItemName());
            refreshQuantity(item);
            // Empty selling price and empty mrp both become "0", so the string comparisons below
            // never see null or empty values.
            String sp = TextUtils.isEmpty(item.getSp()) ? "0" : item.getSp();
            String mrp = item.getMrp();

            if (TextUtils.isEmpty(mrp)) {
                mrp = "0";
            }
            BLog.e("FeaturedItemsInnerViewHolder", "item name = " + item.getItemName());
            BLog.e("FeaturedItemsInnerViewHolder", "spItem = " + item.getSp());
            BLog.e("FeaturedItemsInnerViewHolder", "mrpItem = " + item.getMrp());
            // For an item with variants ("1"), both prices become the lowest variant price from
            // HomeTemplateUtil, so the card shows one unstruck price.
            if (!TextUtils.isEmpty(item.getVariantsAvailable()) && item.getVariantsAvailable().equals("1")) {
                sp = HomeTemplateUtil.getLeastPriceFromVariant(item.getVariants());
                mrp = sp;
                BLog.e("FeaturedItemsInnerViewHolder", "spItem = " + sp);
                BLog.e("FeaturedItemsInnerViewHolder", "mrpItem = " + sp);
            }
            // Reset for the recycled view: strike-through removed, price shown and selling-price
            // view hidden before the branches below set them again.
            itemPrice.setVisibility(View.VISIBLE);
            itemPrice.setPaintFlags(itemPrice.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            itemSpPrice.setVisibility(View.GONE);
            // Prices are compared as text here, so "100" and "100.0" go to the numeric branch.
            // Equal prices of "0" hide the price; otherwise one price is shown, with a "Starting
            // from" prefix for menu view type "3".
            if (mrp.equals(sp)) {
                if (sp.equals("0")) {
                    itemPrice.setVisibility(View.GONE);
                } else {
                    if (!TextUtils.isEmpty(item.getMenuViewType()) && item.getMenuViewType().equals("3")) {
                        itemPrice.setText("Starting from " + activity.getString(R.string.rupee_symbol) + sp);
                    } else {
                        itemPrice.setText(activity.getString(R.string.rupee_symbol) + sp);

                    }
                    itemPrice.setVisibility(View.VISIBLE);

                }
            } else {
                // Both strings must parse as numbers; a non-numeric one throws here.
                double mrpDouble = Double.parseDouble(mrp);
                double spDouble = Double.parseDouble(sp);
                if (!TextUtils.isEmpty(item.getMenuViewType()) && item.getMenuViewType().equals("3")) {

                    // The selling price is written first; the struck layout below replaces it when
                    // the selling price is lower.
                    itemPrice.setText("Starting from " + activity.getString(R.string.rupee_symbol) + sp);
                } else {
                    itemPrice.setText(activity.getString(R.string.rupee_symbol) + sp);

                }
                // Only a lower, non-"0" selling price gets the two-price layout: the mrp struck
                // through in itemPrice and the selling price in green at size 17 in itemSpPrice.
                // Example: mrp "120", sp "99" shows a struck 120 and a green 99; mrp "99", sp
                // "120" shows just 120.
                if (spDouble < mrpDouble) {
                    if (sp.equals("0")) {
                        itemSpPrice.setVisibility(View.GONE);
                    } else {
                        itemPrice.setText(activity.getString(R.string.rupee_symbol) + mrp);
                        ViewUtil.strikeTextView(itemPrice);
                        if (!TextUtils.isEmpty(item.getMenuViewType()) && item.getMenuViewType().equals("3")) {

                            itemSpPrice.setText("Starting from " + activity.getString(R.string.rupee_symbol) + sp);
                        } else {
                            itemSpPrice.setText(activity.getString(R.string.rupee_symbol) + sp);

                        }
                        itemSpPrice.setTextSize(17);
                        itemSpPrice.setTextColor(activity.getResources().getColor(R.color.green_material));
                        itemSpPrice.setVisibility(View.VISIBLE);
                    }
                } else {
                    itemSpPrice.setVisibility(View.GONE);
                }
            }
            featureLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Opens the menu item screen for this item.
                    NavigateUtil.navigateToMenuItemActivity(activity, item, "", true);
                }
            });
            addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The quantity is set on item itself, not a copy, so the change is
                    // visible to the caller's list.
                    item.setQuantity(1);
                    // The UI, the parent/child record and the local cart list change only inside
                    // onSuccess, after the fragment reports the save.
                    listener.updateCartQuantity(item, item.getId(), String.valueOf(item.getQuantity()), "0", new ResultCallback() {
                        @Override
                        public void onSuccess() {
                            // Records the item under its parent id with quantity "1", matching the
                            // count just saved.
                            ParentChildModel parentChild = new ParentChildModel(item.getParentId(), "1");
                            listener.selectMenuItem(item);
                            listener.showParentChild(item.getId(), parentChild);
                            refreshQuantity(item);
                            homeListener.refresh();
                            // Appends a local cart entry with the new count. updateCartLayout then
                            // redraws the cart bar, and the cast needs the activity to be a
                            // HomeActivity.
                            HomeActivity.cartItemsList.getItems().add(new CartItemV2(item.getId(), String.valueOf(item.getQuantity()), "0", null));

                            ((HomeActivity) activity).updateCartLayout();

                        }

                        @Override
                        public void onFailure() {

                        }
                    });

                }
            });
            plusButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // The current count comes from the fragment's parent/child record when one
                    // exists, parsed from its qty string, and otherwise from the item. It is
                    // raised by one up to 50. Example: a record "4" sets the item to 5; at 50 the
                    // count stays and the update is still sent.
                    ParentChildModel parentChild = listener.getParentChild(item.getId());
                    if (parentChild != null) {
                        int qty = Integer.parseInt(parentChild.getQty());
                        if (qty < 50) {
                            item.setQuantity(qty + 1);
                        }
                    } else {
                        if(item.getQuantity()<50) {
                            item.setQuantity(item.getQuantity() + 1);
                        }
                    }
                    // Drops the first local cart entry for this item so the entry added on success
                    // replaces it instead of duplicating it. The break right after remove keeps
                    // the shifted indices from being used.
                    if (HomeActivity.cartItemsList != null && !HomeActivity.cartItemsList.getItems().isEmpty()) {
                        for (int i = 0; i < HomeActivity.cartItemsList.getItems().size(); i++) {
                            if (HomeActivity.cartItemsList.getItems().get(i).getItemId().equals(item.getId())) {
                                HomeActivity.cartItemsList.getItems().remove(HomeActivity.cartItemsList.getItems().get(i));
                                break;
                            }
                        }
                    }
                    listener.updateCartQuantity(item, item.getId(), String.valueOf(item.getQuantity()), "0", new ResultCallback() {
                        @Override
                        public void onSuccess() {
                            // The parent/child record is rebuilt with the new count so the next
                            // plus or minus starts from it.
                            ParentChildModel parentChild = new ParentChildModel(item.getParentId(), String.valueOf(item.getQuantity()));
                            listener.selectMenuItem(item);
                            listener.showParentChild(item.getId(), parentChild);
                            refreshQuantity(item);
                            homeListener.refresh();
                            HomeActivity.cartItemsList.getItems().add(new CartItemV2(item.getId(), String.valueOf(item.getQuantity()), "0", null));
                            ((HomeActivity) activity).updateCartLayout();

                        }

                        @Override
                        public void onFailure() {

                        }
                    });

                }
            });

            minusButton.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    // Mirrors plus with a floor of 0: a count of 1 or less becomes 0. Example: a
                    // record "1" gives 0, and on success showToast is called with the item id.
                    ParentChildModel parentChild = listener.getParentChild(item.getId());
                    if (parentChild != null) {
                        int qty = Integer.parseInt(parentChild.getQty());
                        if (qty > 1) {
                            item.setQuantity(qty - 1);
                        } else {
                            item.setQuantity(0);
                        }

                    } else {
                        if (item.getQuantity() > 1) {
                            item.setQuantity(item.getQuantity() - 1);
                        } else {
                            item.setQuantity(0);
                        }
                    }
                    // The old local entry is removed before the update; on success one with the new
                    // count takes its place, as with the plus (a count of 0 takes the item out).
                    if (HomeActivity.cartItemsList != null && !HomeActivity.cartItemsList.getItems().isEmpty()) {
                        for (int i = 0; i < HomeActivity.cartItemsList.getItems().size(); i++) {
                            if (HomeActivity.cartItemsList.getItems().get(i).getItemId().equals(item.getId())) {
                                HomeActivity.cartItemsList.getItems().remove(HomeActivity.cartItemsList.getItems().get(i));
                                break;
                            }
                        }
                    }
                    listener.updateCartQuantity(item, item.getId(), String.valueOf(item.getQuantity()), "0", new ResultCallback() {
                        @Override
                        public void onSuccess() {
                            ParentChildModel parentChild = new ParentChildModel(item.getParentId(), String.valueOf(item.getQuantity()));
                            // On success the fragment updates the record and its variant display;
                            // unlike add and plus, minus does not call selectMenuItem or
                            // updateCartLayout.
                            listener.showParentChild(item.getId(), parentChild);
                            listener.showVariants(item);
                            if (item.getQuantity() == 0) {
                                listener.showToast(item.getId());
                            }
                            refreshQuantity(item);
                            homeListener.refresh();
                            // The entry is appended with the new count even when that count is
                            // "0".
                            HomeActivity.cartItemsList.getItems().add(new CartItemV2(item.getId(), String.valueOf(item.getQuantity()), "0", null));

                        }

                        @Override
                        public void onFailure() {

                        }
                    });


                }
            });

        }

    }

}
