// Stand-in for xUtils3's HTTP manager behind x.http() (not the library's own code, written from
// this project's callers): sends the request with HttpURLConnection on a worker thread and
// reports to the Callback on the main thread.
package org.xutils;

import android.os.Handler;
import android.os.Looper;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class HttpManager {

    static final HttpManager INSTANCE = new HttpManager();

    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private HttpManager() {
    }

    /**
     * POSTs the body fields (form-urlencoded, or multipart/form-data when a file was added or
     * setMultipart(true)), UTF-8. A 2xx reply body goes to onSuccess; anything else to onError
     * (an HttpException with the code and body for a non-2xx); onFinished always comes last.
     */
    public <T> void post(final RequestParams params, final Callback.CommonCallback<T> callback) {
        // Nothing here can cancel the request, unlike xUtils, whose post returns a
        // Callback.Cancelable.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String body = null;
                Throwable error = null;
                try {
                    body = send(params);
                } catch (Throwable e) {
                    error = e;
                }
                final String result = body;
                final Throwable failure = error;
                mainHandler.post(new Runnable() {
                    @Override
                    @SuppressWarnings("unchecked")
                    public void run() {
                        if (callback == null) {
                            return;
                        }
                        try {
                            if (failure == null) {
                                try {
                                    // The body is passed on as a String whatever T is, while
                                    // xUtils converts it to the callback's type. So a callback
                                    // whose T is not String fails inside onSuccess and is sent to
                                    // onError with true.
                                    callback.onSuccess((T) result);
                                } catch (Throwable e) {
                                    callback.onError(e, true);
                                }
                            } else {
                                callback.onError(failure, false);
                            }
                        } finally {
                            callback.onFinished();
                        }
                    }
                });
            }
        });
    }

    private static String send(RequestParams params) throws IOException, HttpException {
        HttpURLConnection conn = (HttpURLConnection) new URL(params.getUri()).openConnection();
        try {
            conn.setConnectTimeout(params.getConnectTimeout());
            conn.setReadTimeout(params.getReadTimeout());
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            byte[] payload;
            if (params.isMultipart()) {
                String boundary = "----xStandIn" + System.nanoTime();
                conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                payload = multipart(params, boundary);
            } else {
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                payload = formEncoded(params);
            }
            conn.setFixedLengthStreamingMode(payload.length);
            OutputStream out = conn.getOutputStream();
            out.write(payload);
            out.close();

            int code = conn.getResponseCode();
            if (code >= 200 && code < 300) {
                return readAll(conn.getInputStream());
            }
            InputStream err = conn.getErrorStream();
            HttpException ex = new HttpException(code, conn.getResponseMessage());
            ex.setResult(err == null ? null : readAll(err));
            throw ex;
        } finally {
            conn.disconnect();
        }
    }

    private static byte[] formEncoded(RequestParams params) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (RequestParams.Part part : params.getBodyParams()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(part.name, "UTF-8")).append('=');
            if (part.value != null) {
                sb.append(URLEncoder.encode(String.valueOf(part.value), "UTF-8"));
            }
        }
        return sb.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static byte[] multipart(RequestParams params, String boundary) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        for (RequestParams.Part part : params.getBodyParams()) {
            out.write(("--" + boundary + "\r\n").getBytes(StandardCharsets.UTF_8));
            if (part.value instanceof File) {
                File file = (File) part.value;
                out.write(("Content-Disposition: form-data; name=\"" + part.name + "\"; filename=\""
                        + file.getName() + "\"\r\n"
                        + "Content-Type: application/octet-stream\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                FileInputStream in = new FileInputStream(file);
                try {
                    copy(in, out);
                } finally {
                    in.close();
                }
            } else {
                out.write(("Content-Disposition: form-data; name=\"" + part.name + "\"\r\n"
                        + "Content-Type: text/plain; charset=UTF-8\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                if (part.value != null) {
                    out.write(String.valueOf(part.value).getBytes(StandardCharsets.UTF_8));
                }
            }
            out.write("\r\n".getBytes(StandardCharsets.UTF_8));
        }
        out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        out.flush();
        return bytes.toByteArray();
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            copy(in, bytes);
        } finally {
            in.close();
        }
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }

    static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }
}
