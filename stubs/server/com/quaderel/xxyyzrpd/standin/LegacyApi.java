package com.quaderel.xxyyzrpd.standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

/**
 * Stand-in server part: the old API ({@code <host>/index.php/api/<name>}): form fields in, plain
 * JSON out with the keys the client's beans have (it maps them by field name). Its error replies
 * are what the client checks for: "[]" for an empty list, a body with "error" for a refusal.
 */
final class LegacyApi {
    private final Data data;
    private final State state;

    LegacyApi(Data data, State state) {
        this.data = data;
        this.state = state;
    }

    private static String err(String text) {
        return Json.write(Json.obj("error", text));
    }

    private static int intOf(String v) {
        try {
            return Integer.parseInt(v == null ? "" : v.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** Reply text for one call; name is the part after "api/" without slashes (e.g. "version"). */
    String handle(Call c, String name) {
        Map<String, String> f = c.fields;
        switch (name) {
            case "version":
                return Json.write(Json.obj("code", (long) state.versionCode, "orderNo", state.versionMessage,
                        "payUrl", state.versionUrl, "versionCode", (long) state.versionCode,
                        "message", state.versionMessage, "url", state.versionUrl, "version", (long) state.versionCode,
                        "info", state.versionMessage, "open_qq_url", state.versionUrl));
            case "app": {
                // ApiResponse.body: a JSON list of MenuItem, as a string
                return Json.write(Json.obj("body", Json.write(data.site.get("menu"))));
            }
            case "app_share":
                return Json.write(data.site.get("share"));
            case "ads": {
                List<Object> ads = new ArrayList<>();
                for (Object o : Data.list(data.site.get("legacyAds"))) {
                    Map<String, Object> a = Data.map(o);
                    Map<String, Object> m = Json.obj("info", Data.str(a, "adText"), "photo", Data.str(a, "imageUrl"),
                            "link", Data.str(a, "linkUrl"));
                    m.putAll(a);
                    ads.add(m);
                }
                return Json.write(ads);
            }
            case "simple_units": {
                Map<String, Object> b = data.legacyBook(String.valueOf(f.get("book_id")));
                if (b == null) {
                    return "[]";
                }
                List<Object> units = new ArrayList<>();
                for (Map<String, Object> u : data.units(Data.num(b, "id"))) {
                    units.add(Json.obj("title", Data.str(u, "title"), "subtitle", String.valueOf(Data.num(u, "id")),
                            "id", String.valueOf(Data.num(u, "id"))));
                }
                return Json.write(units);
            }
            case "getwords_unit": {
                List<String[]> items = data.unitItems(intOf(f.get("unit_id")), true);
                if (items == null) {
                    items = data.unitItems(intOf(f.get("unit_id")), false);
                }
                if (items == null) {
                    return "[]";
                }
                List<Object> out = new ArrayList<>();
                boolean first = true;
                for (String[] it : items) {
                    out.add(Json.obj("id", it[0], "title", it[1], "url", it[2], "label", it[3], "enabled", first));
                    first = false;
                }
                return Json.write(out);
            }
            case "getwords": {
                String ids = f.getOrDefault("wordtext", "");
                // one row per id, as a lookup "where id in (...)" gives (a cell's tag may name an id twice)
                return Json.write(data.legacyDocuments(new LinkedHashSet<>(Arrays.asList(ids.split(","))).toArray(new String[0])));
            }
            case "books": {
                Map<String, Object> b = data.legacyBook(String.valueOf(f.get("book_id")));
                if (b == null) {
                    return "[]";
                }
                int user = intOf(f.get("user_id"));
                boolean active = state.paidOrder(user, Data.num(b, "id"), null) != null;
                List<Object> feats = Data.list(b.get("features"));
                Map<String, Object> book = Json.obj("id", String.valueOf(f.get("book_id")), "name", Data.str(b, "name"),
                        "grade", Data.str(b, "grade"), "semester", Data.str(b, "semester"), "photo", Data.str(b, "photo"),
                        "photourl", Data.str(b, "photourl"), "price", String.valueOf(Data.num(b, "price")),
                        "sale_price", String.valueOf(Data.num(b, "sale_price")), "ad_info", Data.str(b, "ad_info"),
                        "detail", Data.str(b, "detail"), "status", active ? "1" : "0", "active", active,
                        "has_diandu", flag(feats, 0), "has_spoken", flag(feats, 1), "has_textbook", flag(feats, 2),
                        "has_notes", flag(feats, 4), "has_gh", flag(feats, 5), "has_exer", flag(feats, 10));
                return Json.write(Json.list(book));
            }
            case "unifiedorder3":
            case "unifiedorder": {
                Map<String, Object> b = data.legacyBook(String.valueOf(f.get("book_id")));
                int user = intOf(f.get("user_id"));
                if (b == null || user <= 0) {
                    return err("bad user_id or book_id");
                }
                boolean ali = name.equals("unifiedorder3");
                State.Order o = state.newOrder(user, Data.num(b, "id"), ali ? "LEGACY_ALI" : "LEGACY_WX", Data.num(b, "sale_price"));
                if (ali) {
                    String info = "app_id=standin&out_trade_no=" + o.tradeNo + "&total_amount=" + o.price;
                    return Json.write(Json.obj("prepayId", info, "nonceStr", o.tradeNo, "orderInfo", info, "outTradeNo", o.tradeNo));
                }
                return Json.write(Json.obj("appId", Data.str(data.site, "defaultLabel"), "partnerId", "1900000000",
                        "prepayId", "wx" + o.tradeNo, "nonceStr", o.tradeNo.toLowerCase(), "packageValue", "Sign=WXPay",
                        "timeStamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", "STANDIN",
                        "outTradeNo", o.tradeNo));
            }
            case "queryorder3":
            case "queryorder": {
                State.Order o = state.order(String.valueOf(f.get("out_trade_no")));
                if (o == null || o.userId != intOf(f.get("user_id"))) {
                    return err("order not found");
                }
                if (!o.isPaid()) {
                    return name.equals("queryorder") ? Json.write(Json.obj("trade_state", "NOTPAY")) : err("not paid");
                }
                return Json.write(Json.obj("trade_state", "SUCCESS", "out_trade_no", o.tradeNo));
            }
            case "myorder": {
                int user = intOf(f.get("user_id"));
                List<Object> out = new ArrayList<>();
                for (State.Order o : state.orders()) {
                    if (o.userId == user) {
                        Map<String, Object> b = data.book(o.bookId);
                        out.add(Json.obj("payType", (o.isAli() ? 1L : 0L) + (o.channel.endsWith("QR") ? 2L : 0L), "qrCode", "", "extra", String.valueOf(o.price),
                                "tradeNo", o.tradeNo, "remark", (b == null ? "" : Data.str(b, "name")) + (o.isPaid() ? " paid " + o.paidTime() : " unpaid")));
                    }
                }
                return Json.write(out);
            }
            case "user":
                // WeChat sign-in never completes with the stand-in SDK, so no union id is known
                return err("unknown unionid");
            case "book_active":
                return err("invalid code");
            case "stt": {
                byte[] audio = c.files.get("audio");
                if (audio == null) {
                    return "";
                }
                double score = Media.score(audio, f.get("text"));
                return Json.write(Json.obj("mValue", score, "value", score, "rate", Math.round(score)));
            }
            default:
                return null;
        }
    }

    private static String flag(List<Object> feats, int k) {
        return k < feats.size() && ((Number) feats.get(k)).intValue() > 0 ? "1" : "0";
    }
}
