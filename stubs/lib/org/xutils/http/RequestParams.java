// Stand-in for xUtils3's org.xutils.http.RequestParams (not the library's own code, written from
// this project's callers): URL, body fields (text or file) and timeouts of one request.
package org.xutils.http;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {

    /** One body field: value is a String or a File. */
    public static final class Part {
        public final String name;
        public final Object value;

        Part(String name, Object value) {
            this.name = name;
            this.value = value;
        }
    }

    private String uri;
    private boolean multipart;
    private int connectTimeout = 15 * 1000;
    private int readTimeout = 15 * 1000;
    private final List<Part> bodyParams = new ArrayList<>();

    public RequestParams() {
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new Part(name, value));
    }

    /** A file field makes the body multipart/form-data. */
    public void addBodyParameter(String name, File value) {
        multipart = true;
        bodyParams.add(new Part(name, value));
    }

    public List<Part> getBodyParams() {
        return bodyParams;
    }

    public boolean isMultipart() {
        return multipart;
    }

    public void setMultipart(boolean multipart) {
        this.multipart = multipart;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    /** Accepted and ignored: this stand-in caches no replies. */
    public void setCacheMaxAge(long cacheMaxAge) {
    }

    @Override
    public String toString() {
        return uri;
    }
}
