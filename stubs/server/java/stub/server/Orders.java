// Stand-in for the shop's server: carts and orders. The cart the app sends is priced from the seed
// prices and options; promo, wallet, delivery charge, minimum order and slot rules apply to the kept
// order. Payment belongs to the billing service, so no order here ever becomes paid by itself.
package stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import static stub.server.Json.a;
import static stub.server.Json.arr;
import static stub.server.Json.money;
import static stub.server.Json.num;
import static stub.server.Json.o;
import static stub.server.Json.round2;
import static stub.server.Json.s;
import static stub.server.Shop.invalidToken;
import static stub.server.Shop.result;

final class Orders {

    static final class Line {
        String id;
        String itemId;
        int qty;
        /** Options of one unit: option item id to its quantity. */
        final Map<String, Integer> subs = new TreeMap<>();
    }

    static final class Order {
        String id;
        String userId;
        String businessId;
        /** "cart" for orders built from the menu, "list" for an uploaded shopping list. */
        String kind = "cart";
        /** "open" (not paid), "placed" (list order sent to the outlet), "paid", "delivered". */
        String status = "open";
        String orderType = "1";
        String promo;
        boolean wallet;
        String slotDate = "";
        String slotId = "";
        String addressId = "";
        String comments = "";
        String image = "";
        String deliveryOtp = "";
        /** When the billing service took the payment ("" until then). */
        String paidAt = "";
        String rating = "";
        String ratingComment = "";
        String createdAt;
        String updatedAt;
        final List<Line> lines = new ArrayList<>();
    }

    /** One priced line. */
    private static final class Priced {
        JsonObject json;
        boolean valid;
        double subTotal;
        double tax;
        double saving;
        int qty;
    }

    /** An order's money. */
    private static final class Totals {
        final List<Priced> lines = new ArrayList<>();
        double subTotal;
        double tax;
        double saving;
        int qty;
        double discount;
        double cashback;
        double delivery;
        double walletAmount;
        double total;
        boolean allValid = true;
    }

    private final Shop shop;
    final Map<String, Order> orders = new LinkedHashMap<>();

    Orders(Shop shop) {
        this.shop = shop;
    }

    private Order openOrder(Shop.User u, String businessId, boolean create) {
        for (Order o : orders.values()) {
            if (o.userId.equals(u.id) && o.businessId.equals(businessId) && "cart".equals(o.kind) && "open".equals(o.status)) {
                return o;
            }
        }
        if (!create) {
            return null;
        }
        Order o = new Order();
        o.id = shop.newId();
        o.userId = u.id;
        o.businessId = businessId;
        o.createdAt = Shop.now();
        o.updatedAt = o.createdAt;
        orders.put(o.id, o);
        return o;
    }

    private Order own(Shop.User u, String orderId) {
        Order o = orderId == null ? null : orders.get(orderId);
        return o != null && o.userId.equals(u.id) ? o : null;
    }

    /** The order a call names when it is the user's open cart, else the user's open cart of the outlet. */
    private Order cartFor(Shop.User u, String orderId, String businessId, boolean create) {
        Order o = own(u, orderId);
        if (o != null && "open".equals(o.status) && "cart".equals(o.kind)) {
            return o;
        }
        return openOrder(u, businessId, create);
    }

    private static String orderTypeFor(JsonObject store, String wanted) {
        boolean delivery = "1".equals(s(store, "delivery"));
        boolean pickup = "1".equals(s(store, "pickup"));
        if (delivery && !pickup) {
            return "1";
        } else if (pickup && !delivery) {
            return "2";
        }
        return "2".equals(wanted) ? "2" : "1";
    }

    // ---------------------------------------------------------------- pricing

