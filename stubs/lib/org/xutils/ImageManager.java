// Stand-in for xUtils3's image loader behind x.image() (not the library's own code, written from
// this project's callers): loads a local file or an http(s) URL on a worker thread and shows it.
package org.xutils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.image.ImageOptions;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ImageManager {

    static final ImageManager INSTANCE = new ImageManager();

    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** The last url bound to each view (touched on the main thread only). */
    private final Map<ImageView, String> lastBound = new WeakHashMap<>();

    private ImageManager() {
    }

    /**
     * Decodes urlOrPath (a file path, file:// or http(s) URL) with BitmapFactory off the main
     * thread, then sets it on the view with the options' scale type and corner radius; on failure
     * the view gets the options' failure drawable. The view shows the last url bound to it.
     */
    public void bind(final ImageView view, final String urlOrPath, final ImageOptions options,
                     final Callback.CommonCallback<Drawable> callback) {
        if (view == null) {
            return;
        }
        lastBound.put(view, urlOrPath);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                Throwable error = null;
                try {
                    // Every bind reads or downloads the image and decodes it again, because this
                    // stub keeps no memory or disk cache; xUtils3 caches the images it loads.
                    bitmap = load(urlOrPath);
                    if (bitmap != null && options != null && options.getRadius() > 0) {
                        bitmap = round(bitmap, options.getRadius());
                    }
                } catch (Throwable e) {
                    error = e;
                }
                final Bitmap result = bitmap;
                final Throwable failure = result == null && error == null
                        ? new IOException("cannot decode " + urlOrPath) : error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (lastBound.get(view) != urlOrPath) {
                            return;
                        }
                        Drawable drawable = null;
                        if (result != null) {
                            if (options != null && options.getImageScaleType() != null) {
                                view.setScaleType(options.getImageScaleType());
                            }
                            drawable = new BitmapDrawable(view.getResources(), result);
                            view.setImageDrawable(drawable);
                        } else if (options != null && options.getFailureDrawableId() != 0) {
                            view.setImageResource(options.getFailureDrawableId());
                        }
                        if (callback != null) {
                            try {
                                if (drawable != null) {
                                    callback.onSuccess(drawable);
                                } else {
                                    callback.onError(failure, false);
                                }
                            } finally {
                                callback.onFinished();
                            }
                        }
                    }
                });
            }
        });
    }

    private static Bitmap load(String urlOrPath) throws IOException, HttpException {
        if (urlOrPath == null || urlOrPath.length() == 0) {
            return null;
        }
        if (urlOrPath.startsWith("http://") || urlOrPath.startsWith("https://")) {
            HttpURLConnection conn = (HttpURLConnection) new URL(urlOrPath).openConnection();
            try {
                conn.setConnectTimeout(15 * 1000);
                conn.setReadTimeout(15 * 1000);
                int code = conn.getResponseCode();
                if (code < 200 || code >= 300) {
                    throw new HttpException(code, conn.getResponseMessage());
                }
                InputStream in = conn.getInputStream();
                try {
                    return BitmapFactory.decodeStream(in);
                } finally {
                    in.close();
                }
            } finally {
                conn.disconnect();
            }
        }
        String path = urlOrPath.startsWith("file://") ? urlOrPath.substring("file://".length()) : urlOrPath;
        return BitmapFactory.decodeFile(path);
    }

    private static Bitmap round(Bitmap source, int radius) {
        Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(output).drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()),
                radius, radius, paint);
        return output;
    }

}
