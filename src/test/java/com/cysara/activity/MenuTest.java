package com.cysara.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cysara.AppHost;
import com.cysara.OrderTestSession;
import com.cysara.R;
import com.cysara.database.DatabaseUtil;
import com.cysara.fragment.CartShopper;
import com.cysara.fragment.ToppingBottomSheet;
import com.cysara.helper.NavigateUtil;
import com.cysara.helper.UenPreferences;
import com.cysara.model.MenuItemModel;
import com.cysara.model.cart.CartItemV2;
import com.cysara.model.response.order_action.OrderItemDetails;
import com.cysara.helper.retrofit.UenApiClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Menu items, plain and customised, against the shop's server stand-in: a signed-in user of the Old Market outlet starts
 * the app at SplashActivity, and a featured item on the home opens MenuItemDetailActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    private static int users = 0;
    private UenPreferences prefs;
    private HomeActivity home;

    @Before
    public void startTheAppAtTheHome() throws Exception {
        prefs = OrderTestSession.signIn(RuntimeEnvironment.getApplication(), "97200000" + (10 + users++));
        HomeActivity.cartItemsList.getItems().clear();
        home = CartShopper.startHome().get();
        assertTrue(AppHost.waitFor(() -> !HomeActivity.featuredMenuItems.isEmpty()));
    }

    /** Opens an item's detail screen as the featured and menu rows do (NavigateUtil, API-driven). */
    private MenuItemDetailActivity openDetail(String id, String sectionId, String name) throws Exception {
        MenuItemModel item = new MenuItemModel();
        item.setId(id);
        item.setSectionId(sectionId);
        NavigateUtil.navigateToMenuItemActivity(home, item, "", true);
        return startDetail(name);
    }

    private boolean serverSaysFavourite(String itemId) throws Exception {
        return UenApiClient.create().getItemDetailsApi(prefs.getUserData().getId(), prefs.getUserData().getContactMappingId(),
                prefs.getCurrentBusiness().getId(), prefs.getUserData().getToken(), "102", itemId)
                .execute().body().getRows().getMenu().get(0).isFav();
    }

    @Test
    public void theDetailMarksAndUnmarksAFavouriteWhoseHomeRowsMinusKeepsTheCount() throws Exception {
        MenuItemDetailActivity detail = openDetail("1004", "102", "Veg Burger");
        detail.findViewById(R.id.like_img).performClick();
        assertTrue(AppHost.waitFor(() -> call(() -> serverSaysFavourite("1004"))));
        // the next start's home has it in its favourites: ADD, +, +, -, and the detail counts on from 2
        home = CartShopper.startHome().get();
        assertTrue(AppHost.waitFor(() -> ((RecyclerView) home.findViewById(R.id.home_recycler_v2)).getAdapter().getItemCount() > 3));
        homeRow("Your favourites", "Veg Burger").findViewById(R.id.menu_add_txt).performClick();
        homeRow("Your favourites", "Veg Burger").findViewById(R.id.quantity_plus).performClick();
        homeRow("Your favourites", "Veg Burger").findViewById(R.id.quantity_plus).performClick();
        homeRow("Your favourites", "Veg Burger").findViewById(R.id.quantity_minus).performClick();
        homeRow("Featured", "Veg Burger").findViewById(R.id.feature_main_ll).performClick();
        detail = startDetail("Veg Burger");
        assertEquals("2", text(detail, R.id.quantity_value_edt));
        plusPlusMinus(detail);
        assertEquals("3", DatabaseUtil.getCartItemByIdFromDb("1004").getQty());
        // reopened, the detail shows the favourite the server keeps, and a tap unmarks it
        detail = openDetail("1004", "102", "Veg Burger");
        assertEquals(R.drawable.ic_like, shadowOf(((ImageView) detail.findViewById(R.id.like_img)).getDrawable()).getCreatedFromResId());
        detail.findViewById(R.id.like_img).performClick();
        assertTrue(AppHost.waitFor(() -> !call(() -> serverSaysFavourite("1004"))));
    }

    @Test
    public void aFavouriteTemplateItemsWizardPutsOnePizzaInTheCart() throws Exception {
        openDetail("1002", "101", "Chicken Tikka Pizza").findViewById(R.id.like_img).performClick();
        assertTrue(AppHost.waitFor(() -> call(() -> serverSaysFavourite("1002"))));
        home = CartShopper.startHome().get();
        assertTrue(AppHost.waitFor(() -> ((RecyclerView) home.findViewById(R.id.home_recycler_v2)).getAdapter().getItemCount() > 3
                && !HomeActivity.getTemplateList().isEmpty()));
        homeRow("Your favourites", "Chicken Tikka Pizza").findViewById(R.id.menu_add_txt).performClick();
        View sheet = sheet(home, "wiz_tag");
        tap(rowAdd(sheet, "Thin crust"));
        tap(rowAdd(sheet, "Jalapenos"));
        tap(sheet.findViewById(R.id.add_sheet_items));
        // the wizard's own cart row, with the crust and topping, is the only one
        assertEquals(1, HomeActivity.cartItemsList.getItems().size());
        openCartTab();
        assertEquals(1, serverLines().size());
        assertEquals("324", serverLine().getSubTotal());
    }

    @Test
    public void oneCountForAnItemOnTheHomeTheDetailTheBarAndTheCartTab() throws Exception {
        // "Most loved": ADD, +, +, -
        homeRow("Most loved", "Veg Burger").findViewById(R.id.menu_add_txt).performClick();
        homeRow("Most loved", "Veg Burger").findViewById(R.id.quantity_plus).performClick();
        homeRow("Most loved", "Veg Burger").findViewById(R.id.quantity_plus).performClick();
        homeRow("Most loved", "Veg Burger").findViewById(R.id.quantity_minus).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2", count(homeRow("Most loved", "Veg Burger")));
        assertEquals("2 items", text(home, R.id.home_cart_count_txt));

        // the cart tab holds what the home shows; one more there is one more on the home, whose
        // row shows it and counts on from it
        openCartTab();
        assertEquals("2", serverLine().getQty());
        RecyclerView cart = home.findViewById(R.id.cart_recycler);
        for (int i = 0; i < 30 && withText(cart, "Veg Burger") == null; i++) {
            cart.scrollBy(0, 100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View cartLine = withText(cart, "Veg Burger");
        while (cartLine.findViewById(R.id.plus_button) == null) {
            cartLine = (View) cartLine.getParent();
        }
        tap(cartLine.findViewById(R.id.plus_button));
        assertTrue(AppHost.waitFor(() -> "3".equals(DatabaseUtil.getCartItemByIdFromDb("1004").getQty())));
        home.findViewById(R.id.home_tab_home).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3", count(homeRow("Most loved", "Veg Burger")));
        homeRow("Most loved", "Veg Burger").findViewById(R.id.quantity_plus).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("4", count(homeRow("Most loved", "Veg Burger")));
        assertEquals(View.VISIBLE, home.findViewById(R.id.home_cart_bar).getVisibility());
        assertEquals("4 items", text(home, R.id.home_cart_count_txt));

        // the Featured card opens the detail, which shows the same count and changes it
        View featured = homeRow("Featured", "Veg Burger").findViewById(R.id.feature_main_ll);
        assertTrue(featured.getHeight() > 0);
        featured.performClick();
        MenuItemDetailActivity detail = startDetail("Veg Burger");
        assertEquals(View.VISIBLE, detail.findViewById(R.id.menu_qty_ll).getVisibility());
        assertEquals("4", text(detail, R.id.quantity_value_edt));
        plusPlusMinus(detail);
        assertEquals("5", text(detail, R.id.quantity_value_edt));
        detail.onBackPressed();
        shadowOf(home).receiveResult(detail.getIntent(), shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        home.onResume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("5", count(homeRow("Most loved", "Veg Burger")));
        assertEquals("5", count(homeRow("Featured", "Veg Burger")));
        assertEquals("5 items", text(home, R.id.home_cart_count_txt));
        openCartTab();
        assertEquals("5", serverLine().getQty());

        // the cart's suggestions open an item's detail
        cart = home.findViewById(R.id.cart_recycler);
        View details = null;
        for (int i = 0; details == null && i < cart.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder card = cart.getAdapter().createViewHolder(cart, cart.getAdapter().getItemViewType(i));
            cart.getAdapter().bindViewHolder(card, i);
            RecyclerView suggestions = card.itemView.findViewById(R.id.popular_recycler);
            if (suggestions != null) {
                suggestions.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
                suggestions.layout(0, 0, 1080, suggestions.getMeasuredHeight());
                details = withText(suggestions, "View Details");
            }
        }
        assertTrue(details.getWidth() > 0);
        details.performClick();
        assertEquals(MenuItemDetailActivity.class.getName(), shadowOf(home).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void theFeaturedCardAndMostLovedShowOneCountAndTheDetailCountsOnAfterAMinus() throws Exception {
        homeRow("Most loved", "Veg Burger").findViewById(R.id.menu_add_txt).performClick();
        homeRow("Featured", "Veg Burger").findViewById(R.id.quantity_plus).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2", count(homeRow("Most loved", "Veg Burger")));

        // +, - on Most loved: the detail shows 2 and counts on from it
        homeRow("Most loved", "Veg Burger").findViewById(R.id.quantity_plus).performClick();
        homeRow("Most loved", "Veg Burger").findViewById(R.id.quantity_minus).performClick();
        homeRow("Featured", "Veg Burger").findViewById(R.id.feature_main_ll).performClick();
        MenuItemDetailActivity detail = startDetail("Veg Burger");
        assertEquals("2", text(detail, R.id.quantity_value_edt));
        plusPlusMinus(detail);
        assertEquals("3", text(detail, R.id.quantity_value_edt));
        assertEquals("3", DatabaseUtil.getCartItemByIdFromDb("1004").getQty());
    }

    /** The detail's +, +, - as a user taps them: one more than it showed. */
    private static void plusPlusMinus(MenuItemDetailActivity detail) {
        detail.findViewById(R.id.quantity_plus).performClick();
        detail.findViewById(R.id.quantity_plus).performClick();
        detail.findViewById(R.id.quantity_minus).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row of a home card that shows the item, as the home's list lays it out on screen. */
    private View homeRow(String card, String name) {
        RecyclerView feed = home.findViewById(R.id.home_recycler_v2);
        for (int i = 0; i < feed.getAdapter().getItemCount(); i++) {
            ((androidx.recyclerview.widget.LinearLayoutManager) feed.getLayoutManager()).scrollToPositionWithOffset(i, 0);
            feed.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
            feed.layout(0, 0, 1080, 2000);
            RecyclerView.ViewHolder holder = feed.findViewHolderForAdapterPosition(i);
            if (holder != null && withText(holder.itemView, card) != null) {
                RecyclerView list = holder.itemView.findViewById(R.id.recycler_list_v2);
                list = list != null ? list : holder.itemView.findViewById(R.id.fav_recycler);
                for (int r = 0; r < list.getChildCount(); r++) {
                    if (withText(list.getChildAt(r), name) != null) {
                        return list.getChildAt(r);
                    }
                }
            }
        }
        throw new AssertionError("no row " + name + " in " + card);
    }

    private static String count(View row) {
        return row.findViewById(R.id.menu_qty_ll).getVisibility() == View.VISIBLE
                ? ((TextView) row.findViewById(R.id.quantity_value_edt)).getText().toString() : "ADD";
    }

    /** Starts the detail screen the home asked for and waits for the item. */
    private MenuItemDetailActivity startDetail(String name) throws Exception {
        Intent intent = shadowOf(home).getNextStartedActivityForResult().intent;
        ActivityController<MenuItemDetailActivity> controller = Robolectric.buildActivity(MenuItemDetailActivity.class, intent).create();
        // the header image pulses for as long as the screen is open; a test stops it to let the looper idle
        View header = controller.get().findViewById(R.id.toolbarImage);
        header.getAnimation().setAnimationListener(null);
        header.clearAnimation();
        MenuItemDetailActivity detail = controller.start().resume().visible().get();
        assertTrue(AppHost.waitFor(() -> name.equals(text(detail, R.id.item_name))));
        return detail;
    }

    /** The first line of the user's open cart on the server. */
    private OrderItemDetails serverLine() throws Exception {
        return serverLines().get(0);
    }

    /** The lines of the user's open cart on the server. */
    private List<OrderItemDetails> serverLines() throws Exception {
        return UenApiClient.create().getCartApi(prefs.getCurrentBusiness().getId(), prefs.getUserData().getToken(),
                prefs.getUserData().getContactMappingId(), "add", "", "", "", "1", "1")
                .execute().body().getRows().getOrderItemDetails();
    }

    /** Opens the home's cart tab and waits for the cart the server priced. */
    private void openCartTab() throws Exception {
        home.findViewById(R.id.home_tab_cart).performClick();
        cartLoaded();
    }

    /** Waits for the cart tab to show the cart the server priced. */
    private void cartLoaded() throws Exception {
        assertTrue(AppHost.waitFor(() -> home.getSupportFragmentManager().getFragments().stream().anyMatch(f ->
                f instanceof com.cysara.fragment.CartFragment && f.isVisible() && !((com.cysara.fragment.CartFragment) f).isLoading()
                        && HomeActivity.cartItemsList.getItems().isEmpty())));
    }

    @Test
    public void aVariantItemFromMostLovedIsCustomisedInItsSheetAndTheTickedCrustLandsUnderTheChosenSize() throws Exception {
        MenuItemDetailActivity detail = detailFromMostLoved("Margherita");
        tap(detail.findViewById(R.id.menu_add_txt));
        View sheet = sheet(detail, "tag");
        // the sheet offers the item's variants, the first one chosen; a tap on the large one's row
        // chooses it, and a tap on a crust's row ticks it
        tap((View) withText(sheet, "Margherita Large").getParent());
        tap((View) rowAdd(sheet, "Cheese burst").getParent());
        assertEquals("Remove", ((TextView) rowAdd(sheet, "Cheese burst")).getText().toString());
        tap(sheet.findViewById(R.id.add_sheet_items));
        assertTrue(AppHost.waitFor(() -> !HomeActivity.cartItemsList.getItems().isEmpty()));

        assertEquals("1", DatabaseUtil.getCartItemByIdFromDb("1102").getQty());
        assertEquals("1001", DatabaseUtil.getCartItemByIdFromDb("1102").getActualParent());
        CartItemV2 row = HomeActivity.cartItemsList.getItems().get(0);
        assertEquals("1001", row.getItemId());
        assertEquals("1102", row.getSubItems().get(0).getItemId());
        assertEquals("2012", row.getSubItems().get(0).getSubItems().get(0).getItemId());
        // both bars price the large one with its crust
        assertEquals("\u20B9419.00", text(detail, R.id.cart_price_txt));
        assertEquals("\u20B9419.00", text(home, R.id.home_cart_total_txt));
        // the crust went with that pizza: nothing stays chosen for the next one
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.getMenuItems().isEmpty());

        // one more the same and a plain large one: the cart holds two and one, the home's bar three
        tap(detail.findViewById(R.id.quantity_plus));
        sheet = sheet(detail, "tag");
        tap((View) withText(sheet, "Margherita Large").getParent());
        tap((View) rowAdd(sheet, "Cheese burst").getParent());
        tap(sheet.findViewById(R.id.add_sheet_items));
        tap(detail.findViewById(R.id.quantity_plus));
        sheet = sheet(detail, "tag");
        tap((View) withText(sheet, "Margherita Large").getParent());
        tap(sheet.findViewById(R.id.add_sheet_items));
        openCartTab();
        List<OrderItemDetails> lines = serverLines();
        assertEquals("2", lines.get(0).getQty());
        assertEquals("1", lines.get(1).getQty());
        home.findViewById(R.id.home_tab_home).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3 items", text(home, R.id.home_cart_count_txt));
        // the Most loved row counts the large ones too, and its plus leads to the detail, which counts them
        assertEquals("3", count(homeRow("Most loved", "Margherita")));
        homeRow("Most loved", "Margherita").findViewById(R.id.quantity_plus).performClick();
        assertEquals("3", text(startDetail("Margherita"), R.id.quantity_value_edt));
    }

    @Test
    public void aToppingItemIsAddedAndItsSheetPutsTheChosenToppingUnderIt() throws Exception {
        homeRow("Featured", "Veg Burger").findViewById(R.id.menu_add_txt).performClick();
        homeRow("Featured", "Veg Burger").findViewById(R.id.quantity_plus).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        MenuItemDetailActivity detail = openDetail("1006", "103", "Garlic Bread");
        detail.findViewById(R.id.menu_add_txt).performClick();
        assertTrue(AppHost.waitFor(() -> detail.getSupportFragmentManager().findFragmentByTag("tag3") != null));
        ToppingBottomSheet sheet = (ToppingBottomSheet) detail.getSupportFragmentManager().findFragmentByTag("tag3");
        assertEquals("1", DatabaseUtil.getCartItemByIdFromDb("1006").getQty());
        tall(sheet.getView().findViewById(R.id.sheet_recycler2));
        rowAdd(sheet.getView(), "Salsa dip").performClick();
        sheet.getView().findViewById(R.id.add_sheet_items).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("1006", DatabaseUtil.getCartItemByIdFromDb("2022").getParentItemId());
        assertNull(DatabaseUtil.getCartItemByIdFromDb("2021"));
        // only the ticked dip goes under the bread; the burger already in the cart stays as it was
        assertEquals("2", DatabaseUtil.getCartItemByIdFromDb("1004").getQty());
        CartItemV2 row = HomeActivity.cartItemsList.getItems().get(1);
        assertEquals("1006", row.getItemId());
        assertEquals(1, row.getSubItems().size());
        assertEquals("2022", row.getSubItems().get(0).getItemId());

        // the dip was used up: the next item customised gets only its own choice
        MenuItemDetailActivity pizza = openDetail("1001", "101", "Margherita");
        pizza.findViewById(R.id.menu_add_txt).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((ToppingBottomSheet) pizza.getSupportFragmentManager().findFragmentByTag("tag")).getView().findViewById(R.id.add_sheet_items).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        CartItemV2 variant = HomeActivity.cartItemsList.getItems().get(2).getSubItems().get(0);
        assertEquals("1101", variant.getItemId());
        assertTrue(variant.getSubItems().isEmpty());
    }

    @Test
    public void templateItemFromMostLovedOpensTheWizardSheetWhoseLimitsHoldAndItsToppingsLandUnderTheItem() throws Exception {
        MenuItemDetailActivity detail = detailFromMostLoved("Chicken Tikka Pizza");
        tap(detail.findViewById(R.id.menu_add_txt));
        View sheet = sheet(detail, "wiz_tag");
        View next = sheet.findViewById(R.id.add_sheet_items);
        // nothing chosen: the step does not move on
        tap(next);
        assertEquals("Please choose your options to continue", ShadowToast.getTextOfLatestToast());
        // the crust allows one choice only
        tap(rowAdd(sheet, "Thin crust"));
        tap(rowAdd(sheet, "Cheese burst"));
        assertEquals("You can only choose 1 option(s)", ShadowToast.getTextOfLatestToast());
        tap(rowAdd(sheet, "Jalapenos"));
        tap(next);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("1", DatabaseUtil.getCartItemByIdFromDb("1002").getQty());
        assertEquals("1002", DatabaseUtil.getCartItemByIdFromDb("2002").getParentItemId());
        assertEquals("1002", DatabaseUtil.getCartItemByIdFromDb("2011").getParentItemId());
        assertNull(DatabaseUtil.getCartItemByIdFromDb("2012"));
        CartItemV2 row = HomeActivity.cartItemsList.getItems().get(0);
        assertEquals("1002", row.getItemId());
        assertEquals("2011", row.getSubItems().get(0).getItemId());
        assertEquals("2002", row.getSubItems().get(0).getSubItems().get(0).getItemId());
        // the server prices the pizza with its crust and the topping chosen with it
        openCartTab();
        assertEquals("324", serverLine().getSubTotal());

        // on the home its row counts it; the row's plus leads to the detail, whose plus opens the
        // sheet to choose the next one
        home.findViewById(R.id.home_tab_home).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1", count(homeRow("Most loved", "Chicken Tikka Pizza")));
        homeRow("Most loved", "Chicken Tikka Pizza").findViewById(R.id.quantity_plus).performClick();
        detail = startDetail("Chicken Tikka Pizza");
        assertEquals("1", text(detail, R.id.quantity_value_edt));
        tap(detail.findViewById(R.id.quantity_plus));
        sheet = sheet(detail, "wiz_tag");
        tap(rowAdd(sheet, "Cheese burst"));
        tap(sheet.findViewById(R.id.add_sheet_items));
        assertEquals("2", text(detail, R.id.quantity_value_edt));
        assertEquals("2 Items", text(detail, R.id.cart_item_count_txt));
        detail.onBackPressed();
        shadowOf(home).receiveResult(detail.getIntent(), shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2", count(homeRow("Most loved", "Chicken Tikka Pizza")));
        assertEquals("2 items", text(home, R.id.home_cart_count_txt));

        // the row's minus leads to the detail too, whose minus leads to the cart, where each
        // pizza has its own minus; the server holds both, each with its crust
        homeRow("Most loved", "Chicken Tikka Pizza").findViewById(R.id.quantity_minus).performClick();
        detail = startDetail("Chicken Tikka Pizza");
        tap(detail.findViewById(R.id.quantity_minus));
        assertTrue(detail.isFinishing());
        shadowOf(home).receiveResult(detail.getIntent(), shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        cartLoaded();
        List<OrderItemDetails> lines = serverLines();
        assertEquals(2, lines.size());
        for (OrderItemDetails line : lines) {
            assertEquals("1", line.getQty());
            assertEquals("", line.getValidateMsg());
        }
        home.findViewById(R.id.home_tab_home).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2", count(homeRow("Most loved", "Chicken Tikka Pizza")));
        assertEquals("2 items", text(home, R.id.home_cart_count_txt));
    }

    @Test
    public void theStepWizardFoundBySearchTakesOneChoicePerStepAndFlagsTheCartRowHalfAndHalf() throws Exception {
        SearchActivity search = halfAndHalfFromSearch();
        View wizard = sheet(search, "wiz_tag");
        TextView stepper = wizard.findViewById(R.id.stepper);
        assertEquals("Step 1 / 2", stepper.getText().toString());
        tap(rowAdd(wizard, "Cheese burst"));
        tap(rowAdd(wizard, "Extra cheese"));
        tap(wizard.findViewById(R.id.add_sheet_items));
        assertEquals("Step 2 / 2", stepper.getText().toString());
        tap(rowAdd(wizard, "Salsa dip"));
        assertEquals("Add to cart", ((TextView) wizard.findViewById(R.id.add_sheet_items)).getText().toString());
        tap(wizard.findViewById(R.id.add_sheet_items));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("1", DatabaseUtil.getCartItemByIdFromDb("1010").getIsHnh());
        CartItemV2 row = HomeActivity.cartItemsList.getItems().get(0);
        assertEquals("1010", row.getItemId());
        assertEquals("2012", row.getSubItems().get(0).getItemId());
        assertEquals("2001", row.getSubItems().get(0).getSubItems().get(0).getItemId());
        assertEquals("2022", row.getSubItems().get(1).getItemId());
    }

    @Test
    public void thePlusOfAStepWizardItemFoundBySearchOpensOneWizard() throws Exception {
        SearchActivity search = halfAndHalfFromSearch();
        View wizard = sheet(search, "wiz_tag");
        tap(rowAdd(wizard, "Cheese burst"));
        tap(wizard.findViewById(R.id.add_sheet_items));
        tap(rowAdd(wizard, "Salsa dip"));
        tap(wizard.findViewById(R.id.add_sheet_items));

        View plus = withText(search.findViewById(R.id.search_recycler), "Half and Half");
        while (plus.findViewById(R.id.quantity_plus) == null) plus = (View) plus.getParent();
        tap(plus.findViewById(R.id.quantity_plus));
        assertEquals(1, search.getSupportFragmentManager().getFragments().stream().filter(f -> "wiz_tag".equals(f.getTag())).count());
    }

    @Test
    public void aStepWizardOpenWhenTheSearchIsRecreatedGoesAwayAndOpensAgain() throws Exception {
        ActivityController<SearchActivity> screen = recreateWithWizardOpen("half", "Half and Half");
        // ADD opens the wizard again, which puts the item in the cart
        addFromSearch(screen.get(), "half", "Half and Half");
        View wizard = sheet(screen.get(), "wiz_tag");
        tap(rowAdd(wizard, "Cheese burst"));
        tap(wizard.findViewById(R.id.add_sheet_items));
        tap(rowAdd(wizard, "Salsa dip"));
        tap(wizard.findViewById(R.id.add_sheet_items));
        assertEquals("1010", HomeActivity.cartItemsList.getItems().get(0).getItemId());
    }

    @Test
    public void aTemplateWizardOpenWhenTheSearchIsRecreatedGoesAwayAndOpensAgain() throws Exception {
        ActivityController<SearchActivity> screen = recreateWithWizardOpen("tikka", "Chicken Tikka Pizza");
        // ADD opens the wizard again, which puts the pizza in the cart
        addFromSearch(screen.get(), "tikka", "Chicken Tikka Pizza");
        View wizard = sheet(screen.get(), "wiz_tag");
        tap(rowAdd(wizard, "Thin crust"));
        tap(wizard.findViewById(R.id.add_sheet_items));
        assertEquals("1002", HomeActivity.cartItemsList.getItems().get(0).getItemId());
    }

    /**
     * Opens an item's detail as a user does: the home scrolled to its Most loved row, whose ADD
     * leads there for an item with choices to make.
     */
    private MenuItemDetailActivity detailFromMostLoved(String name) throws Exception {
        RecyclerView feed = home.findViewById(R.id.home_recycler_v2);
        View card = null;
        for (int i = 0; i < 30 && card == null; i++) {
            View title = withText(feed, "Most loved");
            card = title != null && withText((View) title.getParent(), name) != null ? (View) title.getParent() : null;
            feed.scrollBy(0, 200);
            shadowOf(Looper.getMainLooper()).idle();
        }
        tap(rowAdd(card, name));
        return startDetail(name);
    }

    /** Searches the home for "half" and taps ADD on Half and Half, which opens its wizard. */
    private SearchActivity halfAndHalfFromSearch() throws Exception {
        tap(home.findViewById(R.id.search_home_ll));
        SearchActivity search = (SearchActivity) AppHost.start(shadowOf(home).getNextStartedActivityForResult().intent);
        addFromSearch(search, "half", "Half and Half");
        return search;
    }

    /**
     * Opens the item's wizard from the search, then recreates the search as a rotation does: the
     * sheet that lost its screen goes, and the cart stays empty.
     */
    private ActivityController<SearchActivity> recreateWithWizardOpen(String text, String name) throws Exception {
        tap(home.findViewById(R.id.search_home_ll));
        ActivityController<SearchActivity> screen = Robolectric.buildActivity(SearchActivity.class,
                shadowOf(home).getNextStartedActivityForResult().intent).setup().windowFocusChanged(true);
        addFromSearch(screen.get(), text, name);
        sheet(screen.get(), "wiz_tag");
        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(screen.get().getSupportFragmentManager().findFragmentByTag("wiz_tag"));
        assertTrue(HomeActivity.cartItemsList.getItems().isEmpty());
        return screen;
    }

    /** Types the text in the search and taps ADD on the item it finds. */
    private static void addFromSearch(SearchActivity search, String text, String name) throws Exception {
        ((TextView) search.findViewById(R.id.search_edt)).setText(text);
        assertTrue(AppHost.waitFor(() -> withText(search.findViewById(R.id.search_recycler), name) != null));
        shadowOf(Looper.getMainLooper()).idle();
        tap(rowAdd(search.findViewById(R.id.search_recycler), name));
    }

    /** The window of the bottom sheet the activity shows under the tag. */
    private static View sheet(androidx.fragment.app.FragmentActivity activity, String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        return ((androidx.fragment.app.DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag))
                .getDialog().getWindow().getDecorView();
    }

    /** Taps a view as a user can: scrolled onto the screen, shown and of some size. */
    private static void tap(View view) {
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(view.isShown() && view.getWidth() > 0 && view.getHeight() > 0 && view.getGlobalVisibleRect(new Rect()));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lays a list out tall enough to hold all its rows, as a scrolled screen would show them. */
    private static void tall(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
    }

    /** The add button of the sheet's row that names the option. */
    private static View rowAdd(View sheet, String name) {
        View row = withText(sheet, name);
        while (row.findViewById(R.id.menu_add_txt) == null) {
            row = (View) row.getParent();
        }
        return row.findViewById(R.id.menu_add_txt);
    }

    private interface Check {
        boolean get() throws Exception;
    }

    private static boolean call(Check check) {
        try {
            return check.get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
