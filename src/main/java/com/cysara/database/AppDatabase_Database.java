package com.cysara.database;

import com.cysara.model.LocationModel_Table;
import com.cysara.model.RecentSearchModel_Table;
import com.cysara.model.cart.CartItemModel_Table;
import com.raizlabs.android.dbflow.config.DatabaseDefinition;

/**
 * The definition of AppDatabase that DBFlow's annotation processor generated: its three tables and
 * its migrations. MigrationN upgrades the schema to version N + 1, so a database of any older
 * version gains the columns it lacks.
 */
public final class AppDatabase_Database extends DatabaseDefinition {
    public AppDatabase_Database() {
        addModelAdapter(new CartItemModel_Table(this));
        addModelAdapter(new LocationModel_Table(this));
        addModelAdapter(new RecentSearchModel_Table(this));
        // Each key is one above its MigrationN. An upgrade from version 3 to 8 runs the entries
        // keyed 4 to 8, in that order.
        addMigration(2, new AppDatabase.Migration1());
        addMigration(3, new AppDatabase.Migration2());
        addMigration(4, new AppDatabase.Migration3());
        addMigration(5, new AppDatabase.Migration4());
        addMigration(6, new AppDatabase.Migration5());
        addMigration(7, new AppDatabase.Migration6());
        addMigration(8, new AppDatabase.Migration7());
    }

    @Override
    public int getDatabaseVersion() {
        // Must be at least the highest key, 8, or the later migrations never run.
        return AppDatabase.VERSION;
    }
}
