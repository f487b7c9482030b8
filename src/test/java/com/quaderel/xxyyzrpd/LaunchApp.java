package com.quaderel.xxyyzrpd;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * "Start the app" for a person: mvn -q test -Dtest=LaunchApp
 * Starts the stand-in server, finds the MAIN/LAUNCHER activity declared in AndroidManifest.xml,
 * starts it, prints the texts on screen and writes target/screenshots/launch.png.
 * (Name does not end in Test, so a plain `mvn test` skips it.)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {
    /**
     * Builds the app's launcher screen in a fresh JVM state and prints what it shows, so it can be
     * run by hand as well as by the runner.
     */
    @Test
    @SuppressWarnings("unchecked")
    public void launch() throws Exception {
        TestServer.start();
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertNotNull("no MAIN/LAUNCHER activity in the manifest", launch);
        // The cast is unchecked, so a launcher class that is not an Activity fails only when
        // Robolectric builds it.
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(cls, launch).setup().get();
        // setup() runs create, start and resume; idling afterwards runs work the screen posted
        // during them, so the texts and screenshot show its settled state.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        printTexts(activity.getWindow().getDecorView());
        // The launch.png system property, when set, replaces the default output path.
        File png = Screenshots.capture(activity, new File(System.getProperty("launch.png", "target/screenshots/launch.png")));
        System.out.println("Launched " + cls.getName() + " in " + context.getClass().getName()
            + "; screenshot: " + png.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // An invisible or gone view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out, so blank labels and inputs print nothing.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  [" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
