package com.cysara.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.cysara.R;
import com.cysara.database.DatabaseUtil;
import com.cysara.fragment.CartFragment;
import com.cysara.fragment.HomeFragmentV2;
import com.cysara.fragment.ProfileFragment;
import com.cysara.fragment.WalletFragment;
import com.cysara.helper.NavigateUtil;
import com.cysara.helper.UenPreferences;
import com.cysara.model.MenuItemModel;
import com.cysara.model.ParentChildModel;
import com.cysara.model.TemplateModel;
import com.cysara.model.cart.CartItemModel;
import com.cysara.model.cart.CartItemsListV2;
import com.cysara.model.MenuSectionModel;
import com.cysara.model.response.order_action.OrderDetailsModel;
import com.cysara.model.response.order_action.OrderItemDetails;
import com.cysara.model.response.rating.RatingResponse;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's home: a drawer, a cart bar and four tabs (home feed, cart, wallet, profile). It also
 * holds the in-memory cart and menu state that the home feed, the menu screens and the cart share
 * through its statics.
 */
public class HomeActivity extends BaseActivity {

    public static final int TAB_HOME = 0;
    public static final int TAB_CART = 1;
    public static final int TAB_WALLET = 2;
    public static final int TAB_PROFILE = 3;

    /**
     * The cart as it is sent to the server (CartUtil.getCartJsonQueryV2).
     */
    public static CartItemsListV2 cartItemsList = new CartItemsListV2();
    /**
     * Menu items that are in the cart, with their quantities.
     */
    public static List<MenuItemModel> menuItems = new ArrayList<>();
    public static List<MenuItemModel> popularMenuItems = new ArrayList<>();
    public static List<MenuItemModel> featuredMenuItems = new ArrayList<>();
    public static List<MenuItemModel> secondaryMenuItems = new ArrayList<>();
    public static HomeFragmentV2 firstTabFragment;
    public static boolean isMenuLoaded = false;
    /**
     * Cart item id to its parent item and quantity.
     */
    public static Map<String, ParentChildModel> parentChildMap = new HashMap<>();

    private static List<TemplateModel> templateList = new ArrayList<>();
    private static String sectionId = "";
    private static OrderDetailsModel orderDetails;

    private UenPreferences prefs;
    private DrawerLayout drawerLayout;
    private LinearLayout cartBar;
    private TextView cartCountText, cartTotalText;
    private final TextView[] tabViews = new TextView[4];
    private final Fragment[] tabFragments = new Fragment[4];
    private int currentTab = TAB_HOME;

    public static List<TemplateModel> getTemplateList() {
        return templateList;
    }

    /**
     * Adds the item to the cart's menu items, or replaces the entry equal to it.
     */
    public static void addCartMenuItem(MenuItemModel item) {
        // Equality is MenuItemModel.equals, so an equal entry is replaced in its position rather
        // than added a second time.
        int position = menuItems.indexOf(item);
        if (position >= 0) {
            menuItems.set(position, item);
        } else {
            menuItems.add(item);
        }
    }

    public static void clearCartMenuItems() {
        menuItems.clear();
    }

    public static void clearParentChildMap() {
        parentChildMap.clear();
    }

