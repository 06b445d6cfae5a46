/*
 * Lists matches for one chosen day as a drill-down: nations, then that nation's leagues, then that
 * league's matches, plus a filter box that searches all loaded matches. onCreateView builds the
 * lists and listeners and keeps the filter disabled. onActivityCreated then starts MatchLoader,
 * which copies the matches from MainActivity, sorts them, sets today's date and collects the
 * dates; its onPostExecute shows the nations and enables the filter. viewMode records the level,
 * and handleItemClick, goBack and the filter watcher change it together with the adapter, so a
 * tapped position indexes the list on screen. Tapping an open match starts MatchActivity,
 * sometimes after an interstitial ad whose dismissal starts the same stored intent, and the
 * calendar menu returns a new date through onActivityResult.
 */
package app.bet;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.adapter.MatchResultAdapter;
import app.adapter.NationAdapter;
import app.adapter.SeriesAdapter;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.obvetia.bullet.R;
import com.obvetia.bullet.activity.DateActivity;
import com.obvetia.bullet.activity.HelpActivity;
import com.obvetia.bullet.activity.MainActivity;
import com.obvetia.bullet.activity.MatchActivity;

import app.support.AdSettings;
import app.support.AppUtils;
import app.support.NameTranslator;
import app.support.RewardManager;

import app.lookup.Match;
import app.lookup.StringConstants;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/*
Matches of the selected day, browsed by nation and league
*/
public class MatchListFragment extends Fragment
{
    private static final String TAG = "MatchListFragment";

    /**
     * Navigation level: 0 nation list, 1 leagues of selectedNation, 2 matches of
     * selectedLeague, 3 search results. handleItemClick and goBack move between 0 and
     * 2, and only the filter box enters or leaves 3.
     */
    private int viewMode;
    private EditText filterInput;
    private Button clearButton;
    /**
     * Fade transition reused for every activity this fragment starts, including the match screen
     * opened when an ad closes.
     */
    private ActivityOptions animation;
    private FloatingActionButton backButton;
    private ListView listView;
    /**
     * Null until a load succeeds and again after an ad is dismissed or fails to load; non-null
     * means an ad is ready to show.
     */
    private InterstitialAd interstitialAd;
    /**
     * Its areAdsEnabled result decides whether loadInterstitialAd requests an ad at all.
     */
    private RewardManager adPolicy;
    /**
     * Every match copied from MainActivity; the header, filtered and search lists are rebuilt from
     * it and hold its elements.
     */
    private ArrayList<Match> allMatches;
    /**
     * Distinct match dates in first-seen order, handed to the calendar screen.
     */
    private ArrayList<String> dateList;
    private ArrayList<Match> nationHeaders;
    private ArrayList<Match> leagueHeaders;
    private ArrayList<Match> filteredMatches;
    private ArrayList<Match> searchResults;
    /**
     * The nation, league and match lists keep only matches whose date string equals this exactly.
     */
    private String selectedDate;
    private String selectedNation;
    private String selectedLeague;
    /**
     * Row of the tapped nation, scrolled back to when returning from leagues to nations.
     */
    private int selectedPosition;
    /**
     * Kept as a field because the ad dismissal callback starts it after the tap handler has
     * returned.
     */
    private Intent matchIntent;
    /**
     * Supplies the chance used by shouldShowInterstitial.
     */
    private AdSettings settings;

    /**
     * Searches every loaded match, not only those of the selected date. keywords arrives
     * lowercased. When its uppercase form is one of StringConstants.secondaryValues, only matches
     * whose tip equals it exactly are kept. Otherwise a substring hit in the translated nation
     * name, the league or either team is enough. The results replace the list and are the rows
     * indexed in mode 3.
     */
    private void filterMatches(String keywords)
    {
        // Built on each call, and the text watcher calls this for every change to the filter text.
        List<String> marketCodes = Arrays.asList(StringConstants.secondaryValues);
        NameTranslator translator = new NameTranslator(getActivity());
        // Cleared first so each change's results replace the previous ones rather than add to
        // them.
        searchResults.clear();

        for (int a = 0; a < allMatches.size(); a++)
        {
            String nation = translator.translate(allMatches.get(a).getNation()).toLowerCase();
            String league = allMatches.get(a).getLeagueName().toLowerCase();
            String team1 = allMatches.get(a).getHomeTeam().toLowerCase();
            String team2 = allMatches.get(a).getAwayTeam().toLowerCase();
            String tip = allMatches.get(a).getTip().toLowerCase();

            if (marketCodes.contains(keywords.toUpperCase()))
            {
                if (tip.equals(keywords))
                {
                    searchResults.add(allMatches.get(a));
                }
            }
            else
            {
                if (nation.contains(keywords) || league.contains(keywords) || team1.contains(keywords) || team2.contains(keywords))
                {
                    searchResults.add(allMatches.get(a));
                }
            }
        }

        clearAdapter();
        listView.setAdapter(new MatchResultAdapter(getActivity(), searchResults));
    }