    private JsonObject templateRule(JsonObject item, String templateId) {
        for (JsonElement e : arr(item, "templates")) {
            if (s(e.getAsJsonObject(), "templateId").equals(templateId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean available(JsonObject item) {
        return item != null && !"0".equals(s(item, "availableFlag")) && !"0".equals(s(item, "status"));
    }

    private Priced price(Line line, JsonObject store) {
        Priced p = new Priced();
        JsonObject it = shop.catalogue.get(line.itemId);
        String parentId = shop.variantParent.get(line.itemId);
        JsonObject parent = parentId == null ? it : shop.catalogue.get(parentId);
        String msg = "";
        if (it == null) {
            msg = "This item is no longer on the menu";
        } else if (!available(it) || !available(parent)) {
            msg = "This item is not available right now";
        } else if ("1".equals(s(store, "pureVegetarian")) && !"veg".equalsIgnoreCase(s(it, "vegNonvegBoth"))) {
            msg = "This item is not served at this outlet";
        }
        double unit = it == null ? 0 : num(s(it, "sp"));
        double unitTax = unit * num(s(it, "tax")) / 100;
        double unitMrp = it == null ? 0 : Math.max(unit, num(s(it, "mrp")));
        Map<String, Integer> perTemplate = new TreeMap<>();
        List<JsonObject> subs = new ArrayList<>();
        for (Map.Entry<String, Integer> sub : line.subs.entrySet()) {
            JsonObject t = shop.catalogue.get(sub.getKey());
            String templateId = shop.toppingTemplate.get(sub.getKey());
            if (t == null || templateId == null || templateRule(parent, templateId) == null || !available(t)) {
                if (msg.isEmpty()) {
                    msg = "An option you chose is not available for this item";
                }
                continue;
            }
            perTemplate.merge(templateId, sub.getValue(), Integer::sum);
            double sp = num(s(t, "sp"));
            unit += sp * sub.getValue();
            unitMrp += sp * sub.getValue();
            unitTax += sp * sub.getValue() * num(s(t, "tax")) / 100;
            subs.add(o("orderItemId", line.id + "-" + sub.getKey(), "itemId", sub.getKey(), "itemName", s(t, "itemName"),
                    "sectionName", s(shop.templates.get(templateId), "headerName"), "parentItemId", line.itemId,
                    "qty", String.valueOf(sub.getValue() * line.qty), "itemPrice", money(sp),
                    "subTotal", money(sp * sub.getValue() * line.qty), "total", money(sp * sub.getValue() * line.qty),
                    "validateStatus", 1, "validateMsg", ""));
        }
        if (msg.isEmpty() && parent != null) {
            for (JsonElement e : arr(parent, "templates")) {
                JsonObject rule = e.getAsJsonObject();
                int n = perTemplate.getOrDefault(s(rule, "templateId"), 0);
                if (n < Json.integer(s(rule, "minQty"))) {
                    msg = s(rule, "headerName") + ": please choose at least " + s(rule, "minQty");
                } else if (!s(rule, "maxQty").isEmpty() && n > Json.integer(s(rule, "maxQty"))) {
                    msg = "Choose at most " + s(rule, "maxQty") + " of " + s(rule, "headerName").toLowerCase(Locale.ROOT);
                }
            }
        }
        p.valid = msg.isEmpty();
        p.qty = line.qty;
        p.subTotal = round2(unit * line.qty);
        p.tax = round2(unitTax * line.qty);
        p.saving = round2((unitMrp - unit) * line.qty);
        String section = parent != null && parent.has("sectionId")
                ? s(shop.sections.get(s(parent, "sectionId")), "sectionName") : s(it, "sectionName");
        p.json = o("orderItemId", line.id, "itemId", line.itemId, "itemName", it == null ? "Item " + line.itemId : s(it, "itemName"),
                "parentId", parentId == null ? "0" : parentId, "parentName", parentId == null ? "" : s(parent, "itemName"),
                "parentItemId", "0", "sectionName", section, "description", s(parent, "description"),
                "qty", String.valueOf(line.qty), "itemPrice", money(unit), "mrp", money(unitMrp),
                "subTotal", money(p.subTotal), "taxes", money(p.tax), "discount", "0", "total", money(p.subTotal + p.tax),
                "isCombo", "0", "itemStatus", p.valid ? "1" : "0", "freeItems", "0",
                "validateStatus", p.valid ? 1 : 0, "validateMsg", msg, "subItems", a(subs));
        return p;
    }

    /** Why a promo cannot apply to a subtotal, or null when it can. */
    private String promoProblem(JsonObject promo, double subTotal, Shop.User u) {
        double min = num(s(promo, "minOrder"));
        if (subTotal < min) {
            return "Add items worth Rs. " + money(min - subTotal) + " more to use " + s(promo, "code");
        }
        if ("1".equals(s(promo, "firstOrderOnly"))) {
            for (Order o : orders.values()) {
                if (o.userId.equals(u.id) && !"open".equals(o.status)) {
                    return s(promo, "code") + " is valid on your first order only";
                }
            }
        }
        return null;
    }

    private static double promoValue(JsonObject promo, double subTotal) {
        double v = num(s(promo, "percent")) > 0 ? subTotal * num(s(promo, "percent")) / 100 : num(s(promo, "flat"));
        double max = num(s(promo, "maxDiscount"));
        return round2(max > 0 ? Math.min(v, max) : v);
    }

    private Totals totals(Order o, Shop.User u) {
        JsonObject store = shop.stores.get(o.businessId);
        Totals t = new Totals();
        for (Line line : o.lines) {
            Priced p = price(line, store);
            t.lines.add(p);
            if (p.valid) {
                t.subTotal += p.subTotal;
                t.tax += p.tax;
                t.saving += p.saving;
                t.qty += p.qty;
            } else {
                t.allValid = false;
            }
        }
        JsonObject promo = o.promo == null ? null : shop.promos.get(o.promo);
        if (promo != null && promoProblem(promo, t.subTotal, u) != null) {
            o.promo = null; // the cart no longer qualifies
            promo = null;
        }
        if (promo != null && "cashback".equalsIgnoreCase(s(promo, "promo_type"))) {
            t.cashback = promoValue(promo, t.subTotal);
        } else if (promo != null) {
            t.discount = promoValue(promo, t.subTotal);
        }
        t.delivery = "1".equals(o.orderType) && t.qty > 0 && t.subTotal < num(s(store, "onlineOrdersMinValue"))
                ? num(s(store, "onlineOrdersDeliveryCharges")) : 0;
        double due = round2(t.subTotal + t.tax - t.discount + t.delivery);
        if (o.wallet && !"1".equals(s(store, "hideWallet"))) {
            t.walletAmount = round2(Math.max(0, Math.min(Math.min(shop.walletBalance(u), num(s(shop.seed, "maxWalletPerOrder"))), due)));
        }
        t.total = round2(due - t.walletAmount);
        return t;
    }

    private boolean slotsApply(Order o) {
        return "1".equals(o.orderType) && "1".equals(s(shop.stores.get(o.businessId), "slots"));
    }

    private JsonObject details(Order o, Shop.User u, Totals t) {
        JsonObject store = shop.stores.get(o.businessId);
        JsonObject address = o.addressId.isEmpty() ? shop.lastAddress(u) : shop.addresses.get(o.addressId);
        if (!"1".equals(o.orderType)) {
            address = null;
        }
        JsonObject promo = o.promo == null ? null : shop.promos.get(o.promo);
        double min = num(s(store, "eligibleOrderValue"));
        double balance = shop.walletBalance(u);
        return o("orderId", o.id, "contactMappingId", u.contactMappingId, "businessName", s(store, "name"),
                "phone", s(store, "contactNumber"), "store_address", s(store, "address"),
                "onlineOrdersDelivery", s(store, "delivery"), "onlineOrdersSelfPickup", s(store, "pickup"),
                "orderType", o.orderType, "baggage_flag", "0",
                "deliveryAddressId", address == null ? "" : s(address, "deliveryAddressId"),
                "addressLine1", s(address, "addressLine1"), "addressLine2", s(address, "addressLine2"),
                "locality", s(address, "locality"), "city", address == null ? s(store, "city") : s(address, "city"),
                "state", s(address, "state"), "pincode", s(address, "pin"),
                "latitude", address == null ? s(store, "lat") : s(address, "latitude"),
                "longitude", address == null ? s(store, "long") : s(address, "longitude"),
                "mobile", u.mobile, "email", u.email, "comments", o.comments,
                "slotsAvailable", slotsApply(o) ? "1" : "0", "slotsDetails", a(slotsApply(o) ? shop.slotDetails() : new ArrayList<JsonObject>()),
                "slotDate", o.slotDate, "slotId", o.slotId,
                "subTotal", money(t.subTotal), "taxes", money(t.tax), "discount", money(t.discount),
                "deliveryCharges", money(t.delivery), "totalAmt", money(t.total), "totalQty", String.valueOf(t.qty),
                "saving", money(t.saving + t.discount),
                "code", promo == null ? "" : s(promo, "code"), "cashbackvalue", money(t.cashback),
                "cashbackMsg", t.cashback > 0 ? "Rs. " + money(t.cashback) + " cashback will be added to your wallet after delivery" : "",
                "cashbackReceived", "0",
                "wallet", !"1".equals(s(store, "hideWallet")) && balance > 0 ? "1" : "0",
                "wallet_total", money(balance), "wallet_amount", money(t.walletAmount),
                "eligibleForOrdering", "1".equals(o.orderType) && t.subTotal < min ? 0 : 1,
                "eligibleOrderValue", "1".equals(o.orderType) ? money(min) : "0",
                "paymentMode", "paid".equals(o.status) || "delivered".equals(o.status) ? "Online" : "",
                "pg", "", "deliveryStatus", "placed".equals(o.status) || "paid".equals(o.status) ? (o.deliveryOtp.isEmpty() ? "0" : "2") : "delivered".equals(o.status) ? "3" : "",
                "trackOrder", "0", "riderFlow", "0", "riderId", "", "riderName", "", "riderNo", "",
                "invoicedAt", o.paidAt, "updatedAt", o.updatedAt);
    }

    /** The OrderRows shape every cart call answers with. */
    private JsonObject rows(Order o, Shop.User u, String businessId) {
        List<JsonObject> lines = new ArrayList<>();
        List<JsonObject> orderDetails = new ArrayList<>();
        Set<String> inCart = new HashSet<>();
        if (o != null) {
            Totals t = totals(o, u);
            for (Priced p : t.lines) {
                lines.add(p.json);
            }
            orderDetails.add(details(o, u, t));
            for (Line l : o.lines) {
                inCart.add(l.itemId);
                inCart.add(shop.variantParent.getOrDefault(l.itemId, l.itemId));
            }
        }
        List<JsonObject> suggestions = new ArrayList<>();
        for (JsonObject i : shop.items(shop.stores.get(businessId), false, null, "popular")) {
            if (!inCart.contains(s(i, "id")) && available(i) && suggestions.size() < 3) {
                suggestions.add(i);
            }
        }
        return o("orderDetails", a(orderDetails), "orderItemDetails", a(lines), "promoCodes", promoList(),
                "suggestions", a(suggestions), "validation", result(1, ""));
    }

    private JsonArray promoList() {
        List<JsonObject> promos = new ArrayList<>();
        for (JsonObject p : shop.promos.values()) {
            promos.add(o("code", s(p, "code"), "description", s(p, "description"), "display_name", s(p, "display_name"),
                    "promo_type", s(p, "promo_type")));
        }
        return a(promos);
    }

    private JsonObject answer(String msg, Order o, Shop.User u, String businessId) {
        JsonObject res = result(1, msg);
        res.add("rows", rows(o, u, businessId));
        return res;
    }

    // ---------------------------------------------------------------- cart calls

    /** client/cart: actions add (merge the app's cart JSON), update/delete (one more/less of a cart line), view. */
    JsonObject cart(Map<String, String> p) {
        Shop.User u = shop.byToken(p.get("token"));
        if (u == null) {
            return invalidToken();
        }
        String businessId = p.getOrDefault("businessId", "");
        JsonObject store = shop.stores.get(businessId);
        if (store == null) {
            return result(0, "Outlet not found");
        }
        String action = p.getOrDefault("action", "add");
        if ("view".equals(action)) {
            Order o = own(u, p.get("orderId"));
            return o == null ? result(0, "Order not found") : answer("", o, u, o.businessId);
        }
        Order o = cartFor(u, p.get("orderId"), businessId, false);
        String msg = "";
        if ("add".equals(action)) {
            JsonArray items;
            try {
                String cart = p.getOrDefault("cart", "");
                JsonObject parsed = cart.trim().isEmpty() ? new JsonObject() : new Gson().fromJson(cart, JsonObject.class);
                items = arr(parsed, "items");
            } catch (JsonParseException | IllegalStateException e) {
                return result(0, "Invalid cart");
            }
            if (items.size() > 0) {
                o = o != null ? o : openOrder(u, businessId, true);
                merge(o, items);
            }
        } else if ("update".equals(action) || "delete".equals(action)) {
            Line line = o == null ? null : line(o, p.get("itemId"));
            Line holder = o == null || line != null ? null : lineWithTopping(o, p.get("itemId"));
            if (holder != null) {
                if ("update".equals(action)) {
                    holder.subs.merge(p.get("itemId"), 1, Integer::sum);
                } else {
                    holder.subs.remove(p.get("itemId"));
                }
                msg = "update".equals(action) ? "" : "Add-on removed";
            } else if (line == null) {
                return result(0, "Item not found in your cart");
            } else {
                line.qty += "update".equals(action) ? 1 : -1;
            }
            if (line != null && line.qty <= 0) {
                o.lines.remove(line);
                msg = "Item removed from your cart";
            }
        } else {
            return result(0, "Unknown action");
        }
        if (o != null) {
            o.orderType = orderTypeFor(store, p.get("orderType"));
            o.updatedAt = Shop.now();
        }
        return answer(msg, o, u, businessId);
    }

    /**
     * Adds the app's cart lines (CartUtil's JSON) to the order. A line's subItems are its toppings;
     * an item chosen by variant nests the variant, whose subItems are the toppings. A topping's qty
     * counts for the whole line, as in the cart reply. A line the order already holds (same item,
     * same options) takes the sent quantity of a plain item, which is the item's whole count in
     * the app; an item sent with its variant or options is one more chosen so, added to the line.
     */
    private void merge(Order o, JsonArray items) {
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject();
            Line in = new Line();
            in.itemId = s(item, "itemId");
            in.qty = Json.integer(s(item, "qty"));
            JsonArray toppings = arr(item, "subItems");
            for (JsonElement se : arr(item, "subItems")) {
                JsonObject sub = se.getAsJsonObject();
                if (in.itemId.equals(shop.variantParent.get(s(sub, "itemId")))) {
                    in.itemId = s(sub, "itemId");
                    toppings = arr(sub, "subItems");
                }
            }
            for (JsonElement se : toppings) {
                JsonObject sub = se.getAsJsonObject();
                if (!in.itemId.equals(s(sub, "itemId"))) {
                    addOption(in, sub);
                }
                // options chosen with an option (a wizard's toppings under its crust) are the line's too
                for (JsonElement ne : arr(sub, "subItems")) {
                    addOption(in, ne.getAsJsonObject());
                }
            }
            Line same = null;
            for (Line l : o.lines) {
                if (l.itemId.equals(in.itemId) && l.subs.equals(in.subs)) {
                    same = l;
                }
            }
            if (same == null && in.qty > 0) {
                in.id = shop.newId();
                o.lines.add(in);
            } else if (same != null) {
                same.qty = arr(item, "subItems").size() > 0 ? same.qty + in.qty : in.qty;
                if (same.qty <= 0) {
                    o.lines.remove(same);
                }
            }
        }
    }

    private static void addOption(Line in, JsonObject option) {
        in.subs.merge(s(option, "itemId"), Math.max(1, Json.integer(s(option, "qty")) / Math.max(1, in.qty)), Integer::sum);
    }

    /** The line holding a topping, for calls that name the topping itself. */
    private static Line lineWithTopping(Order o, String toppingId) {
        for (Line l : o.lines) {
            if (l.subs.containsKey(toppingId)) {
                return l;
            }
        }
        return null;
    }

    /** A cart line by its line id, else the first line of that menu item. */
    private static Line line(Order o, String id) {
        for (Line l : o.lines) {
            if (l.id.equals(id)) {
                return l;
            }
        }
        for (Line l : o.lines) {
            if (l.itemId.equals(id)) {
                return l;
            }
        }
        return null;
    }

    /** client/addoOrders/{cm}/{business}/{token}/{action}: add, update (to qty) or delete one line; view. */
    JsonObject orderAction(String action, String businessId, String token, Map<String, String> f) {
        Shop.User u = shop.byToken(token);
        if (u == null) {
            return invalidToken();
        }
        if ("view".equals(action)) {
            Order o = own(u, f.get("orderId"));
            o = o != null ? o : openOrder(u, businessId, false);
            return o == null ? result(0, "Order not found") : answer("", o, u, o.businessId);
        }
        if (!shop.stores.containsKey(businessId)) {
            return result(0, "Outlet not found");
        }
        String itemId = f.getOrDefault("itemId", "");
        int qty = Json.integer(f.getOrDefault("qty", "0"));
        Order o = cartFor(u, f.get("orderId"), businessId, !"delete".equals(action));
        Line line = o == null ? null : line(o, itemId);
        String parentItemId = f.getOrDefault("parentItemId", "");
        Line parentLine = o == null || parentItemId.isEmpty() || "0".equals(parentItemId) ? null : line(o, parentItemId);
        String msg;
        if ("add".equals(action) || "update".equals(action)) {
            if (line == null && !shop.catalogue.containsKey(itemId)) {
                return result(0, "Item not found");
            }
            if (parentLine != null && shop.toppingTemplate.containsKey(itemId)) {
                if (qty > 0) {
                    parentLine.subs.put(itemId, qty);
                } else {
                    parentLine.subs.remove(itemId);
                }
            } else if (line == null && qty > 0) {
                line = new Line();
                line.id = shop.newId();
                line.itemId = itemId;
                line.qty = qty;
                o.lines.add(line);
            } else if (line != null) {
                line.qty = qty;
                if (qty <= 0) {
                    o.lines.remove(line);
                }
            }
            msg = "Cart updated";
        } else if ("delete".equals(action)) {
            Line holder = o == null || line != null ? null : lineWithTopping(o, itemId);
            if (holder != null) {
                holder.subs.remove(itemId);
                msg = "Add-on removed";
            } else if (line == null) {
                return result(0, "Item not found in your cart");
            } else {
                o.lines.remove(line);
                msg = "Item removed from your cart";
            }
        } else {
            return result(0, "Unknown action");
        }
        o.updatedAt = Shop.now();
        return answer(msg, o, u, businessId);
    }

    JsonObject applyPromo(Map<String, String> p) {
        Shop.User u = shop.byToken(p.get("token"));
        if (u == null) {
            return invalidToken();
        }
        Order o = own(u, p.get("orderId"));
        if (o == null || !"open".equals(o.status)) {
            return result(0, "Order not found");
        }
        if ("0".equals(p.get("action"))) {
            o.promo = null;
            return result(1, "Promo code removed");
        }
        String code = p.getOrDefault("promoCode", "").trim().toUpperCase(Locale.ROOT);
        JsonObject promo = shop.promos.get(code);
        if (promo == null) {
            return result(0, "Invalid promo code");
        }
        Totals t = totals(o, u);
        String problem = promoProblem(promo, t.subTotal, u);
        if (problem != null) {
            return result(0, problem);
        }
        o.promo = code;
        double value = promoValue(promo, t.subTotal);
        return result(1, "cashback".equalsIgnoreCase(s(promo, "promo_type"))
                ? code + " applied! Rs. " + money(value) + " cashback after delivery"
                : code + " applied! You save Rs. " + money(value));
    }

    JsonObject promoCodes(Map<String, String> p) {
        Shop.User u = shop.byToken(p.get("token"));
        if (u == null) {
            return invalidToken();
        }
        JsonObject res = result(1, "");
        res.add("promos", promoList());
        return res;
    }

    JsonObject setSlot(Map<String, String> p) {
        Shop.User u = shop.byToken(p.get("token"));
        if (u == null) {
            return invalidToken();
        }
        Order o = own(u, p.get("orderId"));
        if (o == null || !"open".equals(o.status)) {
            return result(0, "Order not found");
        }
        if (!slotsApply(o)) {
            return result(0, "This outlet does not take slot orders");
        }
        if (!shop.slotExists(p.getOrDefault("slotDate", ""), p.getOrDefault("slotTime", ""))) {
            return result(0, "This slot is no longer available. Please pick another.");
        }
        o.slotDate = p.get("slotDate");
        o.slotId = p.get("slotTime");
        return result(1, "Delivery slot saved");
    }

    JsonObject wallet(Map<String, String> p, boolean apply) {
        Shop.User u = shop.byToken(p.get("token"));
        if (u == null) {
            return invalidToken();
        }
        Order o = own(u, p.get("orderId"));
        if (o == null || !"open".equals(o.status)) {
            return result(0, "Order not found");
        }
        if (!apply) {
            o.wallet = false;
            return result(1, "Wallet removed");
        }
        if ("1".equals(s(shop.stores.get(o.businessId), "hideWallet"))) {
            return result(0, "The wallet cannot be used at this outlet");
        }
        if (shop.walletBalance(u) <= 0) {
            return result(0, "Your wallet is empty");
        }
        o.wallet = true;
        return result(1, "Wallet applied");
    }

    /** pay/verifyAddressBusinessDelivery: the last check before the payment page. */
    JsonObject verifyAddress(Map<String, String> p) {
        Shop.User u = shop.byToken(p.get("token"));
        if (u == null) {
            return invalidToken();
        }
        Order o = own(u, p.get("orderId"));
        if (o == null || !"open".equals(o.status)) {
            return result(0, "Order not found");
        }
        Totals t = totals(o, u);
        if (t.qty == 0) {
            return result(0, "Your cart is empty");
        }
        if (!t.allValid) {
            return result(0, "Some items in your cart are not available. Please remove them to continue.");
        }
        JsonObject store = shop.stores.get(o.businessId);
        if ("2".equals(o.orderType)) {
            return result(1, "Pick up your order at " + s(store, "address"));
        }
        String addressId = p.getOrDefault("deliveryAddressId", "");
        JsonObject address = shop.addresses.get(addressId);
        if (address == null || !u.id.equals(shop.addressOwner.get(addressId))) {
            return result(0, "Please select a delivery address");
        }
        if (!shop.delivers(store, address)) {
            return result(0, "Sorry, " + s(store, "name") + " does not deliver to this address. It delivers within "
                    + s(store, "onlineDeliveryRadius") + " km.");
        }
        double min = num(s(store, "eligibleOrderValue"));
        if (t.subTotal < min) {
            return result(0, "Minimum order value for delivery is Rs. " + money(min));
        }
        if (slotsApply(o) && (o.slotId.isEmpty() || !shop.slotExists(o.slotDate, o.slotId))) {
            return result(0, "Please select a delivery slot");
        }
        o.addressId = addressId;
        return result(1, "Address verified");
    }

    private JsonObject openOrderJson(Order o, Shop.User u) {
        Totals t = totals(o, u);
        return o("id", o.id, "tokenId", o.id, "qty", String.valueOf(t.qty), "subTotal", money(t.subTotal),
                "taxes", money(t.tax), "discount", money(t.discount), "total", money(t.total), "orderType", o.orderType,
                "startTime", o.createdAt, "deliveryStatus", s(details(o, u, t), "deliveryStatus"),
                "customerName", u.name, "mobileNo", u.mobile, "trackOrder", "0", "subscriber", "0");
    }

    /** pay/getOrderInfo: the user's orders at the outlet, oldest first; action open_order keeps the unpaid carts. */
    JsonObject orderInfo(Map<String, String> p) {
        Shop.User u = shop.byToken(p.get("token"));
        if (u == null) {
            return invalidToken();
        }
        boolean openOnly = "open_order".equals(p.get("action"));
        List<JsonObject> rows = new ArrayList<>();
        for (Order o : orders.values()) {
            if (o.userId.equals(u.id) && o.businessId.equals(p.get("businessId")) && (!openOnly || "open".equals(o.status))) {
                rows.add(openOrderJson(o, u));
            }
        }
        JsonObject res = result(1, "");
        res.add("rows", a(rows));
        return res;
    }

    /** Orders on their way (placed or paid, not delivered), for the home feed. */
    List<JsonObject> activeOrders(Shop.User u, String businessId) {
        List<JsonObject> list = new ArrayList<>();
        for (Order o : orders.values()) {
            if (o.userId.equals(u.id) && o.businessId.equals(businessId) && ("placed".equals(o.status) || "paid".equals(o.status))) {
                list.add(details(o, u, totals(o, u)));
            }
        }
        return list;
    }

    private JsonObject ratingData(Order o) {
        JsonObject store = shop.stores.get(o.businessId);
        return o("id", o.id, "name", s(store, "name"), "city", s(store, "city"), "locality", s(store, "locality"),
                "invoicedAt", o.updatedAt);
    }

    /** A delivered order the user has not rated, as RatingResponse, or null. */
    JsonObject pendingRating(Shop.User u) {
        for (Order o : orders.values()) {
            if (o.userId.equals(u.id) && "delivered".equals(o.status) && o.rating.isEmpty()) {
                return o("status", 1, "msg", "", "order_data", ratingData(o));
            }
        }
        return null;
    }

    /** client/orderRating: action pending (an unrated delivered order) or rate (1 to 5, once per order). */
    JsonObject rating(Map<String, String> p) {
        Shop.User u = shop.byToken(p.get("token"));
        if (u == null) {
            return invalidToken();
        }
        if ("pending".equals(p.get("action"))) {
            JsonObject pending = pendingRating(u);
            return pending != null ? pending : result(0, "No order to rate");
        }
        Order o = own(u, p.get("orderId"));
        if (o == null) {
            return result(0, "Order not found");
        }
        if (!"delivered".equals(o.status)) {
            return result(0, "You can rate this order once it is delivered");
        }
        if (!o.rating.isEmpty()) {
            return result(0, "You have already rated this order");
        }
        double stars = num(p.getOrDefault("rating", "")); // the app sends the rating bar's float, "4.0"
        if (stars < 1 || stars > 5) {
            return result(0, "Please choose 1 to 5 stars");
        }
        o.rating = money(stars);
        o.ratingComment = p.getOrDefault("rating_comment", "");
        JsonObject res = result(1, "Thanks for rating your order");
        res.add("order_data", ratingData(o));
        return res;
    }

    JsonObject deliveryOtp(Map<String, String> p) {
        Shop.User u = shop.byToken(p.get("token"));
        if (u == null) {
            return invalidToken();
        }
        Order o = own(u, p.get("orderId"));
        if (o == null) {
            return result(0, "Order not found");
        }
        if (o.deliveryOtp.isEmpty()) {
            return result(0, "The delivery OTP is shared when your order is out for delivery");
        }
        JsonObject res = result(1, "");
        res.addProperty("otp", o.deliveryOtp);
        return res;
    }

    /** client/getOrderRiderTracking: where the order goes; the rider fields stay empty until a rider is assigned. */
    JsonObject riderTracking(Map<String, String> p) {
        Shop.User u = shop.byToken(p.get("token"));
        if (u == null) {
            return invalidToken();
        }
        Order o = own(u, p.get("orderId"));
        if (o == null) {
            return result(0, "Order not found");
        }
        JsonObject d = details(o, u, totals(o, u));
        String[] names = u.name.split(" ", 2);
        JsonObject res = result(1, "");
        res.add("deatils", a(Collections.singletonList(o("orderId", o.id, "customerName", u.name,
                "firstName", names[0], "lastname", names.length > 1 ? names[1] : "", "mobileNo", u.mobile,
                "addressLine1", s(d, "addressLine1"), "addressLine2", s(d, "addressLine2"),
                "deliveryLat", s(d, "latitude"), "deliveryLong", s(d, "longitude"),
                "riderFlow", "0", "riderLat", "", "riderLong", "", "otp", o.deliveryOtp))));
        return res;
    }

    /** client/createUploadedListOrder: an order made from an uploaded picture of a shopping list. */
    JsonObject placeListOrder(Map<String, String> p) {
        Shop.User u = shop.byToken(p.get("token"));
        if (u == null) {
            return invalidToken();
        }
        String businessId = p.getOrDefault("businessId", "");
        JsonObject store = shop.stores.get(businessId);
        if (store == null) {
            return result(0, "Outlet not found");
        }
        String image = p.getOrDefault("image", "");
        if (!u.id.equals(shop.uploadOwner.get(image))) {
            return result(0, "Please upload your list first");
        }
        Order o = new Order();
        o.orderType = orderTypeFor(store, p.get("orderType"));
        if ("1".equals(o.orderType)) {
            String addressId = p.getOrDefault("deliveryAddressId", "");
            JsonObject address = shop.addresses.get(addressId);
            if (address == null || !u.id.equals(shop.addressOwner.get(addressId))) {
                return result(0, "Please select a delivery address");
            }
            if (!shop.delivers(store, address)) {
                return result(0, "Sorry, " + s(store, "name") + " does not deliver to this address");
            }
            o.addressId = addressId;
            if ("1".equals(s(store, "slots"))) {
                if (!shop.slotExists(p.getOrDefault("slotDate", ""), p.getOrDefault("slotTime", ""))) {
                    return result(0, "Please select an available delivery slot");
                }
                o.slotDate = p.get("slotDate");
                o.slotId = p.get("slotTime");
            }
        }
        o.id = shop.newId();
        o.userId = u.id;
        o.businessId = businessId;
        o.kind = "list";
        o.status = "placed";
        o.image = image;
        o.createdAt = Shop.now();
        o.updatedAt = o.createdAt;
        orders.put(o.id, o);
        shop.notify(u, "List received", "Order " + o.id + ": " + s(store, "name") + " will call you to confirm the items",
                "order", o.id);
        return result(1, "Your list has been sent to " + s(store, "name") + ". They will call you to confirm the items.");
    }

    /** pay/initiate/native: the billing service's page, a plain stand-in that takes no payment. */
    String payPage(Map<String, String> p) {
        Shop.User u = shop.byToken(p.get("token"));
        String body;
        if (u == null) {
            body = "<p>Invalid Token</p>";
        } else {
            Order o = own(u, p.get("orderId"));
            if (o == null || !"open".equals(o.status)) {
                body = "<p>Order not found.</p>";
            } else {
                o.comments = p.getOrDefault("comments", o.comments);
                Totals t = totals(o, u);
                body = "<p>" + esc(s(shop.stores.get(o.businessId), "name")) + " &middot; order " + esc(o.id) + "</p>"
                        + "<p>Amount to pay: Rs. " + money(t.total) + "</p>"
                        + "<p>This is a stand-in for the billing service. No payment can be taken here, so the order stays unpaid.</p>";
            }
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Payment</title></head><body><h3>Payment</h3>"
                + body + "</body></html>";
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
