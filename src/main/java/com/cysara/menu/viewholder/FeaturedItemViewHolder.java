/*
 * Shows one featured menu item in a RecyclerView row. The constructor looks up the row's views
 * once, and bind fills them for each item the adapter hands in. bind loads the image with Picasso
 * and sets the name, then lets updateButtons choose between the Add label and a quantity readout.
 * It also decides whether to show a single price or a struck-through MRP beside a lower selling
 * price. A tap on the card opens the menu item screen through NavigateUtil.
 */
package com.cysara.menu.viewholder;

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
import com.cysara.database.DatabaseUtil;
import com.cysara.fragment.MenuDataProvider;
import com.cysara.helper.NavigateUtil;
import com.cysara.helper.UenPreferences;
import com.cysara.helper.ViewUtil;
import com.cysara.helper.home.HomeTemplateUtil;
import com.cysara.helper.logs.BLog;
import com.cysara.viewholder.MenuItemViewHolder.CartRefreshListener;
import com.cysara.model.MenuItemModel;
import com.cysara.model.cart.CartItemModel;
import com.squareup.picasso.Picasso;

import java.util.List;

public class FeaturedItemViewHolder extends RecyclerView.ViewHolder {

    private ImageView itemImage;
    private TextView itemName, priceText, spPriceText, addText;
    private LinearLayout featureLayout;
    private Activity activity;
    private TextView quantityText;
    private LinearLayout quantityLayout;

    public FeaturedItemViewHolder(View itemView, Activity activity,
                                  final List<MenuItemModel> items,
                                  MenuDataProvider cartRepository,
                                  CartRefreshListener cartRefreshListener) {
        // Views are looked up once here, so that bind can reuse them each time the holder is
        // recycled for another item.
        super(itemView);
        this.activity = activity;
        UenPreferences uenPreferences = new UenPreferences(activity);
        itemImage = itemView.findViewById(R.id.item_img);
        itemName = itemView.findViewById(R.id.item_name_txt);
        priceText = itemView.findViewById(R.id.item_price_txt);
        spPriceText = itemView.findViewById(R.id.item_price_sp_txt);
        featureLayout = itemView.findViewById(R.id.feature_main_ll);
        addText = itemView.findViewById(R.id.menu_add_txt);
        quantityText = itemView.findViewById(R.id.quantity_value_edt);
        quantityLayout = itemView.findViewById(R.id.menu_qty_ll);
        RelativeLayout qtyMinus = itemView.findViewById(R.id.quantity_minus);
        RelativeLayout qtyPlus = itemView.findViewById(R.id.quantity_plus);
    }

    /**
     * A non-zero in-memory quantity wins; only at zero is the stored cart row consulted. For
     * example, a model qty of 0 with a stored qty of "3" shows the quantity box reading 3, while
     * no stored row, or a stored "0" or empty qty, shows Add. A null model leaves the views as
     * they were.
     */
    private void updateButtons(MenuItemModel mModel) {
        if (mModel != null) {
            if (mModel.getQuantity() == 0) {
                CartItemModel mPair = DatabaseUtil.getCartItemByIdFromDb(mModel.getId());
                if (mPair != null) {
                    if (mPair.getQty().equals("0") || mPair.getQty().isEmpty()) {
                        addText.setVisibility(View.VISIBLE);
                        quantityLayout.setVisibility(View.GONE);
                    } else {
                        addText.setVisibility(View.GONE);
                        quantityLayout.setVisibility(View.VISIBLE);
                        quantityText.setText(mPair.getQty());
                    }
                } else {
                    addText.setVisibility(View.VISIBLE);
                    quantityLayout.setVisibility(View.GONE);
                }
            } else {
                addText.setVisibility(View.GONE);
                quantityLayout.setVisibility(View.VISIBLE);
                quantityText.setText(String.valueOf(mModel.getQuantity()));
            }

        }
    }

