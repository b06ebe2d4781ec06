/*
 * Maps CartItemModel to a SQLite table named CartItemModel with eleven columns and itemId as the
 * primary key. Static Property objects name the columns for query building, and getProperty
 * resolves a bare or backtick-quoted name to one of them. Insert, update and delete run fixed SQL
 * strings whose ? placeholders are filled from the model getters by the bind methods, in the
 * column order of ALL_COLUMN_PROPERTIES. loadFromCursor reverses this by column name through the
 * setters. The sub-item list has no column, so only parentItemId and actualParent record nesting
 * in stored rows.
 */
package com.cysara.model.cart;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLOperator;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class CartItemModel_Table extends ModelAdapter<CartItemModel> {


    /**
     * Used by getPrimaryConditionClause, so equality on this column is what identifies a single
     * row.
     */
    public static final Property<String> itemId = new Property<>(CartItemModel.class, "itemId");

    public static final Property<String> qty = new Property<>(CartItemModel.class, "qty");

    public static final Property<String> parentItemId = new Property<>(CartItemModel.class, "parentItemId");

    public static final Property<String> businessId = new Property<>(CartItemModel.class, "businessId");

    /**
     * Typed Integer to match the INTEGER column. Every other column is TEXT, including the price,
     * subtotal and tax values.
     */
    public static final Property<Integer> status = new Property<>(CartItemModel.class, "status");

    public static final Property<String> itemPrice = new Property<>(CartItemModel.class, "itemPrice");

    public static final Property<String> subtotal = new Property<>(CartItemModel.class, "subtotal");

    public static final Property<String> tax = new Property<>(CartItemModel.class, "tax");

    public static final Property<String> actualParent = new Property<>(CartItemModel.class, "actualParent");

    public static final Property<String> mappingId = new Property<>(CartItemModel.class, "mappingId");

    public static final Property<String> isHnh = new Property<>(CartItemModel.class, "isHnh");

    /**
     * The order here matches the column order in the INSERT and UPDATE strings and the bind
     * indices 1 to 11. Reordering one without the others would put values in the wrong columns.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = {itemId, qty, parentItemId, businessId, status, itemPrice, subtotal, tax, actualParent, mappingId, isHnh};

    public CartItemModel_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final Class<CartItemModel> getModelClass() {
        return CartItemModel.class;
    }

    @Override
    public final Property getProperty(String quoted) {
        // Wraps a bare name in backticks so that "qty" and "`qty`" both reach the same case label.
        quoted = QueryBuilder.quoteIfNeeded(quoted);
        switch (quoted) {
            case "`itemId`": {
                return itemId;
            }
            case "`qty`": {
                return qty;
            }
            case "`parentItemId`": {
                return parentItemId;
            }
            case "`businessId`": {
                return businessId;
            }
            case "`status`": {
                return status;
            }
            case "`itemPrice`": {
                return itemPrice;
            }
            case "`subtotal`": {
                return subtotal;
            }
            case "`tax`": {
                return tax;
            }
            case "`actualParent`": {
                return actualParent;
            }
            case "`mappingId`": {
                return mappingId;
            }
            case "`isHnh`": {
                return isHnh;
            }
            default: {
                // Any name not listed above throws instead of returning null, including a valid
                // column from another table.
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
            }
        }
    }

    @Override
    public final String getUpdateStatementQuery() {
        // Has twelve placeholders: eleven SET values, then itemId again for the WHERE. Because
        // both bind the model's current itemId, changing itemId on a model and updating targets a
        // row with the new id, not the row it came from.
        return "UPDATE `CartItemModel` SET `itemId`=?,`qty`=?,`parentItemId`=?,`businessId`=?,`status`=?,`itemPrice`=?,`subtotal`=?,`tax`=?,`actualParent`=?,`mappingId`=?,`isHnh`=? WHERE `itemId`=?";
    }

    @Override
    public final String getCompiledStatementQuery() {
        // Has eleven placeholders, filled by bindToInsertStatement. A second insert with an
        // existing itemId violates the primary key.
        return "INSERT INTO `CartItemModel`(`itemId`,`qty`,`parentItemId`,`businessId`,`status`,`itemPrice`,`subtotal`,`tax`,`actualParent`,`mappingId`,`isHnh`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getTableName() {
        return "`CartItemModel`";
    }

    @Override
    public final String getCreationQuery() {
        // IF NOT EXISTS leaves an existing table untouched, so a schema already on disk is not
        // altered by this string.
        return "CREATE TABLE IF NOT EXISTS `CartItemModel`(`itemId` TEXT, `qty` TEXT, `parentItemId` TEXT, `businessId` TEXT, `status` INTEGER, `itemPrice` TEXT, `subtotal` TEXT, `tax` TEXT, `actualParent` TEXT, `mappingId` TEXT, `isHnh` TEXT, PRIMARY KEY(`itemId`))";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `CartItemModel` WHERE `itemId`=?";
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement databaseStatement, CartItemModel model, int start) {
        // The start offset shifts every index. With start 0, itemId fills placeholder 1 and isHnh
        // fills 11. Null strings are bound as SQL NULL.
        databaseStatement.bindStringOrNull(start + 1, model.getItemId());
        databaseStatement.bindStringOrNull(start + 2, model.getQty());
        databaseStatement.bindStringOrNull(start + 3, model.getParentItemId());
        databaseStatement.bindStringOrNull(start + 4, model.getBusinessId());
        // Uses a number binding because status is the only INTEGER column.
        databaseStatement.bindNumberOrNull(start + 5, model.getStatus());
        databaseStatement.bindStringOrNull(start + 6, model.getItemPrice());
        databaseStatement.bindStringOrNull(start + 7, model.getSubtotal());
        databaseStatement.bindStringOrNull(start + 8, model.getTax());
        databaseStatement.bindStringOrNull(start + 9, model.getActualParent());
        databaseStatement.bindStringOrNull(start + 10, model.getMappingId());
        databaseStatement.bindStringOrNull(start + 11, model.getIsHnh());
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement databaseStatement, CartItemModel model) {
        databaseStatement.bindStringOrNull(1, model.getItemId());
        databaseStatement.bindStringOrNull(2, model.getQty());
        databaseStatement.bindStringOrNull(3, model.getParentItemId());
        databaseStatement.bindStringOrNull(4, model.getBusinessId());
        databaseStatement.bindNumberOrNull(5, model.getStatus());
        databaseStatement.bindStringOrNull(6, model.getItemPrice());
        databaseStatement.bindStringOrNull(7, model.getSubtotal());
        databaseStatement.bindStringOrNull(8, model.getTax());
        databaseStatement.bindStringOrNull(9, model.getActualParent());
        databaseStatement.bindStringOrNull(10, model.getMappingId());
        databaseStatement.bindStringOrNull(11, model.getIsHnh());
        // Fills the WHERE placeholder with the same itemId bound at position 1.
        databaseStatement.bindStringOrNull(12, model.getItemId());
    }

    @Override
    public final void bindToInsertValues(ContentValues values, CartItemModel model) {
        // Keys are backtick-quoted to match the quoted column names. The int status is boxed into
        // the values.
        values.put("`itemId`", model.getItemId());
        values.put("`qty`", model.getQty());
        values.put("`parentItemId`", model.getParentItemId());
        values.put("`businessId`", model.getBusinessId());
        values.put("`status`", model.getStatus());
        values.put("`itemPrice`", model.getItemPrice());
        values.put("`subtotal`", model.getSubtotal());
        values.put("`tax`", model.getTax());
        values.put("`actualParent`", model.getActualParent());
        values.put("`mappingId`", model.getMappingId());
        values.put("`isHnh`", model.getIsHnh());
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement databaseStatement, CartItemModel model) {
        // Deletes by itemId alone; no other field of the model affects which row is removed.
        databaseStatement.bindStringOrNull(1, model.getItemId());
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, CartItemModel model) {
        // Columns are read by unquoted name and written through the setters. subItems is not
        // touched, so it keeps whatever the model already held.
        model.setItemId(cursor.getStringOrDefault("itemId"));
        model.setQty(cursor.getStringOrDefault("qty"));
        model.setParentItemId(cursor.getStringOrDefault("parentItemId"));
        model.setBusinessId(cursor.getStringOrDefault("businessId"));
        model.setStatus(cursor.getIntOrDefault("status"));
        model.setItemPrice(cursor.getStringOrDefault("itemPrice"));
        model.setSubtotal(cursor.getStringOrDefault("subtotal"));
        model.setTax(cursor.getStringOrDefault("tax"));
        model.setActualParent(cursor.getStringOrDefault("actualParent"));
        model.setMappingId(cursor.getStringOrDefault("mappingId"));
        model.setIsHnh(cursor.getStringOrDefault("isHnh"));
    }

    @Override
    public final boolean exists(CartItemModel model, DatabaseWrapper databaseWrapper) {
        // Builds a SELECT COUNT over CartItemModel restricted by the itemId clause from
        // getPrimaryConditionClause.
        return SQLite.selectCountOf().from(CartItemModel.class).where(new SQLOperator[]{getPrimaryConditionClause(model)}).hasData(databaseWrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(CartItemModel model) {
        // A single AND group with itemId equality. Update, delete and exists all rely on this
        // one-column key.
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(itemId.eq(model.getItemId()));
        return clause;
    }

    @Override
    public final CartItemModel newInstance() {
        // Returns a model with its field defaults, which loadFromCursor then overwrites column by
        // column.
        return new CartItemModel();
    }
}
