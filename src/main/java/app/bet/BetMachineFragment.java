/*
 * Builds an accumulator-style bet slip from user choices: an odds range on a range seek bar, a
 * match count from 1 to 20, a day interval, groups of bet result types and a set of leagues.
 * generate() reads the toggle choices into fields through readSelections, then either starts
 * FetchMatchesTask directly or first shows a rewarded ad whose callbacks start the task. The task
 * runs MatchGenerator over MainActivity's matches off the UI thread, then shows the list and a
 * summary alert. The configuration panel, progress bar and match list swap visibility through
 * small show/hide helpers that do nothing once the view is gone. onCreateView must run first,
 * since it creates the lists, managers and view references the other methods use.
 */
package app.bet;

import android.app.ActivityOptions;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.adapter.MatchAdapter;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.jaygoo.widget.OnRangeChangedListener;
import com.jaygoo.widget.RangeSeekBar;
import com.nex3z.togglebuttongroup.MultiSelectToggleGroup;
import com.nex3z.togglebuttongroup.SingleSelectToggleGroup;
import com.nex3z.togglebuttongroup.button.LabelToggle;
import com.obvetia.bullet.R;
import com.obvetia.bullet.activity.HelpActivity;
import com.obvetia.bullet.activity.LeaguesSelectionActivity;
import com.obvetia.bullet.activity.MainActivity;
import com.obvetia.bullet.activity.MatchActivity;
import com.obvetia.bullet.data.SelectableLeague;

import app.support.AdSettings;
import app.support.AppUtils;
import app.support.MatchGenerator;
import app.support.RewardManager;

import app.lookup.Match;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Set;

public class BetMachineFragment extends Fragment {

    private static final String TAG = "BetMachineFragment";

    // variables
    private static ArrayList<Match> matches;
    /**
     * Read from the fragment arguments in onCreateView; rewardedVideoId is the ad unit id passed
     * to RewardedAd.load.
     */
    private String rewardedType, rewardedVideoId;
    /**
     * Fixed to "EU" in onCreateView and passed to every AppUtils.formatOdds call, matching the EU
     * tick labels on the odds bar.
     */
    private String oddsRegion;
    /**
     * Holds the ad from the moment it loads until it is shown, then is set back to null so each
     * generate() loads a fresh one.
     */
    private RewardedAd rewardedAd;
    private AdSettings settings;
    /**
     * Taken from AdSettings in readSelections just before generation and handed to MatchGenerator.
     */
    private float stake;
    /**
     * Kept between minMatches and maxMatches by the plus/minus handlers; starts at minMatches.
     */
    private int matchCount;
    /**
     * Derived from the chosen day toggle as days * 24; 24 until the first generation.
     */
    private int intervalHours;
    /**
     * Mirror the two thumbs of the odds bar; both feed MatchGenerator and the min/max total
     * previews.
     */
    private float minOdd, maxOdd;

    private final int minMatches = 1;
    private final int maxMatches = 20;

    /**
     * Static, so it is shared by every instance; onCreateView replaces it with an empty list,
     * loadLeagues fills it lazily, and onActivityResult swaps in the list returned by the league
     * picker.
     */
    static private ArrayList<SelectableLeague> selectedLeagues;

    // list of bet types
    private ArrayList<String> resultTypes;

    // view elements
    private RangeSeekBar oddBar;
    private ListView matchList;
    /**
     * Show the accumulated odds if every match sat at the lower or upper end of the odds range.
     */
    private TextView minTotalView, maxTotalView;

    // rewarded ad manager
    private RewardManager adManager;

    // animation for fragment transition
    private ActivityOptions animOptions;

    // fetch matches task
    private class FetchMatchesTask extends AsyncTask<String, Void, String>
    {
        /**
         * Runs on the background thread; it reads fields that readSelections set on the UI thread
         * before execute(), and stores the generated list in the static matches field that
         * showResults and onMatchClicked read later. The returned null is ignored.
         */
        protected String fetchMatches(String... params) {

            MatchGenerator generator = new MatchGenerator(intervalHours, minOdd, maxOdd, matchCount, stake, selectedLeagues, resultTypes, MainActivity.getMatches());
            matches = generator.build();
            return null;
        }

