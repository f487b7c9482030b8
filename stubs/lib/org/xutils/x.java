// Stand-in for the xUtils3 entry class org.xutils.x (xUtils3 is not served from Maven Central).
// Not the library's own code: written from this project's callers, with only the members they use.
package org.xutils;

import android.app.Application;

public final class x {

    private static Application app;

    private x() {
    }

    /** The Application given to Ext.init, else the running one. */
    public static Application app() {
        // Without Ext.init this stub falls back to the running Application, or returns null;
        // xUtils3 throws instead and asks for x.Ext.init to be called.
        if (app == null) {
            try {
                app = (Application) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
            } catch (Exception e) {
                return null;
            }
        }
        return app;
    }

    public static HttpManager http() {
        return HttpManager.INSTANCE;
    }

    public static ImageManager image() {
        return ImageManager.INSTANCE;
    }

    public static ViewInjector view() {
        return ViewInjector.INSTANCE;
    }

    public static final class Ext {
        private Ext() {
        }

        public static void init(Application application) {
            app = application;
        }
    }
}
