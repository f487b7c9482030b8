/*
 * Posts HTTP requests through the xUtils x.http() client and reports each outcome to one Android
 * Handler as a Message. The Message's what code names the call, and a negative code marks failure.
 * One group of methods fills a parameter map and a function id and funnels into request(), which
 * adds user and app fields, a timestamp, a nonce and a signature, then checks the reply's array
 * envelope before forwarding its payload. The other group posts plain form fields to a second host
 * and handles replies in its own inline callback with fixed codes. The shared state is the
 * singleton, its handler and userId, so getInstance (which calls setHandler) must run before any
 * request() call.
 */
package app.network.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.quaderel.xxyyzrpd.application.MyApplication;
import com.quaderel.xxyyzrpd.entity.Book;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import base.reader.core.ScaleValue;
import base.reader.core.state.ReaderState;
import app.common.base.util.DeviceHelper;
import app.pay.ApiResponse;
import app.pay.PaymentInfo;
import app.pay.PayResult;
import app.model.Config;
import app.model.Document;
import app.model.Label;
import app.model.Options;
import app.model.Placeholder;
import app.model2.PrepayInfo;
import app.common.base.util.ToastUtils;
import app.core.base.wxpay.WxPayOrder;
import app.device.JsonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Api请求封装类
 */

public class ApiClient {

    /**
     * Lazily created by getInstance and then reused, so every screen that calls getInstance shares
     * one handler and one userId.
     */
    public static ApiClient instance;
    /**
     * Decimal text of readerState.pageIndex, set in setHandler. request() sends it as "userid" and
     * parses it as an int for function ids above 100, so it must hold digits before such calls.
     */
    public String userId;
    /**
     * Receives every result Message. getInstance replaces it on each call, so replies to requests
     * still in flight go to whichever handler was set last.
     */
    public Handler handler;
    /**
     * Sent as "appid" with every request() call and covered by the signature.
     */
    public String appId;
    /**
     * Sent as "appversion" in every request() call. It is held as text because all map values must
     * be strings for signing and JSON encoding.
     */
    public String appVersion;

    /**
     * Fixes the two app identifiers once. userId and handler stay null until setHandler runs.
     */
    public ApiClient() {
        this.appId = "com.quaderel.xxyyzrpd";
        this.appVersion = String.valueOf(107011);
    }

    /**
     * Static accessor used by the anonymous callbacks as getHandler(ApiClient.this). It reads the
     * field when the reply arrives, not when the request was sent.
     */
    public static Handler getHandler(ApiClient apiClient) {
        return apiClient.handler;
    }

    /**
     * Creates the instance on first use, then always calls setHandler. Every call therefore swaps
     * the handler and also refreshes userId from the reader state or the stored preference.
     */
    public static ApiClient getInstance(Handler handler) {
        if (instance == null) {
            instance = new ApiClient();
        }
        instance.setHandler(handler);
        return instance;
    }

    /**
     * Checks a WX trade by book and trade number under function id 114. Through request(), success
     * arrives with the echoed id (114 to 119) and an empty body arrives as -114.
     */
    public void queryWxPay(int bookId, String tradeNo) {
        String apiName = "https://api.edu-app.example/v3/WXpay/querypay";
        Map<String, String> params = new HashMap<>();
        params.put("bookid", String.valueOf(bookId));
        params.put("marketid", "A");
        params.put("tradeno", tradeNo);
        this.request(apiName, params, 114, null, "");
    }

    /**
     * Same query shape as queryWxPay but for the Ali endpoint under id 115. The marketid "A" value
     * matches the other payment calls.
     */
    public void queryAliPay(int bookId, String tradeNo) {
        String apiName = "https://api.edu-app.example/v3/ALIpay/querypay";
        Map<String, String> params = new HashMap<>();
        params.put("bookid", String.valueOf(bookId));
        params.put("marketid", "A");
        params.put("tradeno", tradeNo);
        this.request(apiName, params, 115, null, "");
    }

    /**
     * Sends only the common fields that request() adds, under id 155.
     */
    public void requestQrCode() {
        String apiName = "https://api.edu-app.example/v3/Ufiles/getqcode";
        Map<String, String> params = new HashMap<>();
        this.request(apiName, params, 155, null, "");
    }

    /**
     * Asks for a download address for one file name under id 171. The reply payload is element 4
     * of the server's array.
     */
    public void getDownloadUrl(String filename) {
        String apiName = "https://api.edu-app.example/v3/Ufiles/getdownloadurl";
        Map<String, String> params = new HashMap<>();
        params.put("filename", filename);
        this.request(apiName, params, 171, null, "");
    }

    /**
     * 查找支付宝支付回执
     */
    public void findAliAuth() {
        // Carries no call-specific fields, so the server works only from userid and the other
        // common fields added in request(). Runs as id 124.
        String apiName = "https://api.edu-app.example/v3/ALIpay/findaliauth";
        Map<String, String> params = new HashMap<>();
        this.request(apiName, params, 124, null, "");
    }

    /**
     * 查询支付宝单本支付订单
     *
     * @param bookId
     */
    public void queryAliPayByBook(int bookId) {
        // Unlike queryAliPay it sends no marketid or tradeno, only bookid. It uses its own id 108,
        // so the handler can tell the two Ali queries apart.
        String apiName = "https://api.edu-app.example/v3/ALIpay/querypay";
        Map<String, String> params = new HashMap<>();
        params.put("bookid", String.valueOf(bookId));
        this.request(apiName, params, 108, null, "");
    }

    public void queryWxPayByBook(int bookId) {
        // WX counterpart of queryAliPayByBook under id 107. It shares the endpoint with queryWxPay
        // but sends only the book.
        String apiName = "https://api.edu-app.example/v3/WXpay/querypay";
        Map<String, String> params = new HashMap<>();
        params.put("bookid", String.valueOf(bookId));
        this.request(apiName, params, 107, null, "");
    }

    public void getPays() {
        // Lists the user's payments using only the common fields, under id 120.
        String apiName = "https://api.edu-app.example/v3/userdata/getpays";
        Map<String, String> params = new HashMap<>();
        this.request(apiName, params, 120, null, "");
    }

