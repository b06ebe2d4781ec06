/*
 * Binds one menu row in a RecyclerView and turns taps on its add, minus and plus buttons into cart
 * changes. Each tap reads the row's model from the shared items list at the holder's current
 * adapter position. Items with variants build per-variant rows in showVariants and then open a
 * bottom sheet through BottomSheetUtil. Plain items change the model's quantity and call the
 * fragment's updateOrder. Only on success does the code record a ParentChildModel entry and call
 * the refresh listener. updateButtons chooses between the add button and the quantity stepper, and
 * bind fills the row's text, image and food-type icon.
 */
package com.cysara.viewholder;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.cysara.R;
import com.cysara.base.AppConstants;
import com.cysara.callback.ResultCallback;
import com.cysara.fragment.MenuListFragment;
import com.cysara.helper.BottomSheetUtil;
import com.cysara.helper.logs.BLog;
import com.cysara.model.MenuItemModel;
import com.cysara.model.ParentChildModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * cartManager supplies every cart lookup (getParentChildModel) and every server call (updateOrder)
 * made from this holder, so the button state shown here depends on the entries it keeps.
 */
public class MenuItemViewHolder extends RecyclerView.ViewHolder {
    private ImageView itemImage;
    private TextView itemNameText;
    private TextView itemDescText;
    private ImageView foodTypeImage;
    private TextView priceText;
    private TextView quantityText;
    private CardView cardView;
    private TextView addText;
    private LinearLayout quantityLayout;
    private RelativeLayout minusLayout;
    private RelativeLayout plusLayout;

    /**
     * showVariants rebuilds these arrays on each call, with one slot per variant, and bindVariant
     * writes into them by index. They stay null until a variant tap has run showVariants, so
     * bindVariant can only be used after that.
     */
    private View variantSheet;
    private TextView[] variantAddTexts;
    private LinearLayout[] variantQtyLayouts;
    private TextView[] variantQtyTexts;
    Activity activity;
    MenuListFragment cartManager;
    CartRefreshListener refreshListener;