    /**
     * In modes 0 and 1 it stores the chosen nation or league, shows the next level and then
     * increments viewMode; in modes 2 and 3 it reads the status of the tapped match. A position is
     * valid only because each mode's adapter is built from the same list read here: nationHeaders,
     * leagueHeaders, filteredMatches or searchResults.
     */
    private void handleItemClick(int position)
    {
        switch (viewMode)
        {
            case 0:
                selectedNation = nationHeaders.get(position).getNation();
                // Saved so goBack can scroll the nation list back to this row.
                selectedPosition = position;
                showLeagues();
                viewMode++;
                // The back button appears only on leaving the nation level; goBack hides it again
                // on the way back there.
                backButton.show();
                break;
            case 1:
                selectedLeague = leagueHeaders.get(position).getLeagueName();
                showFilteredMatches();
                viewMode++;
                break;
            case 2:
                String status2 = filteredMatches.get(position).getStatus();
                // Status "0" opens the match, "1" to "5" only show a short message chosen by
                // status, and any other value does nothing.
                switch (status2)
                {
                    case "0":
                        // Called before a match screen opens, as with the calendar and help
                        // screens.
                        MainActivity.disableInterstitial();
                        matchIntent = new Intent(getActivity(), MatchActivity.class);
                        Match match2 = filteredMatches.get(position);
                        matchIntent.putExtra("Match", match2);

                        // When the ad is shown, the match screen starts from matchIntent once
                        // the ad is closed.
                        if (interstitialAd != null && shouldShowInterstitial())
                        {
                            interstitialAd.show(getActivity());
                        }
                        else
                        {
                            startActivity(matchIntent, animation.toBundle());
                        }
                        break;
                    case "1":
                        Snackbar.make(getView().findViewById(R.id.listRoot), getString(R.string.finished_message), Snackbar.LENGTH_SHORT).show();
                        break;
                    case "2":
                        Snackbar.make(getView().findViewById(R.id.listRoot), getString(R.string.suspended_message), Snackbar.LENGTH_SHORT).show();
                        break;
                    case "3":
                        Snackbar.make(getView().findViewById(R.id.listRoot), getString(R.string.canceled_message), Snackbar.LENGTH_SHORT).show();
                        break;
                    case "4":
                        Snackbar.make(getView().findViewById(R.id.listRoot), getString(R.string.win_message), Snackbar.LENGTH_SHORT).show();
                        break;
                    case "5":
                        Snackbar.make(getView().findViewById(R.id.listRoot), getString(R.string.lost_message), Snackbar.LENGTH_SHORT).show();
                        break;
                }
                break;
            case 3:
                // Same handling as mode 2, but positions index searchResults, which the adapter
                // shows while the filter box has text.
                String status3 = searchResults.get(position).getStatus();
                switch (status3)
                {
                    case "0":
                        MainActivity.disableInterstitial();
                        matchIntent = new Intent(getActivity(), MatchActivity.class);
                        Match match3 = searchResults.get(position);
                        matchIntent.putExtra("Match", match3);

                        if (interstitialAd != null && shouldShowInterstitial())
                        {
                            interstitialAd.show(getActivity());
                        }
                        else
                        {
                            startActivity(matchIntent, animation.toBundle());
                        }
                        break;
                    case "1":
                        Snackbar.make(getView().findViewById(R.id.listRoot), getString(R.string.finished_message), Snackbar.LENGTH_SHORT).show();
                        break;
                    case "2":
                        Snackbar.make(getView().findViewById(R.id.listRoot), getString(R.string.suspended_message), Snackbar.LENGTH_SHORT).show();
                        break;
                    case "3":
                        Snackbar.make(getView().findViewById(R.id.listRoot), getString(R.string.canceled_message), Snackbar.LENGTH_SHORT).show();
                        break;
                    case "4":
                        Snackbar.make(getView().findViewById(R.id.listRoot), getString(R.string.win_message), Snackbar.LENGTH_SHORT).show();
                        break;
                    case "5":
                        Snackbar.make(getView().findViewById(R.id.listRoot), getString(R.string.lost_message), Snackbar.LENGTH_SHORT).show();
                        break;
                }
        }
    }

