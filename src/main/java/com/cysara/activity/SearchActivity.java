/*
 * Builds one list of searchable menu items in onCreate, then narrows it as the user types.
 * readExtras fills searchItems before bindViews creates the adapter over it, and
 * showRecentSearches and updateCartSummary then need the bound views. Each text change filters the
 * adapter and redraws the recent-searches block, and any full adapter change re-evaluates the
 * no-match text. The several cart-write methods end in BaseMenuActivity's addCartItem or
 * addCartItemWithVariant. The cart bar is recomputed from the cart table each time it is redrawn.
 */
package com.cysara.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cysara.R;
import com.cysara.adapter.MenuItemAdapter2;
import com.cysara.callback.ResultCallback;
import com.cysara.database.DatabaseUtil;
import com.cysara.helper.UenPreferences;
import com.cysara.model.MenuItemModel;
import com.cysara.model.ParentChildModel;
import com.cysara.model.RecentSearchModel;
import com.cysara.model.TemplateModel;
import com.cysara.model.cart.CartItemModel;
import com.cysara.model.response.feed.FeedMenuModel;
import com.cysara.model.response.feed.FeedResponseModel;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Menu search, opened from the home's search bar with the extras "template_list" and
 * "popular_list". The typed text filters, through MenuItemAdapter2, the items of the outlet's
 * cached static feed, or the popular list when no feed is cached. The rows add to the cart and
 * open the customise sheets with this activity as their host; the last three searches are kept in
 * the database. Cart and topping state is the HomeActivity's, reached through BaseMenuActivity.
 */
public class SearchActivity extends BaseMenuActivity implements MenuItemAdapter2.AdapterCallback {

    /**
     * Comes from the "template_list" extra, or else from the cached feed's templates. It stays
     * null when neither is present and is returned as is by getTemplates.
     */
    private List<TemplateModel> templates;
    /**
     * An ArrayList, as MenuItemAdapter2's filter requires.
     */
    private final ArrayList<MenuItemModel> searchItems = new ArrayList<>();
    private MenuItemAdapter2 adapter;
    private UenPreferences preferences;

