/*
 * Loads a list of bets for one bet type from a REST endpoint and shows it, optionally behind a
 * rewarded video. After onCreateView reads the arguments and builds the helpers, onActivityCreated
 * creates the request queue. It then either fetches at once or shows an unlock message when a
 * reward is required and none is active. Unlocking plays a rewarded ad whose outcomes lead back to
 * fetchBets, which sends a gzip-accepting GET and decodes a JSON array. Failures rotate the base
 * URL and retry, and a non-empty result is parsed off the main thread by BetLoadTask into the
 * shared bets list before it is shown.
 */
package app.bet;

import android.app.ActivityOptions;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.obvetia.bullet.R;
import com.obvetia.bullet.activity.HelpActivity;

import app.adapter.MatchAdapter;
import app.json.ReportParser;
import app.support.AppUtils;
import app.support.RewardManager;
import app.support.UrlBuilder;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.json.JSONArray;
import org.json.JSONException;

public class BetFragment extends Fragment {
    private static final String TAG = "BetFragment";
    /**
     * Holds the loaded ad only between onAdLoaded and the moment it is shown, when it is set back
     * to null.
     */
    private RewardedAd rewardedAd;
    /**
     * All three come from the arguments in onCreateView; betTypeId picks the data URL for every
     * fetch.
     */
    private String betTypeId, betTitle, rewardedVideoId;
    /**
     * Filled by BetLoadTask with whatever ReportParser.parse returns, then handed to MatchAdapter
     * by showBetList.
     */
    private ArrayList bets;
    private RequestQueue requestQueue;
    private ListView betList;
    /**
     * Counts base-URL retries for the current view; reset in onActivityCreated and capped at 3 by
     * handleVolleyError.
     */
    private int retryCount;
    /**
     * Supplies the data URL and moves to the next base URL after each failure other than a missing
     * connection.
     */
    private UrlBuilder urlBuilder;
    private RewardManager rewardManager;

    /**
     * The keys written here must match those read in onCreateView; the new fragment is returned
     * and this one is left untouched.
     */
    public BetFragment newInstance(String betType, String betTitle, String rewardedVideoId) {
        BetFragment betFragment = new BetFragment();
        Bundle bundle = new Bundle();
        bundle.putString("BetTitle", betTitle);
        bundle.putString("BetType", betType);
        bundle.putString("RewardedVideoID", rewardedVideoId);
        betFragment.setArguments(bundle);
        return betFragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The queue is made here, after onCreateView has set rewardManager and urlBuilder, which
        // the steps below use.
        if (AppUtils.isFragmentActive(getActivity(), this)) {
            this.requestQueue = Volley.newRequestQueue(getActivity());
            clearBets();
            // Each new view gets a fresh allowance of three base-URL retries.
            retryCount = 0;

            hideProgress();

            // With a reward required and none active, the list stays locked until the unlock
            // button starts the ad; otherwise it loads straight away.
            if (rewardManager.isRewardRequired() && !rewardManager.hasActiveReward()) {
                showRewardedText(getString(R.string.rewarded));
                showBetMessage();
            } else {
                hideBetMessage();
                fetchBets(urlBuilder.getDataUrl(betTypeId));
            }
        }
    }