    /**
     * Does nothing when the view is gone or the layout has no spinner.
     */
    private void hideProgress()
    {
        if (getView() != null)
        {
            ProgressBar spinner = getView().findViewById(R.id.progressBarLoading);

            if (spinner != null)
            {
                spinner.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void onBackClicked(View view)
    {
        goBack();
    }

    private void onListItemClick(AdapterView<?> av, View v, int position, long id)
    {
        handleItemClick(position);
    }

    /**
     * Consumes only the search action: the list already follows each text change, so the key just
     * hides the keyboard and drops focus. Other actions return false and keep their default
     * handling.
     */
    private boolean onFilterAction(TextView textView, int actionId, KeyEvent keyEvent)
    {
        if (actionId == EditorInfo.IME_ACTION_SEARCH)
        {
            AppUtils.hideKeyboard(getActivity(), getView());
            filterInput.clearFocus();

            return true;
        }

        return false;
    }

    private void onClearClicked(View view)
    {
        clearFilter();
    }

    /*
    Load an interstitial ad if none is loaded and ads are allowed
     */
    private void loadInterstitialAd()
    {
        if (interstitialAd == null && adPolicy.areAdsEnabled())
        {
            AdRequest adRequest = new AdRequest.Builder().build();

            InterstitialAd.load(getActivity(), "ca-app-pub-0000000000000000/0000000000", adRequest, new InterstitialAdLoadCallback()
            {
                @Override
                public void onAdLoaded(InterstitialAd ad)
                {
                    interstitialAd = ad;
                    Log.i(TAG, "onAdLoaded");
                    // An ad shows once: the field is cleared, so the next resume loads a new one,
                    // and the match that the tap chose opens when the ad closes.
                    interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback()
                    {
                        @Override
                        public void onAdDismissedFullScreenContent()
                        {
                            interstitialAd = null;
                            startActivity(matchIntent, animation.toBundle());
                        }
                    });
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError)
                {
                    Log.i(TAG, loadAdError.getMessage());
                    // Left null so the next call from onResume tries again.
                    interstitialAd = null;
                }
            });
        }
    }

    /**
     * True with a probability of about 1 in chance: Math.random() lies in [0, 1), so with chance 4
     * the product lies in [0, 4) and floors to 0 only when random is below 0.25. A chance from 0
     * to 1 keeps the product below 1, so the result is then always true.
     */
    private boolean shouldShowInterstitial()
    {
        double random = Math.random();
        double chance = settings.getInterstitialChance();

        return Math.floor(random * chance) == 0;
    }

    /**
     * Collects the distinct dates in the order they first appear in allMatches, which MatchLoader
     * sorts before this runs. The list is cleared first, so a repeated call does not duplicate
     * dates.
     */
    private void collectDates()
    {
        dateList.clear();

        for (int i = 0; i < allMatches.size(); i++)
        {
            Match currentMatch = allMatches.get(i);
            String date = currentMatch.getDate();

            if (!dateList.contains(date))
            {
                dateList.add(date);
            }
        }
    }

    /**
     * Keeps only matches whose nation, league and date all equal the current selection.
     */
    private void showFilteredMatches()
    {
        filteredMatches.clear();

        for (int a = 0; a < allMatches.size(); a++)
        {
            String nation = allMatches.get(a).getNation();
            String league = allMatches.get(a).getLeagueName();
            String date = allMatches.get(a).getDate();

            // All three fields must match, so a league name shared by two nations or found on
            // other dates still yields only the selected nation's matches for selectedDate.
            if (league.equals(selectedLeague) && nation.equals(selectedNation) && date.equals(selectedDate))
            {
                filteredMatches.add(allMatches.get(a));
            }
        }

        clearAdapter();
        listView.setAdapter(new MatchResultAdapter(getActivity(), filteredMatches));
    }

    /**
     * One header row per nation on the selected date. The first match seen for a nation stands for
     * it, so the header shows that match's fields.
     */
    private void showNations()
    {
        nationHeaders.clear();
        ArrayList<String> seenNations = new ArrayList<>();

        for (int a = 0; a < allMatches.size(); a++)
        {
            Match match = allMatches.get(a);
            String nation = match.getNation();
            String date = match.getDate();

            // The date is checked in the same condition, so a nation is recorded only by a match
            // on selectedDate, and matches on other dates never block it.
            if (!seenNations.contains(nation) && date.equals(selectedDate))
            {
                seenNations.add(nation);
                nationHeaders.add(match);
            }
        }

        listView.setAdapter(new NationAdapter(getActivity(), nationHeaders));
    }

    /*
    Display the leagues of the selected nation on the selected date
     */
    private void showLeagues()
    {
        leagueHeaders.clear();

        ArrayList<String> seenLeagues = new ArrayList<String>();

        for (int a = 0; a < allMatches.size(); a++)
        {
            String nation = allMatches.get(a).getNation();
            String league = allMatches.get(a).getLeagueName();
            String date = allMatches.get(a).getDate();

            // As with nations, the first match seen for each league becomes its header row.
            if (nation.equals(selectedNation) && !seenLeagues.contains(league) && date.equals(selectedDate))
            {
                seenLeagues.add(league);
                leagueHeaders.add(allMatches.get(a));
            }
        }

        clearAdapter();

        listView.setAdapter(new SeriesAdapter(getActivity(), leagueHeaders));
    }

    private void setSelectedDate(String date)
    {
        selectedDate = date;
    }

    /**
     * Sets selectedDate to the current device date in yyyy-MM-dd form, formatted with an English
     * locale.
     */
    private void resetToToday()
    {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        setSelectedDate(formatter.format(new Date()));
    }

    /**
     * Skipped when the fragment is not active; otherwise the subtitle shows selectedDate as
     * formatted by AppUtils.
     */
    private void updateTitle()
    {
        if (AppUtils.isFragmentActive(getActivity(), this))
        {
            String formattedDate = AppUtils.formatDayAndDate(getActivity(), selectedDate);
            AppUtils.setActionBarTitles(getActivity(), getString(R.string.leagues_item), formattedDate);
        }
    }

    /**
     * Mode 2 returns to the leagues, and mode 1 returns to the nations at the saved row. Modes 0
     * and 3 leave the view unchanged.
     */
    private void goBack()
    {
        switch (viewMode)
        {
            case 2:
                showLeagues();
                viewMode--;
                break;
            case 1:
                showNations();
                listView.setSelection(selectedPosition);
                backButton.hide();
                viewMode--;
        }
    }

    private void clearAdapter()
    {
        listView.setAdapter(null);
    }

    private void clearFilter()
    {
        filterInput.setText("");
        filterInput.clearFocus();

        AppUtils.hideKeyboard(getActivity(), getView());
    }

    /**
     * Appends to allMatches rather than replacing its contents; it runs in MatchLoader's
     * background step.
     */
    private void loadMatches()
    {
        List<Match> matches = MainActivity.getMatches();

        allMatches.addAll(matches);
    }

    /**
     * doInBackground resets viewMode, sets today's date, copies and sorts the matches and then
     * collects the dates. Its onPostExecute, on the main thread, shows the nations and enables the
     * filter controls. Because sorting comes before collectDates, the date list follows the sorted
     * order.
     */
    private class MatchLoader extends AsyncTask<String, String, String>
    {
        @Override
        protected String doInBackground(String... strings)
        {
            viewMode = 0;

            // selectedDate must be set here, before onPostExecute calls showNations and
            // updateTitle, which both read it.
            resetToToday();
            loadMatches();

            AppUtils.sortMatchesByName(allMatches);
            collectDates();

            return null;
        }

        @Override
        protected void onPostExecute(String data)
        {
            // A fragment that has left the screen has nothing to show the result in.
            if (!AppUtils.isFragmentActive(getActivity(), MatchListFragment.this))
            {
                return;
            }

            hideProgress();
            showNations();
            updateTitle();

            // The filter stays disabled until now; a search before allMatches is filled would find
            // nothing.
            filterInput.setEnabled(true);
            clearButton.setEnabled(true);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // Runs after onCreateView has created the lists and views that the task fills and updates.
        MatchLoader mMatchLoadTask = new app.bet.MatchListFragment.MatchLoader();
        mMatchLoadTask.execute();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 0 is the one the calendar menu item uses; a null result intent leaves the
        // date as it was.
        if (requestCode == 0)
        {
            if (data != null)
            {
                String selectedDate = data.getStringExtra("Date");

                setSelectedDate(selectedDate);

                viewMode = 0;

                backButton.hide();
                // Setting empty text fires the watcher with an empty box, which sets mode 0 and
                // lists the nations of the new date.
                clearFilter();
                updateTitle();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        inflater.inflate(R.menu.fragment_matchlist_menu, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_matchlist, container, false);

        // The lists and views must exist before MatchLoader or any listener uses them. The filter
        // and clear button start disabled until MatchLoader finishes.
        settings = new AdSettings(getActivity());
        adPolicy = new RewardManager(getActivity());
        animation = ActivityOptions.makeCustomAnimation(getActivity(), R.anim.fade_in, R.anim.fade_out);
        backButton = rootView.findViewById(R.id.fabBack);
        backButton.hide();
        backButton.setOnClickListener(fabView -> onBackClicked(fabView));
        allMatches = new ArrayList<>();
        dateList = new ArrayList<>();
        nationHeaders = new ArrayList<>();
        leagueHeaders = new ArrayList<>();
        filteredMatches = new ArrayList<>();
        listView = rootView.findViewById(R.id.List);
        selectedPosition = 0;
        listView.setOnItemClickListener((adapterView, view, i, l) -> onListItemClick(adapterView, view, i, l));
        // Requested early so an ad may be ready by the first match tap.
        loadInterstitialAd();
        searchResults = new ArrayList<>();
        filterInput = rootView.findViewById(R.id.txtFilter);
        filterInput.setEnabled(false);
        filterInput.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {
            }

            @Override
            public void afterTextChanged(Editable editable)
            {
                // An emptied box returns to the nation level whatever the level before the search,
                // and the back button stays hidden.
                if (editable.length() == 0)
                {
                    viewMode = 0;
                    showNations();
                }
                else
                {
                    String filterTerm = editable.toString().toLowerCase();

                    viewMode = 3;
                    // Hidden because goBack does nothing in mode 3; the search ends only when the
                    // box is emptied.
                    backButton.hide();

                    filterMatches(filterTerm);
                }
            }
        });

        filterInput.setOnEditorActionListener((textView, actionId, keyEvent) -> onFilterAction(textView, actionId, keyEvent));
        clearButton = rootView.findViewById(R.id.clearFilter);
        clearButton.setEnabled(false);
        clearButton.setOnClickListener(clearButton -> onClearClicked(clearButton));
        setHasOptionsMenu(true);
        // The date subtitle stays empty until MatchLoader calls updateTitle.
        AppUtils.setActionBarTitles(getActivity(), getActivity().getString(R.string.leagues_item), "");

        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case R.id.action_calendar:
                MainActivity.disableInterstitial();

                Intent calendarIntent = new Intent(getActivity(), DateActivity.class);
                // Its chosen date comes back through onActivityResult with request code 0.
                calendarIntent.putStringArrayListExtra("DateList", dateList);

                startActivityForResult(calendarIntent, 0, animation.toBundle());
                return true;
            case R.id.action_help:
                MainActivity.disableInterstitial();
                startActivity(new Intent(getActivity(), HelpActivity.class), animation.toBundle());
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Loads a new ad after the previous one was shown or failed to load; it does nothing while
        // one is still loaded.
        loadInterstitialAd();
    }
}
