/*
 * Shows the current store's menu sections as pager tabs, one MenuListFragment each, and holds the
 * cart state those fragments share. onCreate links the tab strip to the pager and then calls
 * loadSections, which fetches the sections for the business stored in preferences and passes them
 * to showSections. MenuSectionVariantsActivity overrides both steps so it can use sections passed
 * in its intent. The two static collections outlive any one instance, so this class and its
 * subclass all see the same cart until it is cleared.
 */
package com.cysara.activity;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.cysara.R;
import com.cysara.adapter.SectionPagerAdapter;
import com.cysara.fragment.MenuListFragment;
import com.cysara.helper.UenPreferences;
import com.cysara.helper.retrofit.UenApiClient;
import com.cysara.model.MenuItemModel;
import com.cysara.model.MenuSectionModel;
import com.cysara.model.ParentChildModel;
import com.cysara.model.response.MenuSectionResponseModel;
import com.cysara.model.response.order_action.OrderDetailsModel;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The older home: one MenuListFragment tab per menu section of the current store, with the cart
 * that MenuListFragment keeps on the server (open order id, item quantities by item id).
 */
public class MainActivity extends BaseActivity {

    /**
     * Item id to its parent and quantity; it is static, so it empties only through clearCartMap.
     */
    public static Map<String, ParentChildModel> cartMap = new HashMap<>();
    public static List<MenuItemModel> cartItems = new ArrayList<>();

    protected UenPreferences preferences;
    protected ViewPager viewPager;
    protected TabLayout tabLayout;
    private OrderDetailsModel cartSummary;

    public static void clearCartMap() {
        cartMap.clear();
    }

    public static void clearCart() {
        cartItems.clear();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.menu_sections_pager_layout, container, true);
        // preferences must be set before loadSections, which reads the current business from it.
        preferences = new UenPreferences(this);
        viewPager = findViewById(R.id.menu_section_pager);
        tabLayout = findViewById(R.id.menu_section_tabs);
        // Linking the tabs before any adapter exists lets the tab strip follow the adapter that
        // showSections sets later.
        tabLayout.setupWithViewPager(viewPager);
        loadSections();
    }

    /**
     * The sections of the current store, one tab each, at the one the intent names if any.
     */
    protected void loadSections() {
        Call<MenuSectionResponseModel> call = UenApiClient.create()
                .getAllMenuSectionsApi(preferences.getCurrentBusiness().getId());
        call.enqueue(new Callback<MenuSectionResponseModel>() {
            @Override
            public void onResponse(Call<MenuSectionResponseModel> call, Response<MenuSectionResponseModel> response) {
                // A missing body or section list leaves the pager without an adapter; a failed
                // call is only logged.
                if (response.body() != null && response.body().getSectionList() != null) {
                    // The intent's "menu_section_model" picks the tab to open at; when it is
                    // absent, the first tab is shown.
                    showSections(response.body().getSectionList(), (MenuSectionModel) getIntent().getSerializableExtra("menu_section_model"));
                }
            }

            @Override
            public void onFailure(Call<MenuSectionResponseModel> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    protected void showSections(List<MenuSectionModel> sections, MenuSectionModel selected) {
        SectionPagerAdapter adapter = new SectionPagerAdapter(getSupportFragmentManager(), "home");
        // Stays 0 when selected is null or nothing matches; if several sections share the selected
        // id, the last wins, e.g. ids [5, 7, 7] with 7 selected give index 2.
        int current = 0;
        for (int i = 0; i < sections.size(); i++) {
            MenuListFragment fragment = new MenuListFragment();
            fragment.setArguments(new Bundle());
            adapter.addFragment(fragment, sections.get(i));
            if (selected != null && sections.get(i).getId().equals(selected.getId())) {
                current = i;
            }
        }
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(current);
    }

    public void removeCartItem(MenuItemModel item) {
        cartItems.remove(item);
    }

    public void addCartItem(MenuItemModel item) {
        // contains goes by the item's equals, so when an equal item is already present it is kept
        // and the new one is dropped.
        if (!cartItems.contains(item)) {
            cartItems.add(item);
        }
    }

    public void removeFromCartMap(String itemId) {
        cartMap.remove(itemId);
    }

    public ParentChildModel getCartMapItem(String itemId) {
        return cartMap.get(itemId);
    }

    public void putCartMapItem(String itemId, ParentChildModel parentChild) {
        cartMap.put(itemId, parentChild);
    }

    /**
     * The open order id is kept in preferences, so it outlives this activity, unlike cartSummary.
     */
    public void setOrderId(String orderId) {
        preferences.setOpenOrderId(orderId);
    }

    /**
     * The open order's totals as the server last sent them; null when the cart is empty.
     */
    public void updateCartSummary(OrderDetailsModel orderDetails) {
        cartSummary = orderDetails;
    }

    public OrderDetailsModel getCartSummary() {
        return cartSummary;
    }
}