    /**
     * 获取服务端软件信息
     */
    public void getServeAppInfo() {
        // Fetches server-side app information under id 121 with no extra parameters.
        String apiName = "https://api.edu-app.example/v3/Serve/appinfo";
        Map<String, String> params = new HashMap<>();
        this.request(apiName, params, 121, null, "");
    }

    /**
     * 用户登录
     */
    public void userLogin() {
        // Read from the application object at call time. A null device id still gets put into the
        // map and encoded.
        final String deviceId = MyApplication.getInstance().deviceId;
        // Id 97 is not above 100, so request() skips its user-id check and this login can go out
        // while userId is still "0".
        String apiName = "https://api.edu-app.example/v3/Serve/userlogin2";
        Map<String, String> params = new HashMap<>();
        params.put("deviceid", deviceId);
        params.put("mobileinfo", DeviceHelper.getUserAgent());
        params.put("marketid", "A");
        params.put("advs", "1");
        // Sent as text alongside appversion. request() adds appversion separately, so both values
        // travel together.
        params.put("innerversion", "10701100");
        this.request(apiName, params, 97, null, "");
    }

    /**
     * 支付宝支付回执查询
     *
     * @param aliUserId
     * @param authCode
     */
    public void findAliPay(String aliUserId, String authCode) {
        // Every find and pay-code call reads the device id the same way and sends it next to the
        // code from the payment provider.
        final String deviceId = MyApplication.getInstance().deviceId;
        // Sends the provider's user id and auth code under id 125, so a receipt can be looked up
        // for this device.
        String apiName = "https://api.edu-app.example/v3/ALIpay/findpay";
        Map<String, String> params = new HashMap<>();
        params.put("aliuserid", aliUserId);
        params.put("authcode", authCode);
        params.put("deviceid", deviceId);
        this.request(apiName, params, 125, null, "");
    }

    /**
     * 微信支付回执查询
     *
     * @param code
     */
    public void findWxPay(String code) {
        // WX receipt lookup needs only the provider code plus the device id, under id 122.
        final String deviceId = MyApplication.getInstance().deviceId;
        String apiName = "https://api.edu-app.example/v3/WXpay/findpay";
        Map<String, String> params = new HashMap<>();
        params.put("code", code);
        params.put("deviceid", deviceId);
        this.request(apiName, params, 122, null, "");
    }

    /**
     * 支付宝支付码接口
     *
     * @param bookId
     * @param salePrice
     */
    public void getAliPayCode(int bookId, String salePrice) {
        // Requests an Ali pay code under id 113 with the book, the price text and the device
        // description. It differs from getWxPayCode only in endpoint and id.
        final String deviceId = MyApplication.getInstance().deviceId;
        String apiName = "https://api.edu-app.example/v3/ALIpay/getpaycode";
        Map<String, String> params = new HashMap<>();
        params.put("bookid", String.valueOf(bookId));
        params.put("marketid", "A");
        params.put("saleprice", salePrice);
        params.put("deviceid", deviceId);
        params.put("mobileinfo", DeviceHelper.getUserAgent());
        this.request(apiName, params, 113, null, "");
    }

    /**
     * 微信支付码接口
     *
     * @param bookId
     * @param salePrice
     */
    public void getWxPayCode(int bookId, String salePrice) {
        // WX pay-code request under id 112, with the same fields as getAliPayCode.
        final String deviceId = MyApplication.getInstance().deviceId;
        String apiName = "https://api.edu-app.example/v3/WXpay/getpaycode";
        Map<String, String> params = new HashMap<>();
        params.put("bookid", String.valueOf(bookId));
        params.put("marketid", "A");
        params.put("saleprice", salePrice);
        params.put("deviceid", deviceId);
        params.put("mobileinfo", DeviceHelper.getUserAgent());
        this.request(apiName, params, 112, null, "");
    }

    /**
     * 支付请求
     *
     * @param saleType  0：微信支付  1：支付宝支付
     * @param bookId
     * @param salePrice
     */
    public void requestPay(int saleType, String bookId, String salePrice) {
        // The fields are filled before the provider is chosen, so both branches send the same
        // parameter set.
        final String deviceId = MyApplication.getInstance().deviceId;
        Map<String, String> params = new HashMap<>();
        params.put("bookid", bookId);
        params.put("marketid", "A");
        params.put("deviceid", deviceId);
        params.put("mobileinfo", DeviceHelper.getUserAgent());
        // salePrice is already a String, so this passes the same text. A null price becomes the
        // word null rather than a map null.
        params.put("saleprice", String.valueOf(salePrice));

        String apiName;
        int funcId;
        // Only 0 selects WX (id 109). Every other value, such as 1 or 2, selects Ali (id 110).
        if (saleType == 0) {
            apiName = "https://api.edu-app.example/v3/WXpay/wxreqpay";
            funcId = 109;
        } else {
            apiName = "https://api.edu-app.example/v3/ALIpay/alireqpay";
            funcId = 110;
        }

        this.request(apiName, params, funcId, null, "");
    }

    /**
     * 获取书籍详情
     *
     * @param bookId
     */
    public void getBookDetail(String bookId) {
        // Takes the book id as text and passes it unchanged, under id 106.
        String apiName = "https://api.edu-app.example/v3/bookdata/bookdetail";
        Map<String, String> params = new HashMap<>();
        params.put("bookid", bookId);
        this.request(apiName, params, 106, null, "");
    }

    /**
     * 获取书籍信息
     *
     * @param bookId
     */
    public void getBookInfo(int bookId) {
        // Converts the int id to text and adds marketid, under id 102.
        String apiName = "https://api.edu-app.example/v3/bookdata/bookinfo2";
        Map<String, String> params = new HashMap<>();
        params.put("marketid", "A");
        params.put("bookid", String.valueOf(bookId));
        this.request(apiName, params, 102, null, "");
    }

