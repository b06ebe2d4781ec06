/*
 * Robolectric tests for the section screens. The first opens the category grid with the section
 * list fetched from the server and checks that a search narrows it and that tapping a card
 * finishes with that section as the result. The second goes from the home feed's Burgers tile into
 * the pager of section items, changes quantities on a plain item and a variant item, and checks
 * the home's cart bar and Most loved row afterwards. The helpers lay views out at a fixed size,
 * find rows by their visible text, and wait for a page's loader to disappear, because rows rebind
 * after each server reply.
 */
package com.cysara.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;

import androidx.recyclerview.widget.RecyclerView;

import com.cysara.AppHost;
import com.cysara.OrderTestSession;
import com.cysara.R;
import com.cysara.database.DatabaseUtil;
import com.cysara.fragment.CartShopper;
import com.cysara.fragment.MenuItemBottomSheet;
import com.cysara.helper.retrofit.UenApiClient;
import com.cysara.model.MenuSectionModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.Serializable;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The category grid, opened the way a section card's "view all" opens it
 * (NavigateUtil.navigateToMenuSectionActivity's extras), and a section's items, opened
 * from a tile on the home of a feed flow "1" store.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuSectionActivityTest {

    /**
     * Signs in with store 6119 and fetches every section of that store, so the grid shows exactly
     * what the server returns.
     */
    private static Activity open(boolean isApiDriven) throws Exception {
        MainActivityTest.signIn("9822222222", "6119");
        List<MenuSectionModel> sections = UenApiClient.create().getAllMenuSectionsApi("6119").execute().body().getSectionList();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MenuSectionActivity.class);
        // The cast is needed only because putExtra takes a Serializable. If the fetched List type
        // were not serializable, this cast would throw at run time.
        intent.putExtra("menu_section_list", (Serializable) sections);
        intent.putExtra("isApiDriven", isApiDriven);
        intent.putExtra("home", "frgs");
        return Robolectric.buildActivity(MenuSectionActivity.class, intent).setup().get();
    }

    @Test
    public void searchingNarrowsTheGridAndATapReturnsTheSection() throws Exception {
        Activity activity = open(false);
        RecyclerView grid = activity.findViewById(R.id.notification_recycler);
        // Store 6119 has four sections, and the grid shows all of them before any search.
        assertEquals(4, grid.getAdapter().getItemCount());

        ((EditText) activity.findViewById(R.id.menu_section_search_edt)).setText("bur");
        // Filtering happens after the text change rather than at once, so the test waits. The
        // query "bur" leaves one card.
        assertTrue(AppHost.waitFor(() -> grid.getAdapter().getItemCount() == 1));
        // Without a measure and layout pass the RecyclerView has no children, and
        // findViewHolderForAdapterPosition would return null.
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 2000);
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.section_card).performClick();

        // The card tap ends the screen with RESULT_OK and puts the chosen section in the
        // "menu_section" extra.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        MenuSectionModel chosen = (MenuSectionModel) shadowOf(activity).getResultIntent().getSerializableExtra("menu_section");
        assertEquals("Burgers", chosen.getSectionName());
    }

    @Test
    public void fromTheHomeATileOpensTheSectionsItemsWhereAPlainItemAndAVariantAreAdded() throws Exception {
        // Signing in with a fresh number gives a new user. Clearing the static cart list keeps
        // rows from earlier tests out of the counts asserted below.
        OrderTestSession.signIn(RuntimeEnvironment.getApplication(), "9822222299");
        HomeActivity.cartItemsList.getItems().clear();
        HomeActivity home = CartShopper.startHome().get();
        RecyclerView feed = home.findViewById(R.id.home_recycler_v2);
        assertTrue(AppHost.waitFor(() -> feed.getAdapter().getItemCount() > 3));

        // the "Explore the menu" card's Burgers tile
        View tile = null;
        // The loop has no bound. It stops when the tile is found, or when a position past the
        // feed's end gives a null holder and the call throws, which fails the test.
        for (int i = 0; tile == null; i++) {
            ((LinearLayoutManager) feed.getLayoutManager()).scrollToPositionWithOffset(i, 0);
            lay(feed);
            RecyclerView tiles = feed.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.recycler_list_v2);
            // The Burgers tile must be the second child of the card's horizontal list, and it is
            // identified by its name text.
            tile = tiles == null || tiles.getChildCount() < 2 || !"Burgers".equals(text(tiles.getChildAt(1), R.id.section_name_txt))
                    ? null : tiles.getChildAt(1).findViewById(R.id.section_card);
        }
        // A nonzero height shows the tile was really laid out, so the click is one a user could
        // make.
        assertTrue(tile.getHeight() > 0);
        tile.performClick();
        // The tile's click starts the section-items screen, and it opens on page 1, which is
        // Burgers.
        MenuSectionVariantsActivity items = (MenuSectionVariantsActivity) AppHost.start(AppHost.nextStarted());
        assertEquals(1, items.viewPager.getCurrentItem());

        // Burgers: ADD, then + on the reloaded list
        row(items, "Veg Burger").findViewById(R.id.menu_add_txt).performClick();
        // ADD goes to the server and the list reloads. The quantity controls becoming visible show
        // that the reply has arrived.
        assertTrue(AppHost.waitFor(() -> row(items, "Veg Burger").findViewById(R.id.menu_qty_ll).getVisibility() == View.VISIBLE));
        row(items, "Veg Burger").findViewById(R.id.quantity_plus).performClick();
        assertTrue(AppHost.waitFor(() -> "2".equals(text(row(items, "Veg Burger"), R.id.quantity_value_edt))));
        // +, then -: the reloaded row shows the 2 the server's order holds
        row(items, "Veg Burger").findViewById(R.id.quantity_plus).performClick();
        // Waiting for loaded as well means the following minus is pressed on the rebound list and
        // not on a stale row. Three minus one leaves the 2 checked below.
        assertTrue(AppHost.waitFor(() -> "3".equals(text(row(items, "Veg Burger"), R.id.quantity_value_edt)) && loaded(items)));
        row(items, "Veg Burger").findViewById(R.id.quantity_minus).performClick();
        assertTrue(AppHost.waitFor(() -> !"3".equals(text(row(items, "Veg Burger"), R.id.quantity_value_edt)) && loaded(items)));
        assertEquals(View.VISIBLE, row(items, "Veg Burger").findViewById(R.id.menu_qty_ll).getVisibility());
        assertEquals("2", text(row(items, "Veg Burger"), R.id.quantity_value_edt));

        // Pizzas: Margherita's ADD opens its variants, whose ADD adds the large one
        items.viewPager.setCurrentItem(0);
        // Pizzas, page 0, must bind its rows first, and rowOrNull returns null until it has.
        assertTrue(AppHost.waitFor(() -> rowOrNull(items, "Margherita") != null));
        row(items, "Margherita").findViewById(R.id.menu_add_txt).performClick();
        // Idling lets the bottom sheet's fragment transaction commit before the fragment list is
        // searched.
        shadowOf(Looper.getMainLooper()).idle();
        MenuItemBottomSheet sheet = (MenuItemBottomSheet) items.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MenuItemBottomSheet).findFirst().get();
        View large = withText(sheet.getView(), "MARGHERITA LARGE");
        // Climbs from the variant's name text to the nearest ancestor that has an add button,
        // which is that variant's row.
        while (large.findViewById(R.id.menu_add_txt) == null) {
            large = (View) large.getParent();
        }
        large.findViewById(R.id.menu_add_txt).performClick();
        // Id 1102 is the large Margherita variant. Its appearance in the local cart database shows
        // the add went through.
        assertTrue(AppHost.waitFor(() -> DatabaseUtil.getCartItemByIdFromDb("1102") != null));
        // the sheet's + and -: the reloaded Margherita row shows the 1 the order holds
        View inSheet = large;
        inSheet.findViewById(R.id.quantity_plus).performClick();
        assertTrue(AppHost.waitFor(() -> "2".equals(text(inSheet, R.id.quantity_value_edt)) && loaded(items)));
        inSheet.findViewById(R.id.quantity_minus).performClick();
        assertTrue(AppHost.waitFor(() -> "1".equals(text(inSheet, R.id.quantity_value_edt)) && loaded(items)));
        assertEquals(View.VISIBLE, row(items, "Margherita").findViewById(R.id.menu_qty_ll).getVisibility());
        assertEquals("1", text(row(items, "Margherita"), R.id.quantity_value_edt));

        // back on the home, the bar counts both, and the burger's Most loved row counts on from the list's two
        items.onBackPressed();
        // Robolectric does not deliver the result of a finished activity to its caller, so the
        // test passes it to the home by hand.
        shadowOf(home).receiveResult(items.getIntent(), shadowOf(items).getResultCode(), shadowOf(items).getResultIntent());
        // Two burgers plus one large Margherita make "3 items".
        assertEquals("3 items", ((TextView) home.findViewById(R.id.home_cart_count_txt)).getText().toString());
        View burger = null;
        for (int i = 0; burger == null; i++) {
            ((LinearLayoutManager) feed.getLayoutManager()).scrollToPositionWithOffset(i, 0);
            lay(feed);
            View card = feed.findViewHolderForAdapterPosition(i).itemView;
            burger = withText(card, "Most loved") == null ? null : withText(card, "Veg Burger");
        }
        while (burger.findViewById(R.id.quantity_plus) == null) {
            burger = (View) burger.getParent();
        }
        // The Most loved row picks up the burger count of 2 set on the section list. Its plus then
        // brings the bar to four.
        assertEquals("2", text(burger, R.id.quantity_value_edt));
        burger.findViewById(R.id.quantity_plus).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("4 items", ((TextView) home.findViewById(R.id.home_cart_count_txt)).getText().toString());
    }

    /**
     * Uses a fixed, exact 1080 by 2000 pixel layout. Only children that fit in this height are
     * laid out, so the finders can see only those rows.
     */
    private static void lay(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 2000);
    }

    /** The section's list has its reply (its loader is gone). */
    private static boolean loaded(MenuSectionVariantsActivity items) {
        // Reads the fragment for the current page and treats its gif_ll view being GONE as the
        // sign that the list's reply has come.
        Fragment page = ((FragmentPagerAdapter) items.viewPager.getAdapter()).getItem(items.viewPager.getCurrentItem());
        return page.getView().findViewById(R.id.gif_ll).getVisibility() == View.GONE;
    }

    private static View rowOrNull(MenuSectionVariantsActivity items, String name) {
        // Idling first lets pending main-thread work, such as a rebind after a reply, run before
        // the list is laid out.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment page = ((FragmentPagerAdapter) items.viewPager.getAdapter()).getItem(items.viewPager.getCurrentItem());
        RecyclerView list = page.getView().findViewById(R.id.token_recycler);
        lay(list);
        // Only laid-out children are searched, so a row below the 2000-pixel height is not found
        // here.
        for (int r = 0; r < list.getChildCount(); r++) {
            if (withText(list.getChildAt(r), name) != null) {
                return list.getChildAt(r);
            }
        }
        return null;
    }

    private static View row(MenuSectionVariantsActivity items, String name) {
        View row = rowOrNull(items, name);
        // Fails the test unless the row exists and has a real height, so every caller gets a row a
        // user could tap.
        assertTrue(row != null && row.getHeight() > 0);
        return row;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first search in child order that returns the first TextView whose whole text equals
     * the given string, or null.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
