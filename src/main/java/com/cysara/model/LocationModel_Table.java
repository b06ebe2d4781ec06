/*
 * Maps LocationModel objects to and from a SQLite table named LocationModel through the DBFlow
 * ModelAdapter contract: one Property per column, fixed SQL text for create, insert, update and
 * delete, and methods that bind model values to those statements or read them back from a cursor.
 * The 28 columns appear in one shared order in ALL_COLUMN_PROPERTIES, the insert and update SQL,
 * both positional bind methods and the creation query, and the numbered placeholders only line up
 * because of that order. The text column id is the primary key and drives delete, exists, the
 * update WHERE clause and getPrimaryConditionClause. Every column is TEXT except insertedAt, which
 * is a nullable INTEGER.
 */
package com.cysara.model;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLOperator;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

/**
 * Final adapter built around a DatabaseDefinition; its public static Property fields let query
 * code name columns with typed conditions, as getPrimaryConditionClause does with id.eq(...).
 */
public final class LocationModel_Table extends ModelAdapter<LocationModel> {
    /**
     * Each Property is keyed by LocationModel.class plus the bare column name; the type argument
     * is String for every column but insertedAt.
     */
    public static final Property<String> aiFlag;
    public static final Property<String> businessFeedVer;
    public static final Property<String> categoryId;
    public static final Property<String> city;
    public static final Property<String> contactNumber;
    public static final Property<String> delivery_time;
    public static final Property<String> distance;
    public static final Property<String> distance_text;
    public static final Property<String> distance_value;
    public static final Property<String> duration_text;
    public static final Property<String> duration_value;
    public static final Property<String> feedFlow;
    public static final Property<String> header_img;
    public static final Property<String> hideWallet;
    public static final Property<String> id;
    /**
     * The only numeric column: stored as INTEGER, bound with bindNumberOrNull and read with
     * getLongOrDefault, so a missing value stays null instead of becoming 0.
     */
    public static final Property<Long> insertedAt;
    public static final Property<String> isDefault;
    public static final Property<String> latitude;
    public static final Property<String> locality;
    public static final Property<String> logo;
    public static final Property<String> longitude;
    public static final Property<String> name;
    public static final Property<String> onlineDeliveryRadius;
    public static final Property<String> onlineDeliveryTime;
    public static final Property<String> onlineOrdersDeliveryCharges;
    public static final Property<String> onlineOrdersMinValue;
    public static final Property<String> pureVegetarian;
    public static final Property<String> address;

