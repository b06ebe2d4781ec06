/*
 * Keeps the app's state in one private SharedPreferences file: the login flag, the user profile,
 * the selected business, the last delivery address, a cached feed response, the cart, update
 * details and notification counters. The constructor opens the file once and creates one Editor.
 * Setters stage values on that editor, and most of them commit straight away; getters read with
 * fixed defaults, which is "" for strings. Lists are stored as strings: the store list through
 * ObjectSerializer and the cart as Gson JSON. Values staged by a method that does not commit are
 * written by whichever commit next runs on the same editor.
 */
package com.cysara.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.cysara.helper.logs.BLog;
import com.cysara.model.LocationModel;
import com.cysara.model.MenuItemModel;
import com.cysara.model.UserModel;
import com.cysara.model.response.LastDeliveryAddressModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Helper class to deal with shared preferences
 *
 */
public class UenPreferences {

    // LogCat tag
    private static String TAG = UenPreferences.class.getSimpleName();
    /**
     * Used by the store-list log lines; TAG is used by setLogin.
     */
    private static final String LOG_TAG = "UenPreferences";
    // Shared Preferences
    SharedPreferences pref;

    /**
     * Shared by every setter on this instance, so one method's commit also writes anything another
     * method staged without committing, such as the coordinates from setLatLong.
     */
    SharedPreferences.Editor editor;
    Context context;

    // Shared pref mode
    int PRIVATE_MODE = 0;

    // Shared preferences file name
    private static final String PREF_NAME = "cysara_pref";

    /**
     * The key strings below are the names already on disk; changing one makes every value saved
     * under the old name unreadable.
     */
    private static final String KEY_IS_LOGGEDIN = "isLoggedIn";

    /**
     * Holds the ObjectSerializer string of an ArrayList of LocationModel, written by
     * setAllUserData.
     */
    private static final String KEY_STORE_LIST = "store_list";
    private static final String KEY_FEED_RESPONSE = "feed_response";
    private static final String KEY_FEED_RESPONSE_BUSINESS_ID = "feed_response_business_id";
    /**
     * Holds an hour of day (0 to 23) from setFeedResponseToPref; getFeedResponseTime returns -1
     * when it is absent.
     */
    private static final String KEY_FEED_RESPONSE_TIME = "feed_response_time";
    private static final String KEY_FEED_VERSION = "feed_version";
    private static final String KEY_FEED_FLOW = "feed_flow";
    private static final String KEY_CATEGORY_ID = "category_id";
    /**
     * Holds the cart as a Gson JSON array of MenuItemModel.
     */
    private static final String KEY_CART_MENU_LIST = "cart_menu_list";
    private static final String KEY_BASE_URL = "base_url";
    private static final String KEY_FIRST_TIME = "first_time";

    // Debug message
    private static final String KEY_DEBUG_MSG = "debug_msg";

    // User Data Keys
    private static final String KEY_CONTACT_ID = "contact_id";
    private static final String KEY_USERNAME = "username";
    private static final String KEY_FIRST_NAME = "first_name";
    private static final String KEY_LAST_NAME = "last_name";
    private static final String KEY_DISPLAY_NAME = "display_name";
    private static final String KEY_EMAIL = "email";
    private static final String KEY_PASSWORD = "password";
    private static final String KEY_PHONE = "phone";
    private static final String KEY_DOB = "dob";
    private static final String KEY_GENDER = "gender";
    /**
     * The stored key is the literal "profile_pci", and reads depend on that exact string.
     */
    private static final String KEY_PROFILE_PIC = "profile_pci";
    private static final String KEY_CITY = "city";
    private static final String KEY_STATE = "state";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_CREATED_ON = "created_on";
    private static final String KEY_UPDATED_ON = "updated_on";
    private static final String KEY_USER_TYPE = "user_type";
    private static final String KEY_CONTACT_MAPPING_ID = "contact_mapping_id";
    private static final String KEY_MARRIED = "married";
    private static final String KEY_ANNIVERSARY = "anniversary";
    private static final String KEY_GSTN = "gstn";

