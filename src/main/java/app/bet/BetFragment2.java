/*
 * Shows generated matches, gated behind a rewarded video ad when a reward is required.
 * onCreateView reads the ad unit id from the fragment arguments, and onActivityCreated starts
 * LoadBetsTask at once when no reward is required or one is still active. Otherwise the unlock
 * button, given a network connection, hides the list, shows progress and loads a rewarded ad whose
 * earned reward, load failure or show failure each start LoadBetsTask. The task regenerates bets
 * off the main thread from the settings and MainActivity's matches, then shows them through a
 * MatchAdapter, and tapping a row opens MatchActivity with that match.
 */
package app.bet;

import android.app.Activity;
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
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.obvetia.bullet.R;
import com.obvetia.bullet.activity.HelpActivity;
import com.obvetia.bullet.activity.MainActivity;
import com.obvetia.bullet.activity.MatchActivity;

import app.lookup.Match;
import app.support.AdSettings;
import app.support.AppUtils;
import app.support.MatchGenerator;
import app.support.RewardManager;

import java.util.ArrayList;

public class BetFragment2 extends Fragment{

    private static final String TAG = "BetFragment2";
    /**
     * rewardedVideoId is the ad unit id passed to RewardedAd.load; all three are read from the
     * arguments bundle in onCreateView.
     */
    private String betType, rewardedVideoId, rewardedId;
    private ActivityOptions animOptions;

    private ListView betList;
    /**
     * Replaced with a new list by LoadBetsTask on a background thread and read on the main thread
     * by showBets, reloadBets and onBetClick, where a row position is an index into this list.
     */
    private ArrayList<Match> bets;
    /**
     * Created in onCreateView, so it is null before the view exists; onActivityCreated and the ad
     * callbacks rely on that order.
     */
    private RewardManager rewardTracker;
    /**
     * Supplies the count, odds bounds, starting window and stake that LoadBetsTask hands to
     * MatchGenerator.
     */
    private AdSettings settings;

    /**
     * Creates a new instance of this fragment with the given bet type and rewarded video id.
     * */
    public BetFragment2 newInstance(String betType, String rewardedVideoId){
        BetFragment2 betFragment = new BetFragment2();
        // Supply the bet type and rewarded video id as arguments.
        Bundle args = new Bundle();
        args.putString("BetType", betType);
        args.putString("RewardedVideoID",rewardedVideoId);
        betFragment.setArguments(args);
        return betFragment;
    }

    /**
     * Set in onAdLoaded and cleared to null in onAdShowedFullScreenContent, so it holds an ad only
     * between loading and showing.
     */
    private RewardedAd rewardedAd;

