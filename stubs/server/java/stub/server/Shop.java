// Stand-in for the shop's server: the shop's state (seed catalogue, users, OTPs, tokens, addresses,
// favourites, wallet, notifications, feedback, uploads) and the rules of the calls that are not about
// orders. Orders and carts are in Orders.java.
package stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import static stub.server.Json.a;
import static stub.server.Json.arr;
import static stub.server.Json.num;
import static stub.server.Json.o;
import static stub.server.Json.s;

final class Shop {

    static final class User {
        String id;
        String contactMappingId;
        String mobile;
        String name = "";
        String email = "";
        String dob = "";
        String gender = "";
        String married = "";
        String anniversary = "";
        String createdOn;
        String updatedOn;
        boolean verified;
        final Set<String> favourites = new LinkedHashSet<>();
        final List<JsonObject> walletTxns = new ArrayList<>();
        final List<JsonObject> notifications = new ArrayList<>();
    }

    static final class Otp {
        String code;
        long expiresAt;
    }

    final JsonObject seed;
    final String parentId;
    final Map<String, JsonObject> stores = new LinkedHashMap<>();
    final Map<String, JsonObject> sections = new LinkedHashMap<>();
    /** Every priced thing by id: items, their variants and template items (toppings). */
    final Map<String, JsonObject> catalogue = new HashMap<>();
    /** Variant id to its item id. */
    final Map<String, String> variantParent = new HashMap<>();
    /** Topping id to its template id. */
    final Map<String, String> toppingTemplate = new HashMap<>();
    final Map<String, JsonObject> templates = new LinkedHashMap<>();
    final Map<String, JsonObject> promos = new LinkedHashMap<>();

    final Map<String, User> usersByMobile = new LinkedHashMap<>();
    final Map<String, User> usersByToken = new HashMap<>();
    final Map<String, Otp> otps = new HashMap<>();
    /** The SMS gateway's outbox: the last text sent to each mobile. */
    final Map<String, String> smsOutbox = new HashMap<>();
    final Map<String, JsonObject> addresses = new LinkedHashMap<>();
    final Map<String, String> addressOwner = new HashMap<>();
    final List<JsonObject> feedback = new ArrayList<>();
    final List<JsonObject> debugLogs = new ArrayList<>();
    final Map<String, byte[]> uploads = new LinkedHashMap<>();
    final Map<String, String> uploadOwner = new HashMap<>();
    final Orders orders;

    final SecureRandom random = new SecureRandom();
    private int nextId = 5000;

    /**
     * Loads the seed. The pictures that the feeds hand to the app as they are (banners, safety
     * measures) become full URLs under imageUrl, this server's images/.
     */
    Shop(Path seedFile, String imageUrl) throws IOException {
        seed = new Gson().fromJson(new String(Files.readAllBytes(seedFile), StandardCharsets.UTF_8), JsonObject.class);
        for (String[] field : new String[][]{{"banners", "image"}, {"displayFeed", "banner"},
                {"safetyMeasures", "image"}, {"safetyImages", "imagePath"}}) {
            for (JsonElement e : arr(seed, field[0])) {
                if (!s(e.getAsJsonObject(), field[1]).isEmpty()) {
                    e.getAsJsonObject().addProperty(field[1], imageUrl + s(e.getAsJsonObject(), field[1]));
                }
            }
        }
        parentId = s(seed, "parentBusinessId");
        for (JsonElement e : arr(seed, "stores")) {
            stores.put(s(e.getAsJsonObject(), "id"), e.getAsJsonObject());
        }
        for (JsonElement e : arr(seed, "sections")) {
            sections.put(s(e.getAsJsonObject(), "id"), e.getAsJsonObject());
        }
        for (JsonElement e : arr(seed, "templates")) {
            JsonObject t = e.getAsJsonObject();
            templates.put(s(t, "templateId"), t);
            for (JsonElement i : arr(t, "template")) {
                catalogue.put(s(i.getAsJsonObject(), "id"), i.getAsJsonObject());
                toppingTemplate.put(s(i.getAsJsonObject(), "id"), s(t, "templateId"));
            }
        }
        for (JsonElement e : arr(seed, "items")) {
            JsonObject item = e.getAsJsonObject();
            catalogue.put(s(item, "id"), item);
            for (JsonElement v : arr(item, "variants")) {
                catalogue.put(s(v.getAsJsonObject(), "id"), v.getAsJsonObject());
                variantParent.put(s(v.getAsJsonObject(), "id"), s(item, "id"));
            }
        }
        for (JsonElement e : arr(seed, "promos")) {
            promos.put(s(e.getAsJsonObject(), "code").toUpperCase(Locale.ROOT), e.getAsJsonObject());
        }
        orders = new Orders(this);
    }

