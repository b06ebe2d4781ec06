package com.cysara.model;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.c_2;
import com.raizlabs.android.dbflow.f.f.n;
import com.raizlabs.android.dbflow.f.f.p;
import com.raizlabs.android.dbflow.f.f.q;
import com.raizlabs.android.dbflow.f.f.u.a_2;
import com.raizlabs.android.dbflow.f.f.u.b_2;
import com.raizlabs.android.dbflow.structure.f_2;
import com.raizlabs.android.dbflow.structure.k.g_2;
import com.raizlabs.android.dbflow.structure.k.i;
import com.raizlabs.android.dbflow.structure.k.j;

/**
 * Maps LocationModel rows to the `LocationModel` table, keyed by the text column `id`. Every
 * column list here (insert, update, cursor load, creation query, ALL_COLUMN_PROPERTIES) uses one
 * fixed column order, so adding or moving a column means changing all of them together.
 */
public final class LocationModel_Table extends f_2<LocationModel> {
    public static final b_2<String> aiFlag;
    public static final b_2<String> businessFeedVer;
    public static final b_2<String> categoryId;
    public static final b_2<String> city;
    public static final b_2<String> contactNumber;
    public static final b_2<String> delivery_time;
    public static final b_2<String> distance;
    public static final b_2<String> distance_text;
    public static final b_2<String> distance_value;
    public static final b_2<String> duration_text;
    public static final b_2<String> duration_value;
    public static final b_2<String> feedFlow;
    public static final b_2<String> header_img;
    public static final b_2<String> hideWallet;
    public static final b_2<String> id;
    public static final b_2<Long> insertedAt;
    public static final b_2<String> isDefault;
    public static final b_2<String> latitude;
    public static final b_2<String> locality;
    public static final b_2<String> logo;
    public static final b_2<String> longitude;
    public static final b_2<String> name;
    public static final b_2<String> onlineDeliveryRadius;
    public static final b_2<String> onlineDeliveryTime;
    public static final b_2<String> onlineOrdersDeliveryCharges;
    public static final b_2<String> onlineOrdersMinValue;
    public static final b_2<String> pureVegetarian;
    public static final b_2<String> address;

    /**
     * Same 28 columns in the same order as the insert and update queries; code that walks this
     * array expects that order.
     */
    public static final a_2[] ALL_COLUMN_PROPERTIES;

    static {
        name = new b_2<>(LocationModel.class, "name");
        latitude = new b_2<>(LocationModel.class, "latitude");
        longitude = new b_2<>(LocationModel.class, "longitude");
        distance = new b_2<>(LocationModel.class, "distance");
        city = new b_2<>(LocationModel.class, "city");
        address = new b_2<>(LocationModel.class, "address");
        logo = new b_2<>(LocationModel.class, "logo");
        contactNumber = new b_2<>(LocationModel.class, "contactNumber");
        locality = new b_2<>(LocationModel.class, "locality");
        id = new b_2<>(LocationModel.class, "id");
        onlineOrdersMinValue = new b_2<>(LocationModel.class, "onlineOrdersMinValue");
        onlineOrdersDeliveryCharges = new b_2<>(LocationModel.class, "onlineOrdersDeliveryCharges");
        onlineDeliveryRadius = new b_2<>(LocationModel.class, "onlineDeliveryRadius");
        onlineDeliveryTime = new b_2<>(LocationModel.class, "onlineDeliveryTime");
        distance_text = new b_2<>(LocationModel.class, "distance_text");
        distance_value = new b_2<>(LocationModel.class, "distance_value");
        duration_text = new b_2<>(LocationModel.class, "duration_text");
        duration_value = new b_2<>(LocationModel.class, "duration_value");
        delivery_time = new b_2<>(LocationModel.class, "delivery_time");
        pureVegetarian = new b_2<>(LocationModel.class, "pureVegetarian");
        businessFeedVer = new b_2<>(LocationModel.class, "businessFeedVer");
        insertedAt = new b_2<>(LocationModel.class, "insertedAt");
        isDefault = new b_2<>(LocationModel.class, "isDefault");
        header_img = new b_2<>(LocationModel.class, "header_img");
        feedFlow = new b_2<>(LocationModel.class, "feedFlow");
        categoryId = new b_2<>(LocationModel.class, "categoryId");
        hideWallet = new b_2<>(LocationModel.class, "hideWallet");
        aiFlag = new b_2<>(LocationModel.class, "aiFlag");
        // Names are qualified with the class only for the distance and duration columns; it has no
        // effect, since every entry is a static field of this class.
        ALL_COLUMN_PROPERTIES = new a_2[]{name, latitude, longitude, distance, city, address, logo, contactNumber, locality, id, onlineOrdersMinValue, onlineOrdersDeliveryCharges, onlineDeliveryRadius, onlineDeliveryTime, LocationModel_Table.distance_text, LocationModel_Table.distance_value, LocationModel_Table.duration_text, LocationModel_Table.duration_value, delivery_time, pureVegetarian, businessFeedVer, insertedAt, isDefault, header_img, feedFlow, categoryId, hideWallet, aiFlag};
    }