    /**
     * Read with a default of true, so an address counts as available until something writes false.
     */
    private static final String KEY_IS_LAST_ADDRESS_AVAILABLE = "is_last_address";
    private static final String KEY_LAST_ADDRESS_LINE1 = "address_line1";
    private static final String KEY_LAST_ADDRESS_LINE2 = "address_line2";
    private static final String KEY_LAST_ADDRESS_CITY = "address_city";
    private static final String KEY_LAST_ADDRESS_STATE = "address_state";
    private static final String KEY_LAST_ADDRESS_LAT = "address_lat";
    private static final String KEY_LAST_ADDRESS_LONG = "address_long";

    private static final String KEY_OPEN_ORDER_ID = "open_order_id";
    private static final String KEY_NOTIFICATION_ID = "notification_id";
    private static final String KEY_NOTIFICATION_COUNT = "notification_count";

    // Business Keys
    private static final String KEY_BUSINESS_ID = "business_id";
    /**
     * These short key strings share the file with every other key here, so any new key must not
     * reuse them.
     */
    private static final String KEY_BUSINESS_NAME = "name";
    private static final String KEY_BUSINESS_ADDRESS = "address";
    private static final String KEY_BUSINESS_CONTACT = "contactNumber";
    private static final String KEY_BUSINESS_CITY = "business_city";
    private static final String KEY_BUSINESS_DISTANCE = "distance";
    private static final String KEY_BUSINESS_LAT = "lat";
    private static final String KEY_BUSINESS_LONG = "long";
    private static final String KEY_BUSINESS_LOCALITY = "locality";
    private static final String KEY_BUSINESS_LOGO = "logo";
    private static final String KEY_ORDER_MIN_VALUE = "order_min_value";
    private static final String KEY_ORDER_DELIVERY_CHARGES = "order_delivery_charges";
    private static final String KEY_ONLINE_DELIVERY_RADIUS = "online_delivery_radius";
    private static final String KEY_PURE_VEGETARIAN = "pure_vegetarian";
    private static final String KEY_HIDE_WALLET = "hide_wallet";
    private static final String KEY_AI_FLAG = "ai_flag";

    // Changing business
    private static final String KEY_CURRENT_BUSINESS_ID = "current_business_id";
    /**
     * These keys are separate from the KEY_BUSINESS_* keys: the setters below never touch what
     * setCurrentBusiness stores.
     */
    private static final String KEY_CURRENT_BUSINESS_NAME = "current_business_name";
    private static final String KEY_CURRENT_BUSINESS_LAT = "current_business_lat";
    private static final String KEY_CURRENT_BUSINESS_LONG = "current_business_long";
    private static final String KEY_CURRENT_DB_BUSINESS = "current_db_business";

    // Delivery time
    private static final String KEY_DELIVERY_TIME = "delivery_time";
    private static final String KEY_DISTANCE_TEXT = "distance_text";

    private static final String KEY_UPDATE_AVAILABLE = "update_available";
    private static final String KEY_UPDATE_NAME = "update_name";
    private static final String KEY_UPDATE_CODE = "update_code";

    private static final String KEY_SHOW_VEG = "show_veg";
    private static final String KEY_RATING_FETCH_HOUR = "rating_fetch_hour";

    // Registration ID
    private static final String KEY_REG_ID = "regId";

    // Constructor
    public UenPreferences(Context context) {
        this.context = context;
        // PRIVATE_MODE is 0, the same value as Context.MODE_PRIVATE. Every instance reads and
        // writes the single "cysara_pref" file.
        pref = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        // Created once and reused by every setter instead of calling edit() per write.
        editor = pref.edit();
    }

    /**
     * clear() with commit removes every key, including profile, business, cart and feed cache. The
     * three flags are then written as false because two of their getters default to true: without
     * this, isFirstTime and isLastAddressAvailable would read true after a clear.
     */
    public void clearPreferences(){
        editor.clear();
        editor.commit();
        setFirstTime(false);
        setLogin(false);
        setLastAddressAvailable(false);
    }

