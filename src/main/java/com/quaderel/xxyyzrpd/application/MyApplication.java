package com.quaderel.xxyyzrpd.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.DisplayMetrics;

import com.danikula.videocache.HttpProxyCacheServer;

import org.xutils.x;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.common.base.util.DeviceHelper;
import base.reader.core.state.ReaderState;

/**
 * Process-wide state: the one ReaderState, the device id, the media cache folder and proxy, the
 * screen size, and the list of open screens so they can all be finished together.
 */
public class MyApplication extends Application {

    private static MyApplication instance;

    public static ReaderState readerState;

    /**
     * HMAC-SHA1 key of the "signal" request field. Placeholder value.
     */
    public static String signKey = "YOUR_SIGN_KEY";

    /**
     * Folder of locally cached media, ending with "/". Files are named userId + "_" + file name.
     */
    public static String cachePath;

    public static AppConfig appConfig = new AppConfig();

    private static HttpProxyCacheServer proxy;

    public String deviceId = "";

    public int screenWidth;

    public int screenHeight;

    private final List<Activity> activities = new ArrayList<>();

    public static class AppConfig {
        public boolean useEmail;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must be set first, because getInstance, getAppContext, getProxy and ToastUtils all read
        // it.
        instance = this;
        readerState = ReaderState.getInstance();
        x.Ext.init(this);
        DeviceHelper.initialized = false;
        File dir = new File(getCacheDir(), "cache");
        dir.mkdirs();
        // The trailing slash lets callers append userId + "_" + file name directly.
        cachePath = dir.getAbsolutePath() + "/";
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Captured once at start-up in the orientation current then. Unlike ScreenUtils, the width
        // here may be the longer side.
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    public static HttpProxyCacheServer getProxy() {
        // Created on first use and reused after that.
        if (proxy == null) {
            proxy = new HttpProxyCacheServer(instance);
        }
        return proxy;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public void finishAllActivities() {
        // Loops over a copy, so removeActivity calls made during the loop cannot disturb the
        // iteration.
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Cleared at once, so later removeActivity calls from onDestroy find nothing to remove.
        activities.clear();
    }

    public void exitApp() {
        finishAllActivities();
        // The process is killed right after the screens are asked to finish, without waiting for
        // their onDestroy.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
