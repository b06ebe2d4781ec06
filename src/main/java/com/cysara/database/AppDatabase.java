/*
 * Sets the local database version and defines seven DBFlow AlterTableMigration subclasses that add
 * TEXT columns to existing tables: four alter the LocationModel table and three alter the
 * CartItemModel table. Each one overrides onPreMigrate, lets the base class run first, then
 * records its columns with addColumn. The base migration later issues one ALTER TABLE ADD COLUMN
 * for each recorded column. Column names come from the string form of the generated _Table
 * properties, so they follow the model field definitions.
 */
package com.cysara.database;

import com.cysara.model.LocationModel;
import com.cysara.model.LocationModel_Table;
import com.cysara.model.cart.CartItemModel;
import com.cysara.model.cart.CartItemModel_Table;
import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.raizlabs.android.dbflow.sql.migration.AlterTableMigration;

public class AppDatabase {
    /**
     * Current schema version of the local database that these migrations serve.
     */
    public static final int VERSION = 10;

    /**
     * Adds aiFlag to the location table.
     */
    public static class Migration7 extends AlterTableMigration<LocationModel> {
        public Migration7() {
            super(LocationModel.class);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            // Added as TEXT like every column in this class, so any flag kept in it is read back
            // as a string.
            addColumn(SQLiteType.TEXT, String.valueOf(LocationModel_Table.aiFlag));
        }
    }

    public static class Migration6 extends AlterTableMigration<LocationModel> {
        public Migration6() {
            super(LocationModel.class);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            // Four columns are recorded in one migration and applied together when the base
            // migration runs.
            addColumn(SQLiteType.TEXT, String.valueOf(LocationModel_Table.header_img));
            addColumn(SQLiteType.TEXT, String.valueOf(LocationModel_Table.feedFlow));
            addColumn(SQLiteType.TEXT, String.valueOf(LocationModel_Table.categoryId));
            addColumn(SQLiteType.TEXT, String.valueOf(LocationModel_Table.hideWallet));
        }
    }


    public static class Migration5 extends AlterTableMigration<LocationModel> {
        public Migration5() {
            super(LocationModel.class);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            // isDefault is TEXT; DatabaseUtil and the store picker write "1" for the selected
            // location and "0" for the others.
            addColumn(SQLiteType.TEXT, String.valueOf(LocationModel_Table.isDefault));
        }
    }

    /**
     * The cart migrations follow the same pattern on CartItemModel.
     */
    public static class Migration4 extends AlterTableMigration<CartItemModel> {
        public Migration4() {
            super(CartItemModel.class);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.TEXT, String.valueOf(CartItemModel_Table.isHnh));
        }
    }

    public static class Migration3 extends AlterTableMigration<CartItemModel> {
        public Migration3() {
            super(CartItemModel.class);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.TEXT, String.valueOf(CartItemModel_Table.mappingId));
        }
    }

    public static class Migration2 extends AlterTableMigration<CartItemModel> {
        public Migration2() {
            super(CartItemModel.class);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            // actualParent holds the itemId of the item a child belongs to; DatabaseUtil reads and
            // deletes children by this column.
            addColumn(SQLiteType.TEXT, String.valueOf(CartItemModel_Table.actualParent));
        }
    }

    public static class Migration1 extends AlterTableMigration<LocationModel> {
        public Migration1() {
            super(LocationModel.class);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.TEXT, String.valueOf(LocationModel_Table.businessFeedVer));
        }
    }
}
