package com.quaderel.xxyyzrpd.standin;

import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in server part: one parsed request (query, url-encoded or multipart form, uploaded files)
 * and its reply.
 */
final class Call {
    final HttpExchange ex;
    final String method;
    final String host;
    final String path;
    final boolean tls;
    /** Query and form fields (text parts of a multipart body). */
    final Map<String, String> fields = new LinkedHashMap<>();
    /** File parts of a multipart body. */
    final Map<String, byte[]> files = new LinkedHashMap<>();

    int status = 200;
    byte[] body = new byte[0];
    String type = "text/plain; charset=utf-8";
    /** A short note for the log line (e.g. "fid=97 code=0"). */
    String note = "";

    Call(HttpExchange ex) throws IOException {
        this.ex = ex;
        this.method = ex.getRequestMethod();
        String h = String.valueOf(ex.getRequestHeaders().getFirst("Host"));
        int colon = h.lastIndexOf(':');
        this.host = colon > 0 && h.indexOf(']') < colon ? h.substring(0, colon) : h;
        this.path = ex.getRequestURI().getPath();
        this.tls = ex instanceof com.sun.net.httpserver.HttpsExchange;
        decodeForm(ex.getRequestURI().getRawQuery());
        byte[] raw = ex.getRequestBody().readAllBytes();
        String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (ct.toLowerCase().startsWith("multipart/")) {
            int b = ct.indexOf("boundary=");
            if (b >= 0) {
                String boundary = ct.substring(b + 9).split(";")[0].trim().replace("\"", "");
                multipart(raw, boundary);
            }
        } else if (raw.length > 0) {
            decodeForm(new String(raw, StandardCharsets.UTF_8));
        }
    }

    String field(String name) {
        return fields.get(name);
    }

    private void decodeForm(String s) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                fields.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
                fields.put(k, v);
            }
        }
    }

    private void multipart(byte[] raw, String boundary) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(raw, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < raw.length && raw[start] == '-' && raw[start + 1] == '-') {
                break;
            }
            int headEnd = indexOf(raw, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0) {
                break;
            }
            String head = new String(raw, start, headEnd - start, StandardCharsets.UTF_8);
            int next = indexOf(raw, delim, headEnd + 4);
            if (next < 0) {
                break;
            }
            int end = next - 2; // the CRLF before the delimiter
            byte[] content = new byte[Math.max(0, end - (headEnd + 4))];
            System.arraycopy(raw, headEnd + 4, content, 0, content.length);
            String name = attr(head, "name");
            String fileName = attr(head, "filename");
            if (name != null) {
                if (fileName != null || head.toLowerCase().contains("content-type: application/octet")
                        || head.toLowerCase().contains("content-type: audio")) {
                    files.put(name, content);
                } else {
                    fields.put(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String attr(String head, String key) {
        int k = head.indexOf("; " + key + "=\"");
        if (k < 0) {
            k = head.indexOf(";" + key + "=\"");
            if (k < 0) {
                return null;
            }
            k -= 1;
        }
        int s = k + key.length() + 4;
        int e = head.indexOf('"', s);
        return e < 0 ? null : head.substring(s, e);
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    void json(Object value) {
        body = Json.write(value).getBytes(StandardCharsets.UTF_8);
        type = "application/json; charset=utf-8";
    }

    void text(int status, String text, String contentType) {
        this.status = status;
        body = text.getBytes(StandardCharsets.UTF_8);
        type = contentType;
    }

    void bytes(byte[] b, String contentType) {
        body = b;
        type = contentType;
    }

    void send() throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(method);
        ex.sendResponseHeaders(status, head ? -1 : body.length == 0 ? -1 : body.length);
        if (!head && body.length > 0) {
            ex.getResponseBody().write(body);
        }
        ex.close();
    }
}
