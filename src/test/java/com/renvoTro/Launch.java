/*
 * Runs the app's start-up path in Robolectric. The launcher activity is resolved through the
 * package manager instead of being named, built with setup, and the main looper is advanced so the
 * splash's delayed start can fire. The intent it started is built into its own activity, receiving
 * that same intent. collectTexts then prints the texts on that screen.
 */
package com.renvoTro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

/**
 * The start: with the backend stand-in up, launches the app as the launcher does, lets the splash's
 * 2 s pass and prints the screen then showing. Run with: mvn test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void start() throws Exception {
        Backend.start();
        // What the push-message service would have stored for this device.
        RuntimeEnvironment.getApplication().getSharedPreferences("ah_firebase", 0).edit().putString("regId", "launch-device").commit();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.renvoTro");
        ActivityInfo start = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0).activityInfo;
        Activity splash = Robolectric.buildActivity(Class.forName(start.name).asSubclass(Activity.class), launcher).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // getNextStartedActivity consumes the recorded intent. It returns null if the splash
        // started nothing within the 2 s, and then the next line throws.
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        StringBuilder texts = new StringBuilder();
        collectTexts(screen.getWindow().getDecorView(), texts);
        System.out.println("Showing " + screen.getClass().getSimpleName() + ":" + texts);
    }

    static void collectTexts(View view, StringBuilder texts) {
        // Walks the view tree depth-first. Button and EditText extend TextView, so their texts are
        // collected too, and isShown skips any view that sits under a hidden parent.
        if (view instanceof TextView && view.isShown()) texts.append("\n  ").append(((TextView) view).getText());
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collectTexts(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
