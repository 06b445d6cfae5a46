/*
 * Fetches from the server the competitions for one ranking type and opens the chosen ranking.
 * newInstance stores Title and Type as arguments. onCreateView reads them and starts a Volley GET
 * for the type's competition list; on success, showLeagues fills, sorts and displays leagues. A
 * tap reads leagues at the position the adapter shows and builds the ranking URL from the type and
 * that league's code.
 */
package bet;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.obvetia.bullet.R;
import com.obvetia.bullet.activity.RankActivity;
import com.obvetia.bullet.data.SelectableLeague;

import app.adapter.LeagueAdapter;
import app.support.AppUtils;
import app.support.NameTranslator;
import app.support.UrlBuilder;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the competitions that have a ranking of the given type (TABLE or TOP_SCORERS); a tap
 * shows that ranking in RankActivity.
 */
public class LeagueStatsFragment extends Fragment {

    private ListView listView;
    private ArrayList<SelectableLeague> leagues;
    private UrlBuilder urlBuilder;
    private String type;

    /**
     * The framework keeps arguments across recreation, so Title and Type live there rather than in
     * fields.
     */
    public LeagueStatsFragment newInstance(String title, String type) {
        LeagueStatsFragment fragment = new LeagueStatsFragment();
        Bundle args = new Bundle();
        args.putString("Title", title);
        args.putString("Type", type);
        fragment.setArguments(args);
        return fragment;
    }

    public LeagueStatsFragment() {

    }

    /**
     * Each object holds N the nation, S the competition's name and ID the competition.
     */
    private void showLeagues(JSONArray arr) {
        NameTranslator translator = new NameTranslator(getActivity());
        // Clearing first means a repeated response replaces the list instead of adding to it.
        leagues.clear();
        for (int n = 0; n < arr.length(); n++) {
            try {
                JSONObject object = arr.getJSONObject(n);
                String nation = object.getString("N");
                leagues.add(new SelectableLeague(object.getString("S"), object.getString("ID"),
                        translator.translate(nation), nation, false));
            } catch (JSONException je) {
                Log.e("Volley", "Error in the JSON Object.");
            }
        }
        // The list is sorted before the adapter gets it, so adapter positions and leagues indexes
        // match, which openRanking relies on.
        AppUtils.sortLeagues(leagues);
        hideLoading();
        listView.setAdapter(new LeagueAdapter(getActivity(), leagues));
    }

    private void hideLoading() {
        // The response can arrive after the view is gone; the null check avoids touching a spinner
        // that no longer exists.
        if (getView() != null) {
            getView().findViewById(R.id.progressBarLoading).setVisibility(View.INVISIBLE);
        }
    }

    private void openRanking(int position) {
        SelectableLeague league = leagues.get(position);
        Intent intent = new Intent(getActivity(), RankActivity.class);
        intent.putExtra("Title", league.getName());
        intent.putExtra("URL", urlBuilder.getRankingUrl(type, league.getCode()));
        startActivity(intent, ActivityOptions.makeCustomAnimation(getActivity(), R.anim.fade_in, R.anim.fade_out).toBundle());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_league_stats, container, false);
        urlBuilder = new UrlBuilder(getActivity());
        type = getArguments().getString("Type");
        // leagues must exist before the request is sent, since the response callback fills it.
        leagues = new ArrayList<>();

        listView = rootView.findViewById(R.id.List);
        listView.setOnItemClickListener((parent, view, position, id) -> openRanking(position));

        // Each view creation builds a new request queue and fetches again; nothing is cached
        // between visits.
        Volley.newRequestQueue(getActivity()).add(new JsonArrayRequest(Request.Method.GET,
                urlBuilder.getRankingDataUrl(type), null,
                response -> showLeagues(response),
                error -> {
                    hideLoading();
                    Toast.makeText(getActivity(), getString(R.string.network_error), Toast.LENGTH_LONG).show();
                }));

        AppUtils.setActionBarTitles(getActivity(), getArguments().getString("Title"), "");
        return rootView;
    }
}
