// Stand-in for the shop's server (the app's API at AppConstants.baseUrl, the static menu feed, the
// billing service's payment page and the image hosts, which get a placeholder picture per image name
// from stubs/server/images), written from the app's calls in UenApiInterface and their callers.
// It keeps its state in memory, seeded from stubs/server/seed.json, and listens on 127.0.0.1 only.
package stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPOutputStream;

import static stub.server.Shop.result;

public final class ShopServer {

    private static final Pattern FEED = Pattern.compile("feed_([A-Za-z0-9]+)\\.json");

    private final Shop shop;
    private final HttpServer http;
    /** The image hosts' pictures by file name: one placeholder each. */
    private final Map<String, byte[]> images = new HashMap<>();

    /** What a route answers: a body, its type, and whether it is sent gzipped. */
    private static final class Reply {
        int code = 200;
        String type;
        byte[] body;
        boolean gzip;

        static Reply json(JsonElement e) {
            Reply r = new Reply();
            r.type = "application/json; charset=utf-8";
            r.body = new Gson().toJson(e).getBytes(StandardCharsets.UTF_8);
            return r;
        }
    }

    private ShopServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        shop = new Shop(Paths.get("stubs", "server", "seed.json"), baseUrl() + "images/");
        try (DirectoryStream<Path> files = Files.newDirectoryStream(Paths.get("stubs", "server", "images"))) {
            for (Path file : files) {
                images.put(file.getFileName().toString(), Files.readAllBytes(file));
            }
        }
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts the server on 127.0.0.1; port 0 takes a free port. */
    public static ShopServer start(int port) throws IOException {
        return new ShopServer(port);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** The shop publishes an Android release: the display feed's ver.android from now on. */
    public void publishAppVersion(int appCode, String appVersion) {
        synchronized (shop) {
            JsonObject android = shop.seed.getAsJsonObject("ver").getAsJsonObject("android");
            android.addProperty("AppCode", appCode);
            android.addProperty("AppVersion", appVersion);
        }
    }

    private Orders.Order order(String orderId) {
        Orders.Order o = shop.orders.orders.get(orderId);
        if (o == null) {
            throw new IllegalArgumentException("No order " + orderId);
        }
        return o;
    }

    /** The billing service takes the payment for an order: from now on it is paid. */
    public void pay(String orderId) {
        synchronized (shop) {
            Orders.Order o = order(orderId);
            o.status = "paid";
            o.updatedAt = Shop.now();
            o.paidAt = o.updatedAt;
        }
    }

    /** The store's rider picks an order up: it is out for delivery, and the code returned is its delivery OTP. */
    public String dispatch(String orderId) {
        synchronized (shop) {
            Orders.Order o = order(orderId);
            o.deliveryOtp = String.format(Locale.ROOT, "%04d", shop.random.nextInt(10000));
            o.updatedAt = Shop.now();
            return o.deliveryOtp;
        }
    }

    /** The store's rider app hands an order over: from now on it is delivered (and can be rated). */
    public void deliver(String orderId) {
        synchronized (shop) {
            Orders.Order o = order(orderId);
            o.status = "delivered";
            o.updatedAt = Shop.now();
        }
    }

    /** The SMS gateway's outbox: the last OTP sent to a mobile, or null. */
    public String lastOtpSentTo(String mobile) {
        synchronized (shop) {
            String sms = shop.smsOutbox.get(mobile);
            return sms == null ? null : sms.substring(sms.lastIndexOf(' ') + 1);
        }
    }

    /** Args: the port, 0 (the default) for a free one. */
    public static void main(String[] args) throws IOException {
        ShopServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Shop server stand-in listening on " + server.baseUrl());
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            String[] seg = ex.getRequestURI().getRawPath().replaceFirst("^/", "").split("/", -1);
            for (int i = 0; i < seg.length; i++) {
                seg[i] = decode(seg[i].replace("+", "%2B"));
            }
            Map<String, String> p = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), p);
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            String[] file = new String[1];
            byte[][] fileBytes = new byte[1][];
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.ISO_8859_1), p);
            } else if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(type, body, p, file, fileBytes);
            }
            synchronized (shop) {
                reply = route(seg, p, file[0], fileBytes[0]);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = Reply.json(result(0, "Server error"));
            reply.code = 500;
        }
        byte[] out = reply.body;
        ex.getResponseHeaders().set("Content-Type", reply.type);
        if (reply.gzip) {
            ByteArrayOutputStream zipped = new ByteArrayOutputStream();
            try (GZIPOutputStream gz = new GZIPOutputStream(zipped)) {
                gz.write(out);
            }
            out = zipped.toByteArray();
            ex.getResponseHeaders().set("Content-Encoding", "gzip");
        }
        ex.sendResponseHeaders(reply.code, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private Reply route(String[] seg, Map<String, String> p, String fileName, byte[] file) {
        String head = seg.length > 1 ? seg[0] + "/" + seg[1] : seg[0];
        int n = seg.length;
        Orders orders = shop.orders;
        JsonElement r = null;
        switch (head) {
            case "client/getNearestStore":
                r = n == 11 ? shop.nearestStores(seg) : null;
                break;
            case "client/getAllStores":
                r = n == 3 ? shop.allStores(seg[2]) : null;
                break;
            case "client/login":
                // "/voice" asks for the OTP by a voice call; here both gateways print it.
                r = n == 4 || n == 5 && "voice".equals(seg[4]) ? shop.login(seg[2], seg[3]) : null;
                break;
            case "client/validateMobileByOTP":
                r = n == 5 ? shop.validateOtp(seg[2], seg[3], seg[4]) : null;
                break;
            case "client/signup":
                r = n == 4 ? shop.signup(seg[2], seg[3], p) : null;
                break;
            case "client/updateProfile":
                r = shop.updateProfile(p);
                break;
            case "client/getProfile":
                r = shop.profile(p);
                break;
            case "client/getMenuSections":
                r = n == 3 ? shop.sectionsResponse(seg[2]) : null;
                break;
            case "client/getAllMenuSections":
                r = shop.sectionsResponse(p.getOrDefault("businessId", ""));
                break;
            case "client/getMenuItems":
                r = n == 3 ? shop.menuItems(seg[2]) : null;
                break;
            case "client/getDeliveryAddress":
                r = n == 5 ? shop.addressList(seg[2], seg[4]) : null;
                break;
            case "client/addDeliveryAddress":
                r = n == 4 ? shop.addAddress(seg[2], p) : null;
                break;
            case "client/getPromoCodes":
            case "client/get_promo_code":
                r = orders.promoCodes(p);
                break;
            case "client/applyPromo":
                r = orders.applyPromo(p);
                break;
            case "client/cart":
                r = orders.cart(p);
                break;
            case "client/getDeliveryOTP":
                r = orders.deliveryOtp(p);
                break;
            case "client/setSlot":
                r = orders.setSlot(p);
                break;
            case "client/applyWallet":
                r = orders.wallet(p, true);
                break;
            case "client/removeWallet":
                r = orders.wallet(p, false);
                break;
            case "pay/verifyAddressBusinessDelivery":
                r = orders.verifyAddress(p);
                break;
            case "pay/getOrderInfo":
                r = orders.orderInfo(p);
                break;
            case "pay/initiate":
                if (n == 3 && "native".equals(seg[2])) {
                    Reply page = new Reply();
                    page.type = "text/html; charset=utf-8";
                    page.body = orders.payPage(p).getBytes(StandardCharsets.UTF_8);
                    return page;
                }
                break;
            case "client/orderRating":
                r = orders.rating(p);
                break;
            case "client/searchItemViaString":
                r = shop.searchBySections(p.getOrDefault("businessId", ""), p.get("searchString"));
                break;
            case "client/searchItem":
                r = n == 4 ? shop.searchItems(seg[2], seg[3]) : null;
                break;
            case "client/markItemSpecial":
                r = n == 3 ? shop.favourite(seg[2], p) : null;
                break;
            case "petPooja/getItemDetails":
                r = shop.itemDetails(p);
                break;
            case "client/getLocalities":
                r = n == 3 ? shop.localities(seg[2]) : null;
                break;
            case "client/getAppDisplayFeed":
                r = n == 5 ? shop.displayFeed(seg[2], seg[3], seg[4]) : null;
                break;
            case "client/getOrderRiderTracking":
                r = orders.riderTracking(p);
                break;
            case "client/createUploadedListOrder":
                r = orders.placeListOrder(p);
                break;
            case "addoapi/appDebugLogs":
                r = shop.debugLog(p);
                break;
            case "client/uploadImage":
                r = n == 3 ? shop.upload(seg[2], p, fileName, file, baseUrl()) : null;
                break;
            case "client/user_notification":
                r = shop.notifications(p);
                break;
            case "client/addoOrders":
                r = n == 6 ? orders.orderAction(seg[5], seg[3], seg[4], p) : null;
                break;
            case "client/appFeedback":
                r = n == 3 && "add".equals(seg[2]) ? shop.feedback(p) : null;
                break;
            case "client/getWalletDetails":
                r = shop.walletDetails(p);
                break;
            case "truecaller/verifySDK":
                // Checking a Truecaller signature needs Truecaller's service, which is not here.
                r = result(0, "Truecaller verification is not available. Please log in with OTP.");
                break;
            default:
                if ("feed".equals(seg[0])) {
                    return feed(seg);
                } else if ("uploads".equals(seg[0]) && n == 2 && shop.uploads.containsKey(seg[1])) {
                    Reply img = new Reply();
                    img.type = "image/jpeg";
                    img.body = shop.uploads.get(seg[1]);
                    return img;
                } else if (("images".equals(seg[0]) || "uploads".equals(seg[0])) && images.containsKey(seg[n - 1])) {
                    Reply img = new Reply();
                    img.type = "image/png";
                    img.body = images.get(seg[n - 1]);
                    return img;
                }
        }
        if (r == null) {
            Reply missing = Reply.json(result(0, "Not found"));
            missing.code = 404;
            return missing;
        }
        return Reply.json(r);
    }

    /** The static menu feed, gzipped, at feed/[v2/][veg/]feed_{businessId}.json. */
    private Reply feed(String[] seg) {
        Matcher m = FEED.matcher(seg[seg.length - 1]);
        String middle = String.join("/", java.util.Arrays.copyOfRange(seg, 1, seg.length - 1));
        JsonObject feed = null;
        if (m.matches() && (middle.isEmpty() || middle.equals("veg") || middle.equals("v2") || middle.equals("v2/veg"))) {
            feed = shop.staticFeed(m.group(1), middle.endsWith("veg"));
        }
        if (feed == null) {
            Reply missing = Reply.json(result(0, "Not found"));
            missing.code = 404;
            return missing;
        }
        Reply r = Reply.json(feed);
        r.gzip = true;
        return r;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
            } else if (!pair.isEmpty()) {
                into.put(decode(pair), "");
            }
        }
    }

    /** Text parts go into the parameters; the one part with a filename is the uploaded file. */
    private static void parseMultipart(String type, byte[] body, Map<String, String> into, String[] fileName, byte[][] file) {
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
        if (!b.find()) {
            return;
        }
        String all = new String(body, StandardCharsets.ISO_8859_1); // one char per byte
        String delimiter = "--" + b.group(1);
        for (String part : all.split(Pattern.quote(delimiter))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String headers = part.substring(0, split);
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            Matcher fn = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (fn.find()) {
                fileName[0] = fn.group(1);
                file[0] = bytes;
            } else if (name.find()) {
                into.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int r; (r = in.read(buf)) > 0; ) {
            out.write(buf, 0, r);
        }
        return out.toByteArray();
    }
}
