package com.cysara.database;

import android.app.Application;

import com.cysara.helper.UenPreferences;
import com.cysara.model.LocationModel;
import com.cysara.model.RecentSearchModel;
import com.cysara.model.cart.CartItemModel;
import com.raizlabs.android.dbflow.config.DatabaseConfig;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * Runs with a plain Application, so the app's own startup does not run and DBFlow has to be set up
 * by the test itself.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DatabaseUtilTest {
    private UenPreferences preferences;

    @Before
    public void openDatabase() {
        Application app = RuntimeEnvironment.getApplication();
        // Initialising DBFlow before each test binds AppDatabase to a named database. Without
        // this, every DatabaseUtil call below has no database to use.
        FlowManager.init(FlowConfig.builder(app)
                .addDatabaseConfig(DatabaseConfig.builder(AppDatabase.class).databaseName("cysaraDatabase").build())
                .build());
        preferences = new UenPreferences(app);
    }

    /**
     * Every line belongs to business "b1" and shares the same price fields. Only the id, quantity
     * and parent item id vary between tests.
     */
    private static CartItemModel item(String itemId, String qty, String parentItemId) {
        return new CartItemModel(itemId, qty, parentItemId, "b1", "10", "10", "0");
    }

    @Test
    public void newCartItemIsInsertedUnderItsBusiness() {
        // Adding a line returns its item id and records its business as the one the stored cart
        // belongs to.
        assertEquals("i1", DatabaseUtil.addCartItemToDb(preferences, item("i1", "2", null)));

        assertEquals("2", DatabaseUtil.getCartItemByIdFromDb("i1").getQty());
        assertEquals("b1", preferences.getCurrentDbBusiness());
    }

    @Test
    public void existingItemIdGetsNewQuantityAndStatusZero() {
        CartItemModel first = item("i1", "1", null);
        first.setStatus(1);
        DatabaseUtil.addCartItemToDb(preferences, first);

        // A second add with an id already stored does not create another row. It replaces the
        // quantity (1 becomes 4) and resets the status to 0.
        DatabaseUtil.addCartItemToDb(preferences, item("i1", "4", null));

        List<CartItemModel> items = DatabaseUtil.getAllCartItemsFromDb();
        assertEquals(1, items.size());
        assertEquals("4", items.get(0).getQty());
        assertEquals(0, items.get(0).getStatus());
    }

    @Test
    public void removeTakesOneUnitOffAQuantityAboveOne() {
        DatabaseUtil.addCartItemToDb(preferences, item("i1", "3", null));

        // Removing goes by the stored quantity. When it is above one, the quantity drops by a
        // single unit (3 becomes 2) and the row stays.
        DatabaseUtil.removeCartItemFromDb(item("i1", "3", null));

        assertEquals("2", DatabaseUtil.getCartItemByIdFromDb("i1").getQty());
    }

    @Test
    public void removeOfTheLastUnitDeletesTheItemAndItsChild() {
        DatabaseUtil.addCartItemToDb(preferences, item("i1", "1", null));
        DatabaseUtil.addCartItemToDb(preferences, item("c1", "1", "i1"));
        DatabaseUtil.addCartItemToDb(preferences, item("i2", "1", null));

        // At quantity one, the row is deleted along with c1, whose parent item id is i1. The
        // unrelated line i2 is left alone.
        DatabaseUtil.removeCartItemFromDb(item("i1", "1", null));

        List<CartItemModel> items = DatabaseUtil.getAllCartItemsFromDb();
        assertEquals(1, items.size());
        assertEquals("i2", items.get(0).getItemId());
    }

    @Test
    public void removeDeletesOnlyAChildWhoseActualParentIsTheItem() {
        DatabaseUtil.addCartItemToDb(preferences, item("i1", "1", null));
        CartItemModel child = item("c1", "1", "i1");
        child.setActualParent("i1");
        DatabaseUtil.addCartItemToDb(preferences, child);

        // When a line names i1 as its actual parent, removing i1 takes that line away. i1 itself
        // stays at quantity 1.
        DatabaseUtil.removeCartItemFromDb(item("i1", "1", null));

        assertNull(DatabaseUtil.getCartItemByIdFromDb("c1"));
        assertEquals("1", DatabaseUtil.getCartItemByIdFromDb("i1").getQty());
    }

    @Test
    public void itemsAreFoundByActualParent() {
        CartItemModel child = item("c1", "1", "x");
        child.setActualParent("p1");
        DatabaseUtil.addCartItemToDb(preferences, child);
        DatabaseUtil.addCartItemToDb(preferences, item("c2", "1", "p1"));

        // The lookup matches the actual parent only. c2 has p1 as its parent item id but no actual
        // parent, so only c1 is found.
        List<CartItemModel> items = DatabaseUtil.getCartItemByActualParent("p1");
        assertEquals(1, items.size());
        assertEquals("c1", items.get(0).getItemId());
        // An empty id gives null, not an empty list.
        assertNull(DatabaseUtil.getCartItemByActualParent(""));
    }

    @Test
    public void locationsComeNewestFirstFiveAtMost() {
        // Six rows with rising insertedAt go in, and only the five newest come back, L6 first down
        // to L2. L1 is dropped.
        for (int i = 1; i <= 6; i++) {
            LocationModel location = new LocationModel();
            location.setId("L" + i);
            location.setInsertedAt(1000L + i);
            location.save();
        }

        List<LocationModel> locations = DatabaseUtil.getAllLocationFromDb();
        assertEquals(5, locations.size());
        assertEquals("L6", locations.get(0).getId());
        assertEquals("L2", locations.get(4).getId());
    }

    @Test
    public void recentSearchesComeNewestFirstThreeAtMost() {
        // Four searches go in, and the three newest come back, newest first: name4, then S3, then
        // S2.
        for (int i = 1; i <= 4; i++) {
            RecentSearchModel search = new RecentSearchModel("name" + i);
            search.setId("S" + i);
            search.setInsertedAt(1000L + i);
            search.save();
        }

        List<RecentSearchModel> searches = DatabaseUtil.getAllRecentSearchesFromDb();
        assertEquals(3, searches.size());
        assertEquals("name4", searches.get(0).getItemName());
        assertEquals("S2", searches.get(2).getId());
    }
}
