/*
 * Lists matches whose status is "0" and whose date-time is not earlier than now, sorted, with a
 * filter box that narrows them by text. onCreateView builds the list, the listeners and the
 * disabled filter controls. onActivityCreated starts UpcomingLoader, which fills and sorts
 * upcomingMatches off the main thread, then shows them and enables the filter. The text watcher
 * sets the filtering flag and swaps the adapter between upcomingMatches and filteredMatches, and a
 * tap reads its position from whichever list that flag names.
 */
package app.bet;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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

import com.obvetia.bullet.R;
import com.obvetia.bullet.activity.HelpActivity;
import com.obvetia.bullet.activity.MainActivity;
import com.obvetia.bullet.activity.MatchActivity;

import app.support.AppUtils;
import app.support.NameTranslator;

import app.lookup.Match;
import app.lookup.StringConstants;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/*
Upcoming matches for which the match timestamp has not elapsed
 */
public class UpcomingFragment extends Fragment
{
    private ArrayList<Match> upcomingMatches;
    private ActivityOptions animation;
    private ListView listView;
    private EditText filterInput;
    private Button clearButton;
    private ArrayList<Match> filteredMatches;
    /**
     * True while the filter box has text, meaning the list shows filteredMatches and tap positions
     * index that list.
     */
    private boolean filtering = false;

    private void clearAdapter()
    {
        listView.setAdapter(null);
    }

    /**
     * Setting empty text fires the watcher, which clears filtering and restores the full list.
     */
    private void clearFilter()
    {
        filterInput.setText("");
        filterInput.clearFocus();
        AppUtils.hideKeyboard(getActivity(), getView());
    }

    /**
     * Keeps status "0" matches whose date-time, parsed as yyyy-MM-dd HH:mm, is at or after the
     * current moment. A date-time that fails to parse ends the scan at that match: matches already
     * added stay and the rest are skipped.
     */
    private void loadUpcomingMatches()
    {
        try
        {
            DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH);
            Date now = new Date();
            List<Match> matchData = MainActivity.getMatches();

            for (Match match : matchData)
            {
                String status = match.getStatus();

                if (status.equals("0"))
                {
                    String strDate = match.getDateTime();
                    Date matchDate = formatter.parse(strDate);

                    if (matchDate.compareTo(now) >= 0)
                    {
                        upcomingMatches.add(match);
                    }
                }
            }
        }
        catch (ParseException pe)
        {
            pe.printStackTrace();
        }
    }

    /*
    Filter un-started matches by nation, league, team or tip
     */
    private void filterMatches(String keywords)
    {
        List<String> marketCodes = Arrays.asList(StringConstants.secondaryValues);
        NameTranslator translator = new NameTranslator(getActivity());
        filteredMatches.clear();

        for (int a = 0; a < upcomingMatches.size(); a++)
        {
            String nation = translator.translate(upcomingMatches.get(a).getNation()).toLowerCase();
            String league = upcomingMatches.get(a).getLeagueName().toLowerCase();
            String team1 = upcomingMatches.get(a).getHomeTeam().toLowerCase();
            String team2 = upcomingMatches.get(a).getAwayTeam().toLowerCase();
            String tip = upcomingMatches.get(a).getTip().toLowerCase();

            // A keyword equal to one of secondaryValues (compared in uppercase) must equal the
            // tip exactly. Any other text matches by substring on the translated nation, the
            // league or either team.
            if (marketCodes.contains(keywords.toUpperCase()))
            {
                if (tip.equals(keywords))
                {
                    filteredMatches.add(upcomingMatches.get(a));
                }
            }
            else
            {
                if (nation.contains(keywords) || league.contains(keywords) || team1.contains(keywords) || team2.contains(keywords))
                {
                    filteredMatches.add(upcomingMatches.get(a));
                }
            }
        }

        clearAdapter();
        MatchResultAdapter matchResultAdapter = new MatchResultAdapter(getActivity(), filteredMatches);
        listView.setAdapter(matchResultAdapter);
    }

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

    /**
     * Every row opens the match directly with no ad, since the list only holds status "0" matches.
     */
    private void onListItemClick(AdapterView<?> av, View v, int position, long id)
    {
        MainActivity.disableInterstitial();

        Intent matchIntent = new Intent(getActivity(), MatchActivity.class);
        Match match = filtering ? filteredMatches.get(position) : upcomingMatches.get(position);

        matchIntent.putExtra("Match", match);
        startActivity(matchIntent, animation.toBundle());
    }

    /**
     * The list already follows each text change, so the search key only hides the keyboard; other
     * actions are not consumed.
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

    private void showUpcomingMatches()
    {
        clearAdapter();

        MatchResultAdapter matchAdapter = new MatchResultAdapter(getActivity(), upcomingMatches);
        listView.setAdapter(matchAdapter);
    }

    /**
     * Loads and sorts in the background, then on the main thread shows the list and enables the
     * filter, unless the fragment is no longer active.
     */
    private class UpcomingLoader extends AsyncTask<String, String, String>
    {
        @Override
        protected String doInBackground(String... strings)
        {
            loadUpcomingMatches();
            AppUtils.sortMatchesOrdered(upcomingMatches, true);

            return null;
        }

        @Override
        protected void onPostExecute(String data)
        {
            // A fragment that has left the screen has nothing to show the result in.
            if (!AppUtils.isFragmentActive(getActivity(), UpcomingFragment.this))
            {
                return;
            }

            hideProgress();
            showUpcomingMatches();

            filterInput.setEnabled(true);
            clearButton.setEnabled(true);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        UpcomingLoader loader = new UpcomingLoader();
        loader.execute();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        inflater.inflate(R.menu.fragment_report_menu, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_upcoming, container, false);

        animation = ActivityOptions.makeCustomAnimation(getActivity(), R.anim.fade_in, R.anim.fade_out);
        upcomingMatches = new ArrayList<>();
        listView = rootView.findViewById(R.id.List);
        listView.setOnItemClickListener((adapterView, view, i, l) -> onListItemClick(adapterView, view, i, l));
        filteredMatches = new ArrayList<>();
        filterInput = rootView.findViewById(R.id.txtFilter);
        // Disabled until UpcomingLoader has filled upcomingMatches, since a search before then
        // would find nothing.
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
                // An emptied box shows the full list again and makes taps index upcomingMatches.
                if (editable.length() == 0)
                {
                    filtering = false;
                    showUpcomingMatches();
                }
                else
                {
                    String filterTerm = editable.toString().toLowerCase();

                    filtering = true;
                    filterMatches(filterTerm);
                }
            }
        });

        filterInput.setOnEditorActionListener((textView, actionId, keyEvent) -> onFilterAction(textView, actionId, keyEvent));
        clearButton = rootView.findViewById(R.id.clearFilter);
        clearButton.setEnabled(false);
        clearButton.setOnClickListener(clearButton -> onClearClicked(clearButton));
        setHasOptionsMenu(true);
        AppUtils.setActionBarTitles(getActivity(), getActivity().getString(R.string.upcoming_matches_item), "");

        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case R.id.action_help:
                MainActivity.disableInterstitial();
                startActivity(new Intent(getActivity(), HelpActivity.class), animation.toBundle());
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
