package app.common.base.util;

import android.widget.Toast;

import com.quaderel.xxyyzrpd.application.MyApplication;

/**
 * Short and long toasts on the application context.
 */
public class ToastUtils {

    /**
     * Works only after MyApplication.onCreate has set its instance, because the context comes from
     * that instance. It is the application's context, not the screen's.
     */
    public static void show(String msg) {
        Toast.makeText(MyApplication.getAppContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(String msg) {
        Toast.makeText(MyApplication.getAppContext(), msg, Toast.LENGTH_LONG).show();
    }
}
