/*
 * Shows a bottom sheet for one menu item taken from the fragment arguments, with one row per
 * variant that has an add button, a quantity stepper and a customize button. Each row's clicks
 * change the variant's quantity and send it through the cart provider's updateCart. On success
 * they store a parent-child quantity record, update the stored item, redraw the row through
 * updateItemState and call the refresh listener. Row views live in four arrays indexed by variant
 * position, so setCallbacks must run before the view is built, because building rows already reads
 * the cart provider.
 */
package com.cysara.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cysara.R;
import com.cysara.viewholder.MenuItemViewHolder.CartRefreshListener;
import com.cysara.callback.ResultCallback;
import com.cysara.helper.BottomSheetUtil;
import com.cysara.helper.logs.BLog;
import com.cysara.model.MenuItemModel;
import com.cysara.model.ParentChildModel;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.List;

public class MenuItemBottomSheet extends BottomSheetDialogFragment {

    /**
     * Inflated sheet layout; set in onCreateView and read by bindViews, so bindViews must not run
     * before inflation.
     */
    private View rootView;
    private LinearLayout variantContainer;
    private TextView parentNameText, parentDescText;
    private MenuItemModel menuItem;
    /**
     * Parallel arrays sized to the variant list; index i holds the views of row i, which
     * updateItemState toggles by position.
     */
    private TextView[] addButtons;
    private LinearLayout[] quantityLayouts;
    private TextView[] quantityTexts;
    private TextView[] customizeButtons;
    /**
     * Cart provider set by setCallbacks; every click and each updateItemState call for a zero
     * quantity read or write through it.
     */
    MenuDataProvider cartManager;
    CartRefreshListener refreshListener;
    /**
     * Host activity captured in onCreate and used to inflate rows, read strings and drawables, and
     * open the template sheet.
     */
    Activity activity;

    /**
     * Looks up the header and variant container in rootView; must run after inflation and before
     * bindMenuItem, which writes into these views.
     */
    private void bindViews() {
        LinearLayout cartLL = rootView.findViewById(R.id.cart_ll);
        TextView cartItemCountTxt = rootView.findViewById(R.id.cart_item_count_txt);
        TextView cartPriceTxt = rootView.findViewById(R.id.cart_price_txt);
        parentDescText = rootView.findViewById(R.id.parent_item_desc_txt);
        parentNameText = rootView.findViewById(R.id.parent_item_name_txt);
        variantContainer = rootView.findViewById(R.id.variant_ll);
    }

    /**
     * With no menu item from the arguments, nothing is filled and no variant rows are built.
     */
    private void bindMenuItem() {
        if (menuItem != null) {
            parentNameText.setText(menuItem.getItemName());

            // A null or empty description is hidden with GONE so it takes no space in the header.
            if (menuItem.getDescription() != null && !menuItem.getDescription().isEmpty()) {
                parentDescText.setVisibility(View.VISIBLE);
                parentDescText.setText(menuItem.getDescription());
            } else {
                parentDescText.setVisibility(View.GONE);
            }
            buildMenuItemViews(menuItem.getVariants());
        }
    }

    /**
     * Arguments are read here, before onCreateView, so menuItem is ready when the view is built.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        readArguments(getArguments());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the dialog attaches the returned view itself.
        rootView = inflater.inflate(R.layout.new_bottom_sheet_layout, container, false);
        bindViews();
        bindMenuItem();
        return rootView;
    }

    /**
     * Null arguments leave menuItem null, and the sheet then shows only the bare layout.
     */
    private void readArguments(Bundle arguments) {
        if (arguments != null) {
            menuItem = (MenuItemModel) arguments.getSerializable("menu_item_model");
        }
    }

    /**
     * Must be called before the sheet's view is created; otherwise building rows for zero-quantity
     * variants reads a null provider.
     */
    public void setCallbacks(MenuDataProvider cartManager, CartRefreshListener refreshListener) {
        this.cartManager = cartManager;
        this.refreshListener = refreshListener;
    }

