/*
 * Drives the menu search end to end under Robolectric through AppHost. Each setup logs in a new
 * user, picks an outlet, starts from the splash to the home and waits for the outlet's feed to be
 * cached, and each test then opens search from the home. Rows are found by typing and waiting for
 * the filter, then forcing a layout so view holders exist. Variant and topping choices go through
 * ToppingBottomSheet fragments found by tag. Cart effects are read from the local database,
 * HomeActivity.cartItemsList and the count the home shows once the search's result is delivered.
 */
package com.cysara.activity;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cysara.AppHost;
import com.cysara.R;
import com.cysara.TestShop;
import com.cysara.database.DatabaseUtil;
import com.cysara.fragment.ToppingBottomSheet;
import com.cysara.helper.NavigateUtil;
import com.cysara.helper.UenPreferences;
import com.cysara.model.LocationModel;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.Serializable;
import java.time.Duration;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Search the menu, against the shop's server stand-in: a logged-in user of Old Market
 * Kitchen (6119, feed flow "1"), or of Harbour Kitchen (6121, feed flow "0") for the older search,
 * starts the app, and the home opens the search.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    /**
     * As a static, this counts setups run in this class so that each one logs in under its own
     * number.
     */
    private static int users = 0;
    private HomeActivity home;
    /**
     * TestName exposes the running test's method name, which the setup reads to choose the outlet
     * before the app starts.
     */
    @Rule
    public TestName test = new TestName();

    @Before
    public void startTheAppAtTheHome() throws Exception {
        // Post-increment uses the current count and then raises it: with users at 0 the number is
        // "97100000" + 10, that is 9710000010, and the next setup gets 9710000011.
        final UenPreferences prefs = TestShop.logIn("97100000" + (10 + users++));
        LocationModel store = new LocationModel();
        // Only the empty-state test gets Harbour Kitchen with feed flow "0" and no feed version;
        // every other test gets Old Market Kitchen with flow "1" and version "v2".
        boolean harbour = test.getMethodName().equals("aSearchWithNoMatchShowsTheEmptyState");
        store.setId(harbour ? "6121" : "6119");
        store.setName(harbour ? "Harbour Kitchen" : "Old Market Kitchen");
        store.setFeedFlow(harbour ? "0" : "1");
        store.setBusinessFeedVer(harbour ? "" : "v2");
        prefs.setCurrentBusiness(store);

        // The outlet is stored before the splash runs, so the app starts on it.
        Robolectric.buildActivity(SplashActivity.class).setup();
        // AppHost.nextStarted takes the activity the splash starts next, and AppHost.start runs
        // it; the cast expects that to be the home.
        home = (HomeActivity) AppHost.start(AppHost.nextStarted());
        // the home caches the outlet's static feed, which the search filters
        assertTrue(AppHost.waitFor(() -> !prefs.getFeedResponse().isEmpty()));
    }

    private SearchActivity start(ShadowActivity.IntentForResult search) throws Exception {
        // Every search here must be opened for a result with request code 130, since the home
        // later receives that result under the same intent.
        assertEquals(130, search.requestCode);
        return (SearchActivity) AppHost.start(search.intent);
    }

    /**
     * Types text and waits for the adapter's filter, which runs off the main thread.
     */
    private static RecyclerView search(SearchActivity activity, String text) throws InterruptedException {
        RecyclerView list = activity.findViewById(R.id.search_recycler);
        ((EditText) activity.findViewById(R.id.search_edt)).setText(text);
        // The wait holds once every row's name, lowercased, contains the typed text, so the text
        // must be lowercase: "burg" matches "veg burger". With no rows the loop runs zero times
        // and the condition holds at once.
        AppHost.waitFor(() -> {
            for (int p = 0; p < list.getAdapter().getItemCount(); p++) {
                if (!rowName(list, p).toLowerCase().contains(text)) {
                    return false;
                }
            }
            return true;
        });
        return list;
    }

    /**
     * A row as drawn after the latest change of the list.
     */
    private static View row(RecyclerView list, int position) {
        // Idling the main looper first applies adapter updates posted after the filter, so the
        // holder reflects the latest list.
        shadowOf(Looper.getMainLooper()).idle();
        // The 5000-pixel height lays out more rows than a screen would hold; a position that was
        // never laid out has no view holder, and itemView would then throw.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String rowName(RecyclerView list, int position) {
        // Each name read goes through row, so the list is idled and laid out again on every call.
        return ((TextView) row(list, position).findViewById(R.id.item_name_txt)).getText().toString();
    }

    @Test
    public void findsAddsChangesQuantityCustomisesAndBackShowsTheCountOnTheHome() throws Exception {
        // With Old Market Kitchen's feed flow "1", the home's search bar is expected to open
        // SearchActivityV2, which start runs under the SearchActivity type.
        home.findViewById(R.id.search_home_ll).performClick();
        ShadowActivity.IntentForResult opened = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(SearchActivityV2.class.getName(), opened.intent.getComponent().getClassName());
        SearchActivity activity = start(opened);
        assertTrue(activity.findViewById(R.id.search_edt).hasFocus());

        RecyclerView list = search(activity, "burg");
        // "burg" matches two items, and Veg Burger is listed first.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Veg Burger", rowName(list, 0));

        row(list, 0).findViewById(R.id.menu_add_txt).performClick();
        assertEquals("1 Items", ((TextView) activity.findViewById(R.id.cart_item_count_txt)).getText().toString());
        row(list, 0).findViewById(R.id.quantity_plus).performClick();
        row(list, 0).findViewById(R.id.quantity_plus).performClick();
        row(list, 0).findViewById(R.id.quantity_minus).performClick();
        // The quantity goes to 1 on ADD, 2 and 3 on the two pluses, and back to 2 on the minus;
        // the database keeps it as the string "2".
        assertEquals("2", DatabaseUtil.getCartItemByIdFromDb("1004").getQty());
        // the line the cart sends to the server has the same count
        assertTrue(HomeActivity.cartItemsList.getItems().stream().anyMatch(line -> "1004".equals(line.getItemId()) && "2".equals(line.getQty())));
        assertEquals("2", ((TextView) row(list, 0).findViewById(R.id.quantity_value_edt)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cart_ll).getVisibility());
        // The cart bar counts units, not distinct items: one item at quantity 2 reads "2 Items".
        assertEquals("2 Items", ((TextView) activity.findViewById(R.id.cart_item_count_txt)).getText().toString());

        // customise: a variant item opens the topping sheet, where the large one is chosen
        list = search(activity, "marg");
        addLargeMargherita(activity, list);
        assertEquals("1", DatabaseUtil.getCartItemByIdFromDb("1102").getQty());
        assertEquals("1001", DatabaseUtil.getCartItemByIdFromDb("1102").getActualParent());
        // a plain item with a topping template is added, then its sheet adds the ticked dip under it
        list = search(activity, "garl");
        // ADD on the garlic item adds it and opens a second sheet, tagged "tag3", with its
        // toppings; idling lets the fragment commit before the lookup.
        row(list, 0).findViewById(R.id.menu_add_txt).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ToppingBottomSheet dips = (ToppingBottomSheet) activity.getSupportFragmentManager().findFragmentByTag("tag3");
        RecyclerView options = dips.getView().findViewById(R.id.sheet_recycler2);
        // Laying out the sheet's option list creates its rows, so withText can find "Salsa dip"
        // among them.
        row(options, 0);
        // withText may return a view below the option's row, so the walk up its parents stops at
        // the first view that contains an ADD button, and that button is tapped.
        View salsa = withText(options, "Salsa dip");
        while (salsa.findViewById(R.id.menu_add_txt) == null) salsa = (View) salsa.getParent();
        salsa.findViewById(R.id.menu_add_txt).performClick();
        // add_sheet_items confirms the sheet, after which the ticked dip 2022 must be stored with
        // the garlic item 1006 as its parent.
        dips.getView().findViewById(R.id.add_sheet_items).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1006", DatabaseUtil.getCartItemByIdFromDb("2022").getParentItemId());

        // Robolectric does not pass a finished activity's result back by itself, so the result
        // code and intent that the search set on back are handed to the home before its cart count
        // is read.
        activity.onBackPressed();
        shadowOf(home).receiveResult(opened.intent, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        assertEquals("4 items", ((TextView) home.findViewById(R.id.home_cart_count_txt)).getText().toString());
    }

    @Test
    public void aCancelledSheetFromThePlusLeavesTheCountAsItWas() throws Exception {
        home.findViewById(R.id.search_home_ll).performClick();
        SearchActivity activity = start(shadowOf(home).getNextStartedActivityForResult());
        RecyclerView list = search(activity, "marg");
        // This leaves a large Margherita in the cart at quantity 1.
        addLargeMargherita(activity, list);

        // Plus on an item with variants opens the variant sheet again, tagged "tag", instead of
        // raising the count; cancelling it must leave the quantity at 1.
        row(list, 0).findViewById(R.id.quantity_plus).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ToppingBottomSheet sheet = (ToppingBottomSheet) activity.getSupportFragmentManager().findFragmentByTag("tag");
        sheet.getView().findViewById(R.id.cancel_txt).performClick();
        list = search(activity, "margh");
        assertEquals("1", ((TextView) row(list, 0).findViewById(R.id.quantity_value_edt)).getText().toString());
    }

    /** ADD on the listed Margherita opens its variant sheet, where the large one is chosen. */
    private static void addLargeMargherita(SearchActivity activity, RecyclerView list) {
        // For "marg" the Margherita is row 0, and its ADD opens the variant sheet instead of
        // adding directly.
        row(list, 0).findViewById(R.id.menu_add_txt).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ToppingBottomSheet sheet = (ToppingBottomSheet) activity.getSupportFragmentManager().findFragmentByTag("tag");
        RecyclerView options = sheet.getView().findViewById(R.id.sheet_recycler);
        // Laying out the sheet's list creates the variant rows, and the clickable part of the
        // "Margherita Large" row is then tapped to pick it.
        row(options, 0);
        withText(options, "Margherita Large").performClick();
        sheet.getView().findViewById(R.id.add_sheet_items).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Opens the older search, as the home's search bar does for an outlet on another feed flow.
     */
    private SearchActivity openSearch() throws Exception {
        Bundle argument = new Bundle();
        // The home's template list and popular items travel as Serializable under "template_list"
        // and "popular_list"; both casts require the lists to be Serializable at runtime.
        argument.putSerializable("template_list", (Serializable) HomeActivity.getTemplateList());
        argument.putSerializable("popular_list", (Serializable) HomeActivity.popularMenuItems);
        // Opening through NavigateUtil instead of the search bar brings up the older
        // SearchActivity, even for Old Market Kitchen.
        NavigateUtil.navigateToSearchActivity(home, argument);
        ShadowActivity.IntentForResult opened = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(SearchActivity.class.getName(), opened.intent.getComponent().getClassName());
        return start(opened);
    }

    @Test
    public void theMinusAtOneTakesTheItemOutOfTheCart() throws Exception {
        SearchActivity activity = openSearch();
        RecyclerView list = search(activity, "lemon");
        // "lemon" lists item 1009 first; ADD puts it at quantity 1, so the single minus below
        // brings it to 0.
        row(list, 0).findViewById(R.id.menu_add_txt).performClick();
        row(list, 0).findViewById(R.id.quantity_minus).performClick();

        // At 0 the line leaves the cart: the database lookup returns null, and the row offers ADD
        // again.
        assertNull(DatabaseUtil.getCartItemByIdFromDb("1009"));
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.menu_add_txt).getVisibility());
    }

    @Test
    public void aSearchWithNoMatchShowsTheEmptyState() throws Exception {
        home.findViewById(R.id.search_home_ll).performClick();
        ShadowActivity.IntentForResult opened = shadowOf(home).getNextStartedActivityForResult();
        // Harbour Kitchen's flow "0" makes the same search bar open the older SearchActivity,
        // which is checked by class name.
        assertEquals(SearchActivity.class.getName(), opened.intent.getComponent().getClassName());
        SearchActivity activity = start(opened);
        // "zzz" matches nothing; once the adapter is empty the wait in search ends.
        search(activity, "zzz");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.search_empty_txt).getVisibility());
        // With no match and nothing added, the cart bar stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.cart_ll).getVisibility());
    }

    @Test
    public void keepsTheNewestThreeSearchesUntilCleared() throws Exception {
        SearchActivity activity = openSearch();
        EditText field = activity.findViewById(R.id.search_edt);
        for (String text : new String[]{"pizza", "burger", "coffee", "fries"}) {
            field.setText(text);
            // Each term is submitted with the keyboard's search action, and the main looper is
            // advanced by a second so the work queued by each submission runs before the next.
            field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        // Emptying the field brings the recent-searches section back into view.
        field.setText("");

        LinearLayout recent = activity.findViewById(R.id.recent_list_ll);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.recent_search_ll).getVisibility());
        // Four terms were submitted and three kept, newest first: fries, coffee, burger; pizza,
        // the oldest, is dropped.
        assertEquals(3, recent.getChildCount());
        assertEquals("fries", ((TextView) recent.getChildAt(0)).getText().toString());

        // Child 2 is therefore "burger", and tapping a recent entry puts its text back in the
        // field.
        recent.getChildAt(2).performClick();
        assertEquals("burger", field.getText().toString());

        // The field is emptied again so the recent section is on screen when its clear action is
        // tapped.
        field.setText("");
        activity.findViewById(R.id.clear_recent_txt).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.recent_search_ll).getVisibility());
        // Clearing both hides the section and empties the recent searches kept in the database.
        assertTrue(DatabaseUtil.getAllRecentSearchesFromDb().isEmpty());
    }

    /**
     * Depth-first, parent before children: returns the view itself if it has a click listener,
     * otherwise the first such descendant, or null if there is none.
     */
    private static View clickableIn(View view) {
        if (view.hasOnClickListeners()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = clickableIn(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The clickable view nearest to the first text view showing text (a variant's row).
     */
    private static View withText(View view, String text) {
        // A TextView whose whole text equals the given text is a match; the loop climbs from it
        // through its ancestors and returns the first clickable found in the first subtree that
        // holds one.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            for (View row = view; row != null; row = (View) row.getParent()) {
                View clickable = clickableIn(row);
                if (clickable != null) {
                    return clickable;
                }
            }
        }
        // Views that give no result have their children searched in order, so the first usable
        // match in layout order wins; null means no usable match.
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
