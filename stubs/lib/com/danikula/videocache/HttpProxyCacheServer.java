// Stand-in for the media cache proxy com.danikula.videocache.HttpProxyCacheServer (not the library's
// own code, written from this project's callers). getProxyUrl gives the player the remote URL itself
// and, in the background, keeps a copy of the media where the screens look first:
// MyApplication.cachePath + <user id (ReaderState.pageIndex)> + "_" + <the url's filename= value>.
package com.danikula.videocache;

import android.content.Context;

import com.quaderel.xxyyzrpd.application.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import base.reader.core.state.ReaderState;

public class HttpProxyCacheServer {

    private final Context context;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /** Copies being written, so one url is fetched once at a time. */
    private final Set<String> pending = new HashSet<>();

    public HttpProxyCacheServer(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** url looks like "<remote url>&filename=<name>"; returns it for the player and caches it. */
    public String getProxyUrl(final String url) {
        int at = url == null ? -1 : url.lastIndexOf("&filename=");
        if (at < 0 || !(url.startsWith("http://") || url.startsWith("https://"))) {
            return url;
        }
        String name = url.substring(at + "&filename=".length());
        if (name.length() == 0 || name.contains("/")) {
            return url;
        }
        String dir = MyApplication.cachePath != null ? MyApplication.cachePath
                : context.getCacheDir().getAbsolutePath() + "/";
        final File target = new File(dir + ReaderState.getInstance().pageIndex + "_" + name);
        if (target.exists()) {
            return target.getAbsolutePath();
        }
        synchronized (pending) {
            if (!pending.add(target.getAbsolutePath())) {
                return url;
            }
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    download(url, target);
                } finally {
                    synchronized (pending) {
                        pending.remove(target.getAbsolutePath());
                    }
                }
            }
        });
        return url;
    }

    /** Writes the body of a 2xx reply to target (through a ".part" file, so no half copy is seen). */
    private static void download(String url, File target) {
        File part = new File(target.getPath() + ".part");
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15 * 1000);
            conn.setReadTimeout(30 * 1000);
            if (conn.getResponseCode() / 100 != 2) {
                return;
            }
            File parent = target.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(part);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
                in.close();
            }
            if (!part.renameTo(target)) {
                part.delete();
            }
        } catch (Exception e) {
            part.delete();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
