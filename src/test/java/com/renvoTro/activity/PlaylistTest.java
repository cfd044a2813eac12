/*
 * Checks the show list, the video screen and the web page it leads to, plus Demo1's registration,
 * all against Backend. webViewIn searches a view tree depth-first for the first WebView, which is
 * how the test reaches the player inside youTubePlayerView. The video test drives the player by
 * hand. It tells every registered network callback that a network is available, then calls
 * sendReady on the page's JavaScript bridge. After that the video id must appear in the player's
 * last loaded URL.
 */
package com.renvoTro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayerBridge;
import com.renvoTro.util.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import backend.Backend;

public class PlaylistTest extends Screens {
    static WebView webViewIn(View view) {
        if (view instanceof WebView) return (WebView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webViewIn(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void playlistListsShowsAndOpensOneWithItsExtras() throws Exception {
        LostAndFoundActivity playlist = Robolectric.buildActivity(LostAndFoundActivity.class).setup().get();
        // Waits until one row per Backend show is laid out, so child 1 is the second show.
        assertTrue(waitFor(() -> playlist.list.getChildCount() == Backend.shows.size()));
        playlist.list.getChildAt(1).performClick();
        Intent show = shadowOf(playlist).getNextStartedActivity();
        assertEquals(VideoShowActivity.class.getName(), show.getComponent().getClassName());
        assertEquals("Zy9xWv8uT7s", show.getStringExtra("youTubeUrl"));
        assertEquals("pp.654321", show.getStringExtra("otherUrl"));
        assertEquals("show.png", show.getStringExtra("image"));
    }

    @Test
    public void videoScreenLoadsItsImageCuesItsVideoAndOpensTheWebPage() throws Exception {
        Intent show = new Intent().putExtra("youTubeUrl", "aBcD3fGh1jK").putExtra("otherUrl", "pp.123456").putExtra("image", "show.png");
        VideoShowActivity video = Robolectric.buildActivity(VideoShowActivity.class, show).setup().get();
        // The image arrives asynchronously, so the test waits until it is set as the layout's
        // BitmapDrawable background.
        assertTrue(waitFor(() -> video.relativeLayout.getBackground() instanceof BitmapDrawable));

        ConnectivityManager network = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // Each registered network callback is told that the active network is available.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(network).getNetworkCallbacks()) {
            callback.onAvailable(network.getActiveNetwork());
        }
        shadowOf(Looper.getMainLooper()).idle();
        WebView player = webViewIn(video.youTubePlayerView);
        ((YouTubePlayerBridge) shadowOf(player).getJavascriptInterface("YouTubePlayerBridge")).sendReady();
        assertTrue(waitFor(() -> String.valueOf(shadowOf(player).getLastLoadedUrl()).contains("aBcD3fGh1jK")));

        // Tapping the layout starts the web page screen with the same otherUrl extra.
        video.relativeLayout.performClick();
        Intent page = shadowOf(video).getNextStartedActivity();
        assertEquals("pp.123456", page.getStringExtra("otherUrl"));
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
        // WebViewActivity puts Constants.WEB_LINK in front of otherUrl, so the loaded URL is the
        // two joined.
        assertEquals(Constants.WEB_LINK + "pp.123456", shadowOf(web.webView).getLastLoadedUrl());
    }

    @Test
    public void demoRegistrationReachesTheDemoHost() throws Exception {
        Robolectric.buildActivity(Demo1.class).setup();
        // The stand-in takes the registration over HTTPS only, and the log keeps the password out.
        assertTrue(waitFor(() -> Backend.registered.contains("user@mail.example")));
        // Index 0 is the first entry logged under the tag "parameter".
        assertFalse(ShadowLog.getLogsForTag("parameter").get(0).msg.contains("123456"));
    }
}
