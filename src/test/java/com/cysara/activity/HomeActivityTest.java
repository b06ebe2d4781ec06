/*
 * Runs the home screen against the shop server that TestShop provides. Before each test a new user
 * logs in with store 6119 as the current business, and openHome starts SplashActivity, follows it
 * to HomeActivity and waits for the feed. Most tests find a feed card by its title with card(),
 * which builds and binds a new holder from the feed's adapter, then check the card's contents or
 * click into it and read the intent the home starts. Some tests change server data first, such as
 * a favourite, an order or the app version, because the home reads its feed only when it opens or
 * reloads. The version test puts the server back in a finally block.
 */
package com.cysara.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cysara.AppHost;
import com.cysara.R;
import com.cysara.TestShop;
import com.cysara.database.DatabaseUtil;
import com.cysara.fragment.CartFragment;
import com.cysara.fragment.ProfileFragment;
import com.cysara.helper.UenPreferences;
import com.cysara.helper.retrofit.UenApiClient;
import com.cysara.helper.retrofit.UenApiInterface;
import com.cysara.model.LocationModel;
import com.cysara.model.MenuItemModel;
import com.cysara.model.cart.CartItemModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * The home against the shop's server stand-in: a logged-in user whose
 * current store is Old Market Kitchen (6119) starts the app, and SplashActivity opens HomeActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * Read and then incremented, so logins use 9700000010, then 9700000011 and so on, one number
     * per test while the counter keeps its value.
     */
    private static int users = 0;
    private UenPreferences prefs;

    @Before
    public void logIn() throws Exception {
        prefs = TestShop.logIn("97000000" + (10 + users++));
        LocationModel store = new LocationModel();
        store.setId("6119");
        store.setName("Old Market Kitchen");
        // A feed flow of "1" is the value aChangedFeedFlowRestartsTheHome changes away from and
        // expects to find again after the restart.
        store.setFeedFlow("1");
        store.setBusinessFeedVer("v2");
        // Saved before SplashActivity starts, so the home opens on this store.
        prefs.setCurrentBusiness(store);
    }

    @Test
    public void homeFeedShowsTheSeedsCards() throws Exception {
        UenApiInterface api = UenApiClient.create();
        String contactMappingId = prefs.getUserData().getContactMappingId();
        // Data is seeded before openHome because the cards are filled when the home loads, and
        // this favourite gives "Your favourites" its one item.
        api.addRemoveFavItem("mark", contactMappingId, "6119", prefs.getUserData().getToken(), "1004").execute();
        // The three-byte JPEG is uploaded only to get a file name that the order below can send.
        String image = api.uploadParachiApi("6119",
                MultipartBody.Part.createFormData("file", "list.jpg", RequestBody.create(MediaType.parse("image/jpeg"), new byte[]{1, 2, 3})),
                RequestBody.create(MediaType.parse("text/plain"), prefs.getPhoneNumber()),
                RequestBody.create(MediaType.parse("text/plain"), contactMappingId),
                RequestBody.create(MediaType.parse("text/plain"), "6118")).execute().body().getFileName();
        // Placing an order gives the "Your orders" card an entry whose text starts with "Order #".
        api.placeOrderApi(prefs.getUserData().getId(), contactMappingId, "6119", prefs.getUserData().getToken(), image, "2", "", "", "").execute();

        HomeActivity home = openHome();

        assertTrue(hasText(card(home, "Offers"), "Offers"));
        View carousel = card(home, "Deals");
        assertTrue(hasText(carousel, "Weekend feast") && hasText(carousel, "New burgers"));
        // innerList counts through each card's own adapter, so these numbers count items bound
        // rather than views laid out on screen.
        assertEquals(4, innerList(card(home, "Explore the menu"), R.id.recycler_list_v2));
        assertEquals(4, innerList(card(home, "Most loved"), R.id.recycler_list_v2));
        assertTrue(hasTextStartingWith(card(home, "Your orders"), "Order #"));
        assertNotNull(card(home, "Highlights").findViewById(R.id.image_slider));
        assertEquals(1, innerList(card(home, "Your favourites"), R.id.fav_recycler));
        assertTrue(hasText(card(home, "New outlets"), "Hill View Kitchen"));
        assertTrue(hasText(card(home, "Complete your profile"), "0%"));
        assertTrue(hasText(card(home, "Safety measures"), "Temperature checks"));
        assertEquals(2, innerList(card(home, "Featured"), R.id.recycler_list_v2));
    }

    @Test
    public void aBannerShowsThePictureTheFeedNames() throws Exception {
        // The picture loads asynchronously, so the check below polls until the drawable is a
        // bitmap of the expected width.
        ImageView banner = card(openHome(), "Offers").findViewById(R.id.home_banner_v2_img);
        // banner_pizzas.png, 48 px wide, from the image host, in place of the layout's 96 px placeholder
        assertTrue(AppHost.waitFor(() -> banner.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) banner.getDrawable()).getBitmap().getWidth() == 48));
    }

    @Test
    public void vegFilterAsksForTheVegFeed() throws Exception {
        HomeActivity home = openHome();
        // featuredMenuItems is a static list filled once the feed arrives, so it is awaited before
        // it is read.
        assertTrue(AppHost.waitFor(() -> !HomeActivity.featuredMenuItems.isEmpty()));
        assertTrue(names(HomeActivity.featuredMenuItems).contains("Chicken Burger"));

        // Opening the drawer and turning the veg switch on reloads the feed, and the wait below
        // ends once Chicken Burger is no longer in the static list.
        home.findViewById(R.id.nav_ic).performClick();
        ((Switch) home.findViewById(R.id.nav_veg_switch)).setChecked(true);
        assertTrue(AppHost.waitFor(() -> !names(HomeActivity.featuredMenuItems).contains("Chicken Burger")));
        // The choice is also saved in preferences.
        assertTrue(prefs.getShowVeg());
        assertTrue(names(HomeActivity.featuredMenuItems).contains("Veg Burger"));
    }

    @Test
    public void aChangedFeedFlowRestartsTheHome() throws Exception {
        LocationModel store = prefs.getCurrentBusiness();
        // The stored flow is set to "0" before the app starts, the home restarts itself, and
        // afterwards the stored flow reads "1" again.
        store.setFeedFlow("0");
        prefs.setCurrentBusiness(store);
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Starts the home that the splash asked for, and its own restart intent is then the next
        // one started.
        AppHost.start(AppHost.nextStarted());

        Intent restart = AppHost.nextStarted();
        assertEquals(HomeActivity.class.getName(), restart.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK makes the restart replace the existing task instead of stacking
        // a second home on it.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals("1", prefs.getCurrentBusiness().getFeedFlow());
    }

    @Test
    public void aNewerAppCodeShowsTheUpdateDialogThatCannotBeCancelled() throws Exception {
        openHome();
        assertNull(ShadowDialog.getLatestDialog());
        // Publishes app code 3 with name 1.0.2, newer than the 2 and 1.0.1 that the finally block
        // puts back.
        TestShop.server().publishAppVersion(3, "1.0.2");
        try {
            // the feed loaded again while the home has the window's focus, as when it is in front
            HomeActivity.firstTabFragment.loadFeed();
            assertTrue(AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != null));
        } finally {
            // This runs even if the wait fails, so whatever runs afterwards sees version 2 again.
            TestShop.server().publishAppVersion(2, "1.0.1");
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Not cancelable, so the back key cannot dismiss the update dialog.
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals("1.0.2", ((TextView) dialog.findViewById(R.id.update_version)).getText().toString());
    }

    @Test
    public void bannersAndDealsOpenTheWebPageTheBrowserASectionOrTheOfferDialog() throws Exception {
        HomeActivity home = openHome();
        // Clears dialogs from startup, so getLatestDialog below can only return one that this test
        // opens.
        ShadowDialog.reset();

        card(home, "Our kitchen").findViewById(R.id.home_banner_v2_img).performClick();
        Intent web = shadowOf(home).getNextStartedActivity();
        // The "Our kitchen" banner opens an in-app web view with its address in the "finest.url"
        // extra, while "Follow us" below hands a VIEW intent to the browser.
        assertEquals("com.thefinestartist.finestwebview.FinestWebViewActivity", web.getComponent().getClassName());
        assertEquals("https://www.platform.example/kitchen", web.getStringExtra("finest.url"));

        card(home, "Follow us").findViewById(R.id.home_banner_v2_img).performClick();
        Intent browser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.platform.example/follow", browser.getDataString());

        card(home, "Offers").findViewById(R.id.home_banner_v2_img).performClick();
        Intent section = shadowOf(home).getNextStartedActivity();
        // The "Offers" banner opens a section screen with section 101 in the "menu_section_model"
        // extra.
        assertEquals(MenuSectionVariantsActivity.class.getName(), section.getComponent().getClassName());
        assertEquals("101", ((com.cysara.model.MenuSectionModel) section.getSerializableExtra("menu_section_model")).getId());
        // it opens at the section, named on its tab and in the title
        MenuSectionVariantsActivity items = (MenuSectionVariantsActivity) AppHost.start(section);
        // The pager's adapter is set asynchronously, so it is awaited before the current tab's
        // title is read.
        assertTrue(AppHost.waitFor(() -> items.viewPager.getAdapter() != null));
        assertEquals("Pizzas", items.viewPager.getAdapter().getPageTitle(items.viewPager.getCurrentItem()));
        assertEquals("Pizzas", items.getSupportActionBar().getTitle());

        ViewGroup slider = card(home, "Highlights").findViewById(R.id.image_slider);
        // The slider's first child is its ViewPager, and instantiateItem builds page 0 directly,
        // so that page's view can be clicked without laying the slider out.
        ViewPager slides = (ViewPager) slider.getChildAt(0);
        ((View) slides.getAdapter().instantiateItem(slides, 0)).performClick();
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        assertEquals("Weekend feast", ((TextView) offer.findViewById(R.id.title_txt)).getText().toString());
        assertEquals("COPY CODE: FLAT75", ((TextView) offer.findViewById(R.id.code_txt)).getText().toString());
        // Reset again, so the next check sees the deal's dialog and not the slide's.
        ShadowDialog.reset();

        ViewGroup deals = card(home, "Deals").findViewById(R.id.crousel_ll);
        // The first deal opens the same "Weekend feast" offer dialog, and the second opens section
        // 102 instead.
        deals.getChildAt(0).findViewById(R.id.crousel_img).performClick();
        assertEquals("Weekend feast", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title_txt)).getText().toString());
        deals.getChildAt(1).findViewById(R.id.crousel_img).performClick();
        Intent burgers = shadowOf(home).getNextStartedActivity();
        assertEquals("102", ((com.cysara.model.MenuSectionModel) burgers.getSerializableExtra("menu_section_model")).getId());
    }

    @Test
    public void safetyCardOpensTheMeasuresWhoseSlideOpensTheImage() throws Exception {
        HomeActivity home = openHome();
        // The card's know-more row starts SafetyMeasuresActivity, and the test then builds that
        // activity from the same intent.
        card(home, "Safety measures").findViewById(R.id.know_more_ll).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(SafetyMeasuresActivity.class.getName(), intent.getComponent().getClassName());

        SafetyMeasuresActivity safety = Robolectric.buildActivity(SafetyMeasuresActivity.class, intent).setup().get();
        RecyclerView list = safety.findViewById(R.id.notification_recycler);
        assertEquals(2, list.getAdapter().getItemCount());
        ViewGroup slider = safety.findViewById(R.id.image_slider);
        // Gives the slider a 480 by 180 size and lays it out, so its pager has created the first
        // slide before the slide is clicked.
        slider.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(180, View.MeasureSpec.EXACTLY));
        slider.layout(0, 0, 480, 180);
        ((ViewGroup) slider.getChildAt(0)).getChildAt(0).performClick();
        Intent image = shadowOf(safety).getNextStartedActivity();
        assertEquals(ImageViewActivity.class.getName(), image.getComponent().getClassName());
        // Only the end of the URL, the file name, is checked.
        assertTrue(image.getStringExtra("img_url").endsWith("safety_1.png"));
    }

    @Test
    public void exploringANewOutletMakesItTheStoreAndRestartsTheHome() throws Exception {
        HomeActivity home = openHome();
        card(home, "New outlets").findViewById(R.id.explore_ll).performClick();

        // The outlet card switches the current business to 6120 before it restarts the home.
        assertEquals("6120", prefs.getCurrentBusiness().getId());
        Intent restart = shadowOf(home).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    @Test
    public void cartBarFollowsTheLocalCartAndAGoToCartResultOpensTheCartTab() throws Exception {
        HomeActivity home = openHome();
        // Quantity 2 at price 99 in store 6119, so the bar should read 2 items and a total of 2 ×
        // 99 = ₹198.00.
        DatabaseUtil.addCartItemToDb(prefs, new CartItemModel("1004", "2", "0", "6119", "99", "", "5"));
        // Called by hand, so the bar refreshes from the database without any other trigger.
        home.onCartChanged();
        assertEquals(View.VISIBLE, home.findViewById(R.id.home_cart_bar).getVisibility());
        assertEquals("2 items", ((TextView) home.findViewById(R.id.home_cart_count_txt)).getText().toString());
        assertEquals("\u20B9198.00", ((TextView) home.findViewById(R.id.home_cart_total_txt)).getText().toString());

        // A result with the "cart" extra set to true switches the home to the cart tab, and idling
        // lets the fragment transaction run.
        home.onActivityResult(123, 122, new Intent().putExtra("cart", true));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.home_tab_container) instanceof CartFragment);
        // With the cart tab shown, the cart bar is hidden.
        assertEquals(View.GONE, home.findViewById(R.id.home_cart_bar).getVisibility());
    }

    @Test
    public void drawerEntriesOpenTheirScreensAndProfileTheProfileTab() throws Exception {
        HomeActivity home = openHome();
        home.findViewById(R.id.nav_ic).performClick();

        // Entries and screens are paired by index, so both arrays must keep the same order and
        // length.
        int[] entries = {R.id.nav_notifications_txt, R.id.nav_my_orders_txt, R.id.nav_offers_txt, R.id.nav_feedback_txt};
        Class<?>[] screens = {NotificationActivity.class, MyOrdersActivity.class, PromoActivity.class, FeedbackActivity.class};
        for (int i = 0; i < entries.length; i++) {
            home.findViewById(entries[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
        // Profile replaces the tab fragment instead of starting an activity, so the main looper is
        // idled before the fragment is looked up.
        home.findViewById(R.id.nav_profile_txt).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.home_tab_container) instanceof ProfileFragment);
    }

    // ------------------------------------------------------------------ helpers

    /** Starts the app (SplashActivity) and waits until the home's list has the display feed's cards. */
    private static HomeActivity openHome() throws Exception {
        // The splash's first started intent must be the home, and AppHost.start then runs that
        // intent.
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent home = AppHost.nextStarted();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        HomeActivity activity = (HomeActivity) AppHost.start(home);
        RecyclerView feed = activity.findViewById(R.id.home_recycler_v2);
        // Waits until the feed adapter holds at least one card, so callers can search the cards
        // straight away.
        assertTrue(AppHost.waitFor(() -> feed.getAdapter().getItemCount() > 0));
        return activity;
    }

    /** The card whose views show the title, made and bound by the feed's own adapter. */
    private static View card(HomeActivity home, String title) {
        // Each position gets a newly created and bound holder, so a card is found even if the
        // RecyclerView never laid it out, and the first card whose tree has a TextView exactly
        // equal to the title is returned.
        RecyclerView feed = home.findViewById(R.id.home_recycler_v2);
        RecyclerView.Adapter adapter = feed.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(feed, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            if (hasText(holder.itemView, title)) {
                return holder.itemView;
            }
        }
        // When no card has that text, the test fails with the title named in the message.
        throw new AssertionError("no card " + title);
    }

    private static int innerList(View card, int id) {
        // Finds the card's nested list by view id and counts its items through the list's adapter.
        return ((RecyclerView) card.findViewById(id)).getAdapter().getItemCount();
    }

    /**
     * Searches the view tree depth-first for a TextView whose text equals the given text exactly,
     * and stops at the first match.
     */
    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Works like hasText, but a TextView matches when its text begins with the prefix, as with
     * "Order #" followed by any order number.
     */
    private static boolean hasTextStartingWith(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasTextStartingWith(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the item names in list order, for the contains checks on the static featured list.
     */
    private static List<String> names(List<MenuItemModel> items) {
        List<String> names = new ArrayList<>();
        for (MenuItemModel item : items) {
            names.add(item.getItemName());
        }
        return names;
    }
}
