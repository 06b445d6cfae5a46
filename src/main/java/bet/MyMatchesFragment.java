/*
 * Builds the favourites list in onResume by walking MainActivity's loaded matches and keeping each
 * one the favourites database has a row for. It hands that list to a MatchAdapter. A tap opens
 * MatchActivity with the tapped match and a fade transition. The adapter and the click handler use
 * the same list, so a row's position always indexes the match it shows.
 */
package bet;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import app.adapter.MatchAdapter;
import app.lookup.Match;
import app.support.AppUtils;

import com.obvetia.bullet.R;
import com.obvetia.bullet.activity.MainActivity;
import com.obvetia.bullet.activity.MatchActivity;

import java.util.ArrayList;

/**
 * My matches: the loaded matches that MatchActivity stored as favourites, read through the store
 * MainActivity keeps open.
 */
public class MyMatchesFragment extends Fragment {

    /**
     * Created in onCreateView and refilled on each resume; the adapter holds this same list, so a
     * tap's position indexes it directly.
     */
    private ArrayList<Match> favoriteMatches;
    private ListView listView;

    private void onListItemClick(int position) {
        MainActivity.disableInterstitial();

        Intent matchIntent = new Intent(getActivity(), MatchActivity.class);
        matchIntent.putExtra("Match", favoriteMatches.get(position));
        startActivity(matchIntent,
                ActivityOptions.makeCustomAnimation(getActivity(), R.anim.fade_in, R.anim.fade_out).toBundle());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_my_matches, container, false);

        favoriteMatches = new ArrayList<>();
        listView = rootView.findViewById(R.id.List);
        listView.setOnItemClickListener((adapterView, view, i, l) -> onListItemClick(i));
        AppUtils.setActionBarTitles(getActivity(), getString(R.string.my_matches_item), "");

        return rootView;
    }

    /**
     * Filled on every resume, so a favourite removed on the match screen is gone on return.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Cleared first, or each resume would append the same favourites again. Only matches still
        // loaded in MainActivity can appear, so a stored favourite whose match is not among them
        // is left out while its row stays in the database.
        favoriteMatches.clear();
        for (Match match : MainActivity.getMatches()) {
            if (MainActivity.favoritesDatabase.getFavorite(match.getId()) != null) {
                favoriteMatches.add(match);
            }
        }

        // A new adapter each time, over the list just refilled.
        listView.setAdapter(new MatchAdapter(getActivity(), favoriteMatches));
    }
}
