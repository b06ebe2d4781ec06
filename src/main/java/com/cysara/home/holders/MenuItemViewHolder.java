/*
 * Binds one menu item row: its image, name, AI badge and prices, plus either an add button or a
 * quantity stepper. Taps on add, plus and minus become cart updates sent through
 * HomeFragmentV2.updateCartQuantity. Each tap first changes the bound item's quantity in place,
 * and plus and minus also take the item's entry out of the static HomeActivity.cartItemsList. On
 * success the fragment gets the new count, the row and cart are refreshed and a fresh entry is
 * appended. On failure, plus and minus restore the old quantity and entry, while add sets the
 * quantity to 0. Items that choose variants or templates skip all of this and open their detail
 * screen.
 */
package com.cysara.home.holders;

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
import com.cysara.activity.MenuItemDetailActivity;
import com.cysara.callback.ResultCallback;
import com.cysara.database.DatabaseUtil;
import com.cysara.fragment.HomeFragmentV2;
import com.cysara.helper.NavigateUtil;
import com.cysara.helper.UenPreferences;
import com.cysara.helper.ViewUtil;
import com.cysara.helper.home.HomeTemplateUtil;
import com.cysara.helper.logs.BLog;
import com.cysara.viewholder.MenuItemViewHolder.CartRefreshListener;
import com.cysara.model.MenuItemModel;
import com.cysara.model.ParentChildModel;
import com.cysara.model.cart.CartItemModel;
import com.cysara.model.cart.CartItemV2;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MenuItemViewHolder extends RecyclerView.ViewHolder {

    private ImageView itemImage;
    private TextView itemNameText, priceText, spPriceText, addButton, quantityText, aiBadgeText;
    private LinearLayout quantityLayout;
    private Activity activity;
    private RelativeLayout minusButton, plusButton;
    /**
     * Read on every bind for the current business's AI flag.
     */
    private UenPreferences prefs;
    /**
     * Receives every cart change and holds the parent-child counts that plus and minus read back
     * as their base.
     */
    private HomeFragmentV2 cartActions;
    /**
     * Notified after every successful cart change from this row.
     */
    private CartRefreshListener refresher;


    public MenuItemViewHolder(View itemView, Activity activity, List<MenuItemModel> menuItems, HomeFragmentV2 cartActions, CartRefreshListener refresher) {
        super(itemView);
        this.activity = activity;
        this.cartActions = cartActions;
        this.refresher = refresher;
        prefs = new UenPreferences(activity);
        aiBadgeText = itemView.findViewById(R.id.ai_txt);
        itemImage = itemView.findViewById(R.id.item_img);
        itemNameText = itemView.findViewById(R.id.item_name_txt);
        priceText = itemView.findViewById(R.id.item_price_txt);
        spPriceText = itemView.findViewById(R.id.item_price_sp_txt);
        addButton = itemView.findViewById(R.id.menu_add_txt);
        quantityText = itemView.findViewById(R.id.quantity_value_edt);
        quantityLayout = itemView.findViewById(R.id.menu_qty_ll);
        minusButton = itemView.findViewById(R.id.quantity_minus);
        plusButton = itemView.findViewById(R.id.quantity_plus);
    }

    /**
     * An item with variants or templates is added and taken out on its detail screen, whose add
     * and plus open the sheet to choose them: its add, plus and minus here open that screen.
     */
    private boolean openedToChoose(MenuItemModel item) {
        if (MenuItemDetailActivity.choosesOptions(item)) {
            NavigateUtil.navigateToMenuItemActivity(activity, item, "", true);
            // Returning true makes the calling click handler stop before it changes any quantity
            // or cart entry.
            return true;
        }
        return false;
    }

    /**
     * A non-zero in-memory quantity decides alone; otherwise the cart database's row for this id
     * decides, with "0" or an empty qty meaning the item is not in the cart.
     */
    private void updateQuantityView(MenuItemModel item) {
        if(item != null) {
            if(item.getQuantity() == 0){
                CartItemModel cartItemModel = DatabaseUtil.getCartItemByIdFromDb(item.getId());
                if(cartItemModel != null){
                    if (cartItemModel.getQty().equals("0") || cartItemModel.getQty().isEmpty()) {
                        addButton.setVisibility(View.VISIBLE);
                        quantityLayout.setVisibility(View.GONE);
                    } else {
                        addButton.setVisibility(View.GONE);
                        quantityLayout.setVisibility(View.VISIBLE);
                        quantityText.setText(cartItemModel.getQty());
                    }
                } else {
                    // An item with variants is in the cart as its variants' rows, which name it
                    // their actual parent: the row counts them all.
                    int variants = 0;
                    // Sums the quantities of all variant rows, e.g. rows "2", "" and "3" give 5;
                    // each non-empty qty must be a whole number for parseInt.
                    for (CartItemModel row : DatabaseUtil.getCartItemByActualParent(item.getId())) {
                        variants += row.getQty().isEmpty() ? 0 : Integer.parseInt(row.getQty());
                    }
                    addButton.setVisibility(variants == 0 ? View.VISIBLE : View.GONE);
                    quantityLayout.setVisibility(variants == 0 ? View.GONE : View.VISIBLE);
                    // The text is set even at 0, though the stepper is hidden then.
                    quantityText.setText(String.valueOf(variants));
                }
            } else {
                addButton.setVisibility(View.GONE);
                quantityLayout.setVisibility(View.VISIBLE);
                quantityText.setText(String.valueOf(item.getQuantity()));
            }
        }
    }

    /**
     * Resets every view and replaces all three click listeners, so a recycled holder keeps nothing
     * from its previous item, and each listener acts on this item.
     */
    public void bind(final MenuItemModel item) {

        if (item != null) {
            if (!TextUtils.isEmpty(item.getImage())) {
                itemImage.setVisibility(View.VISIBLE);
                // The stored image name is appended to a fixed upload path, and Picasso loads the
                // result asynchronously into the image view.
                String url = "https://static.cdn.example/uploads/6118/" + item.getImage();
                Picasso.get().load(url).into(itemImage);
            } else {
                itemImage.setVisibility(View.GONE);
            }

            itemNameText.setText(item.getItemName());
            updateQuantityView(item);

            // The badge follows the current business rather than the item, so rows for the same
            // business all show or all hide it.
            String aiFlag = prefs.getCurrentBusiness().getAiFlag();
            if (!TextUtils.isEmpty(aiFlag) && aiFlag.equals("1")) {
                aiBadgeText.setVisibility(View.VISIBLE);
            } else {
                aiBadgeText.setVisibility(View.GONE);
            }


            String spItem = TextUtils.isEmpty(item.getSp()) ? "0" : item.getSp();
            String mrpItem = item.getMrp();
            // A missing SP or MRP becomes "0" so the string comparisons below never see null or
            // empty.
            if (TextUtils.isEmpty(mrpItem)){
                mrpItem = "0";
            }

            BLog.e("SIMPLE", "item name = "+item.getItemName());
            BLog.e("SIMPLE", "spItem = "+item.getSp());
            BLog.e("SIMPLE", "mrpItem = "+item.getMrp());

            // When variants are available ("1"), both prices become the least variant price, so
            // these items take the equal-price branch below.
            if(!TextUtils.isEmpty(item.getVariantsAvailable())
                    && item.getVariantsAvailable().equals("1")){
                spItem = HomeTemplateUtil.getLeastPriceFromVariant(item.getVariants());
                mrpItem = spItem;
                BLog.e("HM", "spItem = "+spItem);
                BLog.e("HM", "mrpItem = "+mrpItem);
            }

            // These resets are needed because a recycled row may still show a green selling price
            // or a struck MRP from its last item.
            spPriceText.setVisibility(View.GONE);
            priceText.setVisibility(View.VISIBLE);
            priceText.setPaintFlags(priceText.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            // Prices are compared as strings here. "100" and "100.0" are unequal, so they reach
            // the numeric branch, where sp < mrp is false and only the selling price is shown.
            if (mrpItem.equals(spItem)) {
                // A shared price of "0" hides the price text entirely.
                if(spItem.equals("0")){
                    priceText.setVisibility(View.GONE);
                } else {
                    // View type "3" prefixes the price with "Starting from", and every price text
                    // below follows the same rule.
                    if(!TextUtils.isEmpty(item.getMenuViewType()) && item.getMenuViewType().equals("3")){
                        priceText.setText("Starting from " + activity.getString(R.string.rupee_symbol) + spItem);
                    } else {
                        priceText.setText(activity.getString(R.string.rupee_symbol) + spItem);
                    }
                    priceText.setVisibility(View.VISIBLE);
                }
            } else {
                // Both strings must parse as numbers here, or parseDouble throws
                // NumberFormatException.
                double mrp = Double.parseDouble(mrpItem);
                double sp = Double.parseDouble(spItem);

                if(!TextUtils.isEmpty(item.getMenuViewType()) && item.getMenuViewType().equals("3")){
                    priceText.setText("Starting from " + activity.getString(R.string.rupee_symbol) + spItem);
                } else {
                    priceText.setText(activity.getString(R.string.rupee_symbol) + spItem);
                }

                // Example: MRP "120" and SP "99" show the rupee symbol with 120 struck through,
                // and 99 in green at size 17 beside it.
                if (sp < mrp) {
                    // An SP of "0" below the MRP leaves the unstruck "0" price set above and hides
                    // the second text.
                    if(spItem.equals("0")){
                        spPriceText.setVisibility(View.GONE);
                    } else {
                        priceText.setText(activity.getString(R.string.rupee_symbol) + mrpItem);
                        ViewUtil.strikeTextView(priceText);
                        if(!TextUtils.isEmpty(item.getMenuViewType()) && item.getMenuViewType().equals("3")){
                            spPriceText.setText("Starting from " + activity.getString(R.string.rupee_symbol) + spItem);
                        } else {
                            spPriceText.setText(activity.getString(R.string.rupee_symbol) + spItem);
                        }
                        spPriceText.setTextSize(17);
                        spPriceText.setTextColor(activity.getResources().getColor(R.color.green_material));
                        spPriceText.setVisibility(View.VISIBLE);
                    }
                } else {
                    // A selling price above the MRP shows only the selling price, unstruck.
                    spPriceText.setVisibility(View.GONE);
                }
            }

            addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (openedToChoose(item)) {
                        return;
                    }
                    // menuItem is the bound item itself, so setQuantity changes the row's model
                    // before the server answers.
                    MenuItemModel menuItem = item;
                    menuItem.setQuantity(1);

                    cartActions.updateCartQuantity(item, menuItem.getId(),
                      String.valueOf(menuItem.getQuantity()), "0", new ResultCallback() {
                          @Override
                          public void onSuccess() {
                              // The parent-child count starts at "1", matching the quantity just
                              // set.
                              ParentChildModel parentChildModel = new ParentChildModel(menuItem.getParentId(),
                                "1"
                              );
                              cartActions.selectMenuItem(menuItem);
                              cartActions.showParentChild(menuItem.getId(), parentChildModel);
                              updateQuantityView(menuItem);
                              refresher.refresh();

                              // HomeActivity.cartItemsList must be non-null here, and the activity
                              // must be a HomeActivity for the cast just below.
                              HomeActivity.cartItemsList.getItems().add(
                                new CartItemV2(menuItem.getId(), String.valueOf(menuItem.getQuantity()), "0", null));

                              ((HomeActivity) activity).updateCartLayout();
                          }

                          @Override
                          public void onFailure() {
                              // Only the quantity is reset, because this path took nothing out of
                              // the cart list.
                              menuItem.setQuantity(0);
                          }
                      });
                }
            });

            plusButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (openedToChoose(item)) {
                        return;
                    }
                    MenuItemModel menuItem = item;
                    // previousQty and removed let onFailure undo this tap. removed is a
                    // one-element array because the callback can capture only effectively final
                    // locals, and the loop below fills it in later.
                    final int previousQty = menuItem.getQuantity();
                    final CartItemV2[] removed = new CartItemV2[1];
                    // When the fragment holds a parent-child count for this id, that count rather
                    // than the item's own quantity is the base for the step.
                    ParentChildModel parentChildModel = cartActions.getParentChild(menuItem.getId());

                    // Quantity is capped at 50
                    if(parentChildModel != null){
                        // The stored count must be numeric. For example, "3" sets the quantity to
                        // 4, while "50" leaves the item's quantity as it was.
                        int qty = Integer.parseInt(parentChildModel.getQty());

                        if (qty < 50) {
                            menuItem.setQuantity(++qty);
                        }
                    } else {
                        if (menuItem.getQuantity() < 50) {
                            menuItem.setQuantity(menuItem.getQuantity()+1);
                        }
                    }

                    // Drop the existing cart entry for this item; it is re-added on success
                    if(HomeActivity.cartItemsList != null
                      && !HomeActivity.cartItemsList.getItems().isEmpty()) {
                        // The break ends the loop right after the removal, so only the first entry
                        // with this id is taken out.
                        for(int i=0;i<HomeActivity.cartItemsList.getItems().size();i++) {
                            if(HomeActivity.cartItemsList.getItems().get(i).getItemId().equals(menuItem.getId())) {
                                removed[0] = HomeActivity.cartItemsList.getItems().get(i);
                                HomeActivity.cartItemsList.getItems().remove(HomeActivity.cartItemsList.getItems().get(i));
                                break;
                            }
                        }
                    }

                    // The request carries the quantity already set on the item above.
                    cartActions.updateCartQuantity(item, menuItem.getId(),
                      String.valueOf(menuItem.getQuantity()), "0", new ResultCallback() {
                          @Override
                          public void onSuccess() {
                              // The count entry now holds the new quantity, e.g. "4" after a tap
                              // from 3.
                              ParentChildModel parentChildModel = new ParentChildModel(menuItem.getParentId(),
                                String.valueOf(menuItem.getQuantity())
                              );
                              cartActions.selectMenuItem(menuItem);
                              cartActions.showParentChild(menuItem.getId(), parentChildModel);
                              updateQuantityView(menuItem);
                              refresher.refresh();

                              // This entry takes the place of the one removed before the request,
                              // now carrying the new count.
                              HomeActivity.cartItemsList.getItems().add(
                                new CartItemV2(menuItem.getId(), String.valueOf(menuItem.getQuantity()), "0", null));

                              ((HomeActivity) activity).updateCartLayout();
                          }

                          @Override
                          public void onFailure() {
                              // Restores both the quantity and, if one was taken out, the item's
                              // list entry.
                              menuItem.setQuantity(previousQty);
                              if (removed[0] != null) {
                                  HomeActivity.cartItemsList.getItems().add(removed[0]);
                              }
                          }
                      });
                }
            });

            minusButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (openedToChoose(item)) {
                        return;
                    }
                    MenuItemModel menuItem = item;
                    final int previousQty = menuItem.getQuantity();
                    final CartItemV2[] removed = new CartItemV2[1];
                    ParentChildModel parentChildModel = cartActions.getParentChild(menuItem.getId());
                    if(parentChildModel != null){
                        // For example, "3" gives 2, and "1" or anything lower gives 0, so the
                        // quantity never goes below 0.
                        int qty = Integer.parseInt(parentChildModel.getQty());

                        if (qty > 1) {
                            menuItem.setQuantity(--qty);
                        } else {
                            menuItem.setQuantity(0);
                        }
                    } else {
                        if (menuItem.getQuantity() > 1) {
                            menuItem.setQuantity(menuItem.getQuantity()-1);
                        } else {
                            menuItem.setQuantity(0);
                        }
                    }

                    // Drop the existing cart entry for this item
                    if(HomeActivity.cartItemsList != null
                      && !HomeActivity.cartItemsList.getItems().isEmpty()) {
                        // As with plus, only the first matching entry is taken out and kept in
                        // removed.
                        for(int i=0;i<HomeActivity.cartItemsList.getItems().size();i++) {
                            if(HomeActivity.cartItemsList.getItems().get(i).getItemId().equals(menuItem.getId())) {
                                removed[0] = HomeActivity.cartItemsList.getItems().get(i);
                                HomeActivity.cartItemsList.getItems().remove(HomeActivity.cartItemsList.getItems().get(i));
                                break;
                            }
                        }
                    }

                    // On success an entry with the new count takes its place, as with the plus (a
                    // count of 0 takes the item out).
                    cartActions.updateCartQuantity(item, menuItem.getId(),
                      String.valueOf(menuItem.getQuantity()), "0", new ResultCallback() {
                          @Override
                          public void onSuccess() {
                              ParentChildModel parentChildModel = new ParentChildModel(menuItem.getParentId(),
                                String.valueOf(menuItem.getQuantity())
                              );
                              cartActions.showParentChild(menuItem.getId(), parentChildModel);
                              // Unlike add and plus, success here refreshes variants and at 0
                              // drops the count entry, and does not open the feed item or call
                              // updateCartLayout.
                              cartActions.showVariants(menuItem);
                              if (menuItem.getQuantity() == 0) {
                                cartActions.showToast(menuItem.getId());
                              }
                              updateQuantityView(menuItem);
                              refresher.refresh();
                              // An entry is appended even at 0, with qty "0".
                              HomeActivity.cartItemsList.getItems().add(
                                new CartItemV2(menuItem.getId(), String.valueOf(menuItem.getQuantity()), "0", null));
                          }

                          @Override
                          public void onFailure() {
                              // Restores the quantity and any removed entry, as plus does.
                              menuItem.setQuantity(previousQty);
                              if (removed[0] != null) {
                                  HomeActivity.cartItemsList.getItems().add(removed[0]);
                              }
                          }
                      });
                }
            });
        }
    }
}