        /**
         * Called from onPostExecute on the UI thread, so it is the point where the spinner gives
         * way to the list and the alert.
         */
        protected void onMatchesFetched(String result) {

            hideLoading();
            showMatchList();
            showResults();
        }

        @Override
        protected String doInBackground(String... params) {

            return fetchMatches(params);
        }

        @Override
        protected void onPreExecute() {

            // Hides the panel and shows the spinner again because the task is also started from ad
            // callbacks, after the ad screen has covered the fragment.
            super.onPreExecute();

            hideConfigurationPanel();
            showLoading();
        }

        @Override
        protected void onPostExecute(String result) { onMatchesFetched(result); }
    }

    /**
     * The current count is parsed back from the TextView, so the displayed number is the
     * reference; at maxMatches nothing changes, but totals are still refreshed. Example: "3"
     * becomes "4" and matchCount becomes 4.
     */
    private void incrementMatchCount()
    {
        TextView countView = getView().findViewById(R.id.matchNumber);
        int currentCount = Integer.parseInt(countView.getText().toString());

        if (currentCount < maxMatches) {

            countView.setText(String.format(Locale.getDefault(), "%d", ++currentCount));

            matchCount = currentCount;
        }

        updateTotals();
    }

    /**
     * Multiplies every match's odd, parsed with an English number format so a dot decimal is
     * expected, then formats the product to two decimals for oddsRegion. Example: odds "1.50" and
     * "2.00" give 3.00. A match whose odd fails to parse has its stack trace printed and is left
     * out of the product.
     */
    private String computeOverallOdd()
    {
        NumberFormat format = NumberFormat.getInstance(Locale.ENGLISH);

        float overallOdd = 1.0f;
        for (Match match: matches) {

            try {

                overallOdd *= format.parse(match.getOdd()).floatValue();

            }
            catch (ParseException e) {

                e.printStackTrace();
            }
        }

        return AppUtils.formatOdds(String.format(Locale.ENGLISH, "%.2f", overallOdd), oddsRegion);
    }

