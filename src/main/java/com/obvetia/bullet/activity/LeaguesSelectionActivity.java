/*
 * Edits a list of SelectableLeague in place. Each tap flips the tapped league's selected flag,
 * redraws the rows and sets the whole list as an OK result. The result is set only from a tap, so
 * closing without tapping leaves no result.
 */
package com.obvetia.bullet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.obvetia.bullet.R;
import com.obvetia.bullet.data.SelectableLeague;

import app.adapter.SelectableLeagueAdapter;

import java.util.ArrayList;

/**
 * Shows the leagues of LeaguesList; a tap switches one on or off. The whole list, with its
 * choices, goes back as SelectedLeagues.
 */
public class LeaguesSelectionActivity extends AppCompatActivity {

    private ArrayList<SelectableLeague> leagues;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leagues_selection);
        setTitle(R.string.leagues_selection);

        // The adapter and the click handler share this list, so a flip made here is both what the
        // rows show and what goes back.
        leagues = getIntent().getParcelableArrayListExtra("LeaguesList");

        ListView list = findViewById(R.id.SelectableLeaguesList);
        SelectableLeagueAdapter adapter = new SelectableLeagueAdapter(this, leagues);
        list.setAdapter(adapter);

        list.setOnItemClickListener((parent, view, position, id) -> {
            SelectableLeague league = leagues.get(position);
            league.setSelected(!league.isSelected());
            // Without this the rows keep showing the old check state.
            adapter.notifyDataSetChanged();

            Intent result = new Intent();
            // Set on every tap, so each tap replaces the earlier result; two taps on one league
            // send it back as it came.
            result.putParcelableArrayListExtra("SelectedLeagues", leagues);
            setResult(RESULT_OK, result);
        });
    }
}
