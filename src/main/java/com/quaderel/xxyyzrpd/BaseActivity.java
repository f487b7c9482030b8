package com.quaderel.xxyyzrpd;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.util.SparseArray;

import com.quaderel.xxyyzrpd.application.MyApplication;

import org.xutils.x;

import base.reader.core.state.ReaderState;

/**
 * Base of every screen. onCreate sets the @ContentView layout and fills the @ViewInject fields,
 * registers the screen with MyApplication, then runs the hooks in the order
 * initImmersionBar, initView, initData, setListener.
 */
public class BaseActivity extends Activity {

    public ReaderState myuser;

    public Dialog dialog;

    private final SparseArray<PermissionCallback> permissionCallbacks = new SparseArray<>();

    private ToneGenerator toneGenerator;

    public interface PermissionCallback {
        void onPermissionResult(int requestCode, int[] grantResults);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Taken before the hooks run, so subclasses can read myuser in initView or initData.
        myuser = MyApplication.readerState;
        // Injection must come before the hooks, which use the @ViewInject fields.
        x.view().inject(this);
        MyApplication.getInstance().addActivity(this);
        initImmersionBar();
        initView();
        initData();
        setListener();
    }

    protected void initImmersionBar() {
    }

    protected void initView() {
    }

    protected void initData() {
    }

    protected void setListener() {
    }

    public Dialog showWaitDialog(String msg, boolean cancelable, DialogInterface.OnCancelListener l) {
        return ProgressDialog.show(this, null, msg, true, cancelable, l);
    }

    /**
     * Calls back at once when every permission is already held, otherwise asks the user and calls
     * back from onRequestPermissionsResult.
     */
    public void requestPermission(int requestCode, PermissionCallback cb, String... permissions) {
        int[] grantResults = new int[permissions.length];
        boolean allGranted = true;
        for (int i = 0; i < permissions.length; i++) {
            // checkSelfPermission and requestPermissions exist on Activity only from API 23.
            grantResults[i] = checkSelfPermission(permissions[i]);
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
            }
        }
        // An empty permission list counts as all granted, so the callback runs at once with an
        // empty array.
        if (allGranted) {
            cb.onPermissionResult(requestCode, grantResults);
            return;
        }
        // Only one callback is pending per request code. A second request with the same code
        // replaces the first.
        permissionCallbacks.put(requestCode, cb);
        requestPermissions(permissions, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionCallback cb = permissionCallbacks.get(requestCode);
        if (cb != null) {
            // The callback is removed before it is called, so it runs only once. A result with an
            // unknown code is ignored.
            permissionCallbacks.remove(requestCode);
            cb.onPermissionResult(requestCode, grantResults);
        }
    }

    public void playRightAudio() {
        playTone(ToneGenerator.TONE_PROP_ACK);
    }

    public void playErrorAudio() {
        playTone(ToneGenerator.TONE_PROP_NACK);
    }

    private void playTone(int tone) {
        if (toneGenerator == null) {
            // Created on first use at volume 80 of 100 on the music stream, and released in
            // onDestroy.
            toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, 80);
        }
        // Each tone lasts 300 ms.
        toneGenerator.startTone(tone, 300);
    }

    public boolean isActivityValid() {
        // isDestroyed needs API 17.
        return !isFinishing() && !isDestroyed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (toneGenerator != null) {
            toneGenerator.release();
            toneGenerator = null;
        }
        MyApplication.getInstance().removeActivity(this);
    }
}
