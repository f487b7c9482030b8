// Stand-in for xUtils3's view injector behind x.view() (not the library's own code, written from
// this project's callers): shows the @ContentView layout and fills the @ViewInject fields.
package org.xutils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import java.lang.reflect.Field;

public final class ViewInjector {

    static final ViewInjector INSTANCE = new ViewInjector();

    private ViewInjector() {
    }

    /**
     * Sets the layout named by the first @ContentView up the class chain, unless the Activity
     * already shows one, then fills every @ViewInject field of the chain whose view exists.
     * A class without @ContentView keeps its own layout; fields whose view is missing stay null.
     */
    public void inject(Activity activity) {
        for (Class<?> c = activity.getClass(); isOwnClass(c); c = c.getSuperclass()) {
            ContentView contentView = c.getAnnotation(ContentView.class);
            if (contentView != null) {
                ViewGroup content = activity.findViewById(android.R.id.content);
                if (content == null || content.getChildCount() == 0) {
                    activity.setContentView(contentView.value());
                }
                break;
            }
        }
        for (Class<?> c = activity.getClass(); isOwnClass(c); c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                ViewInject viewInject = field.getAnnotation(ViewInject.class);
                if (viewInject == null) {
                    continue;
                }
                View view = activity.findViewById(viewInject.value());
                if (view == null) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    field.set(activity, view);
                } catch (Exception e) {
                    throw new RuntimeException("cannot inject " + c.getName() + "." + field.getName(), e);
                }
            }
        }
    }

    private static boolean isOwnClass(Class<?> c) {
        if (c == null) {
            return false;
        }
        String name = c.getName();
        return !name.startsWith("android.") && !name.startsWith("java.");
    }
}