    public String getUserPassword() {
        // Returns "" once setUserPassword or setUserData has removed the key.
        return pref.getString(KEY_PASSWORD, "");
    }

    /**
     * The password is not kept on the device: this only drops one stored by an earlier version.
     */
    public void setUserPassword(String password) {
        // The argument is ignored: the only effect is removing the key and committing.
        editor.remove(KEY_PASSWORD);
        editor.commit();
    }


    public void setUserEmail(String email) {
        editor.putString(KEY_EMAIL, email);
        editor.commit();
    }

    /**
     * Overwrites every profile key from the model in one commit, removes the password key, and
     * strips the phone with AppUtil.removeCountryCode, as setPhoneNumber does, so getPhoneNumber
     * returns the stripped form.
     */
    public void setUserData(UserModel model){
        editor.putString(KEY_CONTACT_ID, model.getId());
        editor.putString(KEY_USERNAME, model.getUserName());
        editor.putString(KEY_FIRST_NAME, model.getFirstName());
        editor.putString(KEY_LAST_NAME, model.getLastName());
        editor.putString(KEY_DISPLAY_NAME, model.getDisplayName());
        editor.putString(KEY_EMAIL, model.getEmail());
        editor.remove(KEY_PASSWORD);
        editor.putString(KEY_PHONE, AppUtil.removeCountryCode(model.getPhone()));
        editor.putString(KEY_DOB, model.getDob());
        editor.putString(KEY_GENDER, model.getGender());
        editor.putString(KEY_PROFILE_PIC, model.getProfilePic());
        editor.putString(KEY_CITY, model.getCity());
        editor.putString(KEY_STATE, model.getState());
        editor.putString(KEY_TOKEN, model.getToken());
        editor.putString(KEY_CREATED_ON, model.getCreatedOn());
        editor.putString(KEY_UPDATED_ON, model.getUpdatedOn());
        // Stored as an int; getUserData reads -1 when it was never set.
        editor.putInt(KEY_USER_TYPE, model.getUserType());
        editor.putString(KEY_CONTACT_MAPPING_ID, model.getContactMappingId());
        editor.putString(KEY_MARRIED, model.getMarried());
        editor.putString(KEY_ANNIVERSARY, model.getAnniversary());
        editor.putString(KEY_GSTN, model.getGstin());
        editor.commit();
    }