    public void bind(MenuItemModel item) {
        if (item != null) {
            if (!TextUtils.isEmpty(item.getImage())) {
                itemImage.setVisibility(View.VISIBLE);
                // The image name is appended to a fixed base path and the result is loaded into
                // the image view by Picasso.
                String URL = "https://static.cdn.example/uploads/6118/" + item.getImage();
                Picasso.get().load(URL).into(itemImage);
            } else {
                itemImage.setVisibility(View.VISIBLE);
            }
            itemName.setText(item.getItemName());
            updateButtons(item);

            // getSp and getMrp are logged below as received, not as the defaulted values.
            String spItem = TextUtils.isEmpty(item.getSp()) ? "0" : item.getSp();
            // An empty SP or MRP becomes "0" so the string comparisons and parseDouble below have a
            // value to work with.
            String mrpItem = TextUtils.isEmpty(item.getMrp()) ? "0" : item.getMrp();

            BLog.e("FeaturedItemsInnerViewHolder", "item name = " + item.getItemName());
            BLog.e("FeaturedItemsInnerViewHolder", "spItem = " + item.getSp());
            BLog.e("FeaturedItemsInnerViewHolder", "mrpItem = " + item.getMrp());


            if (!TextUtils.isEmpty(item.getVariantsAvailable()) && item.getVariantsAvailable().equals("1")) {
                // For variant items both prices become the lowest variant price, so they compare
                // equal and a single price is shown.
                spItem = HomeTemplateUtil.getLeastPriceFromVariant(item.getVariants());
                mrpItem = spItem;
                BLog.e("FeaturedItemsInnerViewHolder", "spItem = " + spItem);
                BLog.e("FeaturedItemsInnerViewHolder", "mrpItem = " + spItem);
            }

            // The strike flag and visibilities are reset first, because a recycled holder may
            // still show the strike-through and green price from an earlier item.
            priceText.setPaintFlags(priceText.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            priceText.setVisibility(View.VISIBLE);
            spPriceText.setVisibility(View.GONE);
            // Prices are compared as strings first: equal strings give one price, hidden when it
            // is "0", and view type "3" adds the "Starting from" prefix.
            if (mrpItem.equals(spItem)) {
                if (spItem.equals("0")) {
                    priceText.setVisibility(View.GONE);
                } else {
                    if (!TextUtils.isEmpty(item.getMenuViewType()) && item.getMenuViewType().equals("3")) {
                        priceText.setText("Starting from " + activity.getString(R.string.rupee_symbol) + spItem);
                    } else {
                        priceText.setText(activity.getString(R.string.rupee_symbol) + spItem);
                    }
                    priceText.setVisibility(View.VISIBLE);
                }
            } else {
                // Unequal strings are parsed as doubles, so a value that is not numeric throws
                // here. For example, MRP "250" with SP "199" shows 250 struck through and 199 in
                // green. MRP "100" with SP "100.0" differ as strings but not as numbers, so only
                // 100.0 is shown.
                double mrpDouble = Double.parseDouble(mrpItem);
                double spDouble = Double.parseDouble(spItem);
                if (!TextUtils.isEmpty(item.getMenuViewType()) && item.getMenuViewType().equals("3")) {
                    priceText.setText("Starting from " + activity.getString(R.string.rupee_symbol) + spItem);
                } else {
                    priceText.setText(activity.getString(R.string.rupee_symbol) + spItem);
                }
                if (spDouble < mrpDouble) {
                    // A selling price of exactly "0" below a positive MRP keeps the second text
                    // hidden and leaves the first one showing "0" with the currency symbol.
                    if (spItem.equals("0")) {
                        spPriceText.setVisibility(View.GONE);
                    } else {
                        priceText.setText(activity.getString(R.string.rupee_symbol) + mrpItem);
                        ViewUtil.strikeTextView(priceText);
                        if (!TextUtils.isEmpty(item.getMenuViewType()) && item.getMenuViewType().equals("3")) {
                            spPriceText.setText("Starting from " + activity.getString(R.string.rupee_symbol) + spItem);
                        } else {
                            spPriceText.setText(activity.getString(R.string.rupee_symbol) + spItem);
                        }
                        spPriceText.setTextSize(17);
                        spPriceText.setTextColor(activity.getResources().getColor(R.color.green_material));
                        spPriceText.setVisibility(View.VISIBLE);
                    }
                } else {
                    spPriceText.setVisibility(View.GONE);
                }
            }


            featureLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new listener is set on every bind, so the tap always opens the item
                    // currently bound, passing an empty string and true as the extra arguments.
                    NavigateUtil.navigateToMenuItemActivity(activity, item, "", true);
                }
            });
        }
    }
}
