/*
 * Reads two extras, the page address and its heading, and gives them to a WebView and the action
 * bar. JavaScript is left at the WebView default, which is off.
 */
package com.obvetia.bullet.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.obvetia.bullet.R;

import app.support.AppUtils;

/**
 * Shows the news article at "URL" in a WebView, with "Title" in the action bar.
 */
public class NewsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_web);
        // The subtitle is cleared with an empty string.
        AppUtils.setActionBarTitles(this, getIntent().getStringExtra("Title"), "");

        WebView webView = findViewById(R.id.webArea);
        // Links of the article open in the same view.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("URL"));
    }
}
