package com.quaderel.xxyyzrpd.http;

import android.os.Handler;
import android.os.Looper;

import com.quaderel.xxyyzrpd.application.MyApplication;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

import app.common.base.util.DeviceHelper;

/**
 * Runs requests on a small thread pool and calls back on the main thread.
 * marketapp posts the form field JsonData = {"appid", "api":"3", "time", "funcid":token, "nonce"}
 * to https://api.example/v3/Serve/marketapp. The reply is the v3 array
 * [code (0 = ok), message, funcid, nonce (echo), rows]; each row of the app list is
 * [title, name, -, -, fileName, downloadUrl, packageName("##" list), iconUrl("##" list),
 * browserUrl, rating, downloadCount, fileSize, updateTime, versionCode].
 */
public class HttpConcurrentFetcher {

    public static final String ACTION_MARKETAPP = "Serve/marketapp";

    public enum HttpFetcherError {
        NETWORK, SERVER, PARSE
    }

    public interface FetchCallback {
        void onFetchComplete(int token, String action, JSONArray rows, String resultCode, byte[] bytes);

        void onFetchError(HttpFetcherError error, String message);
    }

    private static HttpConcurrentFetcher instance;

    private ExecutorService executor;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private HttpConcurrentFetcher() {
    }

    public static synchronized HttpConcurrentFetcher getInstance() {
        if (instance == null) {
            instance = new HttpConcurrentFetcher();
        }
        return instance;
    }

    // 线程池不存在或已关闭时重新创建
    public synchronized void checkExecutor() {
        if (executor == null || executor.isShutdown()) {
            executor = Executors.newFixedThreadPool(3);
        }
    }

    // 获取应用商店的应用列表
    public void marketapp(String token, FetchCallback callback) {
        Map<String, String> params = new HashMap<>();
        // The package name is sent as the appid.
        params.put("appid", MyApplication.getInstance().getPackageName());
        params.put("api", "3");
        // Seconds, not milliseconds: 1700000000123 ms becomes 1700000000.
        params.put("time", String.valueOf((int) (System.currentTimeMillis() / 1000)));
        params.put("funcid", token);
        // The reply must echo this nonce as element 3, or the call ends as a SERVER error.
        String nonce = DeviceHelper.randomString(8);
        params.put("nonce", nonce);
        HttpParameterData data = new HttpParameterData(new JSONObject(params).toString());
        // token must be a decimal int. Otherwise parseInt throws NumberFormatException on the
        // caller's thread before any request is sent.
        fetch(Integer.parseInt(token), ACTION_MARKETAPP, nonce, data, callback);
    }

    private void fetch(final int token, final String action, final String nonce, final HttpParameterData data,
                       final FetchCallback callback) {
        checkExecutor();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                HttpRetData ret = post(AsyncHttpPost.ApirootUrl + action, data);
                // A non-empty err_msg is set by post for a non-200 status or an exception, and is
                // reported as NETWORK.
                if (ret.err_msg.length() > 0) {
                    postError(callback, HttpFetcherError.NETWORK, ret.err_msg);
                    return;
                }
                final JSONArray array;
                try {
                    array = new JSONArray(ret.content);
                } catch (Exception e) {
                    postError(callback, HttpFetcherError.PARSE, "解析数据错误。");
                    return;
                }
                // A missing or non-numeric code reads as -1, which counts as a server error.
                final int code = array.optInt(0, -1);
                if (code != 0) {
                    postError(callback, HttpFetcherError.SERVER, array.optString(1, ""));
                    return;
                }
                // 返回的功能号和随机串须与请求一致
                final int retToken = array.optInt(2, 0);
                // A missing funcid reads as 0, and a missing nonce reads as "", which never equals
                // the nonce that was sent.
                if (retToken != token || !nonce.equals(array.optString(3, ""))) {
                    postError(callback, HttpFetcherError.SERVER, array.optString(1, ""));
                    return;
                }
                final byte[] bytes = ret.databuffer;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // rows is null when element 4 is absent or not an array. code is always
                        // "0" at this point.
                        callback.onFetchComplete(retToken, action, array.optJSONArray(4), String.valueOf(code), bytes);
                    }
                });
            }
        });
    }

    /**
     * Errors also reach the callback on the main thread. callback must not be null.
     */
    private void postError(final FetchCallback callback, final HttpFetcherError error, final String message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFetchError(error, message);
            }
        });
    }

    // 以表单方式提交JsonData，读取全部返回内容
    private HttpRetData post(String url, HttpParameterData data) {
        HttpRetData ret = new HttpRetData();
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(30 * 1000);
            conn.setReadTimeout(30 * 1000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            // The JSON is URL-encoded as one form field, so its quotes and braces survive in the
            // form body.
            byte[] body = ("JsonData=" + URLEncoder.encode(data.parameterString, "UTF-8")).getBytes("UTF-8");
            OutputStream os = conn.getOutputStream();
            os.write(body);
            os.close();
            int responseCode = conn.getResponseCode();
            // Returns without reading the body; err_msg reads like "HTTP 500".
            if (responseCode != HttpURLConnection.HTTP_OK) {
                ret.err_msg = "HTTP " + responseCode;
                return ret;
            }
            InputStream is = conn.getInputStream();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int length;
            while ((length = is.read(buffer)) != -1) {
                bos.write(buffer, 0, length);
            }
            is.close();
            ret.databuffer = bos.toByteArray();
            // The raw bytes are kept next to the decoded text and passed on to onFetchComplete.
            ret.content = new String(ret.databuffer, "UTF-8");
        } catch (Exception e) {
            ret.err_msg = e.toString();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return ret;
    }
}
