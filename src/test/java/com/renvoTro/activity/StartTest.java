/*
 * Drives the launch screens under Robolectric. Each test builds an activity through its full setup
 * lifecycle, then acts on its views or the back key. It then checks the Intent that the activity's
 * shadow recorded, and whether the activity is finishing. The splash test advances the main looper
 * by hand, so timed work runs only when the test says.
 */
package com.renvoTro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class StartTest extends Screens {
    @Test
    public void splashShowsItsHeadersThenOpensHome() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        assertEquals("Welcome to", splash.txtHeader.getText().toString());
        assertEquals("fonts/Birch_Std_Regular.ttf", shadowOf(splash.txtHeader1.getTypeface()).getFontDescription().getFamilyName());
        // Nothing may start during setup, which proves that the jump to home is delayed rather
        // than done at once.
        assertTrue(shadowOf(splash).peekNextStartedActivity() == null);

        // Runs the main-looper work that falls due within two seconds of virtual time, and the
        // hand-off to home must be part of it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(HomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void homeTilesOpenTheirScreensAndPages() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.layoutNotification.performClick();
        // getNextStartedActivity removes the Intent it returns, so each later check sees only the
        // Intent started by its own click.
        assertEquals(MainActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.layoutPlaylist.performClick();
        assertEquals(LostAndFoundActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.layoutQuick.performClick();
        // The quick and past tiles open web pages through a view Intent instead of an activity of
        // the app.
        Intent quick = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, quick.getAction());
        assertEquals("https://app-host.example/___mlf-napsterplaylist___extendedplaylist_list1.htm", quick.getDataString());
        home.layoutPast.performClick();
        assertEquals("https://app-host.example/pastshows.htm", shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void backAsksBeforeLeavingAndNoStays() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The dismiss after the click is queued on the main looper, so it must run before the
        // dialog's state is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(home.isFinishing());
    }
}
