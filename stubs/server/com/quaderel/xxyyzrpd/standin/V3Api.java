package com.quaderel.xxyyzrpd.standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in server part: the signed v3 API ({@code <host>/v3/<path>}). The request is one form field
 * JsonData (a JSON object of strings: the call's params plus userid, appid, appversion, api, time,
 * funcid, nonce, signal); the reply is {@code [code, text, funcid, nonce, payload]} with the
 * request's funcid and nonce echoed. A bad request gets a non-zero code and a text. The
 * signature ("signal") is not checked.
 */
final class V3Api {
    /** Path -> the funcids that may call it. */
    private static final Map<String, List<Integer>> FUNCS = new HashMap<>();

    static {
        fn("Serve/userlogin2", 97);
        fn("Ufiles/gethtml", 96);
        fn("bookdata/bookinfo2", 102);
        fn("bookdata/bookdetail", 106);
        fn("WXpay/querypay", 107, 114);
        fn("ALIpay/querypay", 108, 115);
        fn("WXpay/wxreqpay", 109);
        fn("ALIpay/alireqpay", 110);
        fn("WXpay/getpaycode", 112);
        fn("ALIpay/getpaycode", 113);
        fn("userdata/getpays", 120);
        fn("Serve/appinfo", 121);
        fn("WXpay/findpay", 122);
        fn("WXpay/qrcode", 123);
        fn("ALIpay/findaliauth", 124);
        fn("ALIpay/findpay", 125);
        fn("Serve/servicecode", 126);
        fn("Ufiles/audioscore", 129);
        fn("bookdata/wordlist3", 131);
        fn("Ufiles/getqcode", 155);
        fn("bookdata/phoneticunit", 168);
        fn("bookdata/oneword", 169);
        fn("exerdata/wordexercises", 170);
        fn("Ufiles/getdownloadurl", 171);
        fn("Serve/marketapp", 123);
    }

    private static void fn(String path, Integer... ids) {
        FUNCS.put(path, Arrays.asList(ids));
    }

    /** A refused request: code and text go into the reply. */
    static final class Refused extends Exception {
        private static final long serialVersionUID = 1L;
        final int code;

        Refused(int code, String text) {
            super(text);
            this.code = code;
        }
    }

    private final Data data;
    private final State state;

    V3Api(Data data, State state) {
        this.data = data;
        this.state = state;
    }

    /** Params of the call as JSON fields (also used for the request log). */
    static Map<String, String> params(Call c) {
        Map<String, String> p = new HashMap<>(c.fields);
        String jd = c.field("JsonData");
        Map<String, Object> m = jd == null ? null : Json.parseObject(jd);
        if (m != null) {
            for (Map.Entry<String, Object> e : m.entrySet()) {
                p.put(e.getKey(), e.getValue() == null ? "" : String.valueOf(e.getValue()));
            }
        }
        return p;
    }

    void handle(Call c, String api, Map<String, String> p) {
        int fid = 0;
        String nonce = p.getOrDefault("nonce", "");
        try {
            if (c.field("JsonData") == null && !api.equals("Serve/marketapp")) {
                throw new Refused(1, "缺少参数 JsonData");
            }
            if (c.field("JsonData") != null && Json.parseObject(c.field("JsonData")) == null) {
                throw new Refused(1, "JsonData 不是 JSON 对象");
            }
            fid = parseInt(p.getOrDefault("funcid", api.equals("Serve/marketapp") ? "123" : ""), "funcid");
            if (c.field("JsonData") != null) {
                need(p, "nonce", "appid");
                if (!api.equals("Serve/marketapp")) {
                    need(p, "userid");
                }
            }
            List<Integer> allowed = FUNCS.get(api);
            if (allowed == null) {
                throw new Refused(4, "未知接口：" + api);
            }
            if (!allowed.contains(fid) && !api.equals("Serve/marketapp")) {
                throw new Refused(4, "接口 " + api + " 不接受 funcid " + fid);
            }
            int user = parseInt(p.getOrDefault("userid", "0"), "userid");
            if (fid > 100 && !api.equals("Serve/marketapp") && !state.isUser(user)) {
                throw new Refused(2, "用户不存在：" + user);
            }
            List<Object> payload = reply(c, api, fid, user, p);
            c.json(Json.list(0L, "ok", (long) fid, nonce, payload));
            c.note = "fid=" + fid + " code=0";
        } catch (Refused r) {
            c.json(Json.list((long) r.code, r.getMessage(), (long) fid, nonce, new ArrayList<>()));
            c.note = "fid=" + fid + " code=" + r.code + " " + r.getMessage();
        }
    }