    /**
     * Does nothing for a null model, and nothing is committed. Each of the first sixteen fields is
     * written only when non-empty, so an empty field keeps the previous business's value: if the
     * new business has an empty logo, getCurrentBusiness still returns the old logo.
     */
    public void setCurrentBusiness(LocationModel loc){
        if(loc!=null){
            if(!TextUtils.isEmpty(loc.getId()))
                editor.putString(KEY_BUSINESS_ID, loc.getId());
            if(!TextUtils.isEmpty(loc.getName()))
                editor.putString(KEY_BUSINESS_NAME, loc.getName());
            if(!TextUtils.isEmpty(loc.getAddress()))
                editor.putString(KEY_BUSINESS_ADDRESS, loc.getAddress());
            if(!TextUtils.isEmpty(loc.getContactNumber()))
                editor.putString(KEY_BUSINESS_CONTACT, loc.getContactNumber());
            if(!TextUtils.isEmpty(loc.getCity()))
                editor.putString(KEY_BUSINESS_CITY, loc.getCity());
            if(!TextUtils.isEmpty(loc.getDistance()))
                editor.putString(KEY_BUSINESS_DISTANCE, loc.getDistance());
            if(!TextUtils.isEmpty(loc.getLatitude()))
                editor.putString(KEY_BUSINESS_LAT, loc.getLatitude());
            if(!TextUtils.isEmpty(loc.getLongitude()))
                editor.putString(KEY_BUSINESS_LONG, loc.getLongitude());
            if(!TextUtils.isEmpty(loc.getLocality()))
                editor.putString(KEY_BUSINESS_LOCALITY, loc.getLocality());
            if(!TextUtils.isEmpty(loc.getLogo()))
                editor.putString(KEY_BUSINESS_LOGO, loc.getLogo());
            if(!TextUtils.isEmpty(loc.getOnlineOrdersMinValue()))
                editor.putString(KEY_ORDER_MIN_VALUE, loc.getOnlineOrdersMinValue());
            if(!TextUtils.isEmpty(loc.getOnlineOrdersDeliveryCharges()))
                editor.putString(KEY_ORDER_DELIVERY_CHARGES, loc.getOnlineOrdersDeliveryCharges());
            if(!TextUtils.isEmpty(loc.getOnlineDeliveryRadius()))
                editor.putString(KEY_ONLINE_DELIVERY_RADIUS, loc.getOnlineDeliveryRadius());

            if(!TextUtils.isEmpty(loc.getDelivery_time()))
                editor.putString(KEY_DELIVERY_TIME, loc.getDelivery_time());

            if(!TextUtils.isEmpty(loc.getDistance_text()))
                editor.putString(KEY_DISTANCE_TEXT, loc.getDistance_text());

            if(!TextUtils.isEmpty(loc.getPureVegetarian()))
                editor.putString(KEY_PURE_VEGETARIAN, loc.getPureVegetarian());

            // Unlike the fields above, these five are always written, even when null or empty, so
            // they never carry over from the previous business.
            editor.putString(KEY_FEED_VERSION, loc.getBusinessFeedVer());
            editor.putString(KEY_FEED_FLOW, loc.getFeedFlow());
            editor.putString(KEY_CATEGORY_ID, loc.getCategoryId());
            editor.putString(KEY_HIDE_WALLET, loc.getHideWallet());
            editor.putString(KEY_AI_FLAG, loc.getAiFlag());
            editor.commit();
        }
    }

    /**
     * Builds a new model from stored strings, with "" for any field never written; fields of
     * LocationModel not stored here keep the model's own defaults.
     */
    public LocationModel getCurrentBusiness(){
        LocationModel loc = new LocationModel();
        loc.setId(pref.getString(KEY_BUSINESS_ID, ""));
        loc.setName(pref.getString(KEY_BUSINESS_NAME, ""));
        loc.setAddress(pref.getString(KEY_BUSINESS_ADDRESS, ""));
        loc.setContactNumber(pref.getString(KEY_BUSINESS_CONTACT, ""));
        loc.setCity(pref.getString(KEY_BUSINESS_CITY, ""));
        loc.setDistance(pref.getString(KEY_BUSINESS_DISTANCE, ""));
        loc.setLatitude(pref.getString(KEY_BUSINESS_LAT, ""));
        loc.setLongitude(pref.getString(KEY_BUSINESS_LONG, ""));
        loc.setLocality(pref.getString(KEY_BUSINESS_LOCALITY, ""));
        loc.setLogo(pref.getString(KEY_BUSINESS_LOGO, ""));
        loc.setOnlineOrdersMinValue(pref.getString(KEY_ORDER_MIN_VALUE, ""));
        loc.setOnlineOrdersDeliveryCharges(pref.getString(KEY_ORDER_DELIVERY_CHARGES, ""));
        loc.setOnlineDeliveryRadius(pref.getString(KEY_ONLINE_DELIVERY_RADIUS, ""));
        loc.setDelivery_time(pref.getString(KEY_DELIVERY_TIME, ""));
        loc.setDistance_text(pref.getString(KEY_DISTANCE_TEXT, ""));
        loc.setPureVegetarian(pref.getString(KEY_PURE_VEGETARIAN, ""));
        loc.setBusinessFeedVer(pref.getString(KEY_FEED_VERSION, ""));
        loc.setFeedFlow(pref.getString(KEY_FEED_FLOW, ""));
        loc.setCategoryId(pref.getString(KEY_CATEGORY_ID, ""));
        loc.setHideWallet(pref.getString(KEY_HIDE_WALLET, ""));
        loc.setAiFlag(pref.getString(KEY_AI_FLAG, ""));
        return loc;
    }

