package app.bet;

import android.app.ActivityOptions;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.adapter.BestListAdapter;
import app.lookup.Match;
import app.support.AppUtils;
import app.support.RewardManager;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.obvetia.bullet.R;
import com.obvetia.bullet.activity.DateActivity;
import com.obvetia.bullet.activity.HelpActivity;
import com.obvetia.bullet.activity.MainActivity;
import com.obvetia.bullet.activity.MatchActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Shows matches of one date that carry a non-empty best value for bestType and have status "0".
 * Access is gated by RewardManager and a rewarded ad.
 */
public class BestListFragment extends Fragment {

    private static final String TAG = "BestListFragment";

    private RewardedAd rewardedAd;
    private RewardManager rewardGate;
    private ActivityOptions animationOptions;

    private ListView listView;

    /**
     * The same list object MainActivity.getMatches() returns; it is not copied here.
     */
    private ArrayList<Match> allMatches;
    private ArrayList<String> dates;
    private ArrayList<Match> bestMatches;

    private Intent matchIntent;

    private String bestType;
    private String bestTitle;

    private String rewardedVideoId;
    private String selectedDate;

    /**
     * Filters matches by best type and selected date.
     */
    private void filterBestMatches() {

        // Keeps a match only if its best value for bestType is non-empty, its date string equals
        // selectedDate exactly, and its status is "0".
        bestMatches.clear();

        for (int i=0; i < allMatches.size(); i++) {

            //If this match is a best bet.
            if (!allMatches.get(i).getBest(bestType).equals("") && allMatches.get(i).getDate().equals(selectedDate)) {

                //If the match is upcoming
                if (allMatches.get(i).getBetStatus().equals("0")) {

                    Match match = allMatches.get(i);
                    bestMatches.add(match);

                }
            }

        }
    }

    /**
     * Loads date menu with all upcoming match dates.
     */
    private void loadDates() {

        try {

            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            // Formatting and reparsing drops the time of day, so a match dated today is not
            // "before" today. For example, 15:30 becomes 00:00 of the same day.
            Date today = format.parse(format.format(new Date()));

            dates.clear();

            for (int i = 0; i < allMatches.size(); i++) {

                String date = allMatches.get(i).getDate();

                // Each date is kept once, in the order it first appears in allMatches; the list is
                // not sorted here.
                if (!dates.contains(date)) {

                    if (!format.parse(date).before(today)) {
                        dates.add(date);
                    }
                }
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }

    }

    private void setSelectedDate(String date) {

        selectedDate = date;

    }

    private void selectToday() {

        // Uses the same "yyyy-MM-dd" pattern so selectedDate compares equal to match date strings.
        setSelectedDate(new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date()));

    }

    /**
     * Shows match list based on best bet selection.
     */
    private void showMatches() {

        listView.setVisibility(View.VISIBLE);

        listView.setAdapter(new BestListAdapter(getActivity(), bestMatches, bestType));

    }

    private void updateTitle() {

        //Display date in toolbar
        ((AppCompatActivity) getActivity()).getSupportActionBar().setSubtitle(AppUtils.formatDayAndDate(getActivity(), selectedDate));

    }

