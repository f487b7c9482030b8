/*
 * Shows a dialog that runs a WeChat SDK QR-code authorisation and hands the outcome to a caller's
 * callback. The constructor builds the views and starts the auth session at once, so SDK events
 * can arrive before show() is called. QrAuthListener draws the received QR image with an icon and
 * toasts when the code is scanned. On finish it dismisses the dialog and reports the error code
 * and auth code. Any dismissal tears the auth session down through the dismiss listener, and auth
 * is only started in the constructor, so a dismissed instance cannot be reused.
 */
package app.pay;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mm.opensdk.diffdev.DiffDevOAuthFactory;
import com.tencent.mm.opensdk.diffdev.IDiffDevOAuth;
import com.tencent.mm.opensdk.diffdev.OAuthErrCode;
import com.tencent.mm.opensdk.diffdev.OAuthListener;
import com.quaderel.xxyyzrpd.R;

import base.reader.core.Defaults;
import app.common.base.util.DeviceHelper;

public class QrLoginDialog {

    /**
     * The string passed to onResult is whatever authCode the SDK gave to onAuthFinish, along with
     * its error code.
     */
    public  interface  LoginCallback{
        void onResult(OAuthErrCode oAuthErrCode,String result);
    }
    public Context context;
    public final Dialog dialog;
    public final View dialogView;
    public final ProgressBar progressBar;
    public final TextView titleView;
    public final ImageView qrImageView;
    public final IDiffDevOAuth oauth;
    public final LoginCallback callback;
    /**
     * Holds the last auth code; it is cleared in the constructor and overwritten in onAuthFinish
     * just before the callback fires.
     */
    public String authResult = "";

    @SuppressLint("InflateParams")
    public QrLoginDialog(Context context,String nonce,String timestamp,String signature,LoginCallback callback){
        this.context = context;
        this.callback = callback;
        dialog = new Dialog(context, R.style.DialogTools);
        dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_code, null);

        progressBar = dialogView.findViewById(R.id.pbCode);
        titleView = dialogView.findViewById(R.id.tvTitle);
        qrImageView = dialogView.findViewById(R.id.ivQRCode);
        authResult = "";

         // Auth begins here rather than in show(), with Defaults.defaultLabel as the first
         // argument and the userinfo scope. The nonce, timestamp and signature must be prepared by
         // the caller.
         oauth = DiffDevOAuthFactory.getDiffDevOAuth();
         oauth.auth(Defaults.defaultLabel, "snsapi_userinfo", nonce, timestamp, signature,new QrAuthListener());

        Button closeButton = dialogView.findViewById(R.id.btClose);
        // Because show() makes the dialog non-cancelable, this button is the user's only way out.
        // Dismissing the dialog triggers the teardown registered below.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        // The spinner and waiting title stay until onAuthGotQrcode receives a non-null image.
        progressBar.setVisibility(View.VISIBLE);
        titleView.setText("正在生成二维码...");

        // Every dismissal, whether from the close button or from onAuthFinish, ends the session.
        // Listeners are removed first, then auth is stopped and the SDK object is detached.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                oauth.removeAllListeners();
                oauth.stopAuth();
                oauth.detach();
            }
        });


    }

    //显示对话框
    public void show(){
        // Width falls back to 720 px when no WindowManager is available. The dialog takes 90% of
        // it, so a 1080 px wide screen gives (int)(1080 * 0.9) = 972 px.
        if (dialog != null && dialog.getWindow()!=null) {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            int width = 720;
            if (windowManager != null) {
                windowManager.getDefaultDisplay().getMetrics(displayMetrics);
                width = displayMetrics.widthPixels;
            }

            dialog.getWindow().setContentView(dialogView);
            dialog.getWindow().setLayout((int) ( width * 0.9), ViewGroup.LayoutParams.WRAP_CONTENT);
            // Non-cancelable, so the back key does not dismiss it; only the close button or auth
            // completion closes it.
            dialog.setCancelable(false);
            dialog.getWindow().setDimAmount(0.7f);
            dialog.show();
        }
    }
    public class QrAuthListener implements OAuthListener {

        // auth 结束后回调，无论成功或失败都会回调此函数
        @Override
        public void onAuthFinish(OAuthErrCode errCode, String authCode) {
            // The dialog is dismissed before the callback, so teardown runs before the caller sees
            // the result. The isShowing check covers a finish that arrives before show() or after
            // the user has already closed the dialog.
            authResult = authCode;
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            if (callback != null) {
                callback.onResult(errCode, authResult);
            }
        }

        // 成功获取到二维码时的回调
        @Override
        public void onAuthGotQrcode(String qrCodeUrl, byte[] qrCodeImageBuf) {
            // A null buffer is ignored, which leaves the spinner visible. The decoded QR image is
            // combined with a 400x400 ic_wechatg bitmap at factor 0.2 by helper code. Both inputs
            // are recycled afterwards, and only the combined bitmap is displayed.
            if (qrCodeImageBuf != null) {
                Bitmap bitmap = BitmapFactory.decodeByteArray(qrCodeImageBuf, 0, qrCodeImageBuf.length);
                Bitmap iconBitmap = DeviceHelper.createIconBitmap(context,R.drawable.ic_wechatg, 400, 400, true);
                Bitmap qrWithLogo = DeviceHelper.watermarkBitmap(bitmap, iconBitmap, 0.2f);
                bitmap.recycle();
                iconBitmap.recycle();
                qrImageView.setImageBitmap(qrWithLogo);
                progressBar.setVisibility(View.GONE);
                titleView.setText("扫码完成前请勿退出此页面");
            }
        }

        // 二维码被扫描后的回调
        @Override
        public void onQrcodeScanned() {
            // Only shows a prompt asking the user to approve the authorisation in WeChat; the
            // dialog stays open until onAuthFinish.
            Toast.makeText(context, "请同意微信授权。", Toast.LENGTH_SHORT).show();
        }
    };
}
