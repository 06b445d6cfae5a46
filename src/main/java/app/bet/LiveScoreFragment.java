/*
 * Shows live football scores in a WebView. A small HTML page is built in code, holding skin
 * variables, a viewport-scaled font style and an async script tag that pulls in a livescore.bz
 * widget. The page is loaded each time the fragment resumes. With no network, a non-cancelable
 * dialog instead offers two choices: retry, which dismisses it and calls loadPage again, or
 * cancel, which only dismisses it.
 */
package app.bet;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import app.support.AppUtils;

import com.obvetia.bullet.R;

public class LiveScoreFragment extends Fragment {

    private WebView webView;

    /**
     * Creates webpage code.
     *
     * @return the webpage code
     */
    private String buildHtml() {

        // Both strings come from resources, so the link text and the lang attribute follow the
        // device's locale resources.
        String updating = getString(R.string.updating);
        String language = getString(R.string.livescore_language);

        // The skin variables are declared in a script before the widget script, and the anchor
        // carries the sport, data-1 and lang attributes, with the updating text as its visible
        // content. The 3vw font size scales the text with the view's width.
        return "<html> <body style=\"background-color:#43AA8B\"> <script id=\"skin\"> "
                + "  var tr_leagueHeader_bg= \"#FF6F59\"; "
                + "   var pd_inf_league=\"5px\"; "
                + "   var fw_inf_2=\"normal\";"
                + "   var pd_inf_matches=\"5px\";"
                + "   var fw_inf_1=\"bold\";"
                + "   var fw_inf_3=\"normal\";"
                + "   var tr_even=\"#d6d6d6\";"
                + " </script>"
                + " <style> "
                + "   html * {font-family: arial; font-size: 3vw } "
                + "</style>"
                + " <script type=\"text/javascript\" src=\"https://www.livescore.bz/api.livescore.0.1.js\" api=\"livescore\"  async> "
                + "</script>"
                + " <div style=\"width: 100%;text-align:center;\"> "
                + "   <a href=\"https://www.livescore.bz\" sport=\"football(soccer)\" data-1=\"today\" lang=\"" + language + "\" "
                + "style=\"color:white;font-size:x-large;font-style:bold;font-family:arial;text-decoration:none;\">" + updating + "</a>"
                + " </div> </body></html>";

    }

    /**
     * Retries to live score
     *
     * @param dialog the dialog
     * @param id     the id
     */
    private void onRetryClicked(final DialogInterface dialog, final int id) {

        dialog.dismiss();

        // If the network is still absent, loadPage opens a fresh dialog, so retry can repeat as
        // often as the user chooses.
        loadPage();

    }

    /**
     * Decided to quit the live score
     *
     * @param dialog the dialog
     * @param id     the id
     */
    private static void onCancelClicked(final DialogInterface dialog, final int id) {

        dialog.dismiss();

    }

    /**
     * Loads the webpage with the live score.
     */
    private void loadPage() {

        if (AppUtils.isNetworkAvailable(getActivity())) {

            // Passing true also clears disk files, so each load fetches the widget script anew
            // instead of using a stored copy.
            webView.clearCache(true);
            // With a null base URL, the page's base is about:blank, so only the absolute https
            // addresses in the markup resolve.
            webView.loadDataWithBaseURL(null, buildHtml(), "text/html", "UTF-8", null);

        } else {

            showError(getString(R.string.no_internet));

        }

    }

    /**
     * Shows an error dialog
     */
    private void showError(String message) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.CustomAlertDialogTheme);
        builder.setTitle(getString(R.string.app_name));
        builder.setMessage(message);
        // Back and outside taps are ignored, so the dialog closes only through its two buttons.
        builder.setCancelable(false);
        builder.setPositiveButton(getActivity().getString(R.string.retry), (dialog, id) -> onRetryClicked(dialog, id));
        // Cancel leaves the WebView with whatever it last showed, which is blank if no page has
        // loaded yet.
        builder.setNegativeButton(getActivity().getString(R.string.subscription_prompt_cancel), (dialog, id) -> onCancelClicked(dialog, id));
        builder.create().show();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        //Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_web, container, false);

        webView = rootView.findViewById(R.id.webArea);
        // The scores come from a script, so without JavaScript the page would show only the
        // updating link.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);

        // Fills the view before any page arrives; the HTML body then paints its own color over it.
        webView.setBackgroundColor(getResources().getColor(R.color.colorLighter));

        // The page loads in onResume, which follows this at once.

        //Tell the system that this fragment has menu items.
        setHasOptionsMenu(true);

        AppUtils.setActionBarTitles(getActivity(), getActivity().getString(R.string.livescore_item), "");

        return rootView;

    }

    @Override
    public void onResume() {

        super.onResume();

        // Loading here instead of once at creation refreshes the scores every time the fragment
        // returns to the foreground. Each resume while offline opens another error dialog.
        loadPage();

    }

}