    private EditText searchEdit;
    private LinearLayout recentLayout, recentList, cartLayout;
    private TextView emptyText, cartCountText, cartPriceText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        setHomeUpEnabled(true);
        preferences = new UenPreferences(this);
        // Must run before bindViews so that searchItems already holds the items when the adapter
        // is created over it.
        readExtras();
        bindViews();
        showRecentSearches();
        // Draws the cart bar from the cart table so that it matches the cart before anything is
        // tapped.
        updateCartSummary();
    }

    @SuppressWarnings("unchecked")
    private void readExtras() {
        // Used only as a fallback, when the cached feed yields no items.
        List<MenuItemModel> popular = null;
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // getSerializable returns null for a missing key, which leaves templates null.
            templates = (List<TemplateModel>) extras.getSerializable("template_list");
            popular = (List<MenuItemModel>) extras.getSerializable("popular_list");
        }

        // The cached feed counts only when it was stored for the outlet now selected.
        String feed = preferences.getFeedResponse();
        String businessId = preferences.getCurrentBusiness().getId();
        // For example, a feed stored for outlet "12" while outlet "15" is selected is ignored, and
        // the popular list is used. A null business id also skips the cache.
        if (!TextUtils.isEmpty(feed) && businessId != null && businessId.equals(preferences.getFeedResponseBusinessId())) {
            FeedResponseModel feedResponse = new Gson().fromJson(feed, FeedResponseModel.class);
            if (feedResponse != null && feedResponse.getRows() != null) {
                // Templates from the extras win. Those of the feed only fill in when the extra is
                // missing or empty.
                if (templates == null || templates.isEmpty()) {
                    templates = feedResponse.getRows().getTemplates();
                }
                if (feedResponse.getRows().getMenu() != null) {
                    for (FeedMenuModel section : feedResponse.getRows().getMenu()) {
                        // A section without items adds nothing and is skipped.
                        if (section.getItems() == null) {
                            continue;
                        }
                        for (MenuItemModel item : section.getItems()) {
                            // An item keeps its own section name, and a blank one inherits its
                            // section's name. For example, an item with "" in section "Pizzas"
                            // becomes "Pizzas".
                            if (TextUtils.isEmpty(item.getSectionName())) {
                                item.setSectionName(section.getSectionName());
                            }
                            searchItems.add(item);
                        }
                    }
                }
            }
        }
        // The popular list is used only when the feed added nothing, so the two sources never mix.
        if (searchItems.isEmpty() && popular != null) {
            searchItems.addAll(popular);
        }
    }

    private void bindViews() {
        searchEdit = findViewById(R.id.search_edt);
        recentLayout = findViewById(R.id.recent_search_ll);
        recentList = findViewById(R.id.recent_list_ll);
        emptyText = findViewById(R.id.search_empty_txt);
        cartLayout = findViewById(R.id.cart_ll);
        cartCountText = findViewById(R.id.cart_item_count_txt);
        cartPriceText = findViewById(R.id.cart_price_txt);

        RecyclerView recyclerView = findViewById(R.id.search_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MenuItemAdapter2(this, searchItems, this);
        recyclerView.setAdapter(adapter);
        // A full change, such as the notifyDataSetChanged in refreshCart, re-evaluates whether the
        // no-match text shows.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                showEmptyState();
            }
        });

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Filter.filter works off the UI thread and publishes the result later.
                // Surrounding spaces are trimmed, so "  pizza " filters as "pizza" and all-space
                // text filters with "".
                adapter.getFilter().filter(s.toString().trim());
                // Redrawn on every change so that the recent block hides once text is typed and
                // returns when the field is cleared.
                showRecentSearches();
            }
        });
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action records the query; typing alone never does.
                // Returning true consumes the action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    saveRecentSearch(v.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });

        findViewById(R.id.clear_recent_txt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After every row is deleted, the redraw finds no searches and hides the block.
                DatabaseUtil.removeAllRecentSearches();
                showRecentSearches();
            }
        });

        // The home opens its cart tab on this result.
        cartLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK, new Intent().putExtra("goToCart", true));
                finish();
            }
        });
    }

    /**
     * A text searched again gets a new time, not a second row: the text is the row's id.
     */
    private void saveRecentSearch(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        RecentSearchModel recentSearch = new RecentSearchModel(text);
        recentSearch.setId(text);
        DatabaseUtil.addRecentSearchToDb(recentSearch);
        showRecentSearches();
    }

    /**
     * The newest three searches, shown while the search field is empty; tapping one searches it
     * again.
     */
    private void showRecentSearches() {
        // The old rows are cleared first, or each redraw would append duplicates.
        recentList.removeAllViews();
        List<RecentSearchModel> recentSearches = DatabaseUtil.getAllRecentSearchesFromDb();
        for (final RecentSearchModel recentSearch : recentSearches) {
            TextView row = new TextView(this);
            // The padding is in raw pixels, not dp.
            row.setPadding(0, 16, 0, 16);
            row.setText(recentSearch.getItemName());
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // setText fires afterTextChanged, which filters by this text and hides the
                    // recent block. The selection puts the cursor at the end.
                    searchEdit.setText(recentSearch.getItemName());
                    searchEdit.setSelection(searchEdit.getText().length());
                }
            });
            recentList.addView(row);
        }
        // The block shows only when there is at least one saved search and the field is blank.
        boolean show = !recentSearches.isEmpty() && searchEdit.getText().toString().trim().isEmpty();
        recentLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void showEmptyState() {
        // The no-match text needs typed text and zero rows. An empty field never shows it, even
        // when there are no items.
        boolean noMatch = !searchEdit.getText().toString().trim().isEmpty() && adapter.getItemCount() == 0;
        emptyText.setVisibility(noMatch ? View.VISIBLE : View.GONE);
    }

    public List<TemplateModel> getTemplates() {
        return templates;
    }

    /**
     * Stores the parent-child quantity of an item just added; the cart bar counts it.
     */
    public void putParentChildModel(String id, ParentChildModel pm) {
        // Only the cart bar is redrawn here. showParentChild also redraws the rows.
        super.showParentChild(id, pm);
        updateCartSummary();
    }

    /**
     * Stores the parent-child quantity and redraws the rows and the cart bar from it.
     */
    @Override
    public void showParentChild(String id, ParentChildModel pm) {
        super.showParentChild(id, pm);
        refreshCart();
    }

    /**
     * Redraws the rows' quantities and the cart bar; the home's cart bar follows through
     * addCartItem.
     */
    @Override
    public void refreshCart() {
        adapter.notifyDataSetChanged();
        updateCartSummary();
    }

    /**
     * A topping unticked in a customise sheet leaves the chosen ones.
     */
    public void updateCartItem(MenuItemModel item) {
        // Delegates to BaseMenuActivity's updateMenuItem.
        updateMenuItem(item);
    }

    public void onItemAdded(MenuItemModel item) {
        updateMenuItem(item);
    }

    public void onItemRemoved(MenuItemModel item) {
        // Removal goes through the same path as an unticked topping, ending in updateMenuItem.
        updateCartItem(item);
    }

    @Override
    public void setupActionBar() {
        // The cart bar is redrawn after the base setup of the action bar.
        super.setupActionBar();
        updateCartSummary();
    }

    public void setCartVisibility(int visibility) {
        cartLayout.setVisibility(visibility);
    }

    /**
     * The cart bar: the number of items (toppings not counted) and the total of every row.
     */
    public void updateCartSummary() {
        // For example, a pizza row with qty "2", price "200" and parent "0" plus a topping row
        // with qty "2", price "30" and the pizza as parent give a count of 2 and a total of
        // 460.00.
        int count = 0;
        double total = 0;
        for (CartItemModel row : DatabaseUtil.getAllCartItemsFromDb()) {
            // A blank quantity counts as 0, so that row adds nothing to either figure.
            int qty = TextUtils.isEmpty(row.getQty()) ? 0 : Integer.parseInt(row.getQty());
            // A row whose parent id is empty or "0" is a top-level item. Other rows are toppings
            // and only add to the price.
            if (TextUtils.isEmpty(row.getParentItemId()) || row.getParentItemId().equals("0")) {
                count += qty;
            }
            // A blank price adds nothing to the total, but that row's quantity is still counted.
            if (!TextUtils.isEmpty(row.getItemPrice())) {
                total += Double.parseDouble(row.getItemPrice()) * qty;
            }
        }
        cartCountText.setText(count + " Items");
        // Two decimals, formatted in the device's default locale, after the rupee_symbol string.
        cartPriceText.setText(getString(R.string.rupee_symbol) + String.format("%.2f", total));
    }

    /**
     * Several callers use different names for the same write, and three of them pass straight to
     * addCartItem unchanged.
     */
    public void updateCartItem(MenuItemModel item, String id, String qty, String actualParent, String parentId, ResultCallback cb) {
        addCartItem(item, id, qty, actualParent, parentId, cb);
    }

    public void addItemToCart(MenuItemModel item, String id, String qty, String actualParent, String parentId, ResultCallback cb) {
        addCartItem(item, id, qty, actualParent, parentId, cb);
    }

    public void addToCart(MenuItemModel item, String id, String qty, String actualParent, String parentId, ResultCallback cb) {
        addCartItem(item, id, qty, actualParent, parentId, cb);
    }

    public void addToCartWithOptions(MenuItemModel item, String id, String qty, String actualParent, String parentId,
                                     String mappingId, ResultCallback cb) {
        // Only this entry carries a mappingId, and it goes to addCartItemWithVariant instead.
        addCartItemWithVariant(item, id, qty, actualParent, parentId, mappingId, cb);
    }
}