    /**
     * Rebuilds the profile from the keys written by setUserData and the single-field setters
     * below; user type reads -1 and the other fields "" when absent.
     */
    public UserModel getUserData(){
        UserModel model = new UserModel();
        model.setId(pref.getString(KEY_CONTACT_ID, ""));
        model.setFirstName(pref.getString(KEY_FIRST_NAME, ""));
        model.setLastName(pref.getString(KEY_LAST_NAME, ""));
        model.setDisplayName(pref.getString(KEY_DISPLAY_NAME, ""));
        model.setUserName(pref.getString(KEY_USERNAME, ""));
        model.setEmail(pref.getString(KEY_EMAIL, ""));
        model.setPassword(pref.getString(KEY_PASSWORD, ""));
        model.setPhone(pref.getString(KEY_PHONE, ""));
        model.setDob(pref.getString(KEY_DOB, ""));
        model.setGender(pref.getString(KEY_GENDER, ""));
        model.setProfilePic(pref.getString(KEY_PROFILE_PIC, ""));
        model.setCity(pref.getString(KEY_CITY, ""));
        model.setState(pref.getString(KEY_STATE, ""));
        model.setToken(pref.getString(KEY_TOKEN, ""));
        model.setCreatedOn(pref.getString(KEY_CREATED_ON, ""));
        model.setUpdatedOn(pref.getString(KEY_UPDATED_ON, ""));
        model.setUserType(pref.getInt(KEY_USER_TYPE, -1));
        model.setContactMappingId(pref.getString(KEY_CONTACT_MAPPING_ID, ""));
        model.setMarried(pref.getString(KEY_MARRIED, ""));
        model.setAnniversary(pref.getString(KEY_ANNIVERSARY, ""));
        model.setGstin(pref.getString(KEY_GSTN, ""));
        return model;
    }

    public void setNotificationId(int num){
        editor.putInt(KEY_NOTIFICATION_ID, num);
        editor.commit();
    }

    /**
     * The caller supplies the value returned when no id has been stored.
     */
    public int getNotificationId(int defNum){
        return pref.getInt(KEY_NOTIFICATION_ID, defNum);
    }

    /**
     * Returns 0 until setNotificationCount has stored a value.
     */
    private int getNotificationCount(){
        return pref.getInt(KEY_NOTIFICATION_COUNT, 0);
    }

    public boolean getUpdateAvailable(){
        return pref.getBoolean(KEY_UPDATE_AVAILABLE, false);
    }
    public String getUpdateName(){
        return pref.getString(KEY_UPDATE_NAME, "");
    }

    /**
     * Returns 0 when no update code has been stored.
     */
    public int getUpdateCode(){
        return pref.getInt(KEY_UPDATE_CODE, 0);
    }

    public void setUpdateName(String name){
        editor.putString(KEY_UPDATE_NAME, name);
        editor.commit();
    }

    public void setUpdateCode(int code){
        editor.putInt(KEY_UPDATE_CODE, code);
        editor.commit();
    }

    public void setUpdateAvailable(boolean flag){
        editor.putBoolean(KEY_UPDATE_AVAILABLE, flag);
        editor.commit();
    }

    public void setNotificationCount(int num){
        editor.putInt(KEY_NOTIFICATION_COUNT, num);
        editor.commit();
    }

    public void setOpenOrderId(String orderId){
        editor.putString(KEY_OPEN_ORDER_ID, orderId);
        editor.commit();
    }

    public String getOpenOrderId(){
        return pref.getString(KEY_OPEN_ORDER_ID, "");
    }

    /**
     * Shares its key with setCurrentBusiness, which writes the business's feed version straight
     * into it.
     */
    public String getBusinessFeedVer(){
        return pref.getString(KEY_FEED_VERSION, "");
    }

