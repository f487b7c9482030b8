package com.quaderel.xxyyzrpd.standin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in server part: everything the stand-in keeps in memory (users registered by device id,
 * orders, per-device login flags, the requests it saw). Reached by tests through
 * {@link StandInServer#state()}. An order is created unpaid and only {@link #markPaid} pays it.
 */
public final class State {

    /** What reply 97 (Serve/userlogin2) tells a device besides its user id (slot 1 only until the user asks for a book). */
    public static final class Flags {
        /** Slot 1: the current book id (the data set's book 1). */
        public volatile int currentBook = 1;
        /** Slot 2: 0 no update, 1 optional, 2 forced. */
        public volatile int updateType = 0;
        /** Slot 3: update text shown in the dialog. */
        public volatile String updateMessage = "";
        /** Slot 4: APK file name for Ufiles/getdownloadurl. */
        public volatile String apkName = "";
        /** Slot 5: review flag (>0: no ads, pay items hidden). */
        public volatile int review = 0;
        /** Slot 6: send the ad list (from site.json) or an empty array. */
        public volatile boolean ads = true;
        /** Slot 6: which ad list of site.json is sent ("ads": a web link first, "marketAds": a market app first). */
        public volatile String adList = "ads";

        Flags copy() {
            Flags f = new Flags();
            f.currentBook = currentBook;
            f.updateType = updateType;
            f.updateMessage = updateMessage;
            f.apkName = apkName;
            f.review = review;
            f.ads = ads;
            f.adList = adList;
            return f;
        }
    }

    /** One order made by a pay endpoint. */
    public static final class Order {
        public final String tradeNo;
        public final int userId;
        public final int bookId;
        /** "WX", "ALI" (app pay), "WXQR", "ALIQR" (QR code pay), "LEGACY_WX", "LEGACY_ALI". */
        public final String channel;
        /** Price in cents. */
        public final int price;
        public final String createdTime;
        private volatile boolean paid;
        private volatile String paidTime = "";

        Order(String tradeNo, int userId, int bookId, String channel, int price) {
            this.tradeNo = tradeNo;
            this.userId = userId;
            this.bookId = bookId;
            this.channel = channel;
            this.price = price;
            this.createdTime = now();
        }

        public boolean isPaid() {
            return paid;
        }

        public String paidTime() {
            return paidTime;
        }

        public boolean isAli() {
            return channel.contains("ALI");
        }

        @Override
        public String toString() {
            return tradeNo + " user=" + userId + " book=" + bookId + " " + channel + " " + price + (paid ? " PAID" : " unpaid");
        }
    }

    /** One request as the stand-in saw it. params = query + form fields + the fields of JsonData. */
    public static final class Request {
        public final String method;
        public final String host;
        public final String path;
        public final Map<String, String> params;
        /** Uploaded file part names and sizes in bytes (multipart only). */
        public final Map<String, Integer> files;

        Request(String method, String host, String path, Map<String, String> params, Map<String, Integer> files) {
            this.method = method;
            this.host = host;
            this.path = path;
            this.params = Collections.unmodifiableMap(params);
            this.files = Collections.unmodifiableMap(files);
        }

        public String param(String name) {
            return params.get(name);
        }

        @Override
        public String toString() {
            return method + " " + host + path + " " + params + (files.isEmpty() ? "" : " files=" + files);
        }
    }

    private final Map<String, Integer> usersByDevice = new LinkedHashMap<>();
    private int nextUserId = 1001;
    private Flags defaults = new Flags();
    private final Map<String, Flags> flagsByDevice = new HashMap<>();
    private final Map<Integer, Integer> bookByUser = new HashMap<>();
    private final List<Order> orders = new ArrayList<>();
    private int nextOrder = 1;
    private final List<Request> requests = new ArrayList<>();

    /** Legacy api//version: version code (the app's manifest has 1, so 1 shows no dialog), text, URL. */
    public volatile int versionCode = 1;
    public volatile String versionMessage = "";
    public volatile String versionUrl = "https://app.vendor.example/Ufiles/wxlink?appid=com.quaderel.xxyyzrpd";
    /** Serve/marketapp refuses (non-zero code) while true. */
    public volatile boolean marketDown = false;
    /** Requests whose path ends with one of these fail with HTTP 503, as a server that is down. */
    public final Set<String> failing = ConcurrentHashMap.newKeySet();

    State() {
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** Clears users, orders, flags and requests (keeps nothing from earlier tests). */
    public synchronized void reset() {
        usersByDevice.clear();
        nextUserId = 1001;
        defaults = new Flags();
        flagsByDevice.clear();
        bookByUser.clear();
        orders.clear();
        nextOrder = 1;
        requests.clear();
        versionCode = 1;
        versionMessage = "";
        marketDown = false;
        failing.clear();
    }

    // ---- users

    /** The user id of a device, giving a new device the next id (1001, 1002, ...). */
    synchronized int register(String deviceId) {
        Integer id = usersByDevice.get(deviceId);
        if (id == null) {
            id = nextUserId++;
            usersByDevice.put(deviceId, id);
        }
        return id;
    }

    /** The user id registered for a device, or 0. */
    public synchronized int userOf(String deviceId) {
        Integer id = usersByDevice.get(deviceId);
        return id == null ? 0 : id;
    }

    public synchronized boolean isUser(int userId) {
        return usersByDevice.containsValue(userId);
    }

    /** Device id -> user id, in registration order. */
    public synchronized Map<String, Integer> users() {
        return new LinkedHashMap<>(usersByDevice);
    }

    // ---- login flags (reply 97)

    /** The flags every device without flags of its own gets; change its fields in a test. */
    public synchronized Flags defaults() {
        return defaults;
    }

    /** The flags of one device (created from the defaults on first use); change its fields in a test. */
    public synchronized Flags flags(String deviceId) {
        return flagsByDevice.computeIfAbsent(deviceId, d -> defaults.copy());
    }

    synchronized Flags flagsFor(String deviceId) {
        Flags f = flagsByDevice.get(deviceId);
        return f != null ? f : defaults;
    }

    /** Remembers the book a user last asked for (bookdata/bookinfo2). */
    synchronized void askedBook(int userId, int bookId) {
        bookByUser.put(userId, bookId);
    }

    /** Slot 1 for a user: the book the user last asked for, else the device's flag. */
    synchronized int currentBook(int userId, String deviceId) {
        Integer book = bookByUser.get(userId);
        return book != null ? book : flagsFor(deviceId).currentBook;
    }

    // ---- orders

    synchronized Order newOrder(int userId, int bookId, String channel, int price) {
        String prefix = channel.startsWith("LEGACY_ALI") ? "ali" : channel.startsWith("LEGACY_WX") ? "wx" : channel;
        // "U<user>B<book>A" is what PayByQrcodeActivity looks for when it reuses cached QR codes.
        String tradeNo = prefix + "U" + userId + "B" + bookId + "A" + String.format("%05d", nextOrder++);
        Order o = new Order(tradeNo, userId, bookId, channel, price);
        orders.add(o);
        return o;
    }

    public synchronized List<Order> orders() {
        return new ArrayList<>(orders);
    }

    public synchronized Order order(String tradeNo) {
        for (Order o : orders) {
            if (o.tradeNo.equals(tradeNo)) {
                return o;
            }
        }
        return null;
    }

    /** The most recent order, or null. */
    public synchronized Order lastOrder() {
        return orders.isEmpty() ? null : orders.get(orders.size() - 1);
    }

    /** Marks one order paid (the only way an order becomes paid). False when there is no such order. */
    public synchronized boolean markPaid(String tradeNo) {
        Order o = order(tradeNo);
        if (o == null) {
            return false;
        }
        o.paid = true;
        o.paidTime = now();
        return true;
    }

    /** A paid order of this user for this book (ali: only Alipay ones; null: any channel), or null. */
    synchronized Order paidOrder(int userId, int bookId, Boolean ali) {
        for (Order o : orders) {
            if (o.paid && o.userId == userId && o.bookId == bookId && (ali == null || ali == o.isAli())) {
                return o;
            }
        }
        return null;
    }

    // ---- requests

    synchronized void record(Request r) {
        requests.add(r);
        if (requests.size() > 500) {
            requests.remove(0);
        }
    }

    /** The last request whose path ends with the given text (e.g. "Serve/userlogin2", "api/books"), or null. */
    public synchronized Request lastRequest(String pathEnd) {
        for (int k = requests.size() - 1; k >= 0; k--) {
            if (requests.get(k).path.endsWith(pathEnd)) {
                return requests.get(k);
            }
        }
        return null;
    }

    public synchronized List<Request> requests() {
        return new ArrayList<>(requests);
    }
}
