/*
 * Plays a YouTube video and shows a backdrop image, both chosen by intent extras: youTubeUrl,
 * otherUrl and image. The player view observes the activity lifecycle and loads the video at 0 s
 * once it reports ready. Glide decodes the image as a 100×100 bitmap and sets it as the layout
 * background. Tapping the layout opens WebViewActivity with otherUrl. The inner WebViewClient
 * loads followed links in the same WebView and toggles the progress bar.
 */
package com.renvoTro.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.renvoTro.R;
import com.renvoTro.util.Constants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

public class VideoShowActivity extends AppCompatActivity {
YouTubePlayerView youTubePlayerView;
ProgressBar progressBar;
RelativeLayout relativeLayout;
    String youTubeUrl,otherUrl,image;
 ImageButton ivBack;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_view);
        // Any of the three extras is null if the launching intent did not set it.
        youTubeUrl = getIntent().getStringExtra("youTubeUrl");
        otherUrl = getIntent().getStringExtra("otherUrl");
        image = getIntent().getStringExtra("image");
        progressBar=findViewById(R.id.progressBar);
        relativeLayout=findViewById(R.id.relativeLayout);
        youTubePlayerView = findViewById(R.id.youtube_player_view);
        // Registering the player view as an observer lets it follow the activity's lifecycle
        // events.
        getLifecycle().addObserver(youTubePlayerView);
        // The image name is appended to a fixed base path. SimpleTarget(100, 100) asks Glide for a
        // 100×100 bitmap, which the background then scales to the layout's size.
        Glide.with(getApplicationContext()).load("https://backend.example/napster/"+image).asBitmap().into(new SimpleTarget<Bitmap>(100, 100) {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation anim) {
                BitmapDrawable background = new BitmapDrawable(bitmap);
                relativeLayout.setBackgroundDrawable(background);
            }
        });

        Log.e("tag","you_tube_url"+"https://backend.example/napster/"+image);

        youTubePlayerView.addYouTubePlayerListener(new AbstractYouTubePlayerListener() {
            @Override
            public void onReady(@NonNull YouTubePlayer youTubePlayer) {
                // loadVideo takes a video id, so this extra must carry the id, not a full link.
                // The 0 makes playback start at 0 seconds.
                youTubePlayer.loadVideo(youTubeUrl, 0);
            }
        });

        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(VideoShowActivity.this,WebViewActivity.class);
                // Passes otherUrl on unchanged, null included.
                i.putExtra("otherUrl",otherUrl);
                startActivity(i);
            }
        });
        Log.e("tag", "other_url"+ Constants.WEB_LINK+otherUrl);
    }


        /**
         * Shows the progress bar when a link is followed inside the WebView and hides it when the
         * page finishes.
         */
        public class myWebClient extends WebViewClient
    {
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loads the link in the same WebView and returns true, because the load was already
            // started here.
            progressBar.setVisibility(View.VISIBLE);
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // Hides the progress bar that was shown when the link was followed.
            progressBar.setVisibility(View.GONE);

        }

    }
}