    public void setBusinessFeedVer(String ver){
        // Empty or null input is stored as "".
        editor.putString(KEY_FEED_VERSION, ((!TextUtils.isEmpty(ver))?ver:""));
        editor.commit();
    }

    /**
     * Writes a key that getCurrentBusiness does not read; it reads KEY_BUSINESS_ID.
     */
    public void setCurrentBusinessId(String id){
        editor.putString(KEY_CURRENT_BUSINESS_ID, id);
        editor.commit();
    }

    public void setCurrentBusinessLat(String lat){
        editor.putString(KEY_CURRENT_BUSINESS_LAT, lat);
        editor.commit();
    }

    public void setCurrentBusinessLong(String lon){
        editor.putString(KEY_CURRENT_BUSINESS_LONG, lon);
        editor.commit();
    }

    public void setCurrentBusinessName(String name){
        editor.putString(KEY_CURRENT_BUSINESS_NAME, name);
        editor.commit();
    }

    /**
     * Returns "" until setBaseUrl has stored a value.
     */
    public String  getBaseUrl(){
        return pref.getString(KEY_BASE_URL, "");
    }

    public void setBaseUrl(String url){
        editor.putString(KEY_BASE_URL, url);
        editor.commit();
    }

    public String getCurrentDbBusiness() {
        return pref.getString(KEY_CURRENT_DB_BUSINESS, "");
    }

    public void setCurrentDbBusiness(String dbName){
        editor.putString(KEY_CURRENT_DB_BUSINESS, dbName);
        editor.commit();
    }

    /**
     * Null input changes nothing. The six puts are not committed here; the commit inside
     * setLastAddressAvailable writes them along with the flag. The flag is true only when both
     * coordinates are non-null and non-empty: latitude "12.9" with longitude "" saves the address
     * but sets the flag to false.
     */
    public void setLastAddress(LastDeliveryAddressModel lastAddress){
        if(lastAddress!=null){
            editor.putString(KEY_LAST_ADDRESS_LINE1, lastAddress.getAddressLine1());
            editor.putString(KEY_LAST_ADDRESS_LINE2, lastAddress.getAddressLine2());
            editor.putString(KEY_LAST_ADDRESS_CITY, lastAddress.getCity());
            editor.putString(KEY_LAST_ADDRESS_STATE, lastAddress.getState());
            editor.putString(KEY_LAST_ADDRESS_LAT, lastAddress.getLatitude());
            editor.putString(KEY_LAST_ADDRESS_LONG, lastAddress.getLongitude());
            if(lastAddress.getLatitude()==null || lastAddress.getLatitude().isEmpty() ||
                    lastAddress.getLongitude()==null || lastAddress.getLongitude().isEmpty()){
                setLastAddressAvailable(false);
            }else
                setLastAddressAvailable(true);
        }
    }

    // Staged only; persisted by the next commit on the shared editor
    public void setLatLong(String lat, String log){
        // Stages both coordinates only when both are non-empty; if either is missing, neither is
        // staged.
        if(lat!=null && !lat.isEmpty() && log!=null && !log.isEmpty()){
            editor.putString(KEY_LAST_ADDRESS_LAT, lat);
            editor.putString(KEY_LAST_ADDRESS_LONG, log);
        }
    }

    /**
     * Returns the stored fields whatever the availability flag says; each absent field reads "".
     */
    public LastDeliveryAddressModel getLastAddress(){
        LastDeliveryAddressModel lastAddressModel = new LastDeliveryAddressModel();
        lastAddressModel.setAddressLine1(pref.getString(KEY_LAST_ADDRESS_LINE1, ""));
        lastAddressModel.setAddressLine2(pref.getString(KEY_LAST_ADDRESS_LINE2, ""));
        lastAddressModel.setCity(pref.getString(KEY_LAST_ADDRESS_CITY, ""));
        lastAddressModel.setState(pref.getString(KEY_LAST_ADDRESS_STATE, ""));
        lastAddressModel.setLatitude(pref.getString(KEY_LAST_ADDRESS_LAT, ""));
        lastAddressModel.setLongitude(pref.getString(KEY_LAST_ADDRESS_LONG, ""));
        return lastAddressModel;
    }