    /* MenuItem Child Views */
    private void buildMenuItemViews(List<MenuItemModel> list) {
        // A null or empty variant list builds no rows and leaves the view arrays null.
        if (list != null && list.size() > 0) {
            addButtons = new TextView[list.size()];
            quantityLayouts = new LinearLayout[list.size()];
            quantityTexts = new TextView[list.size()];
            customizeButtons = new TextView[list.size()];
            for (int i = 0; i < list.size(); i++) {
                // Copied into a final local so each anonymous listener remembers its own row
                // index.
                final int position = i;
                // Inflated without a parent; the row is attached to variantContainer at the end of
                // the loop.
                View view = activity.getLayoutInflater().inflate(R.layout.bottom_sheet_menu_layout, null);
                TextView itemDescTxt = view.findViewById(R.id.item_desc_txt);
                ImageView menuVegImg = view.findViewById(R.id.food_img);
                addButtons[i] = view.findViewById(R.id.menu_add_txt);
                quantityLayouts[i] = view.findViewById(R.id.menu_qty_ll);
                customizeButtons[i] = view.findViewById(R.id.cust_txt);
                RelativeLayout minusLayout = view.findViewById(R.id.quantity_minus);
                RelativeLayout plusLayout = view.findViewById(R.id.quantity_plus);
                quantityTexts[i] = view.findViewById(R.id.quantity_value_edt);
                TextView itemNameTxt = view.findViewById(R.id.item_name_txt);
                TextView itemPriceText = view.findViewById(R.id.item_price_txt);
                itemNameTxt.setText(list.get(i).getItemName().toUpperCase());
                // Price text is the rupee_symbol string followed directly by the variant's getSp()
                // value.
                itemPriceText.setText(activity.getString(com.cysara.R.string.rupee_symbol) + list.get(i).getSp());
                /*
                 * Hide the item description when it is null or empty
                 **/
                if (list.get(i).getDescription() != null && !list.get(i).getDescription().isEmpty()) {
                    itemDescTxt.setText(list.get(i).getDescription());
                    itemDescTxt.setVisibility(View.VISIBLE);
                } else {
                    itemDescTxt.setVisibility(View.GONE);
                }

                /*
                 * Show the veg/non-veg icon when a type is set
                 **/
                if (list.get(i).getVegNonvegBoth() != null && !list.get(i).getVegNonvegBoth().isEmpty()) {
                    menuVegImg.setVisibility(View.VISIBLE);
                    // Only the exact values "veg" and "non-veg" choose an icon; any other
                    // non-empty value shows the image view with whatever drawable the layout gives
                    // it.
                    if (list.get(i).getVegNonvegBoth().equals("veg")) {
                        menuVegImg.setImageDrawable(activity.getResources().getDrawable(R.drawable.veg_ic));
                    } else if (list.get(i).getVegNonvegBoth().equals("non-veg")) {
                        menuVegImg.setImageDrawable(activity.getResources().getDrawable(R.drawable.non_veg_ic));
                    }
                } else {
                    menuVegImg.setVisibility(View.GONE);
                }

                /*
                 * Updating item state
                 **/
                updateItemState(list.get(i), i);

                // Customize is shown only when the variant has template entries; INVISIBLE keeps
                // its layout space, unlike GONE.
                if (list.get(i).getTemplate() != null && list.get(i).getTemplate().size() > 0) {
                    customizeButtons[i].setVisibility(View.VISIBLE);
                } else {
                    customizeButtons[i].setVisibility(View.INVISIBLE);
                }


                customizeButtons[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The listener reads the list at its captured position, so it works on the
                        // same model object that other row clicks change.
                        MenuItemModel model = list.get(position);
                        if (model.getTemplate() != null && model.getTemplate().size() > 0) {

                            BLog.e("VR", "customoze - " + model.getQuantity());
                            ParentChildModel stored = cartManager.getParentChild(model.getId());
                            // The variant counts as in the cart if its model quantity is positive
                            // or its stored qty is neither empty nor "0"; then the template sheet
                            // opens at once. Otherwise one unit is added first and the sheet opens
                            // only after updateCart succeeds.
                            if (model.getQuantity() > 0 || (stored != null && !stored.getQty().isEmpty()
                                    && !stored.getQty().equals("0"))) {
                                BottomSheetUtil.openTemplateSheetFromHome(activity, cartManager, model, refreshListener);
                            } else {
                                model.setQuantity(1);
                                cartManager.updateCart(model, model.getId(), String.valueOf(model.getQuantity()),
                                        "", "", new ResultCallback() {
                                            @Override
                                            public void onSuccess() {
                                                // The record pairs the parent id with quantity text
                                                // "1", matching the one unit just added.
                                                ParentChildModel parentChild = new ParentChildModel(model.getParentId(), "1");
                                                cartManager.saveMenuItem(model);
                                                cartManager.putParentChild(model.getId(), parentChild);
                                                updateItemState(model, position);
                                                refreshListener.refresh();
                                                BottomSheetUtil.openTemplateSheetFromHome(activity, cartManager, model, refreshListener);
                                            }

                                            @Override
                                            public void onFailure() {

                                            }
                                        });
                            }
                        }
                    }
                });

                addButtons[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MenuItemModel model = list.get(position);
                        // Add always sets quantity to 1, whatever the row held before.
                        model.setQuantity(1);
                        cartManager.updateCart(model, model.getId(), String.valueOf(model.getQuantity()),
                                "", "", new ResultCallback() {
                                    @Override
                                    public void onSuccess() {
                                        ParentChildModel parentChild = new ParentChildModel(model.getParentId(), "1");
                                        cartManager.saveMenuItem(model);
                                        cartManager.putParentChild(model.getId(), parentChild);
                                        updateItemState(model, position);
                                        refreshListener.refresh();
                                    }

                                    @Override
                                    public void onFailure() {

                                    }
                                });
                    }
                });

                minusLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MenuItemModel model = list.get(position);
                        // The stored record's qty is preferred over the model's quantity and must
                        // hold a decimal integer here. For example, stored "3" gives 2, and stored
                        // "1" or "0" gives 0.
                        ParentChildModel parentChild = cartManager.getParentChild(model.getId());
                        if (parentChild != null) {
                            int existingQuantity = Integer.parseInt(parentChild.getQty());
                            if (existingQuantity > 1) {
                                int quantity = existingQuantity - 1;
                                model.setQuantity(quantity);
                            } else {
                                model.setQuantity(0);
                            }
                        } else {
                            // With no stored record the model's own quantity is decremented, so 1
                            // or 0 becomes 0.
                            if (model.getQuantity() > 1) {
                                model.setQuantity(model.getQuantity() - 1);
                            } else {
                                model.setQuantity(0);
                            }
                        }

                        BLog.e("VR", "check meeee - " + model.getQuantity());

                        cartManager.updateCart(model, model.getId(), String.valueOf(model.getQuantity()),
                                "", "", new ResultCallback() {
                                    @Override
                                    public void onSuccess() {
                                        // The record is rewritten with the new quantity before the
                                        // zero check, so a quantity of 0 is stored as "0" and then
                                        // removed.
                                        ParentChildModel parentChild = new ParentChildModel(model.getParentId(),
                                                String.valueOf(model.getQuantity()));
                                        cartManager.putParentChild(model.getId(), parentChild);
                                        cartManager.updateMenuItem(model);
                                        // At zero the cart entry is dropped, and updateItemState
                                        // then finds either no record or "0" and shows the add
                                        // button again.
                                        if (model.getQuantity() == 0) {
                                            cartManager.removeEmptyEntry(model.getId());
                                        }
                                        updateItemState(model, position);
                                        refreshListener.refresh();
                                    }

                                    @Override
                                    public void onFailure() {

                                    }
                                });
                    }
                });

                plusLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MenuItemModel model = list.get(position);
                        ParentChildModel parentChild = cartManager.getParentChild(model.getId());
                        if (parentChild != null) {
                            int existingQuantity = Integer.parseInt(parentChild.getQty());
                            // Quantity is capped at 50. For example, stored "49" gives 50, while
                            // stored "50" leaves the model's quantity as it was and the update is
                            // still sent.
                            if (existingQuantity < 50) {
                                int quantity = existingQuantity + 1;
                                model.setQuantity(quantity);
                            }
                        } else {
                            if (model.getQuantity() < 50) {
                                model.setQuantity(model.getQuantity() + 1);
                            }
                        }
                        // Unlike add and minus, plus saves the model before updateCart returns, so
                        // the saved item holds the new quantity even if the update fails.
                        cartManager.saveMenuItem(model);
                        cartManager.updateCart(model, model.getId(), String.valueOf(model.getQuantity()),
                                "", "", new ResultCallback() {
                                    @Override
                                    public void onSuccess() {
                                        ParentChildModel parentChild = new ParentChildModel(model.getParentId(),
                                                String.valueOf(model.getQuantity()));
                                        cartManager.updateMenuItem(model);
                                        cartManager.putParentChild(model.getId(), parentChild);
                                        updateItemState(model, position);
                                        refreshListener.refresh();
                                    }

                                    @Override
                                    public void onFailure() {

                                    }
                                });
                    }
                });
                // Rows are appended in list order, so the container's child index matches
                // position.
                variantContainer.addView(view);
            }
        }
    }

    /**
     * Picks the add button or the stepper for the row at position. A nonzero model quantity shows
     * the stepper with that number. At zero the stored record decides: a missing record or a qty
     * of "0" or empty shows the add button, and any other qty shows the stepper with the stored
     * text. For example, model quantity 0 with stored "2" shows the stepper reading 2.
     */
    private void updateItemState(MenuItemModel model, int position) {
        if (model != null) {
            if (model.getQuantity() == 0) {
                new ParentChildModel(model.getParentId(), model.getId());
                // The logging is wrapped so that a missing record, which makes the getQty calls
                // throw, only skips the log lines.
                try {
                    BLog.e("VR", "" + cartManager.getParentChild(model.getId()));
                    BLog.e("VR", "" + cartManager.getParentChild(model.getId()).getQty());
                    BLog.e("VR", "" + cartManager.getParentChild(model.getId()).getQty().isEmpty());
                } catch (Exception e) {

                }

                // A record with qty "0" or an empty qty is treated like no record at all, so the
                // row offers the add button.
                if (cartManager.getParentChild(model.getId()) != null &&
                        (cartManager.getParentChild(model.getId()).getQty().equals("0") ||
                                cartManager.getParentChild(model.getId()).getQty().isEmpty())
                ) {
                    BLog.e("VR", "if 1");
                    addButtons[position].setVisibility(View.VISIBLE);
                    quantityLayouts[position].setVisibility(View.GONE);
                } else if (cartManager.getParentChild(model.getId()) == null) {
                    BLog.e("VR", "if 2");
                    addButtons[position].setVisibility(View.VISIBLE);
                    quantityLayouts[position].setVisibility(View.GONE);
                } else {
                    BLog.e("VR", "if 3");
                    addButtons[position].setVisibility(View.GONE);
                    quantityLayouts[position].setVisibility(View.VISIBLE);
                    // The stepper shows the stored qty text as-is, not the model's quantity, which
                    // is zero in this branch.
                    quantityTexts[position].setText(cartManager.getParentChild(model.getId()).getQty());
                }
            } else {
                BLog.e("VR", "if 4");
                addButtons[position].setVisibility(View.GONE);
                quantityLayouts[position].setVisibility(View.VISIBLE);
                quantityTexts[position].setText(String.valueOf(model.getQuantity()));
            }
        }
    }
}
