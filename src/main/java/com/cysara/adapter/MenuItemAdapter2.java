/*
 * Shows a searchable list of menu items in a RecyclerView hosted by a SearchActivity. The adapter
 * keeps a full list and a displayed list; its Filter narrows the displayed list by name. Once
 * filter results are published, it toggles the activity's cart bar and rebinds. Each bound row
 * shows prices, food type, image and either an add button or a quantity stepper. It also gets
 * click listeners from sibling classes, which call back into updateQuantityView after the cart
 * changes. The activity passed in must be a SearchActivity, since the filter casts it.
 */
package com.cysara.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cysara.R;
import com.cysara.activity.SearchActivity;
import com.cysara.database.DatabaseUtil;
import com.cysara.helper.AppUtil;
import com.cysara.helper.UenPreferences;
import com.cysara.helper.ViewUtil;
import com.cysara.helper.home.HomeTemplateUtil;
import com.cysara.helper.logs.BLog;
import com.cysara.model.MenuItemModel;
import com.cysara.model.cart.CartItemModel;
import com.cysara.model.cart.CartItemV2;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class MenuItemAdapter2 extends RecyclerView.Adapter<MenuItemAdapter2.MenuItemViewHolder>
        implements Filterable {
    /**
     * Package-private so the click listener and callback classes can reach the activity through
     * the adapter.
     */
    Activity activity;
    /**
     * Full list the filter searches; it is never replaced after construction.
     */
    private List<MenuItemModel> items;
    /**
     * Rows the RecyclerView shows; publishResults swaps it for each filter result.
     */
    private List<MenuItemModel> displayedItems = new ArrayList<>();

    /**
     * Read on every bind to get the current business's flag.
     */
    private UenPreferences preferences;

    public MenuItemAdapter2(Activity context, List<MenuItemModel> menuItems,
                            AdapterCallback callback) {

        activity = context;
        this.items = menuItems;
        // Both fields point at the same list until a filter runs, so an empty query restores that
        // very list.
        displayedItems = menuItems;

        preferences = new UenPreferences(activity);
    }

    public Filter getFilter() {
        // A new Filter is built on each call; Filter runs performFiltering on a worker thread and
        // publishResults on the main thread.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                BLog.e("ADAP", "performFiltering - "+charSequence.toString());

                String charString = charSequence.toString();
                List<MenuItemModel> filtered;

                // An empty query returns the full list as is, without copying it.
                if (charString.isEmpty()){
                    filtered = items;
                }else{
                    List<MenuItemModel> siftedList = new ArrayList<>();
                    for (MenuItemModel item: items) {

                        // Case-insensitive substring match, so "pan" matches "Paneer Tikka".
                        if (item.getItemName().toLowerCase().contains(charString.toLowerCase())){
                            siftedList.add(item);
                        }else if (item.getItemName().contains(charSequence)){
                            siftedList.add(item);
                        }
                    }
                    // The result is kept local here, off the main thread; publishResults assigns
                    // displayedItems on the main thread.
                    filtered = siftedList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = filtered;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                BLog.e("ADAP", "publishResults - "+charSequence.toString());

                displayedItems = (ArrayList<MenuItemModel>) filterResults.values;

                // The cart bar is hidden for an empty query and for a query with no matches. It is
                // shown and refreshed only when something matches.
                if (charSequence.toString().isEmpty()){
                    ((SearchActivity)activity).setCartVisibility(View.GONE);
                }else {
                    if (displayedItems != null && displayedItems.size() > 0){
                        ((SearchActivity)activity).setCartVisibility(View.VISIBLE);
                        ((SearchActivity)activity).updateCartSummary();
                    }else{
                        ((SearchActivity)activity).setCartVisibility(View.GONE);
                    }
                }

                // A full rebind, since filtering can change both the size and the contents of the
                // list.
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public int getItemCount() {

        // A null displayed list yields zero rows instead of throwing.
        if (displayedItems != null) {
            return displayedItems.size();
        } else {
            return 0;
        }

    }

    @Override
    public MenuItemViewHolder onCreateViewHolder(ViewGroup parent,
                                                 int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.popular_home_item_layout, parent, false);

        MenuItemViewHolder vh = new MenuItemViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(MenuItemViewHolder holder, final int position) {
        // Positions index the filtered list, not the full one.
        final MenuItemModel item = displayedItems.get(position);

        String spItem = item.getSp(), mrpItem = item.getMrp();

        // the AI label is shown only when the current business has the flag set
        String aiEnabled = preferences.getCurrentBusiness().getAiFlag();

        // Only the exact value "1" shows the label; any other value, or none, hides it.
        if (!TextUtils.isEmpty(aiEnabled) && aiEnabled.equals("1")) {
            holder.aiTxt.setVisibility(View.VISIBLE);
        }else {
            holder.aiTxt.setVisibility(View.GONE);
        }

        // A missing MRP or selling price is treated as "0" so it can be compared and parsed below.
        if(TextUtils.isEmpty(mrpItem)){
            mrpItem = "0";
        }
        if(TextUtils.isEmpty(spItem)){
            spItem = "0";
        }
        // items with variants show the lowest variant price
        if(!TextUtils.isEmpty(item.getVariantsAvailable()) && item.getVariantsAvailable().equals("1")) {
            String firstVariantData = HomeTemplateUtil.getLeastPriceFromVariant(item.getVariants());
            spItem = firstVariantData;
            BLog.e("HM", "spItem = "+spItem);
            mrpItem = firstVariantData;
            BLog.e("HM", "mrpItem = "+spItem);
        }

        // Clears any strike-through left on this reused holder by a previous item.
        holder.priceTxt.setPaintFlags(holder.priceTxt.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        // Equal prices show a single price, or none at all when it is "0".
        if (mrpItem.equals(spItem)) {
            holder.spPriceTxt.setVisibility(View.GONE);
            if (spItem.equals("0")){
                holder.priceTxt.setVisibility(View.GONE);
            }else {

                // View type "3" prefixes the price with "Starting from".
                if (!TextUtils.isEmpty(item.getMenuViewType()) && item.getMenuViewType().equals("3")){
                    String priceText = "Starting from " + activity.getString(R.string.rupee_symbol) + spItem;
                    holder.priceTxt.setText(priceText);
                }else {
                    holder.priceTxt.setText(activity.getString(R.string.rupee_symbol) + spItem);
                }
                holder.priceTxt.setVisibility(View.VISIBLE);
            }
        } else {
            // Different prices are parsed as doubles; a non-numeric string throws
            // NumberFormatException. With MRP "250" and price "199", the MRP is shown struck
            // through and ₹199 is shown in green.
            double mrpItemDouble = Double.parseDouble(mrpItem),
                    spItemDouble = Double.parseDouble(spItem);

            if (!TextUtils.isEmpty(item.getMenuViewType()) && item.getMenuViewType().equals("3")){
                String priceText = "Starting from " + activity.getString(R.string.rupee_symbol) + mrpItem;
                holder.priceTxt.setText(priceText);
            }else {
                holder.priceTxt.setText(activity.getString(R.string.rupee_symbol) + mrpItem);
            }
            holder.priceTxt.setVisibility(View.VISIBLE);

            // A selling price above the MRP shows only the unstruck MRP.
            if (spItemDouble < mrpItemDouble) {

                // A selling price of "0" below the MRP leaves only the unstruck MRP visible.
                if (spItem.equals("0")){
                    holder.spPriceTxt.setVisibility(View.GONE);
                }else {

                    // Overwrites the text set above without the prefix, so for view type 3
                    // "Starting from" moves onto the selling price.
                    String priceText = activity.getString(R.string.rupee_symbol) + mrpItem;
                    holder.priceTxt.setText(priceText);
                    ViewUtil.strikeTextView(holder.priceTxt);

                    if (!TextUtils.isEmpty(item.getMenuViewType()) && item.getMenuViewType().equals("3")){
                        String priceText1 = "Starting from " + activity.getString(R.string.rupee_symbol) + spItem;
                        holder.spPriceTxt.setText(priceText1);
                    }else {
                        holder.spPriceTxt.setText(activity.getString(R.string.rupee_symbol) + spItem);
                    }
                    // Size and colour are set on each bind because the holder may have been styled
                    // for another row.
                    holder.spPriceTxt.setTextSize(17);
                    holder.spPriceTxt.setTextColor(activity.getResources()
                            .getColor(R.color.green_material));
                    holder.spPriceTxt.setVisibility(View.VISIBLE);
                }
            } else {
                holder.spPriceTxt.setVisibility(View.GONE);
            }
        }

        holder.nameTxt.setText(item.getItemName());

        // The description is cleared when absent, so a reused holder does not keep the text of its
        // previous item.
        if (!TextUtils.isEmpty(item.getDescription())) {
            holder.descTxt.setText(item.getDescription());
        } else {
            holder.descTxt.setText("");
        }

        // "veg" and "non-veg" are matched ignoring case. Any other value, or none, hides the icon
        // but keeps its space, since INVISIBLE is used rather than GONE.
        if(!TextUtils.isEmpty(item.getVegNonvegBoth())){
            holder.foodTypeImg.setVisibility(View.VISIBLE);
            if(item.getVegNonvegBoth().equalsIgnoreCase("veg")){
                AppUtil.setCustomBackgroundDrawable(activity, holder.foodTypeImg, R.drawable.veg_ic);
            }else if(item.getVegNonvegBoth().equalsIgnoreCase("non-veg")){
                AppUtil.setCustomBackgroundDrawable(activity, holder.foodTypeImg, R.drawable.non_veg_ic);
            }else{
                holder.foodTypeImg.setVisibility(View.INVISIBLE);
            }
        }else{
            holder.foodTypeImg.setVisibility(View.INVISIBLE);
        }

        // The customise text shows whenever the item has a template id.
        if (!TextUtils.isEmpty(item.getTemplateId())){
            holder.custTxt.setVisibility(View.VISIBLE);
        }else {
            holder.custTxt.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(item.getSectionName())){
            holder.headerTxt.setVisibility(View.VISIBLE);
            holder.headerTxt.setText(item.getSectionName());
        }else {
            holder.headerTxt.setVisibility(View.GONE);
        }

        // With no image name the view is hidden; otherwise Picasso loads the image name appended
        // to a fixed base path.
        if(TextUtils.isEmpty(item.getImage())){
            holder.itemImage.setVisibility(View.GONE);
        }else{
            holder.itemImage.setVisibility(View.VISIBLE);
            Picasso.get().load("https://cdn.example/uploads/6118/"+item.getImage())
                    .into(holder.itemImage);
        }

        // manage quantity view
        updateQuantityView(item, holder);


        // New listeners are set on each bind, so each captures this row's current item and holder.
        holder.addTxt.setOnClickListener(new MenuItemClickListener(this, item, holder));
        holder.plusLayout.setOnClickListener(new MenuItemAddClickListener(this, item, holder));
        holder.minusLayout.setOnClickListener(new MenuItemMinusClickListener(this, item, holder));
    }

    /**
     * A nonzero in-memory quantity wins. Otherwise the local db row decides: absent, empty or "0"
     * shows the add button. For example, quantity 0 with a stored "2" shows the stepper with 2.
     */
    void updateQuantityView(MenuItemModel item, MenuItemViewHolder holder) {

        // A null item leaves the holder exactly as it was.
        if (item == null) {
            return;
        }
        if (item.getQuantity() == 0) {

            //this code is used to get item from local db to show quantity on view
            CartItemModel itemm = DatabaseUtil.getCartItemByIdFromDb(item.getId());
            if (itemm != null) {
                if (itemm.getQty().equals("0") || itemm.getQty().isEmpty()) {
                    holder.addTxt.setVisibility(View.VISIBLE);
                    holder.qtyLayout.setVisibility(View.GONE);
                } else {
                    holder.addTxt.setVisibility(View.GONE);
                    holder.qtyLayout.setVisibility(View.VISIBLE);
                    holder.qtyValue.setText(itemm.getQty());
                }
            } else {
                holder.addTxt.setVisibility(View.VISIBLE);
                holder.qtyLayout.setVisibility(View.GONE);
            }

        } else {
            holder.addTxt.setVisibility(View.GONE);
            holder.qtyLayout.setVisibility(View.VISIBLE);
            holder.qtyValue.setText(String.valueOf(item.getQuantity()));
        }
    }

    /**
     * Records item, with its quantity and no sub-items, in cartItems.
     */
    void addToCart(MenuItemModel item, List<CartItemV2> cartItems) {
        // The quantity is read from the item when the method is called; the sub-item list is null,
        // not empty.
        cartItems.add(new CartItemV2(item.getId(), String.valueOf(item.getQuantity()), "0", null));
    }

    public interface AdapterCallback {

    }

    /**
     * Inner class, so the adapter and updateQuantityView reach its private views directly.
     */
    public class MenuItemViewHolder extends RecyclerView.ViewHolder {
        private TextView aiTxt;
        private RoundedImageView itemImage;
        private TextView nameTxt, descTxt, priceTxt, spPriceTxt, addTxt, qtyValue, headerTxt, custTxt;
        private ImageView foodTypeImg;
        ImageView expandImageView;
        private LinearLayout qtyLayout;
        private RelativeLayout minusLayout, plusLayout;

        public MenuItemViewHolder(View itemView) {
            super(itemView);

            aiTxt = itemView.findViewById(R.id.ai_txt);
            itemImage = itemView.findViewById(R.id.item_img);
            headerTxt = itemView.findViewById(R.id.item_header_txt);
            foodTypeImg = itemView.findViewById(R.id.food_type_img);
            expandImageView = itemView.findViewById(R.id.expand_img);
            nameTxt = itemView.findViewById(R.id.item_name_txt);
            addTxt = itemView.findViewById(R.id.menu_add_txt);
            priceTxt = itemView.findViewById(R.id.item_price_txt);
            spPriceTxt = itemView.findViewById(R.id.item_price_sp_txt);
            descTxt = itemView.findViewById(R.id.item_desc_txt);
            custTxt = itemView.findViewById(R.id.cust_txt);
            qtyLayout = itemView.findViewById(R.id.menu_qty_ll);
            // The minus and plus texts stay local because the clicks are set on their enclosing
            // layouts.
            TextView minusTxt = itemView.findViewById(R.id.quantity_minus_txt);
            qtyValue = itemView.findViewById(R.id.quantity_value_edt);
            TextView plusTxt = itemView.findViewById(R.id.quantity_plus_txt);

            minusLayout = itemView.findViewById(R.id.quantity_minus);
            plusLayout = itemView.findViewById(R.id.quantity_plus);

            // The listener makes the whole row clickable, but a click on it does nothing.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
    }
}