    /**
     * The ad is shown as soon as it loads; if loading fails nothing is shown and the bets load
     * without a reward.
     */
    private void loadRewardedAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        RewardedAd.load(getActivity(), rewardedVideoId,
                adRequest, new RewardedAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull final RewardedAd rewardedAd) {
                        super.onAdLoaded(rewardedAd);
                        BetFragment2.this.rewardedAd = rewardedAd;
                        rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed.
                                Log.d(TAG, "Ad was dismissed.");
                                // Closing the ad without earning a reward stops the spinner and
                                // brings back the locked message; when a reward was earned, the
                                // task started in onUserEarnedReward shows the list instead.
                                if (!rewardTracker.hasActiveReward()) {
                                    hideProgress();
                                    showBetMessage();
                                }
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when fullscreen content failed to show.
                                Log.d(TAG, "Ad failed to show.");
                                // Load bets instead
                                LoadBetsTask loadBets = new LoadBetsTask();
                                loadBets.execute();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when fullscreen content is shown.
                                Log.d(TAG, "Ad was shown.");
                                BetFragment2.this.rewardedAd = null;
                            }
                        });
                        Activity activityContext = getActivity();
                        // show is called inside onAdLoaded, so the ad appears with no further user
                        // action after the unlock tap.
                        rewardedAd.show(activityContext, new OnUserEarnedRewardListener() {
                            @Override
                            public void onUserEarnedReward(RewardItem rewardItem) {
                                // The reward is recorded in rewardTracker before the bets load;
                                // the dismissal callback and onActivityCreated consult it through
                                // hasActiveReward.
                                rewardTracker.registerReward();
                                // Load Bets if user earns reward
                                LoadBetsTask loadBets = new LoadBetsTask();
                                loadBets.execute();
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        // Loading Bets if ad fails to load
                        LoadBetsTask loadBets = new LoadBetsTask();
                        loadBets.execute();
                    }
                });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs after onCreateView, so rewardTracker is already set. When a reward is required
        // and none is active, nothing loads until the unlock button calls startLoading.
        if (rewardTracker.isRewardRequired() !=true || rewardTracker.hasActiveReward()){
            LoadBetsTask loadBets = new LoadBetsTask();
            loadBets.execute();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.fragment_bet_menu, menu);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_bet, container, false);

        // Load Reward Tracker Object
        rewardTracker = new RewardManager(getActivity());

        settings = new AdSettings(getActivity());

        // Animation for list view intent.
        animOptions = ActivityOptions.makeCustomAnimation(getActivity(), R.anim.fade_in, R.anim.fade_out);

        // Get the fragment arguments
        betType = getArguments().getString("BetType");
        // The fragment must be created with an arguments bundle, as newInstance does; if
        // getArguments() returns null these calls throw.
        rewardedVideoId = getArguments().getString("RewardedVideoID");
        rewardedId = getArguments().getString("RewardedID");

        // Starts empty so the generation loop in LoadBetsTask runs at least once whenever the
        // requested count is positive.
        bets = new ArrayList<>();

        betList = rootView.findViewById(R.id.BetList);
        betList.setOnItemClickListener((parent, clickedView, position, id) -> onBetClick(parent, clickedView, position, id));

        View unlockBtn =  rootView.findViewById(R.id.unlockBtn);
        unlockBtn.setOnClickListener(v -> onUnlockClick(v));

        // Without this the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // called.
        setHasOptionsMenu(true);

        AppUtils.setActionBarTitles(getActivity(),getActivity().getString(R.string.flash_matches),"");

        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.action_help) {

            // Interstitials are disabled before leaving for HelpActivity, the same step taken
            // before opening a match.
            MainActivity.disableInterstitial();
            ActivityOptions animOptions = ActivityOptions.makeCustomAnimation(getActivity(), R.anim.fade_in, R.anim.fade_out);
            Intent helpIntent = new Intent(getActivity(), HelpActivity.class);
            startActivity(helpIntent, animOptions.toBundle());
            return true;
        }

        return super.onOptionsItemSelected(item);

    }

    /**
     * The String parameter and result types are not used for data; the work is done through the
     * bets field.
     */
    private class LoadBetsTask extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPreExecute runs on the main thread before doInBackground, so the message is hidden
            // and the spinner shown before generation starts.
            hideBetMessage();
            showProgress();
        }
        @Override
        protected String doInBackground(String... strings) {
            // Settings are read once per run; intervalHours is the starting window that the loop
            // below widens by one hour per pass.
            int betCount= settings.getBetCount();
            float minOdd=settings.getHomeFactor(), maxOdd=settings.getAwayFactor();
            int intervalHours=settings.getStartDay();
            float stake=settings.getComboFactor();

            // Market codes handed to MatchGenerator in this fixed order on every pass.
            ArrayList markets = new ArrayList();

            markets.add("1");
            markets.add("X");
            markets.add("2");
            markets.add("1X");
            markets.add("X2");
            markets.add("12");
            markets.add("GG");
            markets.add("NG");
            markets.add("UN 1.5");
            markets.add("OV 1.5");
            markets.add("UN 2.5");
            markets.add("OV 2.5");
            markets.add("UN 3.5");
            markets.add("OV 3.5");
            markets.add("UN 4.5");
            markets.add("OV 4.5");

           // Each pass regenerates the whole list over a window one hour longer and replaces bets,
           // until one pass reaches the requested count. 24 hours is the last window tried. Starting
           // at 22 allows passes for 22, 23 and 24 hours, and the list may still be shorter than the
           // count. A start above 24 hours gets exactly one pass.
           while (BetFragment2.this.bets.size() < betCount) {
                // Each pass builds from a fresh empty list and the current
                // MainActivity.getMatches(), so nothing carries over from the previous pass.
                MatchGenerator generator = new MatchGenerator(intervalHours,minOdd,maxOdd,betCount,stake,new ArrayList(),markets,MainActivity.getMatches());
               BetFragment2.this.bets = generator.build();
               // For example, with a start of 23 and a count of 10, a first pass of 7 matches
               // leads to a pass at 24 hours, and whatever that pass returns is kept.
               if (++intervalHours > 24) { break; }
           }

            // The result is unused; onPostExecute reads the bets field instead.
            return null;
        }

        // Run on ui Thread
        @Override
        protected void onPostExecute(String result) {
            // A fragment that has left the screen has nothing to show the result in.
            if (!AppUtils.isFragmentActive(getActivity(), BetFragment2.this)) {
                return;
            }
            hideProgress();
            showBets();
            // Both calls set an adapter over the current bets, and reloadBets first checks again
            // that the fragment is active.
            reloadBets();

        }
    }

    private void onBetClick(AdapterView<?> parent, View clickedView, int position, long id) {
        MainActivity.disableInterstitial();
        Intent intent = new Intent(getActivity(), MatchActivity.class);
        // position indexes bets directly, which holds because the adapter was built on this same
        // list.
        Match match = bets.get(position);
        // The match's current position is copied into its saved position before it is sent to
        // MatchActivity.
        match.setSavedPosition(match.getPosition());
        intent.putExtra("Match",match);
        startActivity(intent, animOptions.toBundle());
    }

    private void onUnlockClick(View v) {
        // Without a network the ad request is not made; a dialog is shown and loading never
        // starts.
        if(AppUtils.isNetworkAvailable(getActivity())){
            startLoading();
        }
        else{
            showDialog(getString(R.string.no_internet));
        }
    }

    private void showBets(){
        betList.setVisibility(View.VISIBLE);
        // A new adapter is made every time because each task run replaces bets with a new list
        // rather than changing the old one.
        betList.setAdapter(new MatchAdapter(getActivity(), bets));
    }
    private void reloadBets(){
        if (AppUtils.isFragmentActive(getActivity(),this) ){
            betList.setAdapter(new MatchAdapter(getActivity(),bets));
        }
    }
    private void showDialog(String alertMessage){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),R.style.CustomAlertDialogTheme);
        builder.setTitle(getString(R.string.app_name));
        builder.setMessage(alertMessage);
        // Not cancelable, so only the OK button closes the dialog.
        builder.setCancelable(false);
        builder.setPositiveButton("OK",(dialog, which) -> {
            dismissDialog(dialog,which);
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }
    private static void dismissDialog(DialogInterface dialog, int which){
        dialog.dismiss();
    }
    private void startLoading(){
        // The list and message are hidden first so only the spinner shows while the ad loads.
        hideBets();
        hideBetMessage();
        showProgress();
        loadRewardedAd(); // Loads bets once the reward is earned or the ad fails
    }

    private void showProgress(){
        // getView() is null once the view is gone, as when an ad callback arrives late; these
        // checks make the helpers do nothing in that case.
        if(getView() !=null){
            ProgressBar loading = getView().findViewById(R.id.progressBarLoading);
            if (loading != null) {
                loading.setVisibility(View.VISIBLE);
            }
        }

    }
    private void hideProgress(){
        if(getView() !=null){
            ProgressBar loading = getView().findViewById(R.id.progressBarLoading);
            if (loading !=null) {
                // INVISIBLE keeps the spinner's space in the layout, whereas GONE would free it.
                loading.setVisibility(View.INVISIBLE);
            }
        }
    }
    private void showBetMessage(){
        if(getView() !=null){
            RelativeLayout betMessage = getView().findViewById(R.id.betMessage);
            if (betMessage !=null){
                betMessage.setVisibility(View.VISIBLE);
            }
        }
    }
    private void hideBetMessage(){
        if(getView() !=null){
            RelativeLayout betMessage = getView().findViewById(R.id.betMessage);
            if(betMessage !=null){
                betMessage.setVisibility(View.INVISIBLE);
            }
        }
    }
    private void hideBets(){
       // Uses the betList field set in onCreateView rather than looking the view up through
       // getView().
       betList.setVisibility(View.INVISIBLE);
    }
}