    private void hideConfigurationPanel()
    {
        if (getView() != null) {

            ScrollView configurationPanel = getView().findViewById(R.id.configurationPanel);
            if (configurationPanel != null) {

                configurationPanel.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void hideLoading()
    {
        if (getView() != null) {

            ProgressBar loadingView = getView().findViewById(R.id.progressBarLoading);
            if (loadingView != null) {

                loadingView.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void hideMatchList()
    {
        if (getView() != null) {

            ListView matchList = getView().findViewById(R.id.BetMachineList);
            if (matchList != null) {

                matchList.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Builds one SelectableLeague per distinct league name among MainActivity's matches, all
     * marked selected, then sorts them. Deduplication is by name only, so the id, country and logo
     * come from the first match seen for that name.
     */
    private void loadLeagues()
    {
        selectedLeagues.clear();
        ArrayList<String> names = new ArrayList<>();

        for(Match match: MainActivity.getMatches()) {

            String leagueName = match.getLeagueName();

            if (!names.contains(leagueName)) {

                String country = match.getCountry();
                String leagueId = match.getLeagueId();
                String flag = match.getLeagueLogo();

                selectedLeagues.add(new SelectableLeague(leagueName, leagueId, country, flag, true));
                names.add(leagueName);
            }
        }

        AppUtils.sortLeagues(selectedLeagues);
    }

    /**
     * Every outcome leads somewhere: an earned reward is registered and starts the fetch, a failed
     * load or failed show starts the fetch anyway, and a dismissal without an active reward
     * restores the configuration panel. The ad is shown as soon as it loads.
     */
    private void loadRewardedAd()
    {
        // Build the load request
        // With this request onAdLoaded() will be called
        AdRequest adRequest = new AdRequest.Builder().build();

        RewardedAd.load(getActivity(), rewardedVideoId, adRequest, new RewardedAdLoadCallback() {

            @Override
            public void onAdLoaded(RewardedAd ad) {
                // Called when the ad is loaded.
                super.onAdLoaded(ad);
                rewardedAd = ad;

                rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {

                    @Override
                    public void onAdDismissedFullScreenContent() {

                        Log.d(TAG, "Ad was dismissed.");

                        // When adManager reports no active reward, the user closed the ad early,
                        // so the loading state is undone; otherwise the fetch started by the
                        // reward listener is already under way.
                        if (!adManager.hasActiveReward()) {

                            hideLoading();
                            showConfigurationPanel();
                        }
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {

                        Log.d(TAG, "Ad failed to show.");

                        new FetchMatchesTask().execute();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {

                        Log.d(TAG, "Ad was shown.");
                        // A RewardedAd can be shown only once, so the reference is dropped as soon
                        // as it appears.
                        rewardedAd = null;
                    }
                });

                getActivity();
                rewardedAd.show(getActivity(), new OnUserEarnedRewardListener() {

                    @Override
                    public void onUserEarnedReward(RewardItem rewardItem) {

                        // register the earned reward
                        adManager.registerReward();

                        new FetchMatchesTask().execute();
                    }
                });
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                // Called when the ad request fails.
                super.onAdFailedToLoad(adError);

                new FetchMatchesTask().execute();
            }
        });
    }

    private void showConfigurationPanel()
    {
        if (getView() != null) {

            ScrollView configurationPanel = getView().findViewById(R.id.configurationPanel);
            if (configurationPanel != null) {

                configurationPanel.setVisibility(View.VISIBLE);
            }
        }
    }

    private void showLoading()
    {
        if (getView() != null) {

            ProgressBar loadingView = getView().findViewById(R.id.progressBarLoading);
            if (loadingView != null) {

                loadingView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Mirror of incrementMatchCount: at minMatches the count stays, and totals are refreshed
     * either way.
     */
    private void decrementMatchCount()
    {
        TextView countView = getView().findViewById(R.id.matchNumber);
        int currentCount = Integer.parseInt(countView.getText().toString());

        if (currentCount > minMatches) {

            countView.setText(String.format(Locale.getDefault(), "%d", --currentCount));

            matchCount = currentCount;
        }

        updateTotals();
    }

    /**
     * Target of the alert's OK button; closing it changes no fragment state.
     */
    private static void dismissDialog(DialogInterface dialog, int id)
    {
        dialog.dismiss();
    }

    private void showAlert(String text)
    {
        // The dialog is not cancelable, so only the OK button closes it.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.CustomAlertDialogTheme);
        builder.setTitle(getString(R.string.bet_machine_item));
        builder.setMessage(text);
        builder.setCancelable(false);
        builder.setPositiveButton("OK", (dialog, id) -> dismissDialog(dialog, id));
        builder.create().show();
    }

    private void showMatchList()
    {
        if (getView() != null) {

            ListView matchList = getView().findViewById(R.id.BetMachineList);
            if (matchList != null) {

                matchList.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Skipped when the fragment is no longer attached to an active activity, since the task may
     * finish after the user has left. The adapter is replaced with the new list; the alert gives
     * the match count and overall odd, or the no-match message for an empty list.
     */
    private void showResults()
    {
        if (AppUtils.isFragmentActive(getActivity(), this)) {

            matchList.setAdapter(new MatchAdapter(getActivity(), matches));

            if (matches.size() > 0) {

                showAlert(getString(R.string.machine_match_found) +
                        ": " +
                        matches.size() +
                        "\n\n" +
                        getString(R.string.machine_overall_odd) +
                        ": " +
                        computeOverallOdd());
            }
            else {

                showAlert(getString(R.string.machine_no_match));
            }
        }
    }

    public BetMachineFragment() { super(); }

    private void onGenerateClicked(View view)
    {
        generate();
    }

    /**
     * If readSelections fails, the panel stays as it is and nothing is loaded.
     */
    private void generate()
    {
        if (!readSelections()) {

            return;
        }

        hideConfigurationPanel();
        hideMatchList();
        showLoading();

        // decide if a rewarded ad should be shown first
        if (adManager.isRewardRequired() && !adManager.hasActiveReward()) {

            // Without a network the ad cannot load, and none of its callbacks would ever start the
            // fetch.
            if (AppUtils.isNetworkAvailable(getActivity())) {

                loadRewardedAd();

            }
            else {

                // Nothing is loaded, so the panel comes back for another try.
                hideLoading();
                showConfigurationPanel();
                showAlert(getString(R.string.no_internet));
            }
        }
        else {

            new FetchMatchesTask().execute();
        }
    }

    /**
     * The league list is built only while empty, so after the picker returns a selection that
     * selection is sent back rather than rebuilt. Request code 0 is the one onActivityResult
     * checks.
     */
    private void onLeaguesClicked(View view) {

        if (selectedLeagues.isEmpty()) {

            loadLeagues();
        }

        Intent leaguesIntent = new Intent(getActivity(), LeaguesSelectionActivity.class);
        leaguesIntent.putParcelableArrayListExtra("LeaguesList", selectedLeagues);
        startActivityForResult(leaguesIntent, 0, animOptions.toBundle());
    }

    private void onPlusClicked(View view) {

        incrementMatchCount();
    }

    private void onMinusClicked(View view) {

        decrementMatchCount();
    }

    /**
     * position indexes the static matches list, the same list the adapter received in showResults.
     */
    private void onMatchClicked(AdapterView<?> parent, View view, int position, long id) {

        // ensure an interstitial will not show up on detail activity
        MainActivity.disableInterstitial();

        Intent matchIntent = new Intent(getActivity(), MatchActivity.class);
        Match selected = matches.get(position);
        selected.setRank(selected.getRank());

        matchIntent.putExtra("Match", selected);
        startActivity(matchIntent, animOptions.toBundle());
    }

    /**
     * Fills stake, intervalHours and resultTypes from the current controls and returns false when
     * the view is gone or no result group is checked. The interval group must have a checked
     * toggle whose label is an integer day count; for example the label "3" gives 72 hours.
     */
    private boolean readSelections()
    {
        stake = settings.getStake();

        if (getView() != null) {

            // chosen interval
            SingleSelectToggleGroup intervalChoices = getView().findViewById(R.id.interval_choices);
            int toggleId = intervalChoices.getCheckedId();
            int days = Integer.parseInt(((LabelToggle) getView().findViewById(toggleId)).getText().toString());
            intervalHours = days * 24;

            // selected results
            resultTypes.clear();
            MultiSelectToggleGroup resultsChoices = getView().findViewById(R.id.results_choices);

            Set<Integer> checkedIds = resultsChoices.getCheckedIds();
            // resultTypes is already empty here, and generate() stops before touching the panels.
            if (checkedIds.isEmpty()) {

                showAlert(getString(R.string.machine_missing_results));
                return false;
            }

            // Each checked group adds all of its outcome codes; checking 1X2 and GG/NG gives the
            // five codes 1, X, 2, GG, NG.
            for (int id : checkedIds) {

                switch (id) {

                    case R.id.choice_1X2:
                        resultTypes.add("1");
                        resultTypes.add("X");
                        resultTypes.add("2");
                        break;

                    case R.id.choice_gg_ng:
                        resultTypes.add("GG");
                        resultTypes.add("NG");
                        break;

                    case R.id.choice_dc:
                        resultTypes.add("1X");
                        resultTypes.add("X2");
                        resultTypes.add("12");
                        break;

                    case R.id.choice_under_over:
                        resultTypes.add("UN 1.5");
                        resultTypes.add("OV 1.5");
                        resultTypes.add("UN 2.5");
                        resultTypes.add("OV 2.5");
                        resultTypes.add("UN 3.5");
                        resultTypes.add("OV 3.5");
                        resultTypes.add("UN 4.5");
                        resultTypes.add("OV 4.5");
                        break;

                    default:
                        break;
                }
            }
        }
        else {

            return false;
        }

        return true;
    }

    /**
     * Raises each bound to the match count. Example: minOdd 1.5 and three matches give 3.375,
     * printed as "3.38"; maxOdd 2.0 gives "8.00".
     */
    private void updateTotals() {

        minTotalView.setText(AppUtils.formatOdds(String.format(Locale.ENGLISH, "%.2f", Math.pow(minOdd, matchCount)), oddsRegion));
        maxTotalView.setText(AppUtils.formatOdds(String.format(Locale.ENGLISH, "%.2f", Math.pow(maxOdd, matchCount)), oddsRegion));
    }

    /**
     * Packs the two rewarded-ad values under the keys that onCreateView reads back.
     */
    public BetMachineFragment newInstance(String type, String videoId) {

        BetMachineFragment fragment = new BetMachineFragment();

        Bundle args = new Bundle();
        args.putString("RewardedType", type);
        args.putString("RewardedVideoID", videoId);

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Only answers the league picker started with request code 0; when it returns no data the
        // current league list is kept.
        if (requestCode == 0 && data != null) {

            // get selected leagues
            selectedLeagues = data.getParcelableArrayListExtra("SelectedLeagues");

            for (SelectableLeague league : selectedLeagues) {

                league.getName();
            }
        }
    }

    /**
     * The inflated menu holds the reverse and help actions handled in onOptionsItemSelected.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.fragment_machine_menu, menu);
    }

    /**
     * Every view creation resets the static match and league lists and the defaults (one match, 24
     * hours, odds 1.5 to 2.0), so earlier selections and results are dropped.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View fragmentView = inflater.inflate(R.layout.fragment_bet_machine, container, false);

        // The click lambdas below call the handlers through this reference.
        BetMachineFragment here = this;

        // get rewarded ad parameters
        rewardedType = getArguments().getString("RewardedType");
        rewardedVideoId = getArguments().getString("RewardedVideoID");

        // settings and reward manager
        settings = new AdSettings(getActivity());
        adManager = new RewardManager(getActivity());

        // animation for fragment change
        animOptions = ActivityOptions.makeCustomAnimation(getActivity(),
                R.anim.fade_in,
                R.anim.fade_out);

        matchList = fragmentView.findViewById(R.id.BetMachineList);
        matchList.setOnItemClickListener((parent, view, position, id) -> here.onMatchClicked(parent, view, position, id));
        oddsRegion = "EU";
        matchCount = minMatches;

        // default interval
        intervalHours = 24;

        resultTypes = new ArrayList<>();
        selectedLeagues = new ArrayList<>();
        matches = new ArrayList<>();

        // view elements

        oddBar = fragmentView.findViewById(R.id.oddBar);
        minTotalView = fragmentView.findViewById(R.id.machine_total_min);
        maxTotalView = fragmentView.findViewById(R.id.machine_total_max);
        oddBar.setTypeface(Typeface.DEFAULT_BOLD);
        oddBar.getLeftSeekBar().setTypeface(Typeface.DEFAULT_BOLD);
        oddBar.getRightSeekBar().setTypeface(Typeface.DEFAULT_BOLD);

        oddBar.setTickMarkTextArray(getActivity().getResources().getStringArray(R.array.eu_odd_tick_mark_text_array));
        oddBar.setIndicatorTextDecimalFormat("0.00");

        {
            // init odd range with default values
            this.minOdd = 1.5f;
            this.maxOdd = 2.f;
            oddBar.setProgress(minOdd, maxOdd);
            updateTotals();

            oddBar.setProgressColor(getActivity().getResources().getColor(R.color.colorWin));
            oddBar.setOnRangeChangedListener(new OnRangeChangedListener() {

                @Override
                public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

                }

                // Fires while a thumb moves, keeping the odds fields and total previews in step
                // with the bar.
                @Override
                public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {

                    // set limits interval for matches to be fetched
                    minOdd = leftValue;
                    maxOdd = rightValue;

                    updateTotals();
                }

                @Override
                public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {

                }
            });
        }

        // +/- matches selection
        fragmentView.findViewById(R.id.MinusButton).setOnClickListener(buttonView -> here.onMinusClicked(buttonView));
        fragmentView.findViewById(R.id.PlusButton).setOnClickListener(buttonView -> here.onPlusClicked(buttonView));

        // leagues selection
        fragmentView.findViewById(R.id.leaguesBtn).setOnClickListener(buttonView -> here.onLeaguesClicked(buttonView));

        // generation
        fragmentView.findViewById(R.id.generateBtn).setOnClickListener(buttonView -> here.onGenerateClicked(buttonView));

        // triggers menu creation
        setHasOptionsMenu(true);

        AppUtils.setActionBarTitles(getActivity(),
                getActivity().getString(R.string.bet_machine_item),
                "");

        return fragmentView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // Returns from results to the configuration panel without clearing the generated matches.
        if (id == R.id.action_reverse) {

            hideLoading();
            showConfigurationPanel();
            hideMatchList();

            return true;
        }
        else if (id == R.id.action_help) {

                // ensure an interstitial ad will not show up on help activity
                MainActivity.disableInterstitial();

                ActivityOptions activityOptions = ActivityOptions.makeCustomAnimation(getActivity(),
                        R.anim.fade_in,
                        R.anim.fade_out);

                Intent helpIntent = new Intent(getActivity(), HelpActivity.class);
                startActivity(helpIntent, activityOptions.toBundle());

            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
