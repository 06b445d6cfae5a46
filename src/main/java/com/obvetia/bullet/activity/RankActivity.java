/*
 * Wraps the script address from the intent in a small HTML page and loads that page as data. The
 * table appears only once the script runs, which is why JavaScript is switched on before loading.
 */
package com.obvetia.bullet.activity;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.obvetia.bullet.R;

import app.support.AppUtils;

/**
 * Shows the ranking script at "URL" in a WebView page, with "Title" in the action bar.
 */
public class RankActivity extends AppCompatActivity {

    /**
     * Creates webpage code that runs the ranking script.
     */
    private String buildHtml(String url) {
        // The URL is put into the script tag exactly as received. Font size 3vw ties the text to
        // the view's width, so the table scales with the screen.
        return "<html> <body style=\"background-color:#43AA8B\">"
                + " <style> "
                + "   html * {font-family: arial; font-size: 3vw } "
                + "</style>"
                + " <script type=\"text/javascript\" src=\"" + url + "\"> "
                + "</script>"
                + " </body></html>";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_web);
        AppUtils.setActionBarTitles(this, getIntent().getStringExtra("Title"), "");

        WebView webView = findViewById(R.id.webArea);
        // The table is written by the script.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
        // This colour fills the view until the page has drawn.
        webView.setBackgroundColor(getResources().getColor(R.color.colorLighter));
        // With a null base URL the page has no origin of its own, so only an absolute script
        // address can load.
        webView.loadDataWithBaseURL(null, buildHtml(getIntent().getStringExtra("URL")), "text/html", "UTF-8", null);
    }
}