    synchronized String newId() {
        return String.valueOf(++nextId);
    }

    /** Wallet transaction types as the app reads them: 1 credit, 2 debit. */
    static final String CREDIT = "1";

    static Date parseDate(String date) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).parse(date);
        } catch (java.text.ParseException e) {
            return new Date();
        }
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }

    static JsonObject result(int status, String msg) {
        return o("status", status, "msg", msg);
    }

    static JsonObject invalidToken() {
        return result(0, "Invalid Token");
    }

    User byToken(String token) {
        return token == null ? null : usersByToken.get(token);
    }

    // ---------------------------------------------------------------- accounts

    /** Sends a fresh OTP to the mobile; the SMS gateway's part is printing it. */
    private void sendOtp(String mobile) {
        Otp otp = new Otp();
        otp.code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        otp.expiresAt = System.currentTimeMillis() + 60000L * seed.get("otpValidMinutes").getAsInt();
        otps.put(mobile, otp);
        String sms = "<#> Your otp code is : " + otp.code;
        smsOutbox.put(mobile, sms);
        System.out.println("SMS to " + mobile + ": " + sms);
    }

    private static boolean validMobile(String mobile) {
        return mobile != null && mobile.matches("\\+?[0-9]{10,13}");
    }

    private User newUser(String mobile) {
        User u = new User();
        u.id = newId();
        u.contactMappingId = newId();
        u.mobile = mobile;
        u.createdOn = now();
        u.updatedOn = u.createdOn;
        usersByMobile.put(mobile, u);
        return u;
    }

    /** client/login: a mobile seen for the first time gets an account with no name yet. */
    JsonObject login(String mobile, String businessId) {
        if (!parentId.equals(businessId)) {
            return result(0, "Unknown business");
        }
        if (!validMobile(mobile)) {
            return result(0, "Please enter a valid mobile number");
        }
        if (!usersByMobile.containsKey(mobile)) {
            newUser(mobile);
        }
        sendOtp(mobile);
        return result(1, "OTP sent to " + mobile);
    }

    /** client/signup: stores the details and sends an OTP; a verified mobile must log in instead. */
    JsonObject signup(String mobile, String businessId, Map<String, String> f) {
        if (!parentId.equals(businessId)) {
            return result(0, "Unknown business");
        }
        if (!validMobile(mobile)) {
            return result(0, "Please enter a valid mobile number");
        }
        User u = usersByMobile.get(mobile);
        if (u != null && u.verified) {
            return result(0, "This mobile number is already registered. Please login.");
        }
        if (u == null) {
            u = newUser(mobile);
        }
        u.name = f.getOrDefault("name", "").trim();
        u.email = f.getOrDefault("emailId", "").trim();
        u.dob = f.getOrDefault("dob", "");
        u.gender = f.getOrDefault("gender", "");
        u.updatedOn = now();
        sendOtp(mobile);
        return result(1, "OTP sent to " + mobile);
    }

    /** client/validateMobileByOTP: only the last OTP sent, once, before it expires. */
    JsonObject validateOtp(String mobile, String code, String businessId) {
        Otp otp = otps.get(mobile);
        User u = usersByMobile.get(mobile);
        if (!parentId.equals(businessId) || u == null || otp == null || !otp.code.equals(code)) {
            return result(0, "Invalid OTP");
        }
        otps.remove(mobile);
        if (otp.expiresAt < System.currentTimeMillis()) {
            return result(0, "OTP expired. Please request a new one.");
        }
        if (!u.verified) {
            u.verified = true;
            double credit = num(s(seed, "signupWalletCredit"));
            if (credit > 0) {
                u.walletTxns.add(o("amount", Json.money(credit), "businessId", parentId, "parentBusinessId", parentId,
                        "createdAt", now(), "orderId", "", "txn_name", "Welcome bonus", "txn_type", CREDIT));
                notify(u, "Welcome!", Json.money(credit) + " has been added to your " + s(seed, "walletName") + " wallet",
                        "wallet", "");
            }
        }
        String token = String.format(Locale.ROOT, "%016x%016x", random.nextLong(), random.nextLong());
        usersByToken.put(token, u);
        JsonObject res = result(1, "Logged in successfully");
        res.add("rows", userJson(u, token));
        JsonObject last = lastAddress(u);
        if (last != null) {
            res.add("lastDeliveryAddress", o("addressLine1", s(last, "addressLine1"), "addressLine2", s(last, "addressLine2"),
                    "city", s(last, "city"), "state", s(last, "state"),
                    "latitude", s(last, "latitude"), "longitude", s(last, "longitude")));
        }
        return res;
    }

    JsonObject userJson(User u, String token) {
        String[] names = u.name.split(" ", 2);
        return o("id", u.id, "contactMappingId", u.contactMappingId, "token", token, "phone", u.mobile,
                "userName", u.mobile, "displayName", u.name, "firstName", names[0], "lastName", names.length > 1 ? names[1] : "",
                "email", u.email, "dob", u.dob, "gender", u.gender, "married", u.married, "anniversary", u.anniversary,
                "profilePic", "", "city", "", "state", "", "gstin", "", "userType", 1,
                "createdOn", u.createdOn, "updatedOn", u.updatedOn);
    }

    JsonObject updateProfile(Map<String, String> p) {
        User u = byToken(p.get("token"));
        if (u == null) {
            return invalidToken();
        }
        String name = p.getOrDefault("name", "").trim();
        if (name.isEmpty()) {
            return result(0, "Please enter your name");
        }
        u.name = name;
        u.email = p.getOrDefault("email", u.email);
        u.dob = p.getOrDefault("dob", "").isEmpty() ? u.dob : p.get("dob"); // a date not picked again comes empty
        u.gender = p.getOrDefault("gender", u.gender);
        u.married = p.getOrDefault("married", u.married);
        u.anniversary = p.getOrDefault("anniversary", "").isEmpty() ? u.anniversary : p.get("anniversary");
        u.updatedOn = now();
        return result(1, "Profile updated");
    }

    JsonObject profile(Map<String, String> p) {
        User u = byToken(p.get("token"));
        if (u == null) {
            return invalidToken();
        }
        JsonObject res = result(1, "");
        JsonArray rows = new JsonArray();
        rows.add(userJson(u, p.get("token")));
        res.add("rows", rows);
        return res;
    }

    void notify(User u, String title, String description, String actionType, String actionValue) {
        u.notifications.add(0, o("notification_center_id", newId(), "business_id", parentId, "parent_business_id", parentId,
                "contact_mapping_id", u.contactMappingId, "title", title, "description", description, "banner", "",
                "cta_name", "", "action_type", actionType, "action_value", actionValue, "isExternal", "0",
                "status", "1", "inserted_at", now()));
    }

    JsonObject notifications(Map<String, String> p) {
        User u = byToken(p.get("token"));
        if (u == null) {
            return invalidToken();
        }
        List<JsonObject> list = new ArrayList<>(u.notifications);
        for (JsonElement e : arr(seed, "notifications")) {
            list.add(e.getAsJsonObject());
        }
        JsonObject res = result(1, "");
        res.add("rows", o("user_notification", a(list)));
        return res;
    }

    JsonObject feedback(Map<String, String> p) {
        User u = byToken(p.get("token"));
        if (u == null) {
            return invalidToken();
        }
        if (p.getOrDefault("description", "").trim().isEmpty() && p.getOrDefault("rating", "").isEmpty()) {
            return result(0, "Please tell us a little more");
        }
        feedback.add(o("userId", u.id, "businessId", p.get("businessId"), "title", p.get("title"),
                "description", p.get("description"), "rating", p.get("rating"), "createdAt", now()));
        return result(1, "Thank you for your feedback");
    }

    JsonObject debugLog(Map<String, String> p) {
        JsonObject log = new JsonObject();
        for (Map.Entry<String, String> e : p.entrySet()) {
            log.addProperty(e.getKey(), e.getValue());
        }
        debugLogs.add(log);
        System.out.println("App debug log: " + log);
        return result(1, "Logged");
    }

    // ---------------------------------------------------------------- wallet

    double walletBalance(User u) {
        double b = 0;
        for (JsonObject t : u.walletTxns) {
            b += (CREDIT.equals(s(t, "txn_type")) ? 1 : -1) * num(s(t, "amount"));
        }
        return b;
    }

    JsonObject walletDetails(Map<String, String> p) {
        User u = byToken(p.get("token"));
        if (u == null) {
            return invalidToken();
        }
        double credit = 0;
        double used = 0;
        String expires = "";
        for (JsonObject t : u.walletTxns) {
            if (CREDIT.equals(s(t, "txn_type"))) {
                credit += num(s(t, "amount"));
                // credit is spendable for walletValidityDays after it was given
                Calendar until = Calendar.getInstance();
                until.setTime(parseDate(s(t, "createdAt")));
                until.add(Calendar.DAY_OF_MONTH, (int) num(s(seed, "walletValidityDays")));
                expires = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(until.getTime());
            } else {
                used += num(s(t, "amount"));
            }
        }
        List<JsonObject> txns = new ArrayList<>(u.walletTxns);
        Collections.reverse(txns);
        JsonObject res = result(1, "");
        res.addProperty("walletName", s(seed, "walletName"));
        res.add("walletDetails", a(Collections.singletonList(o("available", Json.money(credit - used), "expired", expires,
                "totalPoint", Json.money(credit), "totalUsed", Json.money(used)))));
        res.add("txnDetails", a(txns));
        return res;
    }

    // ---------------------------------------------------------------- stores

    static double km(String lat1, String lng1, String lat2, String lng2) {
        double la1 = Math.toRadians(num(lat1));
        double la2 = Math.toRadians(num(lat2));
        double dLa = la2 - la1;
        double dLo = Math.toRadians(num(lng2) - num(lng1));
        double h = Math.sin(dLa / 2) * Math.sin(dLa / 2) + Math.cos(la1) * Math.cos(la2) * Math.sin(dLo / 2) * Math.sin(dLo / 2);
        return 6371 * 2 * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    /** A store in LocationModel's shape, with distances when a point is given. */
    JsonObject storeJson(JsonObject st, String lat, String lng) {
        JsonObject l = o("id", s(st, "id"), "name", s(st, "name"), "address", s(st, "address"), "locality", s(st, "locality"),
                "city", s(st, "city"), "lat", s(st, "lat"), "long", s(st, "long"), "contactNumber", s(st, "contactNumber"),
                "logo", s(st, "logo"), "header_img", s(st, "header_img"), "businessFeedVer", s(st, "businessFeedVer"),
                "feedFlow", s(st, "feedFlow"), "categoryId", s(st, "categoryId"), "aiFlag", s(st, "aiFlag"),
                "hideWallet", s(st, "hideWallet"), "pureVegetarian", s(st, "pureVegetarian"),
                "onlineDeliveryRadius", s(st, "onlineDeliveryRadius"), "onlineDeliveryTime", s(st, "onlineDeliveryTime"),
                "onlineOrdersDeliveryCharges", s(st, "onlineOrdersDeliveryCharges"),
                "onlineOrdersMinValue", s(st, "onlineOrdersMinValue"),
                "delivery_time", s(st, "onlineDeliveryTime") + " mins");
        if (lat != null && lng != null) {
            double d = km(lat, lng, s(st, "lat"), s(st, "long"));
            l.addProperty("distance", String.format(Locale.ROOT, "%.1f", d));
            l.addProperty("distance_text", String.format(Locale.ROOT, "%.1f km", d));
            l.addProperty("distance_value", String.valueOf(Math.round(d * 1000)));
            long mins = Math.round(d / 20 * 60) + 1; // at a rider's 20 km/h
            l.addProperty("duration_text", mins + " mins");
            l.addProperty("duration_value", String.valueOf(mins * 60));
        }
        return l;
    }

    JsonObject allStores(String parent) {
        List<JsonObject> list = new ArrayList<>();
        if (parentId.equals(parent)) {
            for (JsonObject st : stores.values()) {
                list.add(storeJson(st, null, null));
            }
        }
        return o("stores", a(list), "success", list.isEmpty() ? "0" : "1");
    }

    /**
     * client/getNearestStore: stores within distance km of the point, nearest first, one page of
     * entries. With city "city", the stores of the chosen locality (cityValue) or, without one, of
     * the city nearest the point, whatever their distance.
     */
    JsonArray nearestStores(String[] seg) {
        boolean located = num(seg[3]) != 0 || num(seg[4]) != 0;
        final String lat = located ? seg[3] : null;
        final String lng = located ? seg[4] : null;
        double radius = num(seg[5]);
        int page = Math.max(1, Json.integer(seg[6]));
        int entries = Math.max(1, Json.integer(seg[7]));
        boolean cityMode = "city".equals(seg[9]);
        String cityValue = seg.length > 10 ? seg[10] : "";
        String city = null;
        if (cityMode && cityValue.isEmpty() && located) {
            double best = Double.MAX_VALUE;
            for (JsonElement e : arr(seed, "localities")) {
                double d = km(lat, lng, s(e.getAsJsonObject(), "latitude"), s(e.getAsJsonObject(), "longitude"));
                if (d < best) {
                    best = d;
                    city = s(e.getAsJsonObject(), "city");
                }
            }
        }
        List<JsonObject> found = new ArrayList<>();
        if (parentId.equals(seg[2])) {
            for (JsonObject st : stores.values()) {
                boolean in;
                if (!cityMode) {
                    // without a position, the stores of the locality the app names
                    in = located ? km(lat, lng, s(st, "lat"), s(st, "long")) <= radius
                            : cityValue.equalsIgnoreCase(s(st, "locality"));
                } else if (!cityValue.isEmpty()) {
                    in = cityValue.equalsIgnoreCase(s(st, "locality")) || cityValue.equalsIgnoreCase(s(st, "city"));
                } else {
                    in = s(st, "city").equalsIgnoreCase(city);
                }
                if (in) {
                    found.add(storeJson(st, lat, lng));
                }
            }
        }
        found.sort(Comparator.comparingDouble(l -> num(s(l, "distance"))));
        int from = Math.min(found.size(), (page - 1) * entries);
        return a(found.subList(from, Math.min(found.size(), from + entries)));
    }

    JsonObject localities(String parent) {
        List<JsonObject> list = new ArrayList<>();
        if (parentId.equals(parent)) {
            for (JsonElement e : arr(seed, "localities")) {
                JsonObject l = e.getAsJsonObject();
                list.add(o("city", s(l, "city"), "locality", s(l, "localityName"), "loc_city", s(l, "loc_city"),
                        "latitude", s(l, "latitude"), "longitude", s(l, "longitude")));
            }
        }
        return o("outlets", a(list));
    }

    // ---------------------------------------------------------------- addresses

    JsonObject lastAddress(User u) {
        JsonObject last = null;
        for (Map.Entry<String, String> e : addressOwner.entrySet()) {
            if (e.getValue().equals(u.id)) {
                JsonObject a = addresses.get(e.getKey());
                if (last == null || Json.integer(s(a, "deliveryAddressId")) > Json.integer(s(last, "deliveryAddressId"))) {
                    last = a;
                }
            }
        }
        return last;
    }

    /** Within the outlet's delivery radius; an address with no location, in the outlet's city. */
    boolean delivers(JsonObject store, JsonObject address) {
        if (!"1".equals(s(store, "delivery"))) {
            return false;
        }
        if (num(s(address, "latitude")) == 0 && num(s(address, "longitude")) == 0) {
            return s(address, "city").trim().equalsIgnoreCase(s(store, "city"));
        }
        return km(s(store, "lat"), s(store, "long"), s(address, "latitude"), s(address, "longitude"))
                <= num(s(store, "onlineDeliveryRadius"));
    }

    JsonObject addressList(String businessId, String token) {
        User u = byToken(token);
        if (u == null) {
            return invalidToken();
        }
        JsonObject store = stores.get(businessId);
        List<JsonObject> rows = new ArrayList<>();
        for (Map.Entry<String, JsonObject> e : addresses.entrySet()) {
            if (u.id.equals(addressOwner.get(e.getKey()))) {
                JsonObject a = e.getValue().deepCopy();
                a.addProperty("businessId", businessId);
                a.addProperty("deliveryAvailable", store != null && delivers(store, a) ? "1" : "0");
                rows.add(a);
            }
        }
        Collections.reverse(rows);
        List<JsonObject> localities = new ArrayList<>();
        for (JsonElement e : arr(seed, "localities")) {
            JsonObject l = e.getAsJsonObject();
            if (store == null || s(l, "city").equals(s(store, "city"))) {
                localities.add(o("localityId", s(l, "localityId"), "localityName", s(l, "localityName")));
            }
        }
        JsonObject res = result(1, rows.isEmpty() ? "No saved address" : "");
        res.addProperty("localityMapping", localities.isEmpty() ? "0" : "1");
        res.add("locality_list", a(localities));
        res.add("rows", a(rows));
        return res;
    }

    /** client/addDeliveryAddress: a new address, or an edit of the user's own deliveryAddressId. */
    JsonObject addAddress(String businessId, Map<String, String> f) {
        User u = byToken(f.get("token"));
        if (u == null) {
            return invalidToken();
        }
        String id = f.getOrDefault("deliveryAddressId", "");
        boolean edit = !id.isEmpty() && !"0".equals(id);
        if (edit && !u.id.equals(addressOwner.get(id))) {
            return result(0, "Address not found");
        }
        if (f.getOrDefault("addressLine1", "").trim().isEmpty()) {
            return result(0, "Please enter the address");
        }
        if (!edit) {
            id = newId();
        }
        String locality = f.getOrDefault("locality", "");
        String localityId = "";
        String lat = f.getOrDefault("latitude", "");
        String lng = f.getOrDefault("longitude", "");
        for (JsonElement e : arr(seed, "localities")) {
            JsonObject l = e.getAsJsonObject();
            if (s(l, "localityName").equalsIgnoreCase(locality) || s(l, "localityId").equals(locality)) { // the new flow sends the id
                localityId = s(l, "localityId");
                locality = s(l, "localityName");
                if (num(lat) == 0 && num(lng) == 0) { // not picked on a map: the locality's centre
                    lat = s(l, "latitude");
                    lng = s(l, "longitude");
                }
            }
        }
        addresses.put(id, o("deliveryAddressId", id, "name", f.getOrDefault("name", u.name), "contactMappingId", u.contactMappingId,
                "businessId", businessId, "parentBusinessId", parentId, "addressLine1", f.get("addressLine1"),
                "addressLine2", f.getOrDefault("addressLine2", ""), "localityId", localityId, "locality", locality,
                "city", f.getOrDefault("city", ""), "pin", f.getOrDefault("pinCode", ""), "state", f.getOrDefault("state", ""),
                "latitude", lat, "longitude", lng, "email", f.getOrDefault("email", u.email),
                "mobile", f.getOrDefault("mobile", u.mobile), "status", "1", "insertedAt", now()));
        addressOwner.put(id, u.id);
        return result(1, edit ? "Address updated" : "Address saved");
    }

    // ---------------------------------------------------------------- menu

    private boolean vegOnly(JsonObject store) {
        return store != null && "1".equals(s(store, "pureVegetarian"));
    }

    private static boolean veg(JsonObject item) {
        return "veg".equalsIgnoreCase(s(item, "vegNonvegBoth"));
    }

    /** An item in MenuItemModel's shape; with vegOnly its non-veg variants are left out. */
    JsonObject itemJson(JsonObject item, boolean vegOnly) {
        JsonObject i = item.deepCopy();
        i.remove("popular"); // the seed's own flags, read by the server only
        i.remove("featured");
        JsonObject section = sections.get(s(item, "sectionId"));
        i.addProperty("sectionName", s(section, "sectionName"));
        i.addProperty("parentId", ""); // a menu item has no parent; its variants name it
        List<JsonObject> variants = new ArrayList<>();
        for (JsonElement v : arr(item, "variants")) {
            if (!vegOnly || veg(v.getAsJsonObject())) {
                JsonObject vj = v.getAsJsonObject().deepCopy();
                vj.addProperty("sectionId", s(item, "sectionId"));
                vj.addProperty("sectionName", s(section, "sectionName"));
                vj.addProperty("image", s(item, "image"));
                vj.addProperty("description", s(item, "description"));
                if (item.has("templates")) {
                    vj.add("templates", item.get("templates"));
                }
                variants.add(vj);
            }
        }
        i.add("variants", a(variants));
        i.addProperty("variant_count", variants.size());
        i.addProperty("variantsAvailable", variants.isEmpty() ? "0" : "1");
        return i;
    }

    List<JsonObject> items(JsonObject store, boolean vegOnly, String sectionId, String flag) {
        boolean v = vegOnly || vegOnly(store);
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : arr(seed, "items")) {
            JsonObject item = e.getAsJsonObject();
            if ((v && !veg(item)) || (sectionId != null && !sectionId.equals(s(item, "sectionId")))
                    || (flag != null && !"1".equals(s(item, flag)))) {
                continue;
            }
            list.add(itemJson(item, v));
        }
        return list;
    }

    List<JsonObject> sectionList(String businessId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject sec : sections.values()) {
            JsonObject j = sec.deepCopy();
            j.addProperty("businessId", businessId);
            list.add(j);
        }
        return list;
    }

    JsonObject sectionsResponse(String businessId) {
        if (!stores.containsKey(businessId)) {
            return result(0, "Outlet not found");
        }
        JsonObject res = result(1, "");
        res.add("sectionList", a(sectionList(businessId)));
        return res;
    }

    JsonObject menuItems(String sectionId) {
        if (!sections.containsKey(sectionId)) {
            return result(0, "No items found");
        }
        JsonObject res = result(1, "");
        res.add("rows", a(items(null, false, sectionId, null)));
        return res;
    }

    List<JsonObject> templatesOf(JsonObject item, boolean vegOnly) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : arr(item, "templates")) {
            JsonObject t = templates.get(s(e.getAsJsonObject(), "templateId"));
            if (t != null) {
                list.add(templateJson(t, vegOnly));
            }
        }
        return list;
    }

    JsonObject templateJson(JsonObject t, boolean vegOnly) {
        List<JsonObject> toppings = new ArrayList<>();
        for (JsonElement i : arr(t, "template")) {
            if (!vegOnly || veg(i.getAsJsonObject())) {
                JsonObject tj = i.getAsJsonObject().deepCopy();
                tj.addProperty("templateId", s(t, "templateId"));
                toppings.add(tj);
            }
        }
        return o("templateId", s(t, "templateId"), "template", a(toppings));
    }

    /** petPooja/getItemDetails: the item with the templates its options come from. */
    JsonObject itemDetails(Map<String, String> p) {
        User u = byToken(p.get("token"));
        if (u == null) {
            return invalidToken();
        }
        String id = p.getOrDefault("itemId", "");
        JsonObject item = catalogue.get(variantParent.containsKey(id) ? variantParent.get(id) : id);
        if (item == null || !item.has("sectionId")) {
            return result(0, "Item not found");
        }
        boolean v = vegOnly(stores.get(p.get("businessId")));
        JsonObject i = itemJson(item, v);
        i.addProperty("isFav", u.favourites.contains(s(item, "id")));
        JsonObject res = result(1, "");
        res.add("rows", o("menu", a(Collections.singletonList(i)), "templates", a(templatesOf(item, v))));
        return res;
    }

    JsonObject favourite(String mode, Map<String, String> p) {
        User u = byToken(p.get("token"));
        if (u == null) {
            return invalidToken();
        }
        String id = p.getOrDefault("itemId", "");
        if (!catalogue.containsKey(id)) {
            return result(0, "Item not found");
        }
        if ("mark".equals(mode)) {
            u.favourites.add(id);
            return result(1, "Added to your favourites");
        } else if ("unmark".equals(mode)) {
            u.favourites.remove(id);
            return result(1, "Removed from your favourites");
        }
        return result(0, "Unknown mode");
    }

    List<JsonObject> search(String businessId, String text) {
        String q = text == null ? "" : text.trim().toLowerCase(Locale.ROOT);
        List<JsonObject> found = new ArrayList<>();
        if (q.isEmpty()) {
            return found;
        }
        for (JsonObject i : items(stores.get(businessId), false, null, null)) {
            if (s(i, "itemName").toLowerCase(Locale.ROOT).contains(q)) {
                found.add(i);
            }
        }
        return found;
    }

    /** client/searchItemViaString: matches grouped by section. */
    JsonObject searchBySections(String businessId, String text) {
        Map<String, List<JsonObject>> bySection = new LinkedHashMap<>();
        for (JsonObject i : search(businessId, text)) {
            bySection.computeIfAbsent(s(i, "sectionId"), k -> new ArrayList<>()).add(i);
        }
        List<JsonObject> groups = new ArrayList<>();
        for (Map.Entry<String, List<JsonObject>> e : bySection.entrySet()) {
            JsonObject sec = sections.get(e.getKey());
            groups.add(o("sectionId", e.getKey(), "sectionName", s(sec, "sectionName"), "image", s(sec, "image"),
                    "items", a(e.getValue())));
        }
        JsonObject res = result(groups.isEmpty() ? 0 : 1, groups.isEmpty() ? "No items found" : "");
        res.add("items", a(groups));
        return res;
    }

    JsonObject searchItems(String businessId, String keyword) {
        List<JsonObject> found = search(businessId, keyword);
        JsonObject res = result(found.isEmpty() ? 0 : 1, found.isEmpty() ? "No items found" : "");
        res.add("rows", a(found));
        return res;
    }

    // ---------------------------------------------------------------- feeds

    /** The static menu feed of one outlet (FeedResponseModel's shape), veg-only when asked. */
    JsonObject staticFeed(String businessId, boolean vegOnly) {
        JsonObject store = stores.get(businessId);
        if (store == null) {
            return null;
        }
        boolean v = vegOnly || vegOnly(store);
        List<JsonObject> menu = new ArrayList<>();
        for (JsonObject sec : sections.values()) {
            List<JsonObject> list = items(store, v, s(sec, "id"), null);
            if (!list.isEmpty()) {
                menu.add(o("sectionId", s(sec, "id"), "sectionName", s(sec, "sectionName"), "image", s(sec, "image"),
                        "items", a(list)));
            }
        }
        List<JsonObject> tpl = new ArrayList<>();
        for (JsonObject t : templates.values()) {
            tpl.add(templateJson(t, v));
        }
        JsonObject reviews = seed.getAsJsonObject("reviews").deepCopy();
        reviews.addProperty("businessId", businessId);
        JsonObject rows = o("business", storeJson(store, null, null), "menu", a(menu), "banners", arr(seed, "banners"),
                "popular", a(items(store, v, null, "popular")), "popular_title", s(seed, "popularTitle"),
                "templates", a(tpl), "reviews", reviews);
        JsonObject res = result(1, "");
        res.add("rows", rows);
        res.addProperty("pureVegetarian", s(store, "pureVegetarian"));
        res.addProperty("time_left", "");
        return res;
    }

    private static int profilePercent(User u) {
        int filled = 0;
        for (String f : new String[]{u.name, u.email, u.dob, u.gender}) {
            if (f != null && !f.isEmpty()) {
                filled++;
            }
        }
        return filled * 25;
    }

    /** client/getAppDisplayFeed: the seed's home cards, each filled from the shop and the user. */
    JsonObject displayFeed(String parent, String businessId, String mobile) {
        JsonObject store = stores.get(businessId);
        if (!parentId.equals(parent) || store == null) {
            return result(0, "Outlet not found");
        }
        User u = usersByMobile.get(mobile);
        List<JsonObject> feed = new ArrayList<>();
        for (JsonElement e : arr(seed, "displayFeed")) {
            JsonObject card = e.getAsJsonObject().deepCopy();
            card.addProperty("business_id", businessId);
            card.addProperty("parent_business_id", parentId);
            card.addProperty("status", "1");
            String type = s(card, "action_type");
            List<JsonObject> fill = new ArrayList<>();
            if ("1".equals(type) || "2".equals(type) || "3".equals(type) || "8".equals(type) || "12".equals(type)) {
                card.add("items_banners", arr(seed, "banners"));
                fill.add(card);
            } else if ("4".equals(type)) {
                fill = sectionList(businessId);
                card.add("items_section", a(fill));
            } else if ("5".equals(type)) {
                fill = items(store, false, null, "popular");
                card.add("items_popular", a(fill));
            } else if ("17".equals(type)) {
                fill = items(store, false, null, "featured");
                card.add("featured_item", a(fill));
            } else if ("9".equals(type) && u != null) {
                for (String id : u.favourites) {
                    JsonObject item = catalogue.get(variantParent.containsKey(id) ? variantParent.get(id) : id);
                    if (item != null && item.has("sectionId") && (!vegOnly(store) || veg(item))) {
                        fill.add(itemJson(item, vegOnly(store)));
                    }
                }
                card.add("fav_items", a(fill));
            } else if ("10".equals(type)) {
                for (JsonObject st : stores.values()) {
                    if ("1".equals(s(st, "isNew")) && !businessId.equals(s(st, "id"))) {
                        fill.add(storeJson(st, s(store, "lat"), s(store, "long")));
                    }
                }
                card.add("new_launch", a(fill));
            } else if ("11".equals(type) && u != null && profilePercent(u) < 100) {
                card.addProperty("complete_pct", String.valueOf(profilePercent(u)));
                fill.add(card);
            } else if ("7".equals(type) && u != null) {
                fill = orders.activeOrders(u, businessId);
                card.add("active_orders", a(fill));
            } else if ("13".equals(type)) {
                fill = new ArrayList<>();
                for (JsonElement m : arr(seed, "safetyMeasures")) {
                    fill.add(m.getAsJsonObject());
                }
                List<JsonObject> images = new ArrayList<>();
                for (JsonElement m : arr(seed, "safetyImages")) {
                    JsonObject im = m.getAsJsonObject().deepCopy();
                    im.addProperty("businessId", businessId);
                    images.add(im);
                }
                card.add("safety_measure", a(fill));
                card.add("safety_images", a(images));
            }
            if (!fill.isEmpty()) {
                feed.add(card);
            }
        }
        JsonObject res = result(1, "");
        res.add("bdata", storeJson(store, null, null));
        res.add("ver", seed.get("ver"));
        res.add("feed", a(feed));
        if (u != null) {
            JsonObject pending = orders.pendingRating(u);
            if (pending != null) {
                res.add("rating_pending", pending);
            }
        }
        return res;
    }

    // ---------------------------------------------------------------- slots and uploads

    /** Delivery slots of the next days; today's only while they have not started. */
    List<JsonObject> slotDetails() {
        List<JsonObject> days = new ArrayList<>();
        Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        for (int d = 0; d < seed.get("slotDays").getAsInt(); d++) {
            List<JsonObject> slots = new ArrayList<>();
            for (JsonElement e : arr(seed, "slots")) {
                if (d > 0 || Json.integer(s(e.getAsJsonObject(), "startHours")) > hour) {
                    slots.add(e.getAsJsonObject());
                }
            }
            if (!slots.isEmpty()) {
                days.add(o("date", new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(c.getTime()), "slots", a(slots)));
            }
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        return days;
    }

    boolean slotExists(String date, String slotId) {
        for (JsonObject day : slotDetails()) {
            if (s(day, "date").equals(date)) {
                for (JsonElement e : arr(day, "slots")) {
                    if (s(e.getAsJsonObject(), "id").equals(slotId)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /** client/uploadImage: keeps the picture of a shopping list for a later list order. */
    JsonObject upload(String businessId, Map<String, String> p, String fileName, byte[] file, String baseUrl) {
        User u = usersByMobile.get(p.getOrDefault("mobileNo", ""));
        if (u == null || !u.contactMappingId.equals(p.get("contactMappingId"))) {
            return result(0, "Invalid user");
        }
        JsonObject store = stores.get(businessId);
        if (store == null) {
            return result(0, "Outlet not found");
        }
        if (file == null || file.length == 0) {
            return result(0, "Please attach a picture of your list");
        }
        String name = "list_" + newId() + "_" + (fileName == null ? "image.jpg" : fileName.replaceAll("[^A-Za-z0-9._-]", "_"));
        uploads.put(name, file);
        uploadOwner.put(name, u.id);
        JsonObject res = result(1, "Uploaded");
        res.addProperty("fileName", name);
        res.addProperty("fileURL", baseUrl + "uploads/" + name);
        res.addProperty("slotsAvailable", s(store, "slots"));
        res.add("slotAvailable", a("1".equals(s(store, "slots")) ? slotDetails() : new ArrayList<JsonObject>()));
        return res;
    }
}