    public static void putParentChildModel(String id, ParentChildModel parentChildModel) {
        parentChildMap.put(id, parentChildModel);
        // The ticked options are used up by the confirm that records an item with them (as its
        // own rows or inside the item's line): they leave the chosen ones once that confirm,
        // which counts them as it goes, has run.
        for (final MenuItemModel option : menuItems) {
            if (option.isItemsShown()) {
                // Removing inside this for-each would throw ConcurrentModificationException;
                // posting to the main looper runs each removal on a later turn, after this loop
                // and the running confirm.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        menuItems.remove(option);
                    }
                });
            }
        }
    }

    /**
     * The open order's lines as the local cart keeps them: one row an item, counting every line
     * of it (a variant chosen with and without options), and the count its plus and minus go on
     * from.
     */
    public static void putServerLines(UenPreferences prefs, List<OrderItemDetails> lines) {
        for (OrderItemDetails line : lines) {
            int qty = 0;
            // The quantity sums every line with the same item id, and each of those lines writes
            // that same sum. Example: lines A×2, A×1 and B×3 give rows A = 3 and B = 3. A
            // non-numeric qty throws NumberFormatException.
            for (OrderItemDetails same : lines) {
                qty += same.getItemId().equals(line.getItemId()) ? Integer.parseInt(same.getQty()) : 0;
            }
            CartItemModel row = new CartItemModel(line.getItemId(), String.valueOf(qty), "0", prefs.getCurrentBusiness().getId(), line.getItemPrice(), "", line.getTaxes());
            // Parent "0" marks a top-level line; it is stored as no parent.
            row.setActualParent("0".equals(line.getParentId()) ? null : line.getParentId());
            DatabaseUtil.addCartItemToDb(prefs, row);
            putParentChildModel(line.getItemId(), new ParentChildModel(line.getParentId(), String.valueOf(qty)));
        }
    }

    /**
     * Drops what belongs to the previous store's menu; the static feed that follows fills it again.
     */
    public static void resetBusinessState() {
        // New lists are assigned rather than cleared, so a list taken earlier through
        // getTemplateList keeps the previous store's templates. The cart's menuItems and
        // cartItemsList are not touched here.
        clearParentChildMap();
        templateList = new ArrayList<>();
        popularMenuItems = new ArrayList<>();
        featuredMenuItems = new ArrayList<>();
        secondaryMenuItems = new ArrayList<>();
        isMenuLoaded = false;
    }

    public static void resetSectionId(String id) {
        sectionId = id;
    }

    public static void showOrderDetails(OrderDetailsModel model) {
        orderDetails = model;
    }

    /**
     * Records an item just added to the cart among the cart's menu items.
     */
    public static void selectMenuItem(MenuItemModel item) {
        addCartMenuItem(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set again in onResume, so the static always names the HomeActivity resumed last.
        BaseMenuActivity.homeActivity = this;
        prefs = new UenPreferences(this);
        getLayoutInflater().inflate(R.layout.activity_home, container, true);
        hideActionBar();

        drawerLayout = findViewById(R.id.home_drawer);
        cartBar = findViewById(R.id.home_cart_bar);
        cartCountText = findViewById(R.id.home_cart_count_txt);
        cartTotalText = findViewById(R.id.home_cart_total_txt);
        tabViews[TAB_HOME] = findViewById(R.id.home_tab_home);
        tabViews[TAB_CART] = findViewById(R.id.home_tab_cart);
        tabViews[TAB_WALLET] = findViewById(R.id.home_tab_wallet);
        tabViews[TAB_PROFILE] = findViewById(R.id.home_tab_profile);

        for (int i = 0; i < tabViews.length; i++) {
            final int tab = i;
            tabViews[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTab(tab);
                }
            });
        }
        cartBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectCartTab();
            }
        });
        setupDrawer();
        // Tab bookkeeping starts here. tabFragments and tabViews share the TAB_* indexes 0 to 3.
        showTab(TAB_HOME);
    }

    @Override
    protected void onResume() {
        super.onResume();
        BaseMenuActivity.homeActivity = this;
        updateCartLayout();
    }

    /**
     * Veg switch and the entries for the screens that only the drawer opens.
     */
    private void setupDrawer() {
        TextView userNameText = findViewById(R.id.nav_user_name_txt);
        userNameText.setText(prefs.getUserData().getDisplayName());

        Switch vegSwitch = findViewById(R.id.nav_veg_switch);
        vegSwitch.setChecked(prefs.getShowVeg());
        vegSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                prefs.setShowVeg(isChecked);
                // The drawer is open while its switch is used, so this toggle closes it.
                closeDrawer();
                if (firstTabFragment != null) {
                    firstTabFragment.loadStaticFeed();
                }
            }
        });

        findViewById(R.id.nav_notifications_txt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDrawer();
                NavigateUtil.navigateToNotifications(HomeActivity.this);
            }
        });
        findViewById(R.id.nav_my_orders_txt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDrawer();
                NavigateUtil.navigateToMyOrders(HomeActivity.this);
            }
        });
        findViewById(R.id.nav_offers_txt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDrawer();
                NavigateUtil.navigateToOffersActivity(HomeActivity.this, true, true);
            }
        });
        findViewById(R.id.nav_feedback_txt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDrawer();
                NavigateUtil.navigateToFeedbackActivity(HomeActivity.this);
            }
        });
        findViewById(R.id.nav_profile_txt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDrawer();
                showTab(TAB_PROFILE);
            }
        });
    }

    /**
     * The home feed tab is made once and kept; the other tabs are made anew each time they are
     * shown, so they load fresh data.
     */
    private Fragment createTabFragment(int tab) {
        switch (tab) {
            case TAB_CART:
                return new CartFragment();
            case TAB_WALLET:
                return new WalletFragment();
            case TAB_PROFILE:
                return new ProfileFragment();
            default:
                HomeFragmentV2 homeFragment = new HomeFragmentV2();
                Bundle args = new Bundle();
                Bundle extras = getIntent().getExtras();
                if (extras != null) {
                    args.putString("business_uri", extras.getString("business_uri"));
                    // Copied only when present, so the fragment can tell a missing flag from
                    // false.
                    if (extras.containsKey("goToCart")) {
                        args.putBoolean("goToCart", extras.getBoolean("goToCart"));
                    }
                }
                homeFragment.setArguments(args);
                return homeFragment;
        }
    }

    private void showTab(int tab) {
        androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The home fragment is only hidden, which keeps its state and scroll. Every other tab
        // fragment is removed and dropped, so at most one non-home fragment exists at a time.
        for (int i = 0; i < tabFragments.length; i++) {
            if (tabFragments[i] == null) {
                continue;
            }
            if (i == TAB_HOME) {
                transaction.hide(tabFragments[i]);
            } else {
                transaction.remove(tabFragments[i]);
                tabFragments[i] = null;
            }
        }
        // Coming back to an existing home tab: the cart may have changed on another tab, so its
        // rows are recounted.
        if (tab == TAB_HOME && tabFragments[TAB_HOME] != null) {
            transaction.show(tabFragments[TAB_HOME]);
            refreshHomeRows();
        } else {
            tabFragments[tab] = createTabFragment(tab);
            transaction.add(R.id.home_tab_container, tabFragments[tab]);
        }
        // Allowing state loss lets this run from onActivityResult or a click after the state was
        // saved. A transaction made then is not kept if the activity is restored.
        transaction.commitAllowingStateLoss();
        // Set before setupActionBar, which reads it.
        currentTab = tab;
        for (int i = 0; i < tabViews.length; i++) {
            tabViews[i].setTextColor(getResources().getColor(i == tab ? R.color.colorPrimary : R.color.text_color));
        }
        setupActionBar();
    }

    public void selectCartTab() {
        showTab(TAB_CART);
    }

    public void selectFirstTab() {
        showTab(TAB_HOME);
    }

    /**
     * The home tab draws its own header; the other tabs show the action bar with their name.
     */
    public void setupActionBar() {
        if (currentTab == TAB_HOME) {
            hideActionBar();
        } else {
            if (getSupportActionBar() != null) {
                getSupportActionBar().show();
            }
            setActionBarTitle(tabViews[currentTab].getText().toString());
        }
        // The bar's visibility depends on the tab, so it is worked out again on every switch.
        updateCartLayout();
    }

    /**
     * Opens the drawer when it is closed and closes it when it is open (the home header's menu
     * icon calls this).
     */
    public void closeDrawer() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            drawerLayout.openDrawer(GravityCompat.START);
        }
    }

    /**
     * The bar shows the number of items and their total from the local cart; it is hidden on the
     * cart tab and when the cart is empty.
     */
    public void updateCartLayout() {
        // Null until onCreate has found the views; a call before that does nothing.
        if (cartBar == null) {
            return;
        }
        List<CartItemModel> cartItems = DatabaseUtil.getAllCartItemsFromDb();
        int count = 0;
        double total = 0.0;
        for (CartItemModel cartItem : cartItems) {
            // A non-numeric qty or price throws NumberFormatException.
            int qty = Integer.parseInt(cartItem.getQty());
            // options (rows under another item) are priced but not counted, as in the search's bar
            if (TextUtils.isEmpty(cartItem.getParentItemId()) || cartItem.getParentItemId().equals("0")) {
                count += qty;
            }
            if (!TextUtils.isEmpty(cartItem.getItemPrice())) {
                total += qty * Double.parseDouble(cartItem.getItemPrice());
            }
        }
        if (count > 0 && currentTab != TAB_CART) {
            cartBar.setVisibility(View.VISIBLE);
            cartCountText.setText(count + (count == 1 ? " item" : " items"));
            cartTotalText.setText(getString(R.string.rupee_symbol) + String.format("%.2f", total));
        } else {
            cartBar.setVisibility(View.GONE);
        }
    }

    public void onCartChanged() {
        updateCartLayout();
    }

    public void setTemplateList(List<TemplateModel> templates) {
        templateList = templates;
    }

    /**
     * A pending rating opens the rating screen, at most once in each hour of the day.
     */
    public void handleRatingResponse(RatingResponse ratingResponse) {
        if (ratingResponse != null && ratingResponse.getStatus() == 1 && ratingResponse.getOrder_data() != null) {
            // Example: with the stored hour 14, a response at 14:50 opens nothing; one at 15:05
            // opens the screen and stores 15.
            int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            if (prefs.getRatingFetchHour() != hour) {
                prefs.setRatingFetchHour(hour);
                NavigateUtil.navigateToRatingActivity(this, ratingResponse.getOrder_data());
            }
        }
    }

    /**
     * Shows the items of one section; "0" or a blank id shows every section.
     */
    public void openSection(String id) {
        sectionId = id;
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(id.trim()) || id.equals("0")) {
            NavigateUtil.navigateToMenuSectionActivity(this, new ArrayList<MenuSectionModel>(), true);
        } else {
            MenuSectionModel section = new MenuSectionModel();
            section.setId(id);
            Intent intent = new Intent(this, MenuSectionVariantsActivity.class);
            intent.putExtra("menu_section_model", section);
            intent.putExtra("source", "section");
            intent.putExtra("serialdata", "home");
            // Request 122: that screen ends with result 122 and "cart" when the user asks for the
            // cart. onActivityResult checks for that result.
            startActivityForResult(intent, 122);
        }
    }

    /**
     * The options ticked in a customise sheet (marked shown), which its confirm adds under the
     * chosen item; the cart's own items kept in the same list are left out.
     */
    public List<MenuItemModel> getMenuItems() {
        // Each call builds a new list. A count and later index reads agree only while menuItems is
        // unchanged between them, and putParentChildModel removes ticked options on a later
        // main-thread turn.
        List<MenuItemModel> ticked = new ArrayList<>();
        for (MenuItemModel item : menuItems) {
            if (item.isItemsShown()) {
                ticked.add(item);
            }
        }
        return ticked;
    }

    /**
     * The number of entries in getMenuItems(), which callers read by index up to this count.
     */
    public int getMenuItemCount() {
        return getMenuItems().size();
    }

    public ParentChildModel getParentChildModel(String itemId) {
        return parentChildMap.get(itemId);
    }

    public void removeParentChildItem(String itemId) {
        parentChildMap.remove(itemId);
    }

    public void addMenuItem(MenuItemModel item) {
        addCartMenuItem(item);
    }

    public void updateCartMenuItem(MenuItemModel item) {
        addCartMenuItem(item);
        updateCartLayout();
    }

    /**
     * Replaces the cart's entry for the item; an item whose quantity fell to 0 leaves the cart,
     * unless it is an option ticked in a customise sheet (which has no quantity of its own).
     */
    public void updateMenuItem(MenuItemModel item) {
        if (item.getQuantity() == 0 && !item.isItemsShown()) {
            // Removal uses MenuItemModel.equals, like the replace in addCartMenuItem.
            menuItems.remove(item);
        } else {
            addCartMenuItem(item);
        }
        updateCartLayout();
    }

    /**
     * Called after a variant's quantity changed: its entry among the cart's menu items follows.
     */
    public void showItemVariants(MenuItemModel item) {
        updateMenuItem(item);
    }

    @Override
    public void onBackPressed() {
        // Back closes the drawer first, then returns from another tab to home, and only on home
        // leaves the activity.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else if (currentTab != TAB_HOME) {
            selectFirstTab();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * "Go to cart" results (122 with data) open the cart tab and a chosen section (204) opens that
     * section; every other result (item detail 123, sections 204, section items 122, search 130,
     * address 202, promo 200, the image picker) goes to the fragment in front.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Checked for any request code, so every screen that ends with 122 and data opens the cart
        // tab.
        if (resultCode == 122 && data != null) {
            selectCartTab();
        } else if (requestCode == 204 && resultCode == RESULT_OK && data != null && data.hasExtra("menu_section")) {
            MenuSectionModel section = (MenuSectionModel) data.getSerializableExtra("menu_section");
            if (section != null) {
                openSection(section.getId());
            }
        } else if (tabFragments[currentTab] != null) {
            tabFragments[currentTab].onActivityResult(requestCode, resultCode, data);
        }
        // Runs after every result, whichever branch handled it.
        refreshHomeRows();
        updateCartLayout();
    }

    /**
     * The screen that returned (an item's detail, the search, a section's items), the cart tab or
     * a home row may have changed the cart: the items the home's rows count take their counts
     * from it again, and the rows are drawn anew.
     */
    public void refreshHomeRows() {
        for (MenuItemModel item : menuItems) {
            // Ticked options have no quantity of their own and keep theirs. An item with no cart
            // row drops to 0.
            if (!item.isItemsShown()) {
                CartItemModel row = DatabaseUtil.getCartItemByIdFromDb(item.getId());
                item.setQuantity(row == null ? 0 : Integer.parseInt(row.getQty()));
            }
        }
        // The feed is only present once the home fragment's view exists.
        androidx.recyclerview.widget.RecyclerView feed = findViewById(R.id.home_recycler_v2);
        if (feed != null && feed.getAdapter() != null) {
            feed.getAdapter().notifyDataSetChanged();
        }
    }
}
