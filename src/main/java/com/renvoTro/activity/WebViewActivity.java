/*
 * Loads one page in a WebView, at Constants.WEB_LINK followed by the "otherUrl" extra. JavaScript
 * is enabled, and the progress bar is hidden when onPageFinished fires.
 */
package com.renvoTro.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.renvoTro.R;
import com.renvoTro.util.Constants;

/**
 * Shows the playlist page WEB_LINK + "otherUrl", with the progress bar up until it has loaded.
 */
public class WebViewActivity extends AppCompatActivity {
    WebView webView;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        webView=findViewById(R.id.webView);
        progressBar=findViewById(R.id.progressBar);
        webView.getSettings().setJavaScriptEnabled(true);
        // With a WebViewClient set, the WebView follows links itself instead of handing them to
        // another app, and this client provides the onPageFinished hook.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
            }
        });
        webView.loadUrl(Constants.WEB_LINK + getIntent().getStringExtra("otherUrl"));
    }
}
