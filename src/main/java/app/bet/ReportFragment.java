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
import app.lookup.Match;
import app.lookup.StringConstants;
import app.support.AppUtils;
import app.support.NameTranslator;

import com.google.android.material.snackbar.Snackbar;
import com.obvetia.bullet.R;
import com.obvetia.bullet.activity.HelpActivity;
import com.obvetia.bullet.activity.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lists matches with bet status "4" or "5", loaded in the background and filtered by the text
 * typed in filterInput.
 */
public class ReportFragment extends Fragment {

    /**
     * True whenever the filter text is non-empty. It tells onMatchClicked which list the tapped
     * position belongs to.
     */
    private boolean filtering = false;

    private  ActivityOptions animationOptions;

    private ListView listView;
    private EditText filterInput;
    private Button clearButton;

    private ArrayList<Match> allMatches;
    private ArrayList<Match> filteredMatches;

    /**
     * Clears the match list.
     */
    private void clearList() {

        // The old adapter is dropped before the new one is set.
        listView.setAdapter(null);

    }

    /**
     * Resets the filter input.
     */
    private void resetFilter() {

        // Setting empty text fires afterTextChanged, which clears filtering and shows all matches
        // again.
        filterInput.setText("");

        filterInput.clearFocus();

        //Hide the keyboard
        AppUtils.hideKeyboard(getActivity(), getView());

    }

    /**
     * Loads won and lost matches.
     */
    private void loadMatches() {

        // Bet status is compared as a string. Only "4" and "5" are kept, and matches are appended
        // without clearing first.
        for (Match match: MainActivity.getMatches()) {
            
            if (match.getBetStatus().equals("4") || match.getBetStatus().equals("5")) {
                allMatches.add(match);
            }
        }

    }

    /**
     * Filters matches.
     *
     * @param text the text
     */
    private void filterMatches(String text) {

        // If the whole filter text, uppercased, is one of StringConstants.secondaryValues, only an
        // exact betOn match counts. Otherwise any substring of home, division, day or time
        // matches. For example, typing "Ab" arrives here as "ab" and is checked as "AB".
        List<String> marketCodes = Arrays.asList(StringConstants.secondaryValues);

        // Home is compared in its translated form, not as stored on the match.
        NameTranslator translator = new NameTranslator(getActivity());

        filteredMatches.clear();

        for (int i=0; i < allMatches.size(); i++) {

            //Translates and converts the value to lower case.
            String home = translator.translate(allMatches.get(i).getHome()).toLowerCase();

            //Performs lower case conversion for the other match properties.
            String division = allMatches.get(i).getDivision().toLowerCase();
            String day = allMatches.get(i).getDay().toLowerCase();
            String time = allMatches.get(i).getTime().toLowerCase();
            String betOn = allMatches.get(i).getBetOn().toLowerCase();

            if (marketCodes.contains(text.toUpperCase())) {

                // text is already lowercase from afterTextChanged, so this exact match is
                // case-insensitive.
                if (betOn.equals(text)) {
                    filteredMatches.add(allMatches.get(i));

                }

            } else {

                // contains("") would match everything, but empty text never reaches here.
                if (home.contains(text) || division.contains(text) || day.contains(text) || time.contains(text)) {
                    filteredMatches.add(allMatches.get(i));

                }
            }



        }

        //Clear the existing list.
        clearList();

        //Show the list of filtered matches.
        MatchResultAdapter matchAdapter = new MatchResultAdapter(getActivity(), filteredMatches);
        // filteredMatches is the same list instance each time; it is cleared at the top.
        listView.setAdapter(matchAdapter);

    }

    /**
     * Hides the progress bar.
     */
    private void hideProgress() {

        // The task may finish after the view is gone, so a missing view or progress bar is
        // ignored.
        if (getView() != null) {

            ProgressBar loading = getView().findViewById(R.id.progressBarLoading);

            if (loading != null) {

                loading.setVisibility(View.INVISIBLE);

            }
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        // The filter input and clear button stay disabled until this task ends, so no filtering
        // reads allMatches while it is being filled.
        new LoadMatchesTask().execute();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);


    }