    public void setLastAddressAvailable(boolean flag){
        editor.putBoolean(KEY_IS_LAST_ADDRESS_AVAILABLE, flag);
        editor.commit();
    }

    public boolean isLastAddressAvailable(){
        // Defaults to true when never written; clearPreferences writes false explicitly for this
        // reason.
        return pref.getBoolean(KEY_IS_LAST_ADDRESS_AVAILABLE, true);
    }

    /**
     * Settings for maintaining app's first time opening indicator.
     */
    public void setFirstTime(boolean flag){
        editor.putBoolean(KEY_FIRST_TIME, flag);
        editor.commit();
    }

    public boolean isFirstTime(){
        // Reads true on a fresh install until setFirstTime(false) runs; clearPreferences writes
        // false.
        return pref.getBoolean(KEY_FIRST_TIME, true);
    }


    /**
     * Settings to maintain unique user id for app user.
     */
    public void updateContactMappingId(String mappingId){
        // setUserData writes the same key, so a later setUserData call replaces this value.
        editor.putString(KEY_CONTACT_MAPPING_ID, mappingId);
        editor.commit();
    }

    /**
     * Settings for maintaining user's login info.
     */
    public void setLogin(boolean isLoggedIn) {
        // The log line runs only after the commit.
        editor.putBoolean(KEY_IS_LOGGEDIN, isLoggedIn);
        editor.commit();
        BLog.d(TAG, "User login session modified!");
    }

    public void setDebugMsg(String msg){
        editor.putString(KEY_DEBUG_MSG, msg);
        editor.commit();
    }

    public String getDebugMessage(){
        return pref.getString(KEY_DEBUG_MSG, "");
    }

    public boolean isLoggedIn() {
        return pref.getBoolean(KEY_IS_LOGGEDIN, false);
    }

    public void setRatingFetchHour(int hour){
        editor.putInt(KEY_RATING_FETCH_HOUR, hour);
        editor.commit();
    }

    public int getRatingFetchHour() {
        // Returns 1 when no hour has been stored.
        return pref.getInt(KEY_RATING_FETCH_HOUR, 1);
    }

