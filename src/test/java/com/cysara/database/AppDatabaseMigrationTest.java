/*
 * Robolectric test of a database upgrade. It builds a version 1 SQLite file by hand whose cart and
 * location tables lack the later columns, with one cart row, then starts DBFlow on AppDatabase
 * under the same name so the upgrade runs when it opens. It then reads the old cart row back and
 * writes and reads the new cart fields actualParent and mappingId and the location fields aiFlag
 * and hideWallet through DatabaseUtil.
 */
package com.cysara.database;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.cysara.model.LocationModel;
import com.cysara.model.cart.CartItemModel;
import com.raizlabs.android.dbflow.config.DatabaseConfig;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppDatabaseMigrationTest {

    @Test
    public void versionOneDatabaseGainsTheMigratedColumnsAndKeepsItsRows() {
        Application app = RuntimeEnvironment.getApplication();
        // The databases directory may not exist yet when a file is opened directly rather than
        // through a helper.
        app.getDatabasePath("cysaraDatabase.db").getParentFile().mkdirs();
        // The file name is the DBFlow database name given below plus the ".db" extension DBFlow
        // adds.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("cysaraDatabase.db"), null);
        old.execSQL("CREATE TABLE `CartItemModel`(`itemId` TEXT, `qty` TEXT, `parentItemId` TEXT, `businessId` TEXT, `status` INTEGER, `itemPrice` TEXT, `subtotal` TEXT, `tax` TEXT, PRIMARY KEY(`itemId`))");
        old.execSQL("CREATE TABLE `LocationModel`(`name` TEXT, `latitude` TEXT, `longitude` TEXT, `distance` TEXT, `city` TEXT, `address` TEXT, `logo` TEXT, `contactNumber` TEXT, `locality` TEXT, `id` TEXT, `onlineOrdersMinValue` TEXT, `onlineOrdersDeliveryCharges` TEXT, `onlineDeliveryRadius` TEXT, `onlineDeliveryTime` TEXT, `distance_text` TEXT, `distance_value` TEXT, `duration_text` TEXT, `duration_value` TEXT, `delivery_time` TEXT, `pureVegetarian` TEXT, `insertedAt` INTEGER, PRIMARY KEY(`id`))");
        old.execSQL("INSERT INTO `CartItemModel`(`itemId`, `qty`, `status`) VALUES ('i1', '2', 0)");
        // Version 1 makes DBFlow see an older schema and run its migrations when it opens the
        // file.
        old.setVersion(1);
        // The handle is closed before DBFlow opens the same file.
        old.close();

        FlowManager.init(FlowConfig.builder(app)
                .addDatabaseConfig(DatabaseConfig.builder(AppDatabase.class).databaseName("cysaraDatabase").build())
                .build());

        // The row inserted before the upgrade is loaded here, so the migration has to keep
        // existing rows.
        CartItemModel item = DatabaseUtil.getCartItemByIdFromDb("i1");
        item.setActualParent("p1");
        item.setMappingId("m1");
        item.save();
        // This query by actualParent only succeeds if the migration added the column.
        assertEquals("m1", DatabaseUtil.getCartItemByActualParent("p1").get(0).getMappingId());

        LocationModel location = new LocationModel();
        location.setId("L1");
        location.setAiFlag("1");
        location.setHideWallet("1");
        DatabaseUtil.addLocationToDb(location);
        List<LocationModel> locations = DatabaseUtil.getAllLocationFromDb();
        // The location table starts empty, so the first row read back is L1.
        assertEquals("1", locations.get(0).getAiFlag());
        assertEquals("1", locations.get(0).getHideWallet());
    }
}
