package com.quaderel.appupdate.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads an image into dir/fileName (downloaded once, then read from the file) and hands the bitmap
 * to the main thread.
 */
public class ImageLoader {

    // 图片来自本地文件
    public static final int MODE_FILE = 0;
    // 图片来自网络下载
    public static final int MODE_NETWORK = 1;

    public interface Callback {
        void onLoaded(Bitmap bitmap, int mode);
    }

    private static ImageLoader instance;

    private ExecutorService executor;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private ImageLoader() {
    }

    /**
     * One loader per process. It is synchronized so two threads cannot create two.
     */
    public static synchronized ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    /**
     * Load and preload call this first, so a pool of three threads exists even after a shutdown.
     */
    public synchronized void init() {
        if (executor == null || executor.isShutdown()) {
            executor = Executors.newFixedThreadPool(3);
        }
    }

    /**
     * 加载图片：本地文件不存在时先下载，然后解码并在主线程回调
     */
    public void load(final String url, final String dir, final String fileName, final Callback callback) {
        init();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                File file = new File(dir, fileName);
                int mode = MODE_FILE;
                // Any existing file counts as cached and is never refreshed from the url. The mode
                // tells the caller which path was taken.
                if (!file.isFile()) {
                    // A failed download ends with no callback at all, not even with null.
                    if (!download(url, file)) {
                        return;
                    }
                    mode = MODE_NETWORK;
                }
                final Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                // An undecodable file or a null callback ends silently, and the file stays on
                // disk.
                if (bitmap == null || callback == null) {
                    return;
                }
                final int finalMode = mode;
                // The bitmap is handed over on the main thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onLoaded(bitmap, finalMode);
                    }
                });
            }
        });
    }

    /**
     * 预先下载图片到本地文件
     */
    public void preload(final String url, final String dir, final String fileName) {
        init();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                File file = new File(dir, fileName);
                // Skips when the file already exists, so a later load of the same file reports
                // MODE_FILE.
                if (!file.isFile()) {
                    download(url, file);
                }
            }
        });
    }

    // 先写入临时文件再改名，同一图片同时下载时不会读到半个文件
    private boolean download(String url, File target) {
        HttpURLConnection conn = null;
        File temp = null;
        try {
            File dir = target.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(30 * 1000);
            conn.setReadTimeout(30 * 1000);
            // Any status other than 200 is a failure, and it happens before a temp file exists.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            // The temp file goes in the target's own folder, so the rename stays within one
            // directory.
            temp = File.createTempFile("img", ".tmp", dir);
            InputStream is = conn.getInputStream();
            FileOutputStream fos = new FileOutputStream(temp);
            byte[] buffer = new byte[4096];
            int length;
            while ((length = is.read(buffer)) != -1) {
                fos.write(buffer, 0, length);
            }
            fos.close();
            is.close();
            // If another download already produced the target, that file is kept. A temp file that
            // was not renamed is deleted in finally.
            return target.isFile() || temp.renameTo(target);
        } catch (Exception e) {
            Log.e("ImageLoader", "download error: " + url, e);
            return false;
        } finally {
            if (temp != null && temp.exists()) {
                temp.delete();
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
