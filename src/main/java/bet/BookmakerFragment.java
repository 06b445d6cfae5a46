/*
 * Hosts a WebView that loads the bookmaker page from a string resource when the view is created.
 * handleBackPressed lets the host activity route Back into the page's history.
 */
package bet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import app.support.AppUtils;

import com.obvetia.bullet.R;

/**
 * Shows the bookmaker's site in a WebView.
 */
public class BookmakerFragment extends Fragment {

    private WebView webView;

    /**
     * Called by MainActivity on Back: goes back in the page's history when it can.
     *
     * @return whether the press was used here
     */
    public boolean handleBackPressed() {
        // webView is null until onCreateView runs, so a Back press before then is left to the
        // activity.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_web, container, false);

        webView = rootView.findViewById(R.id.webArea);
        // Script-driven parts of the site run only with JavaScript on.
        webView.getSettings().setJavaScriptEnabled(true);
        // The site's links open in the same view, so Back can return through them.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getString(R.string.bookmaker_url));

        AppUtils.setActionBarTitles(getActivity(), getActivity().getString(R.string.bookmaker_item), "");
        return rootView;
    }
}
