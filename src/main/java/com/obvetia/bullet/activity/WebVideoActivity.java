/*
 * Opens the video address from the intent in the shared web layout. Script, the chrome client and
 * in-view navigation are all set before the page loads.
 */
package com.obvetia.bullet.activity;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.obvetia.bullet.R;

/**
 * Plays the video at "VideoURL" in a WebView.
 */
public class WebVideoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_web);

        WebView webView = findViewById(R.id.webArea);
        // The player needs JavaScript, and a chrome client to play.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        // Keeps the player page's links and redirects inside this view instead of handing them to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("VideoURL"));
    }
}
