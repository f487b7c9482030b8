// Stand-in for the WeChat OpenSDK class com.tencent.mm.opensdk.diffdev.DiffDevOAuthFactory (not the
// SDK's own code, written from this project's callers). There is no WeChat sign-in service here:
// auth() keeps the listener and hands it a QR code (a PNG made here, on the main looper), but
// nobody can scan it, so the sign-in never finishes by itself. Only a test may finish it, through
// the listener left in {@link #waiting}.
package com.tencent.mm.opensdk.diffdev;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public final class DiffDevOAuthFactory {

    /** The listener of the last auth() not yet stopped, or null. For tests only. */
    public static volatile OAuthListener waiting;

    private DiffDevOAuthFactory() {
    }

    public static IDiffDevOAuth getDiffDevOAuth() {
        return new IDiffDevOAuth() {
            private final List<OAuthListener> listeners = new ArrayList<>();

            @Override
            public boolean auth(String appId, String scope, String nonceStr, String timeStamp,
                                String signature, final OAuthListener listener) {
                if (listener != null) {
                    listeners.add(listener);
                    waiting = listener;
                    final byte[] png = qrPng("https://app.vendor.example/Ufiles/wxlink?login=" + nonceStr);
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (listeners.contains(listener)) {
                                listener.onAuthGotQrcode("", png);
                            }
                        }
                    });
                }
                return true;
            }

            @Override
            public boolean stopAuth() {
                return true;
            }

            @Override
            public void removeAllListeners() {
                if (listeners.contains(waiting)) {
                    waiting = null;
                }
                listeners.clear();
            }

            @Override
            public void detach() {
                removeAllListeners();
            }
        };
    }

    private static byte[] qrPng(String content) {
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, 300, 300);
        } catch (WriterException e) {
            return null;
        }
        int w = matrix.getWidth();
        int h = matrix.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