    /**
     * Task to load the match report.
     */
    private class LoadMatchesTask extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... params) {

            // Runs off the main thread; allMatches must already exist from onCreateView.
            loadMatches();

            //Sort the matches.
            AppUtils.sortMatchesOrdered(allMatches, false);

            // The result is not used by onPostExecute.
            return null;

        }

        @Override
        protected void onPostExecute(String result) {

            // A fragment that has left the screen has nothing to show the result in.
            if (!AppUtils.isFragmentActive(getActivity(), ReportFragment.this)) {
                return;
            }

            //Hide the loading progress bar.
            hideProgress();

            //Show all matches.
            showAllMatches();

            //Enable the search field.
            filterInput.setEnabled(true);

            //Enable the clear button.
            clearButton.setEnabled(true);

        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        //Add menu items
        inflater.inflate(R.menu.fragment_report_menu, menu);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        //Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_report, container, false);

        //Create the animation to use as activities start.
        animationOptions = ActivityOptions.makeCustomAnimation(getActivity(), R.anim.fade_in, R.anim.fade_out);

        // Created fresh with each view, so the task fills an empty list.
        allMatches = new ArrayList<>();
        listView = rootView.findViewById(R.id.List);

        // The position indexes whichever list the current adapter shows.
        listView.setOnItemClickListener((parent, view, position, id) -> onMatchClicked(parent, view, position, id));

        filteredMatches = new ArrayList<>();

        filterInput = rootView.findViewById(R.id.txtFilter);
        filterInput.setEnabled(false);
        filterInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                // Clearing the text restores the full list rather than filtering with an empty
                // string.
                if (s.length()==0) {

                    filtering = false;
                    showAllMatches();

                } else {

                    filtering = true;
                    // Lowercased here because filterMatches compares against lowercased fields.
                    filterMatches(s.toString().toLowerCase());

                }

            }
        });

        filterInput.setOnEditorActionListener((textView, actionId, keyEvent) -> onFilterAction(textView, actionId, keyEvent));

        clearButton = rootView.findViewById(R.id.clearFilter);
        clearButton.setEnabled(false);
        clearButton.setOnClickListener(view -> onClearClicked(view));


        //Tell the system that this fragment has menu items.
        setHasOptionsMenu(true);

        AppUtils.setActionBarTitles(getActivity(), getActivity().getString(R.string.match_report_item), "");

        return rootView;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId()==R.id.action_help) {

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

        String betStatus;

        // Must match the list given to the current adapter, or the position points at the wrong
        // match.
        if (filtering) {
            betStatus = filteredMatches.get(position).getBetStatus();
        } else {
            betStatus = allMatches.get(position).getBetStatus();
        }

        // "4" shows the win message and "5" the lost message; any other status does nothing.
        switch (betStatus) {

            case "4":
                Snackbar.make(getView().findViewById(R.id.listRoot), getString(R.string.win_message), Snackbar.LENGTH_SHORT).show();
                break;

            case "5":
                Snackbar.make(getView().findViewById(R.id.listRoot), getString(R.string.lost_message), Snackbar.LENGTH_SHORT).show();
                break;

            default:
                break;

        }

    }

    /**
     * Triggered when the search action of the filter input is performed.
     *
     * @param v        the text view
     * @param actionId the action id
     * @param event    the key event
     * @return true if the action was handled
     */
    private boolean onFilterAction(TextView v, int actionId, KeyEvent event) {

        // Only the search action is consumed; returning false leaves other actions to default
        // handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {

            //Hide the keyboard.
            AppUtils.hideKeyboard(getActivity(), getView());

            //Deselect the input field.
            filterInput.clearFocus();

            return true;
        }

        return false;

    }


    /**
     * Triggered when clear button is selected.
     *
     * @param v the view
     */
    private void onClearClicked(View v) {

        //Reset the filter.
        resetFilter();

    }

    /**
     * Shows all matches.
     */
    private void showAllMatches() {

        clearList();

        //Show all matches.
        MatchResultAdapter matchAdapter = new MatchResultAdapter(getActivity(), allMatches);
        listView.setAdapter(matchAdapter);

    }

}