    public LocationModel_Table(c_2 databaseHolder) {
        super(databaseHolder);
    }

    @Override
    public final a_2[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final Class<LocationModel> getModelClass() {
        return LocationModel.class;
    }

    @Override
    public final b_2 getProperty(String columnName) {
        // The name is looked up in its quoted form, so the cases below include the backticks; an
        // unknown or null-mapped name falls to the default and throws.
        String quotedName = com.raizlabs.android.dbflow.f.c_2.d(columnName);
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
            // Any name not in this table fails loudly rather than returning a property from
            // another table.
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    @Override
    public final void bindToDeleteStatement(g_2 statement, LocationModel model) {
        // The delete query has one placeholder, `id`=?, so the key binds at index 1.
        statement.b(1, model.getId());
    }

    /**
     * Slots run from position + 1 to position + 28 in the column order of
     * getCompiledStatementQuery; position lets the caller shift every slot when other parameters
     * come first.
     */
    @Override
    public final void bindToInsertStatement(g_2 statement, LocationModel model, int position) {
        statement.b(position + 1, model.getName());
        statement.b(position + 2, model.getLatitude());
        statement.b(position + 3, model.getLongitude());
        statement.b(position + 4, model.getDistance());
        statement.b(position + 5, model.getCity());
        statement.b(position + 6, model.getAddress());
        statement.b(position + 7, model.getLogo());
        statement.b(position + 8, model.getContactNumber());
        statement.b(position + 9, model.getLocality());
        statement.b(position + 10, model.getId());
        statement.b(position + 11, model.getOnlineOrdersMinValue());
        statement.b(position + 12, model.getOnlineOrdersDeliveryCharges());
        statement.b(position + 13, model.getOnlineDeliveryRadius());
        statement.b(position + 14, model.getOnlineDeliveryTime());
        statement.b(position + 15, model.getDistance_text());
        statement.b(position + 16, model.getDistance_value());
        statement.b(position + 17, model.getDuration_text());
        statement.b(position + 18, model.getDuration_value());
        statement.b(position + 19, model.getDelivery_time());
        statement.b(position + 20, model.getPureVegetarian());
        statement.b(position + 21, model.getBusinessFeedVer());
        // insertedAt is the only Long column; it is read straight from the field, not through a
        // getter, and is bound with a different method from the String columns.
        statement.a(position + 22, model.insertedAt);
        statement.b(position + 23, model.getIsDefault());
        statement.b(position + 24, model.getHeader_img());
        statement.b(position + 25, model.getFeedFlow());
        statement.b(position + 26, model.getCategoryId());
        statement.b(position + 27, model.getHideWallet());
        statement.b(position + 28, model.getAiFlag());
    }

    @Override
    public final void bindToInsertValues(ContentValues values, LocationModel model) {
        // Keys carry backticks to match the quoted column names used in the queries.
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
        values.put("`insertedAt`", model.insertedAt);
        values.put("`isDefault`", model.getIsDefault());
        values.put("`header_img`", model.getHeader_img());
        values.put("`feedFlow`", model.getFeedFlow());
        values.put("`categoryId`", model.getCategoryId());
        values.put("`hideWallet`", model.getHideWallet());
        values.put("`aiFlag`", model.getAiFlag());
    }

    /**
     * Indexes 1 to 28 fill the SET list in column order, and index 29 fills WHERE `id`=?. The id
     * is bound twice, so an update always rewrites id with its current value and matches the row
     * by that same value.
     */
    @Override
    public final void bindToUpdateStatement(g_2 statement, LocationModel model) {
        statement.b(1, model.getName());
        statement.b(2, model.getLatitude());
        statement.b(3, model.getLongitude());
        statement.b(4, model.getDistance());
        statement.b(5, model.getCity());
        statement.b(6, model.getAddress());
        statement.b(7, model.getLogo());
        statement.b(8, model.getContactNumber());
        statement.b(9, model.getLocality());
        statement.b(10, model.getId());
        statement.b(11, model.getOnlineOrdersMinValue());
        statement.b(12, model.getOnlineOrdersDeliveryCharges());
        statement.b(13, model.getOnlineDeliveryRadius());
        statement.b(14, model.getOnlineDeliveryTime());
        statement.b(15, model.getDistance_text());
        statement.b(16, model.getDistance_value());
        statement.b(17, model.getDuration_text());
        statement.b(18, model.getDuration_value());
        statement.b(19, model.getDelivery_time());
        statement.b(20, model.getPureVegetarian());
        statement.b(21, model.getBusinessFeedVer());
        statement.a(22, model.insertedAt);
        statement.b(23, model.getIsDefault());
        statement.b(24, model.getHeader_img());
        statement.b(25, model.getFeedFlow());
        statement.b(26, model.getCategoryId());
        statement.b(27, model.getHideWallet());
        statement.b(28, model.getAiFlag());
        // The WHERE key comes from the model's current id, so changing id before an update finds
        // no row for the old key.
        statement.b(29, model.getId());
    }

    @Override
    public final boolean exists(LocationModel model, i databaseWrapper) {
        return q.b().a(LocationModel.class).a(new p[]{getPrimaryConditionClause(model)}).c(databaseWrapper);
    }

    @Override
    public final n getPrimaryConditionClause(LocationModel model) {
        // The condition holds only `id` = model id, matching the single-column primary key in the
        // creation query.
        n clause = n.k();
        clause.a(id.a(model.getId()));
        return clause;
    }

    /**
     * Reads columns by name, so cursor column order does not matter; every column in the creation
     * query must be present in the cursor.
     */
    @Override
    public final void loadFromCursor(j cursor, LocationModel model) {
        model.setName(cursor.c("name"));
        model.setLatitude(cursor.c("latitude"));
        model.setLongitude(cursor.c("longitude"));
        model.setDistance(cursor.c("distance"));
        model.setCity(cursor.c("city"));
        model.setAddress(cursor.c("address"));
        model.setLogo(cursor.c("logo"));
        model.setContactNumber(cursor.c("contactNumber"));
        model.setLocality(cursor.c("locality"));
        model.setId(cursor.c("id"));
        model.setOnlineOrdersMinValue(cursor.c("onlineOrdersMinValue"));
        model.setOnlineOrdersDeliveryCharges(cursor.c("onlineOrdersDeliveryCharges"));
        model.setOnlineDeliveryRadius(cursor.c("onlineDeliveryRadius"));
        model.setOnlineDeliveryTime(cursor.c("onlineDeliveryTime"));
        model.setDistance_text(cursor.c("distance_text"));
        model.setDistance_value(cursor.c("distance_value"));
        model.setDuration_text(cursor.c("duration_text"));
        model.setDuration_value(cursor.c("duration_value"));
        model.setDelivery_time(cursor.c("delivery_time"));
        model.setPureVegetarian(cursor.c("pureVegetarian"));
        model.setBusinessFeedVer(cursor.c("businessFeedVer"));
        // insertedAt uses null as its default, so a missing or NULL value leaves the field null
        // rather than 0.
        model.insertedAt = cursor.a("insertedAt", null);
        model.setIsDefault(cursor.c("isDefault"));
        model.setHeader_img(cursor.c("header_img"));
        model.setFeedFlow(cursor.c("feedFlow"));
        model.setCategoryId(cursor.c("categoryId"));
        model.setHideWallet(cursor.c("hideWallet"));
        model.setAiFlag(cursor.c("aiFlag"));
    }

    @Override
    public final LocationModel newInstance() {
        return new LocationModel();
    }

    @Override
    public final String getCompiledStatementQuery() {
        // 28 columns and 28 placeholders; their order must match bindToInsertStatement.
        return "INSERT INTO `LocationModel`(`name`,`latitude`,`longitude`,`distance`,`city`,`address`,`logo`,`contactNumber`,`locality`,`id`,`onlineOrdersMinValue`,`onlineOrdersDeliveryCharges`,`onlineDeliveryRadius`,`onlineDeliveryTime`,`distance_text`,`distance_value`,`duration_text`,`duration_value`,`delivery_time`,`pureVegetarian`,`businessFeedVer`,`insertedAt`,`isDefault`,`header_img`,`feedFlow`,`categoryId`,`hideWallet`,`aiFlag`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // All columns are TEXT except insertedAt, which is INTEGER. `id` is the primary key, so a
        // second row with the same id conflicts on insert.
        return "CREATE TABLE IF NOT EXISTS `LocationModel`(`name` TEXT, `latitude` TEXT, `longitude` TEXT, `distance` TEXT, `city` TEXT, `address` TEXT, `logo` TEXT, `contactNumber` TEXT, `locality` TEXT, `id` TEXT, `onlineOrdersMinValue` TEXT, `onlineOrdersDeliveryCharges` TEXT, `onlineDeliveryRadius` TEXT, `onlineDeliveryTime` TEXT, `distance_text` TEXT, `distance_value` TEXT, `duration_text` TEXT, `duration_value` TEXT, `delivery_time` TEXT, `pureVegetarian` TEXT, `businessFeedVer` TEXT, `insertedAt` INTEGER, `isDefault` TEXT, `header_img` TEXT, `feedFlow` TEXT, `categoryId` TEXT, `hideWallet` TEXT, `aiFlag` TEXT, PRIMARY KEY(`id`))";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `LocationModel` WHERE `id`=?";
    }

    @Override
    public final String getTableName() {
        return "`LocationModel`";
    }

    @Override
    public final String getUpdateStatementQuery() {
        // 28 SET placeholders plus one for WHERE, 29 in total, matching bindToUpdateStatement.
        return "UPDATE `LocationModel` SET `name`=?,`latitude`=?,`longitude`=?,`distance`=?,`city`=?,`address`=?,`logo`=?,`contactNumber`=?,`locality`=?,`id`=?,`onlineOrdersMinValue`=?,`onlineOrdersDeliveryCharges`=?,`onlineDeliveryRadius`=?,`onlineDeliveryTime`=?,`distance_text`=?,`distance_value`=?,`duration_text`=?,`duration_value`=?,`delivery_time`=?,`pureVegetarian`=?,`businessFeedVer`=?,`insertedAt`=?,`isDefault`=?,`header_img`=?,`feedFlow`=?,`categoryId`=?,`hideWallet`=?,`aiFlag`=? WHERE `id`=?";
    }
}