    /**
     * Column list in table order (name first, aiFlag last), the same order the insert and update
     * placeholders use.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES;

    static {
        // Assignment order here differs from declaration order; only the array built at the end of
        // this block defines column order.
        name = new Property<>(LocationModel.class, "name");
        latitude = new Property<>(LocationModel.class, "latitude");
        longitude = new Property<>(LocationModel.class, "longitude");
        distance = new Property<>(LocationModel.class, "distance");
        city = new Property<>(LocationModel.class, "city");
        address = new Property<>(LocationModel.class, "address");
        logo = new Property<>(LocationModel.class, "logo");
        contactNumber = new Property<>(LocationModel.class, "contactNumber");
        locality = new Property<>(LocationModel.class, "locality");
        id = new Property<>(LocationModel.class, "id");
        onlineOrdersMinValue = new Property<>(LocationModel.class, "onlineOrdersMinValue");
        onlineOrdersDeliveryCharges = new Property<>(LocationModel.class, "onlineOrdersDeliveryCharges");
        onlineDeliveryRadius = new Property<>(LocationModel.class, "onlineDeliveryRadius");
        onlineDeliveryTime = new Property<>(LocationModel.class, "onlineDeliveryTime");
        distance_text = new Property<>(LocationModel.class, "distance_text");
        distance_value = new Property<>(LocationModel.class, "distance_value");
        duration_text = new Property<>(LocationModel.class, "duration_text");
        duration_value = new Property<>(LocationModel.class, "duration_value");
        delivery_time = new Property<>(LocationModel.class, "delivery_time");
        pureVegetarian = new Property<>(LocationModel.class, "pureVegetarian");
        businessFeedVer = new Property<>(LocationModel.class, "businessFeedVer");
        insertedAt = new Property<>(LocationModel.class, "insertedAt");
        isDefault = new Property<>(LocationModel.class, "isDefault");
        header_img = new Property<>(LocationModel.class, "header_img");
        feedFlow = new Property<>(LocationModel.class, "feedFlow");
        categoryId = new Property<>(LocationModel.class, "categoryId");
        hideWallet = new Property<>(LocationModel.class, "hideWallet");
        aiFlag = new Property<>(LocationModel.class, "aiFlag");
        // Built last so every Property is already assigned; a qualified reference such as
        // LocationModel_Table.distance_text read before its assignment would give null rather than
        // a compile error.
        ALL_COLUMN_PROPERTIES = new IProperty[]{name, latitude, longitude, distance, city, address, logo, contactNumber, locality, id, onlineOrdersMinValue, onlineOrdersDeliveryCharges, onlineDeliveryRadius, onlineDeliveryTime, LocationModel_Table.distance_text, LocationModel_Table.distance_value, LocationModel_Table.duration_text, LocationModel_Table.duration_value, delivery_time, pureVegetarian, businessFeedVer, insertedAt, isDefault, header_img, feedFlow, categoryId, hideWallet, aiFlag};
    }

    /**
     * The definition is handed straight to ModelAdapter, which ties this adapter to that database.
     */
    public LocationModel_Table(DatabaseDefinition databaseHolder) {
        super(databaseHolder);
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        // Returns the one shared static array on every call, not a copy, so changing an element
        // would change it for all callers.
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final Class<LocationModel> getModelClass() {
        return LocationModel.class;
    }

    @Override
    public final Property getProperty(String columnName) {
        // quoteIfNeeded wraps a bare name in backticks and leaves an already quoted one alone, so
        // both "city" and "`city`" reach the same case below.
        String quotedName = com.raizlabs.android.dbflow.sql.QueryBuilder.quoteIfNeeded(columnName);
        // Matching is exact and case-sensitive: "City" or "`City`" fall through to the default
        // branch.
        switch (quotedName) {
            case "`header_img`":
                return header_img;
            case "`contactNumber`":
                return contactNumber;
            case "`address`":
                return address;
            case "`aiFlag`":
                return aiFlag;
            case "`locality`":
                return locality;
            case "`categoryId`":
                return categoryId;
            case "`city`":
                return city;
            case "`pureVegetarian`":
                return pureVegetarian;
            case "`feedFlow`":
                return feedFlow;
            case "`id`":
                return id;
            case "`duration_text`":
                return duration_text;
            case "`businessFeedVer`":
                return businessFeedVer;
            case "`onlineDeliveryTime`":
                return onlineDeliveryTime;
            case "`distance_value`":
                return distance_value;
            case "`onlineDeliveryRadius`":
                return onlineDeliveryRadius;
            case "`distance`":
                return distance;
            case "`onlineOrdersDeliveryCharges`":
                return onlineOrdersDeliveryCharges;
            case "`isDefault`":
                return isDefault;
            case "`longitude`":
                return longitude;
            case "`duration_value`":
                return duration_value;
            case "`latitude`":
                return latitude;
            case "`distance_text`":
                return distance_text;
            case "`onlineOrdersMinValue`":
                return onlineOrdersMinValue;
            case "`logo`":
                return logo;
            case "`insertedAt`":
                return insertedAt;
            case "`hideWallet`":
                return hideWallet;
            case "`name`":
                return name;
            case "`delivery_time`":
                return delivery_time;
            default:
                // Any name not in this table, including a column of another table, ends here
                // instead of returning null.
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, LocationModel model) {
        // Fills the single placeholder of "DELETE FROM `LocationModel` WHERE `id`=?" with the
        // model's id.
        statement.bindStringOrNull(1, model.getId());
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, LocationModel model, int position) {
        // position is an offset so these 28 values can follow values the caller already bound;
        // with position 0, name lands on placeholder 1 and aiFlag on 28, matching the 28
        // placeholders of getCompiledStatementQuery. A null getter result binds SQL NULL.
        statement.bindStringOrNull(position + 1, model.getName());
        statement.bindStringOrNull(position + 2, model.getLatitude());
        statement.bindStringOrNull(position + 3, model.getLongitude());
        statement.bindStringOrNull(position + 4, model.getDistance());
        statement.bindStringOrNull(position + 5, model.getCity());
        statement.bindStringOrNull(position + 6, model.getAddress());
        statement.bindStringOrNull(position + 7, model.getLogo());
        statement.bindStringOrNull(position + 8, model.getContactNumber());
        statement.bindStringOrNull(position + 9, model.getLocality());
        statement.bindStringOrNull(position + 10, model.getId());
        statement.bindStringOrNull(position + 11, model.getOnlineOrdersMinValue());
        statement.bindStringOrNull(position + 12, model.getOnlineOrdersDeliveryCharges());
        statement.bindStringOrNull(position + 13, model.getOnlineDeliveryRadius());
        statement.bindStringOrNull(position + 14, model.getOnlineDeliveryTime());
        statement.bindStringOrNull(position + 15, model.getDistance_text());
        statement.bindStringOrNull(position + 16, model.getDistance_value());
        statement.bindStringOrNull(position + 17, model.getDuration_text());
        statement.bindStringOrNull(position + 18, model.getDuration_value());
        statement.bindStringOrNull(position + 19, model.getDelivery_time());
        statement.bindStringOrNull(position + 20, model.getPureVegetarian());
        statement.bindStringOrNull(position + 21, model.getBusinessFeedVer());
        // Read straight from the public field rather than a getter; a null Long binds NULL.
        statement.bindNumberOrNull(position + 22, model.insertedAt);
        statement.bindStringOrNull(position + 23, model.getIsDefault());
        statement.bindStringOrNull(position + 24, model.getHeader_img());
        statement.bindStringOrNull(position + 25, model.getFeedFlow());
        statement.bindStringOrNull(position + 26, model.getCategoryId());
        statement.bindStringOrNull(position + 27, model.getHideWallet());
        statement.bindStringOrNull(position + 28, model.getAiFlag());
    }

    @Override
    public final void bindToInsertValues(ContentValues values, LocationModel model) {
        // Keys are the backtick-quoted column names, matching the names in the SQL text; a null
        // value is stored as a null entry for that key.
        values.put("`name`", model.getName());
        values.put("`latitude`", model.getLatitude());
        values.put("`longitude`", model.getLongitude());
        values.put("`distance`", model.getDistance());
        values.put("`city`", model.getCity());
        values.put("`address`", model.getAddress());
        values.put("`logo`", model.getLogo());
        values.put("`contactNumber`", model.getContactNumber());
        values.put("`locality`", model.getLocality());
        values.put("`id`", model.getId());
        values.put("`onlineOrdersMinValue`", model.getOnlineOrdersMinValue());
        values.put("`onlineOrdersDeliveryCharges`", model.getOnlineOrdersDeliveryCharges());
        values.put("`onlineDeliveryRadius`", model.getOnlineDeliveryRadius());
        values.put("`onlineDeliveryTime`", model.getOnlineDeliveryTime());
        values.put("`distance_text`", model.getDistance_text());
        values.put("`distance_value`", model.getDistance_value());
        values.put("`duration_text`", model.getDuration_text());
        values.put("`duration_value`", model.getDuration_value());
        values.put("`delivery_time`", model.getDelivery_time());
        values.put("`pureVegetarian`", model.getPureVegetarian());
        values.put("`businessFeedVer`", model.getBusinessFeedVer());
        // Put as a Long, so the value keeps its numeric type for the INTEGER column.
        values.put("`insertedAt`", model.insertedAt);
        values.put("`isDefault`", model.getIsDefault());
        values.put("`header_img`", model.getHeader_img());
        values.put("`feedFlow`", model.getFeedFlow());
        values.put("`categoryId`", model.getCategoryId());
        values.put("`hideWallet`", model.getHideWallet());
        values.put("`aiFlag`", model.getAiFlag());
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, LocationModel model) {
        // SET placeholders 1 to 28 follow the same column order as the insert binding, without an
        // offset.
        statement.bindStringOrNull(1, model.getName());
        statement.bindStringOrNull(2, model.getLatitude());
        statement.bindStringOrNull(3, model.getLongitude());
        statement.bindStringOrNull(4, model.getDistance());
        statement.bindStringOrNull(5, model.getCity());
        statement.bindStringOrNull(6, model.getAddress());
        statement.bindStringOrNull(7, model.getLogo());
        statement.bindStringOrNull(8, model.getContactNumber());
        statement.bindStringOrNull(9, model.getLocality());
        // id is also rewritten in the SET list, but from the same getter as the WHERE value at
        // placeholder 29, so this statement never changes a row's id.
        statement.bindStringOrNull(10, model.getId());
        statement.bindStringOrNull(11, model.getOnlineOrdersMinValue());
        statement.bindStringOrNull(12, model.getOnlineOrdersDeliveryCharges());
        statement.bindStringOrNull(13, model.getOnlineDeliveryRadius());
        statement.bindStringOrNull(14, model.getOnlineDeliveryTime());
        statement.bindStringOrNull(15, model.getDistance_text());
        statement.bindStringOrNull(16, model.getDistance_value());
        statement.bindStringOrNull(17, model.getDuration_text());
        statement.bindStringOrNull(18, model.getDuration_value());
        statement.bindStringOrNull(19, model.getDelivery_time());
        statement.bindStringOrNull(20, model.getPureVegetarian());
        statement.bindStringOrNull(21, model.getBusinessFeedVer());
        statement.bindNumberOrNull(22, model.insertedAt);
        statement.bindStringOrNull(23, model.getIsDefault());
        statement.bindStringOrNull(24, model.getHeader_img());
        statement.bindStringOrNull(25, model.getFeedFlow());
        statement.bindStringOrNull(26, model.getCategoryId());
        statement.bindStringOrNull(27, model.getHideWallet());
        statement.bindStringOrNull(28, model.getAiFlag());
        // Placeholder 29 is the WHERE `id`=? value; if getId() returns null, `id`=NULL is never
        // true in SQL, so no row is updated.
        statement.bindStringOrNull(29, model.getId());
    }

    @Override
    public final boolean exists(LocationModel model, DatabaseWrapper databaseWrapper) {
        // Runs a COUNT query restricted by the id condition and returns true when at least one row
        // has the model's id.
        return SQLite.selectCountOf().from(LocationModel.class).where(new SQLOperator[]{getPrimaryConditionClause(model)}).hasData(databaseWrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(LocationModel model) {
        // A single AND condition on the primary key: for a model whose id is "7" this yields
        // `id`='7'.
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(id.eq(model.getId()));
        return clause;
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, LocationModel model) {
        // Each value is looked up by column name, so the cursor's column order does not matter; a
        // column that is absent or NULL falls back to the cursor's string default.
        model.setName(cursor.getStringOrDefault("name"));
        model.setLatitude(cursor.getStringOrDefault("latitude"));
        model.setLongitude(cursor.getStringOrDefault("longitude"));
        model.setDistance(cursor.getStringOrDefault("distance"));
        model.setCity(cursor.getStringOrDefault("city"));
        model.setAddress(cursor.getStringOrDefault("address"));
        model.setLogo(cursor.getStringOrDefault("logo"));
        model.setContactNumber(cursor.getStringOrDefault("contactNumber"));
        model.setLocality(cursor.getStringOrDefault("locality"));
        model.setId(cursor.getStringOrDefault("id"));
        model.setOnlineOrdersMinValue(cursor.getStringOrDefault("onlineOrdersMinValue"));
        model.setOnlineOrdersDeliveryCharges(cursor.getStringOrDefault("onlineOrdersDeliveryCharges"));
        model.setOnlineDeliveryRadius(cursor.getStringOrDefault("onlineDeliveryRadius"));
        model.setOnlineDeliveryTime(cursor.getStringOrDefault("onlineDeliveryTime"));
        model.setDistance_text(cursor.getStringOrDefault("distance_text"));
        model.setDistance_value(cursor.getStringOrDefault("distance_value"));
        model.setDuration_text(cursor.getStringOrDefault("duration_text"));
        model.setDuration_value(cursor.getStringOrDefault("duration_value"));
        model.setDelivery_time(cursor.getStringOrDefault("delivery_time"));
        model.setPureVegetarian(cursor.getStringOrDefault("pureVegetarian"));
        model.setBusinessFeedVer(cursor.getStringOrDefault("businessFeedVer"));
        // The default is passed explicitly as null so an absent timestamp stays null rather than
        // becoming a primitive 0.
        model.insertedAt = cursor.getLongOrDefault("insertedAt", null);
        model.setIsDefault(cursor.getStringOrDefault("isDefault"));
        model.setHeader_img(cursor.getStringOrDefault("header_img"));
        model.setFeedFlow(cursor.getStringOrDefault("feedFlow"));
        model.setCategoryId(cursor.getStringOrDefault("categoryId"));
        model.setHideWallet(cursor.getStringOrDefault("hideWallet"));
        model.setAiFlag(cursor.getStringOrDefault("aiFlag"));
    }

    @Override
    public final LocationModel newInstance() {
        // Blank instance that the adapter fills through loadFromCursor.
        return new LocationModel();
    }

    @Override
    public final String getCompiledStatementQuery() {
        // 28 placeholders in the same order as bindToInsertStatement; this is a plain INSERT, so a
        // second row with an existing id fails the PRIMARY KEY constraint instead of replacing the
        // row.
        return "INSERT INTO `LocationModel`(`name`,`latitude`,`longitude`,`distance`,`city`,`address`,`logo`,`contactNumber`,`locality`,`id`,`onlineOrdersMinValue`,`onlineOrdersDeliveryCharges`,`onlineDeliveryRadius`,`onlineDeliveryTime`,`distance_text`,`distance_value`,`duration_text`,`duration_value`,`delivery_time`,`pureVegetarian`,`businessFeedVer`,`insertedAt`,`isDefault`,`header_img`,`feedFlow`,`categoryId`,`hideWallet`,`aiFlag`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // IF NOT EXISTS leaves an existing table untouched, so adding or changing a column here
        // does not reach a database where the table was already created.
        return "CREATE TABLE IF NOT EXISTS `LocationModel`(`name` TEXT, `latitude` TEXT, `longitude` TEXT, `distance` TEXT, `city` TEXT, `address` TEXT, `logo` TEXT, `contactNumber` TEXT, `locality` TEXT, `id` TEXT, `onlineOrdersMinValue` TEXT, `onlineOrdersDeliveryCharges` TEXT, `onlineDeliveryRadius` TEXT, `onlineDeliveryTime` TEXT, `distance_text` TEXT, `distance_value` TEXT, `duration_text` TEXT, `duration_value` TEXT, `delivery_time` TEXT, `pureVegetarian` TEXT, `businessFeedVer` TEXT, `insertedAt` INTEGER, `isDefault` TEXT, `header_img` TEXT, `feedFlow` TEXT, `categoryId` TEXT, `hideWallet` TEXT, `aiFlag` TEXT, PRIMARY KEY(`id`))";
    }

    @Override
    public final String getDeleteStatementQuery() {
        // One placeholder, bound by bindToDeleteStatement at position 1.
        return "DELETE FROM `LocationModel` WHERE `id`=?";
    }

    @Override
    public final String getTableName() {
        // Returned already quoted, in the same form the SQL strings above use.
        return "`LocationModel`";
    }

    @Override
    public final String getUpdateStatementQuery() {
        // 29 placeholders: 28 for SET in column order and the last for the WHERE id, matching
        // bindToUpdateStatement.
        return "UPDATE `LocationModel` SET `name`=?,`latitude`=?,`longitude`=?,`distance`=?,`city`=?,`address`=?,`logo`=?,`contactNumber`=?,`locality`=?,`id`=?,`onlineOrdersMinValue`=?,`onlineOrdersDeliveryCharges`=?,`onlineDeliveryRadius`=?,`onlineDeliveryTime`=?,`distance_text`=?,`distance_value`=?,`duration_text`=?,`duration_value`=?,`delivery_time`=?,`pureVegetarian`=?,`businessFeedVer`=?,`insertedAt`=?,`isDefault`=?,`header_img`=?,`feedFlow`=?,`categoryId`=?,`hideWallet`=?,`aiFlag`=? WHERE `id`=?";
    }
}