    /**
     * items must be the same list the adapter binds from, because every listener looks up its
     * model in it with getAdapterPosition at click time.
     */
    public MenuItemViewHolder(View itemView, Activity activity, ArrayList<MenuItemModel> items,
                              MenuListFragment cartManager, CartRefreshListener cartRefreshListener) {
        super(itemView);
        this.activity = activity;
        this.cartManager = cartManager;
        this.refreshListener = cartRefreshListener;
        LinearLayout mainPriceLayout = itemView.findViewById(R.id.main_price_ll);
        itemImage = itemView.findViewById(R.id.item_img);
        itemNameText = itemView.findViewById(R.id.item_name_txt);
        itemDescText = itemView.findViewById(R.id.item_desc_txt);
        foodTypeImage = itemView.findViewById(R.id.food_type_img);
        priceText = itemView.findViewById(R.id.item_price_txt);
        quantityText = itemView.findViewById(R.id.quantity_value_edt);
        cardView = itemView.findViewById(R.id.menu_cardview);
        addText = itemView.findViewById(R.id.menu_add_txt);
        quantityLayout = itemView.findViewById(R.id.menu_qty_ll);
        minusLayout = itemView.findViewById(R.id.quantity_minus);
        plusLayout = itemView.findViewById(R.id.quantity_plus);

        addText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at click time, not at bind time, so the model stays right
                // after items shift. A click that lands while the row is being removed can give
                // NO_POSITION (-1), and such a click is ignored.
                if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                    return;
                }
                MenuItemModel model = items.get(getAdapterPosition());
                // A non-empty variants list means the base item's own quantity is never changed
                // here. The variant rows are built, the button state is refreshed, and the sheet
                // opened by BottomSheetUtil handles the rest.
                if (model.getVariants() != null && model.getVariants().size() > 0) {
                    showVariants(model.getVariants());
                    updateButtons(model);
                    BottomSheetUtil.openVariantSheet(activity, cartManager, model, refreshListener);
                } else {
                    // The model is set to 1 before the server call and is rolled back when
                    // onFailure runs, so a failed call leaves it as it was.
                    final int previousQty = model.getQuantity();
                    model.setQuantity(1);
                    // The quantity goes to the server as a decimal string, for example "1". Every
                    // updateOrder call in this class passes two empty strings as the trailing
                    // arguments.
                    cartManager.updateOrder(model.getId(), String.valueOf(model.getQuantity()), "", "", new ResultCallback() {
                        @Override
                        public void onSuccess() {
                            // addParentChild stores the entry under the item's own id, holding the
                            // parent id and the quantity as text. getParentChildModel in
                            // updateButtons and cartCount finds it by that same id.
                            ParentChildModel pcm = new ParentChildModel(model.getParentId(), String.valueOf(model.getQuantity()));
                            cartManager.addMenuItemToCart(model);
                            cartManager.addParentChild(model.getId(), pcm);
                            updateButtons(model);
                            // refresh runs last, after the model, the cart list and the entry map
                            // all hold the new count.
                            refreshListener.refresh();
                        }

                        @Override
                        public void onFailure() {
                            model.setQuantity(previousQty);
                            updateButtons(model);
                        }
                    });
                }
            }
        });
        minusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                    return;
                }
                MenuItemModel model = items.get(getAdapterPosition());
                if (model.getVariants() != null && model.getVariants().size() > 0) {
                    showVariants(model.getVariants());
                    updateButtons(model);
                    BottomSheetUtil.openVariantSheet(activity, cartManager, model, refreshListener);
                } else {
                    // For example, a cart entry of "3" gives 2, while an entry of "1", or a model
                    // at 0 with no entry, gives 0. The count therefore never drops below zero.
                    int qty = cartCount(model);
                    if (qty > 1) {
                        model.setQuantity(qty - 1);
                    } else {
                        model.setQuantity(0);
                    }
                    // At the floor the server is still called, with "0" as the quantity.
                    cartManager.updateOrder(model.getId(), String.valueOf(model.getQuantity()), "", "", new ResultCallback() {
                        @Override
                        public void onSuccess() {
                            ParentChildModel pcm = new ParentChildModel(model.getParentId(), String.valueOf(model.getQuantity()));
                            cartManager.addParentChild(model.getId(), pcm);
                            // At 0 the item leaves the cart list and the count map, which the add
                            // path does not do. These calls only run after the server accepts the
                            // new quantity.
                            if (model.getQuantity() == 0) {
                                cartManager.openMenuItem(model);
                                cartManager.openScreen(model.getId());
                            }
                            updateButtons(model);
                            refreshListener.refresh();
                        }

                        @Override
                        public void onFailure() {
                            // qty is the count read before the tap, so a failure puts the model
                            // back to it. The entry map is untouched, because addParentChild only
                            // runs on success.
                            model.setQuantity(qty);
                            updateButtons(model);
                        }
                    });
                }
            }
        });
        plusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                    return;
                }
                MenuItemModel model = items.get(getAdapterPosition());
                if (model.getVariants() != null && model.getVariants().size() > 0) {
                    showVariants(model.getVariants());
                    updateButtons(model);
                    BottomSheetUtil.openVariantSheet(activity, cartManager, model, refreshListener);
                } else {
                    int qty = cartCount(model);
                    // The count is capped at 50: 49 becomes 50, and 50 stays 50, with that
                    // unchanged count still sent to the server.
                    model.setQuantity(qty < 50 ? qty + 1 : qty);
                    // Here the item goes into the local cart before the server call. If updateOrder
                    // fails, it keeps the count it had, as on the add path.
                    cartManager.addMenuItemToCart(model);
                    cartManager.updateOrder(model.getId(), String.valueOf(model.getQuantity()), "", "", new ResultCallback() {
                        @Override
                        public void onSuccess() {
                            ParentChildModel pcm = new ParentChildModel(model.getParentId(), String.valueOf(model.getQuantity()));
                            // On the plus path openMenuItem runs after every accepted change, not
                            // only when the count reaches zero as on the minus path.
                            cartManager.openMenuItem(model);
                            cartManager.addParentChild(model.getId(), pcm);
                            updateButtons(model);
                            refreshListener.refresh();
                        }

                        @Override
                        public void onFailure() {
                            // This restores the pre-tap count read by cartCount, so the stepper
                            // shows it again after updateButtons.
                            model.setQuantity(qty);
                            updateButtons(model);
                        }
                    });
                }
            }
        });
        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }


    // Shows either the add button or the quantity stepper, depending on what is in the cart.
    private void updateButtons(MenuItemModel model) {
        // With variants, the stepper shows the first variant whose cart entry belongs to this item
        // and whose quantity is not "0". When no such variant exists, the add button shows.
        if (model != null) {
            if (model.getVariants() != null && model.getVariants().size() > 0) {
                BLog.e("HOLD", "if 1");
                // The add button is the default here, and the loop switches to the stepper only
                // when it finds a matching entry.
                addText.setVisibility(View.VISIBLE);
                quantityLayout.setVisibility(View.GONE);
                for (int i = 0; i < model.getVariants().size(); i++) {
                    ParentChildModel pcm = cartManager.getParentChildModel(model.getVariants().get(i).getId());
                    if (pcm != null) {
                        if (pcm != null && pcm.getParentId().equals(model.getId()) && !pcm.getQty().equals("0")) {
                            BLog.e("HOLD", "if 5");
                            addText.setVisibility(View.GONE);
                            quantityLayout.setVisibility(View.VISIBLE);
                            quantityText.setText(String.valueOf(pcm.getQty()));
                            // break keeps the first match, so with variants at 2 and then 3 in the
                            // cart the stepper shows 2.
                            break;

                        } else {
                            BLog.e("HOLD", "ELSEEEEEEEE  111111");
                        }
                    } else {
                        BLog.e("HOLD", "ELSEEEEEEEE  22222");
                    }
                }
            } else {
                BLog.e("HOLD", "if 2");
                // A model at 0 defers to the cart entry. A missing entry, or a qty of "0" or
                // empty, shows the add button. Any other qty text is copied into the stepper as it
                // stands.
                if (model.getQuantity() == 0) {
                    BLog.e("HOLD", "if 3");
                    ParentChildModel childModel = new ParentChildModel(model.getParentId(), model.getId());
                    if (cartManager.getParentChildModel(model.getId()) != null && (cartManager.getParentChildModel(model.getId()).getQty().equals("0") ||
                            (cartManager.getParentChildModel(model.getId()).getQty().isEmpty()))) {
                        addText.setVisibility(View.VISIBLE);
                        quantityLayout.setVisibility(View.GONE);
                    } else if (cartManager.getParentChildModel(model.getId()) == null) {
                        addText.setVisibility(View.VISIBLE);
                        quantityLayout.setVisibility(View.GONE);
                    } else {
                        addText.setVisibility(View.GONE);
                        quantityLayout.setVisibility(View.VISIBLE);
                        quantityText.setText(cartManager.getParentChildModel(model.getId()).getQty());
                    }
                } else {
                    // A non-zero model quantity wins over any cart entry and is shown directly.
                    BLog.e("HOLD", "if 4");
                    addText.setVisibility(View.GONE);
                    quantityLayout.setVisibility(View.VISIBLE);
                    quantityText.setText(String.valueOf(model.getQuantity()));
                }
            }
        }
    }

    /**
     * updateButtons runs first and sets both button views on every path, so a recycled row does
     * not keep the previous item's button state.
     */
    public void bind(MenuItemModel model) {
        updateButtons(model);
        // The price text is the rupee_symbol string followed directly by the getSp() value, with
        // no formatting applied.
        priceText.setText(activity.getString(R.string.rupee_symbol) + model.getSp());
        itemNameText.setText(model.getItemName());
        if (model.getDescription() != null && !model.getDescription().isEmpty()) {
            itemDescText.setText(model.getDescription());
            itemDescText.setVisibility(View.VISIBLE);
        } else {
            itemDescText.setVisibility(View.GONE);
        }
        if (model.getImage() != null && !model.getImage().isEmpty()) {
            itemImage.setVisibility(View.VISIBLE);
            // The image path is relative and is appended to AppConstants.imageBaseUrl. Picasso
            // loads it asynchronously into itemImage.
            Picasso.get().load(AppConstants.imageBaseUrl + model.getImage()).into(itemImage);
        } else {
            // Hiding the view on an empty path keeps a reused row from showing another item's
            // picture.
            itemImage.setVisibility(View.GONE);
        }
        if (model.getVegNonvegBoth() != null && !model.getVegNonvegBoth().isEmpty()) {
            foodTypeImage.setVisibility(View.VISIBLE);
            // Values other than "veg" and "non-veg" keep the icon visible but clear it, so a
            // reused row does not show the previous item's icon.
            if (model.getVegNonvegBoth().equals("veg")) {
                foodTypeImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.veg_ic));
            } else if (model.getVegNonvegBoth().equals("non-veg")) {
                foodTypeImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.non_veg_ic));
            } else {
                foodTypeImage.setImageDrawable(null);
            }
        } else {
            foodTypeImage.setVisibility(View.GONE);
        }
    }

    /**
     * bindVariant applies the same rules as the plain-item branch of updateButtons, but to the
     * variant slot at index. It expects showVariants to have filled that slot already.
     */
    final void bindVariant(MenuItemModel model, int index) {
        if (model != null) {
            // A quantity of 0 falls back to the cart entry looked up by the variant's id, and a
            // non-zero model quantity is shown directly.
            if (model.getQuantity() == 0) {
                ParentChildModel childModel = new ParentChildModel(model.getParentId(), model.getId());
                if (cartManager.getParentChildModel(model.getId()) != null && (cartManager.getParentChildModel(model.getId()).getQty().equals("0") ||
                        (cartManager.getParentChildModel(model.getId()).getQty().isEmpty()))) {
                    variantAddTexts[index].setVisibility(View.VISIBLE);
                    variantQtyLayouts[index].setVisibility(View.GONE);
                } else if (cartManager.getParentChildModel(model.getId()) == null) {
                    variantAddTexts[index].setVisibility(View.VISIBLE);
                    variantQtyLayouts[index].setVisibility(View.GONE);
                } else {
                    variantAddTexts[index].setVisibility(View.GONE);
                    variantQtyLayouts[index].setVisibility(View.VISIBLE);
                    variantQtyTexts[index].setText(cartManager.getParentChildModel(model.getId()).getQty());
                }
            } else {
                variantAddTexts[index].setVisibility(View.GONE);
                variantQtyLayouts[index].setVisibility(View.VISIBLE);
                variantQtyTexts[index].setText(String.valueOf(model.getQuantity()));
            }
        }
    }


    // Inflates one row per variant into the variant sheet layout and wires its buttons.
    private void showVariants(List<MenuItemModel> variants) {
        // Each call allocates new arrays and inflates a new sheet layout, so slots from an earlier
        // call are replaced, not reused.
        if (variants != null && variants.size() > 0) {
            variantAddTexts = new TextView[variants.size()];
            variantQtyLayouts = new LinearLayout[variants.size()];
            variantQtyTexts = new TextView[variants.size()];
            variantSheet = activity.getLayoutInflater().inflate(R.layout.main_sheet_layout, null);
            LinearLayout mainLayout = variantSheet.findViewById(R.id.variant_ll);
            for (int i = 0; i < variants.size(); i++) {
                // index is a final copy of i so that each row's listeners act on their own
                // variant.
                final int index = i;
                View item = activity.getLayoutInflater().inflate(R.layout.bottom_sheet_menu_layout, null);
                variantAddTexts[i] = item.findViewById(R.id.menu_add_txt);
                variantQtyLayouts[i] = item.findViewById(R.id.menu_qty_ll);
                RelativeLayout minus = item.findViewById(R.id.quantity_minus);
                RelativeLayout plus = item.findViewById(R.id.quantity_plus);
                variantQtyTexts[i] = item.findViewById(R.id.quantity_value_edt);
                TextView name = item.findViewById(R.id.item_name_txt);
                TextView price = item.findViewById(R.id.item_price_txt);
                // toUpperCase uses the default locale.
                name.setText(variants.get(i).getItemName().toUpperCase());
                price.setText(activity.getString(R.string.rupee_symbol) + variants.get(i).getSp());
                // This call must follow the three findViewById assignments above, because
                // bindVariant writes to those slots.
                bindVariant(variants.get(i), i);
                variantAddTexts[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MenuItemModel model = variants.get(index);
                        // A variant with a non-empty template opens a further sheet for that
                        // variant instead of changing its quantity. The minus and plus buttons use
                        // the same check.
                        if (model.getTemplate() != null && model.getTemplate().size() > 0) {
                            BottomSheetUtil.openVariantSheet(activity, cartManager, model, refreshListener);
                        } else {
                            model.setQuantity(1);
                            cartManager.updateOrder(model.getId(), String.valueOf(model.getQuantity()), "", "", new ResultCallback() {
                                @Override
                                public void onSuccess() {
                                    // The entry's qty is the literal "1", which matches the
                                    // quantity set just before the call.
                                    ParentChildModel pcm = new ParentChildModel(model.getParentId(), "1");
                                    cartManager.addMenuItemToCart(model);
                                    cartManager.addParentChild(model.getId(), pcm);
                                    bindVariant(model, index);
                                    refreshListener.refresh();
                                }

                                @Override
                                public void onFailure() {

                                }
                            });
                        }
                    }
                });
                minus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MenuItemModel model = variants.get(index);
                        if (model.getTemplate() != null && model.getTemplate().size() > 0) {
                            BottomSheetUtil.openVariantSheet(activity, cartManager, model, refreshListener);
                        } else {
                            // The cart entry's qty takes precedence, and without an entry the
                            // model's own quantity is used. Either way 3 becomes 2, and 1 or 0
                            // becomes 0.
                            ParentChildModel variantModel = cartManager.getParentChildModel(model.getId());
                            if (variantModel != null) {
                                // Integer.parseInt needs the stored qty to be a decimal integer
                                // string, and throws NumberFormatException otherwise.
                                int qty = Integer.parseInt(variantModel.getQty());
                                if (qty > 1) {
                                    model.setQuantity(qty - 1);
                                } else {
                                    model.setQuantity(0);
                                }
                            } else {
                                if (model.getQuantity() > 1) {
                                    model.setQuantity(model.getQuantity() - 1);
                                } else {
                                    model.setQuantity(0);
                                }
                            }
                            cartManager.updateOrder(model.getId(), String.valueOf(model.getQuantity()), "", "", new ResultCallback() {
                                @Override
                                public void onSuccess() {
                                    ParentChildModel pcm = new ParentChildModel(model.getParentId(), String.valueOf(model.getQuantity()));
                                    cartManager.addParentChild(model.getId(), pcm);
                                    // When the count reaches 0, this path calls openMenuItem and
                                    // openScreen just as the plain-item minus path does.
                                    if (model.getQuantity() == 0) {
                                        cartManager.openMenuItem(model);
                                        cartManager.openScreen(model.getId());
                                    }
                                    bindVariant(model, index);
                                    refreshListener.refresh();
                                }

                                @Override
                                public void onFailure() {

                                }
                            });
                        }
                    }
                });
                plus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MenuItemModel model = variants.get(index);
                        if (model.getTemplate() != null && model.getTemplate().size() > 0) {
                            BottomSheetUtil.openVariantSheet(activity, cartManager, model, refreshListener);
                        } else {
                            ParentChildModel variantModel = cartManager.getParentChildModel(model.getId());
                            if (variantModel != null) {
                                int qty = Integer.parseInt(variantModel.getQty());
                                // At 50 or more the model's quantity is left as it is, and that
                                // value is still added to the cart and sent.
                                if (qty < 50) {
                                    model.setQuantity(qty + 1);
                                }
                            } else {
                                if (model.getQuantity() < 50) {
                                    model.setQuantity(model.getQuantity() + 1);
                                }
                            }
                            // The variant goes into the local cart before the server answers, as
                            // on the plain plus path.
                            cartManager.addMenuItemToCart(model);
                            cartManager.updateOrder(model.getId(), String.valueOf(model.getQuantity()), "", "", new ResultCallback() {
                                @Override
                                public void onSuccess() {
                                    ParentChildModel pcm = new ParentChildModel(model.getParentId(), String.valueOf(model.getQuantity()));
                                    cartManager.openMenuItem(model);
                                    cartManager.addParentChild(model.getId(), pcm);
                                    bindVariant(model, index);
                                    refreshListener.refresh();
                                }

                                @Override
                                public void onFailure() {

                                }
                            });
                        }
                    }
                });
                // Rows are added to variant_ll in list order, so the row at position i matches
                // variants.get(i) and the array slot i.
                mainLayout.addView(item);
            }
        }
    }

    /** The item's count: the cart entry's qty wins over the model's, which a reloaded list has at 0. */
    private int cartCount(MenuItemModel model) {
        ParentChildModel entry = cartManager.getParentChildModel(model.getId());
        // With an entry present, its qty string is parsed, so "4" gives 4 even if the model holds
        // 0. Without an entry, the model's quantity is used.
        return entry != null ? Integer.parseInt(entry.getQty()) : model.getQuantity();
    }

    /**
     * refresh is called once after each successful updateOrder from any button in this class, and
     * never from onFailure.
     */
    public interface CartRefreshListener {
        void refresh();
    }

}