    /**
     * 获取HTML文件
     *
     * @param fileName
     */
    public void getHtml(final String fileName) {
        // Id 96 is at most 100, so like userLogin this call is not blocked by a zero user id.
        String apiName = "https://api.edu-app.example/v3/Ufiles/gethtml";
        Map<String, String> params = new HashMap<>();
        params.put("filename", fileName);
        this.request(apiName, params, 96, null, "");
    }

    /**
     * 评测请求
     * @param format
     */
    public void uploadAudioScore(final File audioFile, final String fileText, final String format) {
        // Only "format" goes into the signed map. The audio file and fileText are handed to
        // request(), which adds them as separate multipart body parts outside the signature.
        String apiName = "https://api.edu-app.example/v3/Ufiles/audioscore";
        Map<String, String> params = new HashMap<>();
        params.put("format", format);
        this.request(apiName, params, 129, audioFile, fileText);
    }

    public void requestWxQrcode() {
        // Requests a WX QR code under id 123 with only the common fields.
        String apiName = "https://api.edu-app.example/v3/WXpay/qrcode";
        Map<String, String> params = new HashMap<>();
        this.request(apiName, params, 123, null, "");
    }

    public void requestAppInfo() {
        // Uses a raw form post to the second host instead of request(), so there is no signature,
        // nonce or envelope check. The reply is matched only by text content.
        RequestParams requestParams = new RequestParams();
        final String url = "https://legacy.edu-app.example/index.php/api//app";
        requestParams.setUri(url);
        // Fixed value, also sent by requestVersion as book_id and by requestAppShare as app_id.
        requestParams.addBodyParameter("appid", "438");
        x.http().post(requestParams, new Callback.CacheCallback<String>() {
            private boolean failed = false;
            private String cachedResult = null;

            // Returning false from an xUtils CacheCallback onCache tells the client not to trust
            // the cached copy, so the network request still runs.
            @Override
            public boolean onCache(String result) {
                return false;
            }

            @Override
            public void onSuccess(String result) {
                Message message;
                // A null body, "[]", or any body containing the text error produces -17. Any other
                // body is parsed as an ApiResponse and sent as 17.
                if (result != null && !result.equals("[]")) {
                    this.cachedResult = result;
                    if (result.contains("error")) {
                        message = getHandler(ApiClient.this).obtainMessage(-17, "");
                    } else {
                        message = getHandler(ApiClient.this).obtainMessage(17, "");
                        message.obj = JsonUtils.parseObject(this.cachedResult, ApiResponse.class);
                    }
                } else {
                    message = getHandler(ApiClient.this).obtainMessage(-17, "");
                }
                getHandler(ApiClient.this).sendMessage(message);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                failed = true;
                Toast.makeText(x.app(), ex.getMessage(), Toast.LENGTH_LONG).show();
                if (ex instanceof HttpException) { // 网络错误
                    HttpException httpEx = (HttpException) ex;
                    int responseCode = httpEx.getCode();
                    String responseMsg = httpEx.getMessage();
                    String errorResult = httpEx.getResult();
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                // A cancel also only shows a toast and leaves the handler without a reply.
                Toast.makeText(x.app(), "cancelled", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFinished() {
                // The failed flag is set by onError, but this branch does nothing either way.
                if (!failed) {
                    // 成功获取数据
                }
            }
        });
    }

    public void getMyOrder(final String userId) {
        // Same reply rules as requestAppInfo but with codes 18 and -18. A good body becomes a list
        // of PaymentInfo.
        RequestParams requestParams = new RequestParams();
        final String url = "https://legacy.edu-app.example/index.php/api//myorder";
        requestParams.setUri(url);
        // The userId parameter is sent here, not the field of the same name.
        requestParams.addBodyParameter("user_id", userId);
        x.http().post(requestParams, new Callback.CacheCallback<String>() {
            private boolean failed = false;
            private String cachedResult = null;

            @Override
            public boolean onCache(String result) {
                return false;
            }

            @Override
            public void onSuccess(String result) {
                Message message;
                // "[]" counts as failure here, so an empty order list reaches the handler as -18
                // rather than as an empty list under 18.
                if (result != null && !result.equals("[]")) {
                    this.cachedResult = result;
                    if (result.contains("error")) {
                        message = getHandler(ApiClient.this).obtainMessage(-18, "");
                    } else {
                        message = getHandler(ApiClient.this).obtainMessage(18, "");
                        message.obj = JsonUtils.parseArray(this.cachedResult, PaymentInfo.class);
                    }
                } else {
                    message = getHandler(ApiClient.this).obtainMessage(-18, "");
                }
                getHandler(ApiClient.this).sendMessage(message);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                failed = true;
                Toast.makeText(x.app(), ex.getMessage(), Toast.LENGTH_LONG).show();
                if (ex instanceof HttpException) { // 网络错误
                    HttpException httpEx = (HttpException) ex;
                    int responseCode = httpEx.getCode();
                    String responseMsg = httpEx.getMessage();
                    String errorResult = httpEx.getResult();
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Toast.makeText(x.app(), "cancelled", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFinished() {
                if (!failed) {
                    // 成功获取数据
                }
            }
        });
    }

    public void queryOrder3(final String userId, String bookId, final String fbookId, final String outTradeNo) {
        // Sends the WX book id as wx_book_id, while queryOrder sends the same argument as
        // wxpay_book_id.
        RequestParams requestParams = new RequestParams();
        final String url = "https://legacy.edu-app.example/index.php/api/queryorder3";
        requestParams.setUri(url);
        requestParams.addBodyParameter("user_id", userId);
        requestParams.addBodyParameter("book_id", bookId);
        requestParams.addBodyParameter("wx_book_id", fbookId);
        requestParams.addBodyParameter("out_trade_no", outTradeNo);
        x.http().post(requestParams, new Callback.CacheCallback<String>() {
            private boolean failed = false;
            private String cachedResult = null;

            @Override
            public boolean onCache(String result) {
                // Keeps any cached copy the client offers. onSuccess reads it only when the live
                // result is null.
                this.cachedResult = result;
                return false;
            }

            @Override
            public void onSuccess(String result) {
                Message message;
                // A body containing error returns without any Message. Any other non-null body
                // sends 10, whose obj stays the empty string given to obtainMessage.
                if (result != null) {
                    this.cachedResult = result;
                    if (result.contains("error")) {
                        return;
                    }
                    message = getHandler(ApiClient.this).obtainMessage(10, "");
                } else {
                    // On a null body the -10 Message carries whatever onCache stored, parsed as a
                    // Placeholder.
                    message = getHandler(ApiClient.this).obtainMessage(-10, "");
                    message.obj = JsonUtils.parseObject(this.cachedResult, Placeholder.class);
                }
                getHandler(ApiClient.this).sendMessage(message);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                failed = true;
                Toast.makeText(x.app(), ex.getMessage(), Toast.LENGTH_LONG).show();
                if (ex instanceof HttpException) { // 网络错误
                    HttpException httpEx = (HttpException) ex;
                    int responseCode = httpEx.getCode();
                    String responseMsg = httpEx.getMessage();
                    String errorResult = httpEx.getResult();
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Toast.makeText(x.app(), "cancelled", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFinished() {
                if (!failed) {
                    // 成功获取数据
                }
            }
        });
    }

    public void queryOrder(final String userId, String bookId, final String fbookId, final String outTradeNo) {
        // Same fields as queryOrder3 except the WX book id key, with its own reply rules and codes
        // 25 and -25.
        RequestParams requestParams = new RequestParams();
        final String url = "https://legacy.edu-app.example/index.php/api/queryorder";
        requestParams.setUri(url);
        requestParams.addBodyParameter("user_id", userId);
        requestParams.addBodyParameter("book_id", bookId);
        requestParams.addBodyParameter("wxpay_book_id", fbookId);
        requestParams.addBodyParameter("out_trade_no", outTradeNo);
        x.http().post(requestParams, new Callback.CacheCallback<String>() {
            private boolean failed = false;
            private String cachedResult = null;

            @Override
            public boolean onCache(String result) {
                this.cachedResult = result;
                return false;
            }

            @Override
            public void onSuccess(String result) {
                Message message;
                if (result != null) {
                    this.cachedResult = result;
                    // Only a body containing SUCCESS produces 25, with obj left as the empty
                    // string. Any other non-null body returns silently.
                    if (result.contains("SUCCESS")) {
                        message = getHandler(ApiClient.this).obtainMessage(25, "");
                    } else {
                        return;
                    }
                } else {
                    // As in queryOrder3, a null live result falls back to the copy saved in
                    // onCache, parsed as a Placeholder.
                    message = getHandler(ApiClient.this).obtainMessage(-25, "");
                    message.obj = JsonUtils.parseObject(this.cachedResult, Placeholder.class);
                }
                getHandler(ApiClient.this).sendMessage(message);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                failed = true;
                Toast.makeText(x.app(), ex.getMessage(), Toast.LENGTH_LONG).show();
                if (ex instanceof HttpException) { // 网络错误
                    HttpException httpEx = (HttpException) ex;
                    int responseCode = httpEx.getCode();
                    String responseMsg = httpEx.getMessage();
                    String errorResult = httpEx.getResult();
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Toast.makeText(x.app(), "cancelled", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFinished() {
                if (!failed) {
                    // 成功获取数据
                }
            }
        });
    }

    public void unifiedOrder(String userId, String bookId, final String fbookId) {
        // Places an order and expects a WX order object back.
        RequestParams requestParams = new RequestParams();
        final String url = "https://legacy.edu-app.example/index.php/api/unifiedorder";
        requestParams.setUri(url);
        requestParams.addBodyParameter("user_id", userId);
        requestParams.addBodyParameter("book_id", bookId);
        requestParams.addBodyParameter("wxpay_book_id", fbookId);
        x.http().post(requestParams, new Callback.CacheCallback<String>() {
            private boolean failed = false;
            private String cachedResult = null;

            @Override
            public boolean onCache(String result) {
                this.cachedResult = result;
                return false;
            }

            @Override
            public void onSuccess(String result) {
                Message message;
                // Any non-null body, including one that reports an error, is parsed as a
                // WxPayOrder and sent as 24. Only a null body gives -24.
                if (result != null) {
                    this.cachedResult = result;
                    message = getHandler(ApiClient.this).obtainMessage(24, "");
                    message.obj = JsonUtils.parseObject(this.cachedResult, WxPayOrder.class);

                } else {
                    message = getHandler(ApiClient.this).obtainMessage(-24, "");
                }
                getHandler(ApiClient.this).sendMessage(message);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                failed = true;
                Toast.makeText(x.app(), ex.getMessage(), Toast.LENGTH_LONG).show();
                if (ex instanceof HttpException) { // 网络错误
                    HttpException httpEx = (HttpException) ex;
                    int responseCode = httpEx.getCode();
                    String responseMsg = httpEx.getMessage();
                    String errorResult = httpEx.getResult();
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Toast.makeText(x.app(), "cancelled", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFinished() {
                if (!failed) {
                    // 成功获取数据
                }
            }
        });
    }

    public void unifiedOrder3(String userId, String bookId, final String fbookId) {
        // Same fields as unifiedOrder, but the reply is parsed as a PrepayInfo and sent under code
        // 9.
        RequestParams requestParams = new RequestParams();
        final String url = "https://legacy.edu-app.example/index.php/api/unifiedorder3";
        requestParams.setUri(url);
        requestParams.addBodyParameter("user_id", userId);
        requestParams.addBodyParameter("book_id", bookId);
        requestParams.addBodyParameter("wxpay_book_id", fbookId);
        x.http().post(requestParams, new Callback.CacheCallback<String>() {
            private boolean failed = false;
            private String cachedResult = null;

            @Override
            public boolean onCache(String result) {
                return false;
            }

            @Override
            public void onSuccess(String result) {
                // Only a non-null body sends anything. There is no negative code for a null body,
                // so the handler then gets no Message.
                if (result != null) {
                    this.cachedResult = result;
                    final Message message = getHandler(ApiClient.this).obtainMessage(9, "");
                    message.obj = JsonUtils.parseObject(this.cachedResult, PrepayInfo.class);
                    getHandler(ApiClient.this).sendMessage(message);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                failed = true;
                Toast.makeText(x.app(), ex.getMessage(), Toast.LENGTH_LONG).show();
                if (ex instanceof HttpException) { // 网络错误
                    HttpException httpEx = (HttpException) ex;
                    int responseCode = httpEx.getCode();
                    String responseMsg = httpEx.getMessage();
                    String errorResult = httpEx.getResult();
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Toast.makeText(x.app(), "cancelled", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFinished() {
                if (!failed) {
                    // 成功获取数据
                }
            }
        });
    }

    /**
     * Posts caller-built params and treats the reply as a score. Every outcome, success, bad body
     * or network error, sends exactly one Message with a ScaleValue in obj.
     */
    public void postRequest(final Context context, RequestParams requestParams) {
        x.http().post(requestParams, new Callback.CacheCallback<String>() {
            private boolean failed = false;
            private String cachedResult = null;

            @Override
            public boolean onCache(String result) {
                this.cachedResult = result;
                return false;
            }

            @Override
            public void onSuccess(String result) {
                Message message;
                ScaleValue audioScore;

                // A non-empty body that parses as a JSON object becomes a ScaleValue under 26. An
                // empty body or non-object text yields -26 with a score of 0.0.
                if (result != null && !result.equals("")) {
                    this.cachedResult = result;
                    if (JsonUtils.parseJsonObject(this.cachedResult) != null) {
                        audioScore = JsonUtils.parseObject(this.cachedResult, ScaleValue.class);
                        message = getHandler(ApiClient.this).obtainMessage(26, "");
                    } else {
                        audioScore = new ScaleValue();
                        audioScore.setValue(0.0);
                        message = getHandler(ApiClient.this).obtainMessage(-26, "");
                    }
                }
                else {
                    audioScore = new ScaleValue();
                    audioScore.setValue(0.0);
                    message = getHandler(ApiClient.this).obtainMessage(-26, "");
                }
                // Set outside the branches, so the -26 paths carry a ScaleValue too and obj is
                // never null on this callback.
                message.obj = audioScore;
                getHandler(ApiClient.this).sendMessage(message);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Unlike most callbacks here, network errors reach the handler as -26 with a zero
                // score, sent before the toast.
                Message message;
                ScaleValue audioScore;

                audioScore = new ScaleValue();
                audioScore.setValue(0.0);
                message = getHandler(ApiClient.this).obtainMessage(-26, "");
                message.obj = audioScore;
                getHandler(ApiClient.this).sendMessage(message);

                failed = true;
                Toast.makeText(x.app(), ex.getMessage(), Toast.LENGTH_LONG).show();
                if (ex instanceof HttpException) { // 网络错误
                    HttpException httpEx = (HttpException) ex;
                    int responseCode = httpEx.getCode();
                    String responseMsg = httpEx.getMessage();
                    String errorResult = httpEx.getResult();
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Toast.makeText(x.app(), "cancelled", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFinished() {
                if (!failed) {
                    // 成功获取数据
                }
            }
        });
    }

    public void requestAppShare() {
        // Same raw-form pattern as requestAppInfo, with the same fixed id under the app_id key.
        RequestParams requestParams = new RequestParams();
        final String url = "https://legacy.edu-app.example/index.php/api/app_share";
        requestParams.setUri(url);
        requestParams.addBodyParameter("app_id", "438");
        x.http().post(requestParams, new Callback.CacheCallback<String>() {
            private boolean failed = false;
            private String cachedResult = null;

            @Override
            public boolean onCache(String result) {
                return false;
            }

            @Override
            public void onSuccess(String result) {
                Message message;
                // Any non-null body, including "[]", becomes a Label list under 32. Only a null
                // body gives -32.
                if (result != null) {
                    this.cachedResult = result;
                    message = getHandler(ApiClient.this).obtainMessage(32, "");
                    message.obj = JsonUtils.parseArray(this.cachedResult, Label.class);
                } else {
                    message = getHandler(ApiClient.this).obtainMessage(-32, "");
                }
                getHandler(ApiClient.this).sendMessage(message);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                failed = true;
                Toast.makeText(x.app(), ex.getMessage(), Toast.LENGTH_LONG).show();
                if (ex instanceof HttpException) { // 网络错误
                    HttpException httpEx = (HttpException) ex;
                    int responseCode = httpEx.getCode();
                    String responseMsg = httpEx.getMessage();
                    String errorResult = httpEx.getResult();
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Toast.makeText(x.app(), "cancelled", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFinished() {
                if (!failed) {
                    // 成功获取数据
                }
            }
        });
    }

    public void getBooks(final String userId, String bookId) {
        // book_id is always sent. user_id is added only when bookId is non-empty, so passing ""
        // requests without a user.
        RequestParams requestParams = new RequestParams();
        final String url = "https://legacy.edu-app.example/index.php/api/books";
        requestParams.setUri(url);
        requestParams.addBodyParameter("book_id", bookId);
        if (!bookId.equals("")) {
            requestParams.addBodyParameter("user_id", userId);
        }
        x.http().post(requestParams, new Callback.CacheCallback<String>() {
            private boolean failed = false;
            private String cachedResult = null;

            @Override
            public boolean onCache(String result) {
                return false;
            }

            @Override
            public void onSuccess(String result) {
                Message message;
                if (result != null) {
                    cachedResult = result;
                    // An empty body or "[]" gives -1. Anything else is parsed as a Book list under
                    // 1. A null body sends nothing.
                    if (result.equals("") || cachedResult.equals("[]")) {
                        message = getHandler(ApiClient.this).obtainMessage(-1, "");
                    } else {
                        message = getHandler(ApiClient.this).obtainMessage(1, "");
                        message.obj = JsonUtils.parseArray(cachedResult, Book.class);
                    }
                    getHandler(ApiClient.this).sendMessage(message);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                failed = true;
                Toast.makeText(x.app(), ex.getMessage(), Toast.LENGTH_LONG).show();
                if (ex instanceof HttpException) { // 网络错误
                    HttpException httpEx = (HttpException) ex;
                    int responseCode = httpEx.getCode();
                    String responseMsg = httpEx.getMessage();
                    String errorResult = httpEx.getResult();
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Toast.makeText(x.app(), "cancelled", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFinished() {
                if (!failed) {
                    // 成功获取数据
                }
            }
        });
    }

    public void getSimpleUnits(final String userId, final String bookId) {
        // Reply is a Config list under 2. onError sends -2, so network failures of this call do
        // reach the handler.
        RequestParams requestParams = new RequestParams();
        final String url = "https://legacy.edu-app.example/index.php/api/simple_units";
        requestParams.setUri(url);
        requestParams.addBodyParameter("user_id", userId);
        requestParams.addBodyParameter("book_id", bookId);
        x.http().post(requestParams, new Callback.CacheCallback<String>() {
            private boolean failed = false;
            private String cachedResult = null;

            @Override
            public boolean onCache(String result) {
                return false;
            }

            @Override
            public void onSuccess(String result) {
                Message message;
                if (result != null) {
                    this.cachedResult = result;
                    message = getHandler(ApiClient.this).obtainMessage(2, "");
                    message.obj = JsonUtils.parseArray(this.cachedResult, Config.class);
                    getHandler(ApiClient.this).sendMessage(message);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                failed = true;
                Toast.makeText(x.app(), ex.getMessage(), Toast.LENGTH_LONG).show();
                if (ex instanceof HttpException) { // 网络错误
                    HttpException httpEx = (HttpException) ex;
                    int responseCode = httpEx.getCode();
                    String responseMsg = httpEx.getMessage();
                    String errorResult = httpEx.getResult();
                }
                // Sent after the toast, with obj left as the empty string.
                final Message message = getHandler(ApiClient.this).obtainMessage(-2, "");
                getHandler(ApiClient.this).sendMessage(message);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Toast.makeText(x.app(), "cancelled", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFinished() {
                if (!failed) {
                    // 成功获取数据
                }
            }
        });
    }


    public void getWords(final String bookId, final String wordText) {
        // Looks up words by book and word text. A non-null body becomes a Document list under 3,
        // and errors only show a toast.
        RequestParams requestParams = new RequestParams();
        final String url = "https://legacy.edu-app.example/index.php/api/getwords";
        requestParams.setUri(url);
        requestParams.addBodyParameter("book_id", bookId);
        requestParams.addBodyParameter("wordtext", wordText);
        x.http().post(requestParams, new Callback.CacheCallback<String>() {
            private boolean failed = false;
            private String cachedResult = null;

            @Override
            public boolean onCache(String result) {
                return false;
            }

            @Override
            public void onSuccess(String result) {
                Message message;
                if (result != null) {
                    this.cachedResult = result;
                    message = getHandler(ApiClient.this).obtainMessage(3, "");
                    message.obj = JsonUtils.parseArray(this.cachedResult, Document.class);
                    getHandler(ApiClient.this).sendMessage(message);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                failed = true;
                Toast.makeText(x.app(), ex.getMessage(), Toast.LENGTH_LONG).show();
                if (ex instanceof HttpException) { // 网络错误
                    HttpException httpEx = (HttpException) ex;
                    int responseCode = httpEx.getCode();
                    String responseMsg = httpEx.getMessage();
                    String errorResult = httpEx.getResult();
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Toast.makeText(x.app(), "cancelled", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFinished() {
                if (!failed) {
                    // 成功获取数据
                }
            }
        });
    }

    public void getWordExercises(String wordid) {
        // Routed through request() under id 170, so the reply is the envelope's element 4 rather
        // than a parsed model list.
        final String api_name = "https://api.edu-app.example/v3/exerdata/wordexercises";
        Map<String, String> params = new HashMap<>();
        params.put("wordid", wordid);
        // The type filter travels as one literal string with parentheses and commas, not as
        // separate values. count "0" and random "0" are also text.
        params.put("type", "(4,8,17)");
        params.put("count", "0");
        params.put("random", "0");
        this.request(api_name, params, 170, null, "");
    }

    public void getWordsUnit(final String userId, final String unitId) {
        // Reply is an Options list under 5. onError sends -5, which is the difference from
        // getWordsUnitCached apart from the success code.
        RequestParams requestParams = new RequestParams();
        final String url = "https://legacy.edu-app.example/index.php/api/getwords_unit";
        requestParams.setUri(url);
        requestParams.addBodyParameter("user_id", userId);
        requestParams.addBodyParameter("unit_id", unitId);
        x.http().post(requestParams, new Callback.CacheCallback<String>() {
            private boolean failed = false;
            private String cachedResult = null;

            @Override
            public boolean onCache(String result) {
                return false;
            }

            @Override
            public void onSuccess(String result) {
                if (result != null) {
                    this.cachedResult = result;
                    final Message message = getHandler(ApiClient.this).obtainMessage(5, "");
                    message.obj = JsonUtils.parseArray(this.cachedResult, Options.class);
                    getHandler(ApiClient.this).sendMessage(message);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                failed = true;
                Toast.makeText(x.app(), ex.getMessage(), Toast.LENGTH_LONG).show();
                if (ex instanceof HttpException) { // 网络错误
                    HttpException httpEx = (HttpException) ex;
                    int responseCode = httpEx.getCode();
                    String responseMsg = httpEx.getMessage();
                    String errorResult = httpEx.getResult();
                }
                final Message message = getHandler(ApiClient.this).obtainMessage(-5, "");
                getHandler(ApiClient.this).sendMessage(message);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Toast.makeText(x.app(), "cancelled", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFinished() {
                if (!failed) {
                    // 成功获取数据
                }
            }
        });
    }

    public void getWordsUnitCached(final String userId, final String unitId) {
        // Same endpoint and body as getWordsUnit, but success arrives as 4 and a network error
        // sends no Message. The handler can tell the two callers apart only by these codes.
        RequestParams requestParams = new RequestParams();
        final String url = "https://legacy.edu-app.example/index.php/api/getwords_unit";
        requestParams.setUri(url);
        requestParams.addBodyParameter("user_id", userId);
        requestParams.addBodyParameter("unit_id", unitId);
        x.http().post(requestParams, new Callback.CacheCallback<String>() {
            private boolean failed = false;
            private String cachedResult = null;

            @Override
            public boolean onCache(String result) {
                return false;
            }

            @Override
            public void onSuccess(String result) {
                if (result != null) {
                    this.cachedResult = result;
                    final Message message = getHandler(ApiClient.this).obtainMessage(4, "");
                    message.obj = JsonUtils.parseArray(this.cachedResult, Options.class);
                    getHandler(ApiClient.this).sendMessage(message);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                failed = true;
                Toast.makeText(x.app(), ex.getMessage(), Toast.LENGTH_LONG).show();
                if (ex instanceof HttpException) { // 网络错误
                    HttpException httpEx = (HttpException) ex;
                    int responseCode = httpEx.getCode();
                    String responseMsg = httpEx.getMessage();
                    String errorResult = httpEx.getResult();
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Toast.makeText(x.app(), "cancelled", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFinished() {
                if (!failed) {
                    // 成功获取数据
                }
            }
        });
    }


    public void getWordList(final String unitId, int exercise) {
        // Always sends unitid under id 131. The exercise fields are added only when they are
        // requested.
        String api_name = "https://api.edu-app.example/v3/bookdata/wordlist3";
        Map<String, String> params = new HashMap<>();
        params.put("unitid", unitId);

        // For example, exercise 0 sends just unitid. exercise 3 also sends exercise "3", the type
        // list, count "2" and random "1".
        if (exercise > 0) {
            params.put("exercise", String.valueOf(exercise));
            params.put("type", "(1,2,3,4,5,6)");
            params.put("count", "2");
            params.put("random", "1");
        }

        this.request(api_name, params, 131, null, "");
    }

    public void getOneWord(final String wordId) {
        // Single-word lookup by id under 169.
        String api_name = "https://api.edu-app.example/v3/bookdata/oneword";
        Map<String, String> params = new HashMap<>();
        params.put("wordid", wordId);
        this.request(api_name, params, 169, null, "");
    }

    public void requestPhoneticUnit(final String bookId) {
        // Phonetic unit request for one book under 168.
        final String api_name = "https://api.edu-app.example/v3/bookdata/phoneticunit";
        Map<String, String> params = new HashMap<>();
        params.put("bookid", bookId);
        this.request(api_name, params, 168, null, "");
    }

    public void requestVersion() {
        // Raw form post with the platform name and a fixed book_id. Network errors produce only a
        // toast.
        RequestParams requestParams = new RequestParams();
        final String url = "https://legacy.edu-app.example/index.php/api//version";
        requestParams.setUri(url);
        requestParams.addBodyParameter("platform", "Android");
        requestParams.addBodyParameter("book_id", "438");
        x.http().post(requestParams, new Callback.CacheCallback<String>() {
            private boolean failed = false;
            private String cachedResult = null;

            @Override
            public boolean onCache(String result) {
                return false;
            }

            // "[]" or any body containing "error" gives -16. Otherwise 16 carries the parsed
            // version reply as a PayResult.
            @Override
            public void onSuccess(String result) {
                Message message;
                if (result != null && !result.equals("[]")) {
                    this.cachedResult = result;
                    if (result.contains("error")) {
                        message = getHandler(ApiClient.this).obtainMessage(-16, "");
                    } else {
                        message = getHandler(ApiClient.this).obtainMessage(16, "");
                        message.obj = JsonUtils.parseObject(this.cachedResult, PayResult.class);
                    }
                } else {
                    message = getHandler(ApiClient.this).obtainMessage(-16, "");
                }
                getHandler(ApiClient.this).sendMessage(message);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                failed = true;
                Toast.makeText(x.app(), ex.getMessage(), Toast.LENGTH_LONG).show();
                if (ex instanceof HttpException) { // 网络错误
                    HttpException httpEx = (HttpException) ex;
                    int responseCode = httpEx.getCode();
                    String responseMsg = httpEx.getMessage();
                    String errorResult = httpEx.getResult();
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Toast.makeText(x.app(), "cancelled", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFinished() {
                if (!failed) {
                    // 成功获取数据
                }
            }
        });
    }

    public void requestServiceCode() {
        // Reads the shared reader state. Three of its fields are sent as verres, verdata and
        // bookid.
        ReaderState readerState = MyApplication.readerState;
        final String mobileInfo = DeviceHelper.getUserAgent();
        // A fresh random code from the range given to randomIntInRange is generated per call and
        // sent as servcode.
        final int servCode = DeviceHelper.randomIntInRange(100000, 999999);
        final String deviceid = MyApplication.getInstance().deviceId;
        String api_name = "https://api.edu-app.example/v3/Serve/servicecode";
        Map<String, String> params = new HashMap<>();
        params.put("marketid", "A");
        params.put("bookid", String.valueOf(readerState.curBook));
        params.put("versdk", String.valueOf(Build.VERSION.SDK_INT));
        // brightness and readMode are sent as their decimal text under these keys.
        params.put("verres", String.valueOf(readerState.brightness));
        params.put("verdata", String.valueOf(readerState.readMode));
        params.put("mobileinfo", mobileInfo);
        params.put("deviceid", deviceid);
        params.put("servcode", String.valueOf(servCode));
        params.put("innerversion", "10701100");
        this.request(api_name, params, 126, null, "");
    }

    /**
     * Common path for every signed call. Mutates the caller's map, signs it, posts it as JSON in
     * one body field, then accepts only a reply whose envelope code, function id and nonce match
     * this request before forwarding the payload.
     */
    public final void request(final String url, Map<String, String> params, final int funcID, File audioFile, String fileText)
    {
        // Ids above 100 require a numeric, nonzero userId. With userId "0" and funcID 114, a toast
        // ending in 0:114 appears and nothing is sent or reported. Integer.parseInt throws
        // NumberFormatException for null or non-numeric text.
        if (funcID > 100) {
            int received_userId = Integer.parseInt(this.userId);
            if (received_userId == 0) {
                ToastUtils.show("用户信息无效，请退出App后重试。" + this.userId + ":" + funcID);
                return;
            }
        }

        // These keys overwrite any entry of the same name the caller put in the map.
        params.put("userid", this.userId);
        params.put("appid", this.appId);
        params.put("appversion", this.appVersion);
        params.put("api", "3");
        // Seconds since the epoch, narrowed to int, so each call carries a current timestamp
        // inside the signed data.
        final int timeSeconds = (int) (System.currentTimeMillis() / 1000);
        params.put("time", String.valueOf(timeSeconds));
        params.put("funcid", String.valueOf(funcID));
        // Eight random characters that the server must echo at index 3 of its reply. onSuccess
        // compares them to pair the reply with this exact call.
        final String nonceStr = DeviceHelper.randomString(8);
        params.put("nonce", nonceStr);
        String signString = "";
        try {
            // The signature is computed before "signal" is added, so it covers every other field
            // but not itself. If signing throws, signString stays the empty string and the request
            // still goes out.
            signString = DeviceHelper.buildSignedQuery(params, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        RequestParams requestParams = new RequestParams();
        // A file switches the body to multipart and adds the audio and its text as their own
        // parts, next to JsonData.
        if (audioFile != null) {
            requestParams.setMultipart(true);
            requestParams.addBodyParameter("AudioScore", audioFile);
            requestParams.addBodyParameter("FileText", fileText);
        }

        // From here on the map is only serialized. The whole map, signal included, becomes the
        // single JsonData form field.
        params.put("signal", signString);
        requestParams.addBodyParameter("JsonData", JsonUtils.toJson(params));
        requestParams.setUri(url);
        // Both the read and connect limits are 30 000 ms.
        requestParams.setReadTimeout(30 * 1000);
        requestParams.setConnectTimeout(30 * 1000);

        x.http().post(requestParams, new Callback.CacheCallback<String>() {
            private boolean failed = false;
            private String cachedResult = null;

            // As in the other callbacks, false means the network result is always fetched and no
            // cached copy is used.
            @Override
            public boolean onCache(String result) {
                return false;
            }

            @Override
            public void onSuccess(String result) {
                Message message;

                // TextUtils.isEmpty is true for null and for "", so both fall to the else branch
                // and report -funcID, for example -112 for getWxPayCode.
                if (!TextUtils.isEmpty(result)) {
                    this.cachedResult = result;
                    final JSONArray jsonArray;
                    try {
                        // A body that is not a JSON array shows a parse-error toast and sends
                        // nothing to the handler.
                        jsonArray = new JSONArray(this.cachedResult);
                    } catch (JSONException e) {
                        Toast.makeText(x.app(), "解析数据错误。", Toast.LENGTH_LONG).show();
                        e.printStackTrace();
                        return;
                    }

                    // Element 0 is a status code. A missing or non-numeric element reads as -1,
                    // which fails the zero check, and the server text from element 1 is shown
                    // instead.
                    int result_code = jsonArray.optInt(0, -1);
                    String message_text = jsonArray.optString(1, "");
                    if (result_code != 0) {
                        Toast.makeText(x.app(), message_text, Toast.LENGTH_LONG).show();
                        return;
                    }

                    // A missing funcid reads as 0, which is below every id used here, so such
                    // replies are rejected with a toast.
                    int received_funcid = jsonArray.optInt(2, 0);
                    String received_nonce = jsonArray.optString(3, "");
                    if (received_funcid < funcID) {
                        Toast.makeText(x.app(), message_text, Toast.LENGTH_LONG).show();
                        return;
                    }

                    // The echoed id may exceed the request's id by at most 5. For funcID 112,
                    // echoes 112 to 117 are accepted, while 111 or 118, or a different nonce, only
                    // toast the message text.
                    if (received_funcid > funcID + 5 || !received_nonce.equals(nonceStr)) {
                        Toast.makeText(x.app(), message_text, Toast.LENGTH_LONG).show();
                        return;
                    }

                    // Guards against a handler that was never set. The reply is then dropped
                    // without a toast.
                    Handler handler = getHandler(ApiClient.this);
                    if (handler == null) {
                        return;
                    }

                    // The Message uses the server's echoed id, not funcID, so receivers must
                    // handle each id in the accepted range. optJSONArray gives null if element 4
                    // is missing or not an array.
                    message = getHandler(ApiClient.this).obtainMessage(received_funcid, "");
                    message.obj = jsonArray.optJSONArray(4);
                } else {
                    if (getHandler(ApiClient.this) == null) {
                        return;
                    }

                    // Same null guard for the empty-body path, whose code is the negated request
                    // id.
                    message = getHandler(ApiClient.this).obtainMessage(-funcID, "");
                }
                getHandler(ApiClient.this).sendMessage(message);
            }

            // Only a toast. No negative Message is sent, so callers of request() never receive a
            // failure code for network errors.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                failed = true;
                Toast.makeText(x.app(), ex.getMessage(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Toast.makeText(x.app(), "cancelled", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFinished() {
                if (!failed) {
                    // 成功获取数据
                }
            }
        });
    }

    /**
     * Besides storing the handler, refreshes userId. If readerState.pageIndex is 0 or less, it
     * loads the int stored under UserID in the private preferences, defaulting to 0, and writes it
     * back into pageIndex.
     */
    public void setHandler(Handler handler) {
        this.handler = handler;

        ReaderState readerState = MyApplication.readerState;
        if (readerState.pageIndex <= 0) {
            MyApplication app = MyApplication.getInstance();
            final SharedPreferences preferences = app.getSharedPreferences("kaouyu", Context.MODE_PRIVATE);
            readerState.pageIndex = preferences.getInt("UserID", 0);
        }

        // If nothing positive was stored, userId becomes "0", and request() then refuses every id
        // above 100 until setHandler runs again with a valid value.
        this.userId = String.valueOf(readerState.pageIndex);
    }
}