    private static void need(Map<String, String> p, String... names) throws Refused {
        for (String n : names) {
            String v = p.get(n);
            if (v == null || v.isEmpty()) {
                throw new Refused(1, "缺少参数 " + n);
            }
        }
    }

    private static int parseInt(String v, String name) throws Refused {
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            throw new Refused(1, "参数 " + name + " 无效：" + v);
        }
    }

    private Map<String, Object> book(Map<String, String> p) throws Refused {
        need(p, "bookid");
        Map<String, Object> b = data.book(parseInt(p.get("bookid"), "bookid"));
        if (b == null) {
            throw new Refused(3, "书本不存在：" + p.get("bookid"));
        }
        return b;
    }

    private List<Object> reply(Call c, String api, int fid, int user, Map<String, String> p) throws Refused {
        switch (api) {
            case "Serve/userlogin2": {
                need(p, "deviceid");
                String device = p.get("deviceid");
                // a user id the server knows is kept (a re-login on another device); else the device's own
                int id = state.isUser(user) ? user : state.register(device);
                State.Flags f = state.flagsFor(device);
                List<Object> ads = new ArrayList<>();
                if (f.ads && f.review <= 0) {
                    ads.addAll(Data.list(data.site.get(f.adList)));
                }
                return Json.list((long) id, (long) state.currentBook(id, device), (long) f.updateType, f.updateMessage, f.apkName,
                        (long) f.review, ads, 0L, Data.str(data.site, "defaultName"), Data.str(data.site, "defaultLabel"));
            }
            case "Ufiles/gethtml": {
                need(p, "filename");
                String html = html(p.get("filename"));
                if (html == null) {
                    throw new Refused(3, "文件不存在：" + p.get("filename"));
                }
                return Json.list(html);
            }
            case "bookdata/bookinfo2": {
                Map<String, Object> b = book(p);
                state.askedBook(user, Data.num(b, "id"));
                List<Object> row = new ArrayList<>();
                row.add((long) Data.num(b, "id"));
                for (Object o : Data.list(b.get("features"))) {
                    row.add(o);
                }
                while (row.size() < 21) {
                    row.add(0L);
                }
                row.add("");
                row.add(Data.str(b, "name"));
                row.add(Data.str(b, "grade"));
                row.add(Data.str(b, "photo"));
                row.add(Data.str(b, "photourl"));
                row.add((long) Data.num(b, "price"));
                row.add((long) Data.num(b, "sale_price"));
                row.add(Data.str(b, "ad_info"));
                row.add(Data.str(b, "detail"));
                row.add(Data.str(b, "semester"));
                row.add("");
                row.add("");
                row.add(state.paidOrder(user, Data.num(b, "id"), null) != null ? 1L : 0L);
                return row;
            }
            case "bookdata/bookdetail": {
                Map<String, Object> b = book(p);
                State.Order paid = state.paidOrder(user, Data.num(b, "id"), null);
                return Json.list(String.valueOf(Data.num(b, "id")), String.valueOf(Data.num(b, "price")),
                        String.valueOf(Data.num(b, "sale_price")), Data.str(b, "detail"), Data.str(b, "ad_info"),
                        paid == null ? -1L : (long) paid.price, paid == null ? "" : paid.paidTime(),
                        paid == null ? "" : Data.str(b, "valid"));
            }
            case "WXpay/wxreqpay":
            case "ALIpay/alireqpay":
            case "WXpay/getpaycode":
            case "ALIpay/getpaycode": {
                Map<String, Object> b = book(p);
                need(p, "saleprice");
                int price = parseInt(p.get("saleprice"), "saleprice");
                if (price != Data.num(b, "sale_price")) {
                    throw new Refused(5, "价格不符：" + price);
                }
                boolean ali = api.startsWith("ALI");
                boolean qr = api.endsWith("getpaycode");
                State.Order o = state.newOrder(user, Data.num(b, "id"), (ali ? "ALI" : "WX") + (qr ? "QR" : ""), price);
                if (qr) {
                    String url = ali ? "https://qr.alipay.example/" + o.tradeNo : "weixin://wxpay/bizpayurl?pr=" + o.tradeNo;
                    return Json.list(0L, "success", o.tradeNo, url);
                }
                if (ali) {
                    // the order string for PayTask.payV2 (the Alipay stand-in answers unpaid)
                    return Json.list(o.tradeNo, "app_id=standin&out_trade_no=" + o.tradeNo + "&total_amount=" + price
                            + "&subject=" + Data.str(b, "name").replace(' ', '+'));
                }
                return Json.list(0L, "success", o.tradeNo, Json.obj("return_code", "SUCCESS", "result_code", "SUCCESS",
                        "appid", Data.str(data.site, "defaultLabel"), "noncestr", p.getOrDefault("nonce", ""),
                        "package", "Sign=WXPay", "partnerid", "1900000000", "prepayid", "wx" + o.tradeNo,
                        "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", "STANDIN",
                        "err_code_des", "", "return_msg", "OK"));
            }
            case "WXpay/querypay":
            case "ALIpay/querypay": {
                Map<String, Object> b = book(p);
                boolean ali = api.startsWith("ALI");
                boolean paid;
                if (fid == 114 || fid == 115) {
                    need(p, "tradeno");
                    State.Order o = state.order(p.get("tradeno"));
                    if (o == null || o.userId != user) {
                        throw new Refused(3, "订单不存在：" + p.get("tradeno"));
                    }
                    paid = o.isPaid();
                } else {
                    paid = state.paidOrder(user, Data.num(b, "id"), ali) != null;
                }
                String result = paid ? (ali ? "TRADE_SUCCESS" : "SUCCESS") : (ali ? "WAIT_BUYER_PAY" : "NOTPAY");
                return Json.list(result, 0L, "", "");
            }
            case "userdata/getpays":
                // paid records of this user, as PaidBookDialog reads them
                return paidRows(null, user);
            case "Serve/appinfo":
                return Json.list(Data.str(data.site, "defaultName"), "1.0", 1L);
            case "WXpay/qrcode": {
                // nonce, timestamp, signature for the QR sign-in (which never completes by itself here)
                String n = "qr" + p.getOrDefault("nonce", "");
                String t = String.valueOf(System.currentTimeMillis() / 1000);
                return Json.list(n, t, sha1("appid=" + Data.str(data.site, "defaultLabel") + "&noncestr=" + n + "&timestamp=" + t));
            }
            case "WXpay/findpay":
                // one WeChat payer here: any sign-in code finds every paid WeChat order
                need(p, "code");
                return paidRows(false, 0);
            case "ALIpay/findpay":
                need(p, "aliuserid", "authcode");
                return paidRows(true, 0);
            case "ALIpay/findaliauth":
                return Json.list("app_id=standin&method=auth&target_id=" + p.getOrDefault("nonce", ""));
            case "Serve/servicecode":
                need(p, "servcode", "deviceid");
                return Json.list(p.get("servcode"));
            case "Ufiles/audioscore": {
                byte[] audio = c.files.get("AudioScore");
                if (audio == null) {
                    throw new Refused(1, "缺少录音 AudioScore");
                }
                double score = Media.score(audio, c.field("FileText"));
                return Json.list(String.valueOf(score), String.valueOf(audio.length));
            }
            case "bookdata/wordlist3": {
                need(p, "unitid");
                List<String[]> items = data.unitItems(parseInt(p.get("unitid"), "unitid"), false);
                if (items == null) {
                    throw new Refused(3, "单元不存在：" + p.get("unitid"));
                }
                List<Object> rows = new ArrayList<>();
                for (String[] it : items) {
                    List<Object> row = new ArrayList<>();
                    row.add(Long.valueOf(it[0]));
                    row.add(it[1]);
                    for (int k = 2; k < 8; k++) {
                        row.add("");
                    }
                    row.add(it[2]);
                    row.add(it[3]);
                    for (int k = 10; k < 25; k++) {
                        row.add("");
                    }
                    rows.add(row);
                }
                return rows;
            }
            case "Ufiles/getqcode": {
                Map<String, Object> ct = Data.map(data.site.get("contact"));
                return Json.list(Data.str(ct, "title"), Data.str(ct, "qrFile"), Data.str(ct, "qrContent"),
                        Data.str(ct, "companyId"), Data.str(ct, "serviceUrl"));
            }
            case "bookdata/phoneticunit": {
                Map<String, Object> b = book(p);
                List<Object> rows = new ArrayList<>();
                for (Map<String, Object> u : data.units(Data.num(b, "id"))) {
                    rows.add(Json.list((long) Data.num(u, "id"), Data.str(u, "title"), Data.str(u, "times"), Data.str(u, "link")));
                }
                return rows;
            }
            case "bookdata/oneword": {
                need(p, "wordid");
                List<Object> row = data.onewordRow(parseInt(p.get("wordid"), "wordid"));
                if (row == null) {
                    throw new Refused(3, "单词不存在：" + p.get("wordid"));
                }
                return Json.list(row);
            }
            case "exerdata/wordexercises": {
                need(p, "wordid");
                List<Object> rows = data.exerciseRows(parseInt(p.get("wordid"), "wordid"));
                if (rows == null) {
                    throw new Refused(3, "单词不存在：" + p.get("wordid"));
                }
                return rows;
            }
            case "Ufiles/getdownloadurl": {
                need(p, "filename");
                String name = p.get("filename");
                if (!name.matches("[A-Za-z0-9._-]+\\.apk")) {
                    throw new Refused(3, "文件不存在：" + name);
                }
                return Json.list(Data.str(data.site, "apkBase") + name);
            }
            case "Serve/marketapp":
                if (state.marketDown) {
                    throw new Refused(5, "应用列表暂不可用");
                }
                return new ArrayList<>(Data.list(data.site.get("market")));
            default:
                throw new Refused(4, "未知接口：" + api);
        }
    }

    /** Paid orders (ali: only Alipay ones, else only WeChat ones; null: any; user 0: every user) as
     * [id, userId, bookId, bookName, grade, paid time, deviceId, status]. */
    private List<Object> paidRows(Boolean ali, int user) {
        List<Object> rows = new ArrayList<>();
        List<State.Order> orders = state.orders();
        for (int k = 0; k < orders.size(); k++) {
            State.Order o = orders.get(k);
            if (o.isPaid() && (ali == null || ali == o.isAli()) && (user == 0 || o.userId == user)) {
                Map<String, Object> b = data.book(o.bookId);
                String device = "";
                for (Map.Entry<String, Integer> e : state.users().entrySet()) {
                    if (e.getValue() == o.userId) {
                        device = e.getKey();
                    }
                }
                rows.add(Json.list((long) (k + 1), (long) o.userId, (long) o.bookId, b == null ? "" : Data.str(b, "name"),
                        b == null ? "" : Data.str(b, "grade"), o.paidTime(), device, 1L));
            }
        }
        return rows;
    }

    private static String sha1(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte x : java.security.MessageDigest.getInstance("SHA-1").digest(text.getBytes(java.nio.charset.StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", x));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** An HTML text by file name: the licence (xieyi), the privacy policy (yinsi) or the report note. */
    String html(String fileName) {
        String n = fileName.toLowerCase();
        String base = n.replaceAll("^.*/", "").replaceAll("\\.[a-z]+$", "");
        String text = base.matches("[a-z0-9_-]+") ? Data.text("html/" + base + ".html") : null;
        if (text != null) {
            return text;
        }
        if (n.contains("xieyi") || n.contains("licen") || n.contains("agree")) {
            return Data.text("html/xieyi.html");
        }
        if (n.contains("yinsi") || n.contains("priva")) {
            return Data.text("html/yinsi.html");
        }
        if (n.contains("report") || n.contains("jubao")) {
            return Data.text("html/report.html");
        }
        return null;
    }
}
