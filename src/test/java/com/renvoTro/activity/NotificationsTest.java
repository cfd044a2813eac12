/*
 * Checks MainActivity's notification list, refresh, empty state and menu, and HomeActivity's
 * device registration, all against Backend. Rows are counted through waitFor because the list
 * fills only after the reply reaches the main looper. Tests that change Backend.notifications
 * restore it in finally, since other tests count rows against it. The logout test turns
 * System.exit into a SecurityException, so the run can continue and check that the "music"
 * preferences were cleared.
 */
package com.renvoTro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.renvoTro.R;

import java.security.Permission;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

public class NotificationsTest extends Screens {
    @Test
    public void listsNotificationsAndOpensTheirLinks() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The child count equals the item count only while every row fits on screen, which holds
        // for this short list.
        assertTrue(waitFor(() -> main.list.getChildCount() == Backend.notifications.size()));
        assertEquals("A new show is on tonight at 8", ((TextView) main.list.getChildAt(0)).getText().toString());

        // The tap goes to MainActivity.sendUrl, and the asserts show it starting an ACTION_VIEW
        // intent with the row's link.
        main.list.getChildAt(0).performClick();
        Intent link = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://stationhub.example/pastshows.htm", link.getDataString());
        main.list.getChildAt(1).performClick();
        assertEquals("https://stationhub.example/playlist.htm", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void refreshFetchesAgainAndNoneShowsTheNoDataText() throws Exception {
        // List.copyOf takes a snapshot of the rows so the finally block can put them back.
        List<Map<String, String>> saved = List.copyOf(Backend.notifications);
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            assertTrue(waitFor(() -> main.list.getChildCount() == saved.size()));
            Map<String, String> added = new HashMap<>();
            added.put("text", "Added meanwhile");
            added.put("link", "https://stationhub.example/new.htm");
            Backend.notifications.add(added);
            // Refresh has to fetch again: the count must grow by the one row added to Backend
            // after the first load.
            main.ibRefresh.performClick();
            assertTrue(waitFor(() -> main.list.getChildCount() == saved.size() + 1));

            Backend.notifications.clear();
            // A new MainActivity loads the now empty list and must show txtNodata.
            MainActivity empty = Robolectric.buildActivity(MainActivity.class).setup().get();
            assertTrue(waitFor(() -> empty.txtNodata.getVisibility() == View.VISIBLE));
        } finally {
            Backend.notifications.clear();
            Backend.notifications.addAll(saved);
        }
    }

    @Test
    public void menuItemsOpenTheirScreensAndLogoutClearsMusic() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A PopupMenu supplies a real Menu to inflate into, because the test calls
        // onCreateOptionsMenu itself.
        Menu menu = new PopupMenu(main, main.list).getMenu();
        main.onCreateOptionsMenu(menu);
        int[] items = {R.id.Setting, R.id.login, R.id.signUp};
        Class<?>[] screens = {ChangePwdActivity.class, LoginActivity.class, SignUpActivity.class};
        for (int i = 0; i < items.length; i++) {
            // Each item's handler must start its screen, and the intents are consumed one by one
            // in order.
            main.onOptionsItemSelected(menu.findItem(items[i]));
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }

        SharedPreferences music = main.getSharedPreferences("music", 0);
        music.edit().putString("api_token", "t").commit();
        main.onOptionsItemSelected(menu.findItem(R.id.logout));
        // checkPermission is overridden to allow everything; only checkExit throws, carrying the
        // exit status in its message.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        } catch (SecurityException ended) {
            assertEquals("exit 0", ended.getMessage());
        } finally {
            System.setSecurityManager(null);
        }
        // Passes only if logout emptied "music" before exiting.
        assertTrue(music.getAll().isEmpty());
    }

    @Test
    public void homeRegistersTheSavedDeviceTokenOnce() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("ah_firebase", 0).edit().putString("regId", "reg-home").commit();
        // The first launch with the saved regId must reach Backend.devices.
        Robolectric.buildActivity(HomeActivity.class).setup();
        assertTrue(waitFor(() -> Backend.devices.contains("reg-home")));
        // Toasts are reset so the second launch is judged on its own.
        ShadowToast.reset();
        Robolectric.buildActivity(HomeActivity.class).setup();
        // With a 2000 ms limit, waitFor returns false when no toast has appeared; the second
        // launch must show none.
        assertFalse(waitFor(() -> ShadowToast.getLatestToast() != null, 2000));
    }
}