    private void handleVolleyError(VolleyError error) {
        Log.d("Volley", "Error while calling REST API");
        Log.e("Volley", error.toString());
        // A failure that ends the load takes the spinner off and brings the unlock message back.
        if (error instanceof NoConnectionError) {
            // Without a connection no other base URL is tried, and the load ends at once.
            hideProgress();
            showBetMessage();
            showErrorDialog(getString(R.string.no_internet));
        } else {
            // Any other failure moves to the next base URL first. With retryCount starting at 0,
            // failures one to three each refetch and raise it to 3, and the fourth failure gives
            // the dialog, so at most four requests go out per view, not counting Volley's own
            // retries.
            urlBuilder.nextBaseUrl();
            if (retryCount < 3) {
                fetchBets(urlBuilder.getDataUrl(betTypeId));
                retryCount++;
            } else {
                hideProgress();
                showBetMessage();
                showErrorDialog(getString(R.string.network_error));
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The queue was made with this view, so its pending requests go with it: no answer
        // reaches a fragment that has left the screen.
        requestQueue.cancelAll(request -> true);
        requestQueue.stop();
    }

    private void onUnlockClicked(View v) {
        // The network is checked before asking for an ad, so a tap while offline only shows the
        // dialog and leaves the unlock message in place.
        if (AppUtils.isNetworkAvailable(getActivity())) {
            hideBetMessage();
            showProgress();
            loadRewardedAd();
        } else {
            showErrorDialog(getString(R.string.no_internet));
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_bet_menu, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bet, container, false);
        betTitle = getArguments().getString("BetTitle");
        betTypeId = getArguments().getString("BetType");
        rewardedVideoId = getArguments().getString("RewardedVideoID");
        // Helpers and the bets list are built here, before onActivityCreated, which relies on
        // them.
        rewardManager = new RewardManager(getActivity());
        urlBuilder = new UrlBuilder(getActivity());
        bets = new ArrayList();
        betList = view.findViewById(R.id.BetList);
        betList.setClickable(false);

        view.findViewById(R.id.unlockBtn).setOnClickListener(v -> onUnlockClicked(v));
        // Needed for onCreateOptionsMenu to be called and add the help item.
        setHasOptionsMenu(true);
        AppUtils.setActionBarTitles(getActivity(), betTitle, "");

        return view;
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Every outcome except closing the ad without a reward ends in fetchBets, so a failed load or
     * show still lists the bets; the spinner shown by onUnlockClicked stays up until then.
     */
    private void loadRewardedAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        RewardedAd.load(getActivity(), rewardedVideoId,
                adRequest, new RewardedAdLoadCallback() {

                    @Override
                    public void onAdLoaded(RewardedAd ad) {
                        super.onAdLoaded(ad);
                        rewardedAd = ad;

                        rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                Log.d(TAG, "Ad was dismissed.");
                                // Closing the ad with no active reward restores the locked screen;
                                // if a reward is active, the fetch started by onUserEarnedReward
                                // goes on with the spinner showing.
                                if (!rewardManager.hasActiveReward()) {
                                    hideProgress();
                                    showBetMessage();
                                }
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                Log.d(TAG, "Ad failed to show.");
                                fetchBets(urlBuilder.getDataUrl(betTypeId));
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                Log.d(TAG, "Ad was shown.");
                                // A rewarded ad object shows only once, so the used one is
                                // dropped.
                                rewardedAd = null;
                            }
                        });


                        getActivity();
                        rewardedAd.show(getActivity(), new OnUserEarnedRewardListener() {
                            @Override
                            public void onUserEarnedReward(RewardItem rewardItem) {
                                // Recorded with rewardManager, whose hasActiveReward check in
                                // onActivityCreated decides whether later views start locked.
                                rewardManager.registerReward();
                                fetchBets(urlBuilder.getDataUrl(betTypeId));
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        fetchBets(urlBuilder.getDataUrl(betTypeId));
                    }
                });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the help item is handled here; other items go to the superclass.
        switch (item.getItemId()) {

            case R.id.action_help: {
                ActivityOptions options = ActivityOptions.makeCustomAnimation(getActivity(), R.anim.fade_in, R.anim.fade_out);
                startActivity(new Intent(getActivity(), HelpActivity.class), options.toBundle());
                return true;
            }

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void showRewardedText(String text) {
        // These view helpers look the view up on each call and do nothing once it is gone, since
        // network and ad callbacks can arrive after onDestroyView.
        View view = getView();
        if (view != null) {
            TextView rewardedText = getView().findViewById(R.id.textRewarded);
            if (rewardedText != null) {
                rewardedText.setText(text);
            }
        }
    }

    private void showBetList() {
        betList.setVisibility(View.VISIBLE);
        // A new MatchAdapter over the same bets list is set on every call.
        betList.setAdapter(new MatchAdapter(getActivity(), this.bets));
    }

    private void showErrorDialog(String errorMessage) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.CustomAlertDialogTheme);
        builder.setTitle(getString(R.string.app_name));
        builder.setMessage(errorMessage);
        // Not cancelable, so only the OK button closes it.
        builder.setCancelable(false);
        builder.setPositiveButton("OK", (dialog, which) -> dismissDialog(dialog, which));
        AlertDialog alert = builder.create();
        alert.show();
    }

    private void showProgress() {
        View view = getView();
        if (view != null) {
            ProgressBar progressBar = getView().findViewById(R.id.progressBarLoading);
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }
        }
    }

    private void showBetMessage() {
        View view = getView();
        if (view != null) {
            RelativeLayout betMessage = getView().findViewById(R.id.betMessage);
            if (betMessage != null) {
                betMessage.setVisibility(View.VISIBLE);
            }
        }
    }

    private void clearBets() {
        this.bets.clear();
    }

    private void fetchBets(String url) {
        Request<JSONArray> request = new JsonArrayRequest(Request.Method.GET, url, null, response -> parseBets(response), error -> handleVolleyError(error)) {

            @Override
            public Map getHeaders() {
                Map headers = new HashMap();
                // Asks for a gzip body; parseNetworkResponse below falls back to plain parsing
                // when the body is not gzip.
                headers.put("Accept-Encoding", "gzip");
                return headers;
            }

            @Override
            protected Response parseNetworkResponse(NetworkResponse response) {
                StringBuilder builder = new StringBuilder();
                try {
                    // Create a new GZIPInputStream to decompresses the gzip content
                    GZIPInputStream gzipInputStream = new
                            GZIPInputStream(new ByteArrayInputStream(response.data));
                    // Reads with the platform default charset.
                    InputStreamReader inputStreamReader = new InputStreamReader(gzipInputStream);
                    BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                    String line;
                    // Line breaks are dropped while joining, which JSON allows since they can only
                    // sit between tokens.
                    while ((line = bufferedReader.readLine()) != null) {
                        builder.append(line);
                    }
                    inputStreamReader.close();
                    bufferedReader.close();
                    gzipInputStream.close();
                } catch (IOException e) {
                    // A body that is not gzip data makes GZIPInputStream throw, and it is then
                    // parsed as plain JSON by JsonArrayRequest.
                    return super.parseNetworkResponse(response);
                }
                try {
                    return Response.success(new JSONArray(builder.toString()), HttpHeaderParser.parseCacheHeaders(response));
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Malformed JSON becomes a ParseError, which reaches handleVolleyError and
                    // leads to a base-URL retry.
                    return Response.error(new ParseError());
                }
            }
        };
        // Each attempt gets a 7-second timeout with Volley's default retry count and backoff; only
        // when those are spent does handleVolleyError run.
        request.setRetryPolicy(new DefaultRetryPolicy(7000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        this.requestQueue.add(request);
    }

    private void hideProgress() {
        View view = getView();
        if (view != null) {
            ProgressBar progressBar = getView().findViewById(R.id.progressBarLoading);
            if (progressBar != null) {
                progressBar.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void hideBetMessage() {
        View view = getView();
        if (view != null) {
            RelativeLayout betMessage = getView().findViewById(R.id.betMessage);
            if (betMessage != null) {
                betMessage.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void parseBets(JSONArray response) {
        // An empty array ends the load with a dialog and no list, and the unlock message stays
        // hidden.
        if (response.length() > 0) {
            BetLoadTask betLoadTask = new BetLoadTask();
            betLoadTask.fragment = this;
            betLoadTask.execute(response);
        } else {
            hideProgress();
            showErrorDialog(getString(R.string.bet_no_match));
            Log.d("Volley", "No data found.");
        }
    }

    /**
     * Runs onPreExecute and onPostExecute on the main thread and doInBackground on a worker,
     * adding parsed bets to the outer fragment's bets list.
     */
    private class BetLoadTask extends AsyncTask<JSONArray, Void, String> {
        /**
         * Set by parseBets to the fragment that started the task, and checked before parsing.
         */
        BetFragment fragment;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            hideBetMessage();
            showProgress();
        }

        protected String parseInBackground(JSONArray... response) {
            if (AppUtils.isFragmentActive(getActivity(), fragment)) {
                ReportParser parser = new ReportParser(getActivity());
                // Each element is parsed on its own; a bad object is logged and skipped, so an
                // array of five with one broken entry yields four bets.
                for (int i = 0; i < response[0].length(); i++) {
                    try {
                        bets.add(parser.parse(response[0].getJSONObject(i)));
                    } catch (JSONException e) {
                        Log.e("Volley", "Error in the JSON Object.");
                    }
                }
            }
            // The result is always null; only the filled bets list is used afterwards.
            return null;
        }

        protected void onLoadFinished(String result) {
            // A fragment that has left the screen has nothing to show the result in.
            if (!AppUtils.isFragmentActive(getActivity(), BetFragment.this)) {
                return;
            }
            hideProgress();
            showBetList();
        }

        @Override
        protected String doInBackground(JSONArray... response) {
            return parseInBackground(response);
        }

        @Override
        protected void onPostExecute(String result) {
            onLoadFinished(result);
        }
    }

}
