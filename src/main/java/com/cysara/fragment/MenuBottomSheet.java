/*
 * Shows one menu item in a bottom sheet: its name, its description when it has one, and for each
 * template a titled list of variant rows with add, remove, plus and minus controls. The item
 * arrives as a serializable argument read in onCreate. onCreateView inflates the layout, finds the
 * header views and builds the rows. Each control's listener changes the variant's quantity and
 * sends it through cartManager. Its callback then calls updateQuantityViews to redraw that row and
 * afterwards notifies refreshListener.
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

import androidx.annotation.Nullable;

import com.cysara.R;
import com.cysara.model.MenuItemModel;
import com.cysara.model.ParentChildModel;
import com.cysara.viewholder.MenuItemViewHolder.CartRefreshListener;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.List;

/**
 * Menu item clicked bottom sheet
 */
public class MenuBottomSheet extends BottomSheetDialogFragment {

    private View rootView;
    private TextView descText, nameText;
    private Activity activity;
    /**
     * Cart store shared, through this package-private field, with the row listeners and their
     * callbacks.
     */
    MenuDataProvider cartManager;
    /**
     * Item shown by the sheet, read from the "menu_item_model" argument. Its id is passed as the
     * parent id of every cart update sent from the rows.
     */
    MenuItemModel menuItem;
    private LinearLayout variantsLayout;
    /**
     * Called by each success callback after the cart and the row have been updated.
     */
    CartRefreshListener refreshListener;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is kept because addVariantViews uses it for inflaters, the price symbol and
        // the veg icons.
        activity = getActivity();
        readArguments(getArguments());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.new_bottom_sheet_layout, container, false);
        bindViews();
        bindHeader();

        return rootView;
    }

    private void bindViews() {
        descText = rootView.findViewById(R.id.parent_item_desc_txt);
        nameText = rootView.findViewById(R.id.parent_item_name_txt);
        variantsLayout = rootView.findViewById(R.id.variant_ll);
    }

    private void bindHeader() {
        // Without the argument the sheet stays blank: no name, description or variant rows are
        // set.
        if (menuItem!=null) {
            nameText.setText(menuItem.getItemName());
            if (menuItem.getDescription() != null && (!menuItem.getDescription().isEmpty())) {
                descText.setVisibility(View.VISIBLE);
                descText.setText(menuItem.getDescription());
            } else {
                descText.setVisibility(View.GONE);
            }
            addVariantViews(menuItem.getTemplate());
        }
    }

    private void readArguments(Bundle bundle) {
        if (bundle != null) {
            menuItem = (MenuItemModel) bundle.getSerializable("menu_item_model");
        }
    }

    /**
     * Both must be set before onCreateView runs. Building the rows calls updateQuantityViews,
     * which reads cartManager for every variant whose quantity is zero.
     */
    public void setListeners(MenuDataProvider cartProvider, CartRefreshListener cartEventListener){
        this.cartManager = cartProvider;
        this.refreshListener = cartEventListener;
    }
    /**
     * Add the variant items
     */
    private void addVariantViews(List<MenuItemModel> templates) {
        // A null or empty template list adds nothing. Each template adds a title row followed by
        // one row per variant.
        if (templates!=null && templates.size()>0) {
            for (int i = 0; i < templates.size(); i++) {
                LayoutInflater inflater = activity.getLayoutInflater();
                View layout = inflater.inflate(R.layout.divider_layout, null);
                TextView templateTxt = layout.findViewById(R.id.template_title_txt);
                templateTxt.setText(templates.get(i).getItemName());
                variantsLayout.addView(layout);
                final List<MenuItemModel> variants = templates.get(i).getItems();
                // The four arrays are created once per template and shared by every listener of
                // that template's rows, so index j picks one row. For example, a template with 3
                // variants gets arrays of length 3.
                final TextView[] addText = new TextView[variants.size()];
                final LinearLayout[] qtyLayout = new LinearLayout[variants.size()];
                final TextView[] qtyValtext = new TextView[variants.size()];
                final TextView[] removeText = new TextView[variants.size()];
                for (int j = 0; j < variants.size(); j++) {
                    inflater = activity.getLayoutInflater();
                    View menuLayout = inflater.inflate(R.layout.bottom_sheet_menu_layout, null);
                    TextView itemDesc = menuLayout.findViewById(R.id.item_desc_txt);
                    ImageView vegImg = menuLayout.findViewById(R.id.food_img);
                    addText[j] = menuLayout.findViewById(R.id.menu_add_txt);
                    qtyLayout[j] = menuLayout.findViewById(R.id.menu_qty_ll);
                    removeText[j] = menuLayout.findViewById(R.id.menu_remove_txt);
                    RelativeLayout menuQtyMinus = menuLayout.findViewById(R.id.quantity_minus);
                    RelativeLayout menuQtyplus = menuLayout.findViewById(R.id.quantity_plus);
                    qtyValtext[j] = menuLayout.findViewById(R.id.quantity_value_edt);
                    TextView menuItemTxt = menuLayout.findViewById(R.id.item_name_txt);
                    TextView menuItemPriceTxt = menuLayout.findViewById(R.id.item_price_txt);
                    menuItemTxt.setText(variants.get(j).getItemName().toUpperCase());
                    // The price is the rupee symbol string followed by the variant's getSp value.
                    menuItemPriceTxt.setText(activity.getString(R.string.rupee_symbol) + variants.get(j).getSp());
                    if (variants.get(j).getDescription()!=null && !variants.get(j).getDescription().isEmpty()){
                        itemDesc.setText(variants.get(j).getDescription());
                        itemDesc.setVisibility(View.VISIBLE);
                    }else {
                        itemDesc.setVisibility(View.GONE);
                    }
                    if (variants.get(j).getVegNonvegBoth()!= null && !variants.get(j).getVegNonvegBoth().isEmpty()) {
                        vegImg.setVisibility(View.VISIBLE);
                        // Only "veg" and "non-veg" change the icon. Any other non-empty value
                        // leaves the image visible with whatever drawable the layout set.
                        if (variants.get(j).getVegNonvegBoth().equals("veg"))
                            vegImg.setImageDrawable(activity.getResources().getDrawable(R.drawable.veg_ic));
                        else if (variants.get(j).getVegNonvegBoth().equals("non-veg"))
                            vegImg.setImageDrawable(activity.getResources().getDrawable(R.drawable.non_veg_ic));
                    }else {
                        vegImg.setVisibility(View.GONE);
                    }

                    // The row starts in the state that updateQuantityViews derives from the
                    // variant and the cart, before any listener is attached.
                    updateQuantityViews(variants.get(j),j,addText, qtyValtext,qtyLayout,removeText);
                    // Each listener keeps the variants list and the index rather than the item, so
                    // it reads the current item when tapped.
                    removeText[j].setOnClickListener(new RemoveClickListener(this,variants,j,addText, qtyValtext,qtyLayout,removeText));
                    addText[j].setOnClickListener(new AddClickListener(this,variants,j,addText, qtyValtext,qtyLayout,removeText));
                    menuQtyMinus.setOnClickListener(new MinusClickListener(this,variants,j,addText, qtyValtext,qtyLayout,removeText));
                    menuQtyplus.setOnClickListener(new PlusClickListener(this,variants,j,addText,qtyValtext,qtyLayout,removeText));
                    variantsLayout.addView(menuLayout);
                }
            }
        }
    }
    /**
     * Updates the quantity view
     * @param item menu item
     * @param j index
     * @param addText add text view
     * @param qtyValtext qty text view
     * @param qtyLayout qty layout
     * @param removeText remove item text view
     */
    final void updateQuantityViews(MenuItemModel item, int j, TextView[] addText, TextView[] qtyValtext, LinearLayout[] qtyLayout,TextView[] removeText) {
        if (item != null) {
            // With quantity zero, the cart entry decides the state. A missing entry, or one whose
            // qty is "0" or empty, shows the add control. Any other entry shows the remove control
            // with the cart's qty as text.
            if (item.getQuantity() == 0) {
                new ParentChildModel(item.getParentId(),item.getId());
                if (cartManager.getCartItem(item.getId()) != null && (cartManager.getCartItem(item.getId()).getQty().equals("0") || cartManager.getCartItem(item.getId()).getQty().isEmpty())) {
                    addText[j].setVisibility(View.VISIBLE);
                    qtyLayout[j].setVisibility(View.GONE);
                    removeText[j].setVisibility(View.GONE);
                } else if (cartManager.getCartItem(item.getId()) == null){
                    addText[j].setVisibility(View.VISIBLE);
                    qtyLayout[j].setVisibility(View.GONE);
                    removeText[j].setVisibility(View.GONE);
                }else {
                    addText[j].setVisibility(View.GONE);
                    removeText[j].setVisibility(View.VISIBLE);
                    qtyLayout[j].setVisibility(View.GONE);
                    // Example: an item quantity of 0 with a cart qty of "2" shows the remove
                    // control and the text "2".
                    qtyValtext[j].setText(cartManager.getCartItem(item.getId()).getQty());
                }
            } else {
                // A non-zero quantity on the item takes precedence over the cart entry; quantity 3
                // shows the remove control and the text "3". The quantity layout is hidden in
                // every branch.
                addText[j].setVisibility(View.GONE);
                qtyLayout[j].setVisibility(View.GONE);
                removeText[j].setVisibility(View.VISIBLE);
                qtyValtext[j].setText(String.valueOf(item.getQuantity()));
            }
        }
    }
}