    /**
     * Displays an alert dialog.
     *
     * @param message the message to show
     */
    private void showErrorDialog(String message) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.CustomAlertDialogTheme);
        builder.setTitle(getString(R.string.app_name));
        builder.setMessage(message);
        // The dialog can only be closed with OK.
        builder.setCancelable(false);
        builder.setPositiveButton("OK", (dialog, which) -> dismissDialog(dialog, which));
        builder.create().show();

    }

    /**
     * Shows the progress bar.
     */
    private void showProgress() {

        if (getView() != null) {

            ProgressBar loading = getView().findViewById(R.id.progressBarLoading);

            if (loading != null) {

                loading.setVisibility(View.VISIBLE);

            }
        }

    }

    /**
     * Shows the best bets message.
     */
    private void showEmptyMessage() {

        if (getView() != null) {

            RelativeLayout message = getView().findViewById(R.id.bestMessage);

            if (message != null) {

                message.setVisibility(View.VISIBLE);

            }
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        // The list is loaded only when no reward is needed or one was already granted. Otherwise
        // the screen stays blank until unlock.
        if (!rewardGate.isRewardRequired() || rewardGate.hasActiveReward()) {

            //Display today.
            selectToday();

            refreshBestList();

        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {

            // Request code 0 comes from the calendar item. A null result keeps the current date
            // and list.
            case 0:

                if (data != null) {

                    //Get back the selected date.
                    setSelectedDate(data.getStringExtra("Date"));

                    refreshBestList();

                }

                break;

        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        //Add menu items
        inflater.inflate(R.menu.fragment_best_menu, menu);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        //Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_best_tab, container, false);

        //Create the animation to use as activities start.
        animationOptions = ActivityOptions.makeCustomAnimation(getActivity(), R.anim.fade_in, R.anim.fade_out);

        // Created before the gate in onActivityCreated and refresh() reads it.
        rewardGate = new RewardManager(getActivity());

        //Set the best type.
        bestType = getArguments().getString("BestType");
        bestTitle = getArguments().getString("BestTitle");
        rewardedVideoId = getArguments().getString("RewardedVideoID");

        allMatches = MainActivity.getMatches();

        dates = new ArrayList<>();
        bestMatches = new ArrayList<>();

        listView = rootView.findViewById(R.id.BestList);

        listView.setOnItemClickListener((parent, view, position, id) -> onMatchClicked(parent, view, position, id));

        View unlockButton = rootView.findViewById(R.id.unlockBtn);

        unlockButton.setOnClickListener(view -> onUnlockClicked(view));

        //Tell the system that this fragment has menu items.
        setHasOptionsMenu(true);

        AppUtils.setActionBarTitles(getActivity(), bestTitle, "");

        return rootView;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case R.id.action_calendar:

                //Disable the interstitial.
                MainActivity.disableInterstitial();

                Intent dateIntent = new Intent(getActivity(), DateActivity.class);
                // Passes the dates from the last loadDates, which stays empty until the list has
                // been refreshed once.
                dateIntent.putStringArrayListExtra("DateList", dates);
                startActivityForResult(dateIntent, 0, animationOptions.toBundle());

                return true;

            case R.id.action_help:

                //Disable the interstitial.
                MainActivity.disableInterstitial();

                Intent helpIntent = new Intent(getActivity(), HelpActivity.class);
                startActivity(helpIntent, animationOptions.toBundle());

                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Selects a match.
     *
     * @param parent   the parent
     * @param view     the view
     * @param position the position
     * @param id       the id
     */
    private void onMatchClicked(AdapterView<?> parent, View view, int position, long id) {

        //Disable the interstitial.
        MainActivity.disableInterstitial();

        // The position indexes bestMatches, the list given to the adapter.
        Match match = bestMatches.get(position);

        matchIntent = new Intent(getActivity(), MatchActivity.class);

        // Copies the value for bestType into the match's general best field. This writes to the
        // same Match object held in allMatches.
        match.setBest(match.getBest(bestType));
        matchIntent.putExtra("Match", match);

        startActivity(matchIntent, animationOptions.toBundle());

    }

    /**
     * Triggered when unlock button is selected.
     *
     * @param v the view
     */
    private void onUnlockClicked(View v) {

        // Offline, no ad is requested and only the error dialog shows.
        if (AppUtils.isNetworkAvailable(getActivity())) {

            startRewardedFlow();

        } else {

            showErrorDialog(getString(R.string.no_internet));

        }

    }

    /**
     * Dismisses dialogs.
     *
     * @param dialog the dialog
     * @param id     the id
     */
    private static void dismissDialog(final DialogInterface dialog, final int id) {

        dialog.dismiss();

    }

    /**
     * Starts rewarded video flow for today's best bets.
     */
    private void startRewardedFlow() {

        //Display today.
        selectToday();

        //Hide the best list
        hideList();

        //Hide the empty message.
        hideEmptyMessage();

        //Calls methods to display the progress bar.
        showProgress();

        //Load and show the rewarded ad.
        loadRewardedAd();

    }

    /**
     * Hides the best list for the progress bar, ad and message.
     */
    private void hideList() {

        listView.setVisibility(View.INVISIBLE);

    }

    /**
     * Hides the progress bar.
     */
    private void hideLoading() {

        if (getView() != null) {

            ProgressBar loading = getView().findViewById(R.id.progressBarLoading);

            if (loading != null) {

                loading.setVisibility(View.INVISIBLE);

            }
        }

    }

    /**
     * Hides the best bets message.
     */
    private void hideEmptyMessage() {

        if (getView() != null) {

            RelativeLayout message = getView().findViewById(R.id.bestMessage);

            if (message != null) {

                message.setVisibility(View.INVISIBLE);

            }
        }

    }

    /**
     * Attempts to load the rewarded ad.
     */
    private void loadRewardedAd() {

        //Create a new ad request.
        AdRequest adRequest = new AdRequest.Builder().build();

        RewardedAd.load(getActivity(), rewardedVideoId, adRequest, new RewardedAdLoadCallback() {

            @Override
            public void onAdLoaded(RewardedAd ad) {

                super.onAdLoaded(ad);

                // The answer can come after the user has left the screen; then nothing shows.
                if (!AppUtils.isFragmentActive(getActivity(), BestListFragment.this)) {
                    return;
                }

                //Set the ad in local rewardedAd variable.
                rewardedAd = ad;

                //Set the full screen callback.
                rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {

                    @Override
                    public void onAdDismissedFullScreenContent() {

                        // Dismissal only stops the progress and shows the message; it does not
                        // hide the list.
                        Log.d(TAG, "Ad was dismissed.");

                        //Hide the progress bar.
                        hideLoading();

                        //Shows the message.
                        showEmptyMessage();

                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {

                        Log.d(TAG, "Ad failed to show.");

                        //If rewarded ad fails to show.
                        selectToday();
                        refreshBestList();

                    }

                    @Override
                    public void onAdShowedFullScreenContent() {

                        Log.d(TAG, "Ad was shown.");

                        //Avoid showing the ad more than once.
                        rewardedAd = null;

                    }
                });

                //Show the rewarded ad, get the activity.
                getActivity();

                rewardedAd.show(getActivity(), new OnUserEarnedRewardListener() {

                    @Override
                    public void onUserEarnedReward(RewardItem rewardItem) {

                        //Set the reward flag.
                        rewardGate.registerReward();

                        //Display the best bets of the day.
                        selectToday();

                        refreshBestList();

                        //Hide the message.
                        hideEmptyMessage();

                    }
                });
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {

                super.onAdFailedToLoad(adError);

                if (!AppUtils.isFragmentActive(getActivity(), BestListFragment.this)) {
                    return;
                }

                //If ad fails to load.
                selectToday();
                // A failed load also shows today's list without granting the reward.
                refreshBestList();

            }
        });

    }

    /**
     * Order matters: dates are collected before filtering, and matches are filtered and sorted
     * before the adapter is built.
     */
    private void refreshBestList() {

        //Hides the best bets message and the progress bar.
        hideEmptyMessage();
        hideLoading();

        //Load dates from all matches.
        loadDates();

        //Selects match based on best type.
        filterBestMatches();

        //Sort matches based on best type.
        AppUtils.sortMatchesOrdered(bestMatches, true);

        //Shows matches based in best bet selection.
        showMatches();

        //Display date in title.
        updateTitle();

    }

    /**
     * These argument keys must match those read in onCreateView.
     */
    public BestListFragment newInstance(String bestType, String bestTitle, String rewardedVideoId) {

        BestListFragment fragment = new BestListFragment();

        Bundle args = new Bundle();
        args.putString("BestType", bestType);
        args.putString("BestTitle", bestTitle);
        args.putString("RewardedVideoID", rewardedVideoId);

        fragment.setArguments(args);

        return fragment;

    }

    /**
     * Uses the same gate as onActivityCreated and always returns to today.
     */
    public void refresh() {

        if (!rewardGate.isRewardRequired() || rewardGate.hasActiveReward()) {

            //Display today.
            selectToday();

            refreshBestList();

        }

    }

}