    /**
     * If serialization throws IOException, putString never runs and nothing is committed; the
     * stack trace is printed and the stored list stays as it was.
     */
    public void setAllUserData(ArrayList<LocationModel> mArrayList){

        try {
            editor.putString(KEY_STORE_LIST, ObjectSerializer.serialize(mArrayList));
            BLog.e(LOG_TAG, "set list - " + mArrayList.size());
            editor.commit();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    public ArrayList<LocationModel> getAllUserData() {

        // Stays null, and is returned as null, if deserialization throws IOException or
        // ClassNotFoundException.
        ArrayList<LocationModel> mArrayList = null;
        try {
            // The default is a serialized empty list, so before anything is stored this returns an
            // empty list rather than null. The cast is unchecked.
            mArrayList = (ArrayList<LocationModel>) ObjectSerializer
                    .deserialize(pref.getString(KEY_STORE_LIST, ObjectSerializer.serialize(new ArrayList<LocationModel>())));
            BLog.e(LOG_TAG, "get user list - " + mArrayList.size());
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        return mArrayList;
    }

    public String getFeedResponse() {
        return pref.getString(KEY_FEED_RESPONSE, "");
    }

    public void setFeedResponse(String feedResponse){
        editor.putString(KEY_FEED_RESPONSE, feedResponse);
        editor.commit();
    }

    public void setFeedResponseBusinessId(String feedResponseBusinessId){
        editor.putString(KEY_FEED_RESPONSE_BUSINESS_ID, feedResponseBusinessId);
        editor.commit();
    }

    public void setFeedResponseToPref(String feedResponse, String businessId){
        // A null or empty response is skipped entirely, keeping the previous cache, its hour and
        // its business id.
        if(!TextUtils.isEmpty(feedResponse)){
            Calendar cal = Calendar.getInstance(); // creates calendar
            // Hour of day in the device's default time zone: at 14:35 this stores 14. Only the
            // hour is kept, not the date.
            int mHour = cal.get(Calendar.HOUR_OF_DAY);
            // Three separate commits: response, then hour, then business id. The business id is
            // stored even if empty.
            setFeedResponse(feedResponse);
            setFeedResponseTime(mHour);
            setFeedResponseBusinessId(businessId);
        }
    }

    public String getFeedResponseBusinessId() {
        return pref.getString(KEY_FEED_RESPONSE_BUSINESS_ID, "");
    }

    public int getFeedResponseTime() {
        // -1 marks that no feed response has been cached.
        return pref.getInt(KEY_FEED_RESPONSE_TIME, -1);
    }

    public void setFeedResponseTime(int feedResponseTime){
        editor.putInt(KEY_FEED_RESPONSE_TIME, feedResponseTime);
        editor.commit();
    }

    public void setShowVeg(boolean isShow) {
        editor.putBoolean(KEY_SHOW_VEG, isShow);
        editor.commit();
    }

    public boolean getShowVeg() {
        // Returns false when the preference was never set.
        return pref.getBoolean(KEY_SHOW_VEG, false);
    }

    public String getRegId() {
       return pref.getString(KEY_REG_ID, "");
    }

    public void setRegId(String regId) {
        editor.putString(KEY_REG_ID, regId);
        editor.commit();
    }

    /**
     * Reads the token written by setUserData.
     */
    public String getUserToken() {
        return pref.getString(KEY_TOKEN, "");
    }

    public void setCartMenuList(ArrayList<MenuItemModel> cartMenuList) {
        // Gson turns a null list into the text "null", which getCartMenuList reads back as an
        // empty list.
        String cartList = new Gson().toJson(cartMenuList);
        editor.putString(KEY_CART_MENU_LIST, cartList);
        editor.commit();
    }

    public ArrayList<MenuItemModel> getCartMenuList() {
        String cartList = pref.getString(KEY_CART_MENU_LIST, "");
        // Gson returns null for a missing cart (stored as "") and for "null"; the anonymous
        // TypeToken subclass keeps the generic type so elements come back as MenuItemModel.
        ArrayList<MenuItemModel> arrayList = new Gson().fromJson(cartList, new TypeToken<ArrayList<MenuItemModel>>(){}.getType());
        // Callers always get a list, never null.
        if(arrayList==null)
            return new ArrayList<>();
        return arrayList;
    }

    public void setEmail(String email) {
        // Writes the same key as setUserEmail.
        editor.putString(KEY_EMAIL, email);
        editor.commit();
    }

    public void setName(String name) {
        // Writes only the display name; first, last and user names stay unchanged.
        editor.putString(KEY_DISPLAY_NAME, name);
        editor.commit();
    }

    public void setGender(String gender) {
        editor.putString(KEY_GENDER, gender);
        editor.commit();
    }

    public void setDob(String dob) {
        editor.putString(KEY_DOB, dob);
        editor.commit();
    }

    public void setAnni(String anni) {
        editor.putString(KEY_ANNIVERSARY, anni);
        editor.commit();
    }

    public void setPhoneNumber(String phoneNumber) {
        // Stripped the same way as in setUserData, so the stored phone has a single format.
        editor.putString(KEY_PHONE, AppUtil.removeCountryCode(phoneNumber));
        editor.commit();
    }

    public String getPhoneNumber() {
        return pref.getString(KEY_PHONE, "");
    }

    public String getContactMappingId() {
        // Returns "" until setUserData or updateContactMappingId has stored a value.
        return pref.getString(KEY_CONTACT_MAPPING_ID, "");
    }
}
