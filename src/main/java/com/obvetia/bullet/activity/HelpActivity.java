/*
 * Builds the help list from three parallel resource arrays. TITLES gives the rows. A tap sends the
 * title, description and image ids at that index, plus a colour, to CustomIntroActivity. The
 * arrays must keep the same length and order, because one position indexes all three.
 */
package com.obvetia.bullet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.obvetia.bullet.R;

/**
 * Help: the walkthrough's topics by their titles, in IntroActivity's order. A tap shows that
 * topic's slide in CustomIntroActivity, whose Done returns here.
 */
public class HelpActivity extends AppCompatActivity {

    /**
     * Sets the row order of the list; entry i pairs with DESCRIPTIONS[i] and IMAGES[i]. A topic
     * has to be added to all three arrays at the same index, or a tap on a row past a shorter
     * array throws ArrayIndexOutOfBoundsException.
     */
    private static final int[] TITLES = {R.string.intro_title_statistics, R.string.intro_title_calendar,
            R.string.intro_title_accuracy, R.string.intro_title_best, R.string.intro_title_bet,
            R.string.intro_title_machine, R.string.intro_title_favorites, R.string.intro_title_betday,
            R.string.intro_title_bookmaker, R.string.intro_title_bonus};
    private static final int[] DESCRIPTIONS = {R.string.intro_description_statistics,
            R.string.intro_description_calendar, R.string.intro_description_accuracy,
            R.string.intro_description_best, R.string.intro_description_bet, R.string.intro_description_machine,
            R.string.intro_description_favorites, R.string.intro_description_betday,
            R.string.intro_description_bookmaker, R.string.intro_description_bonus};
    private static final int[] IMAGES = {R.drawable.football_intro, R.drawable.calendar, R.drawable.report_intro,
            R.drawable.cup_intro, R.drawable.bet_intro, R.drawable.machine_intro, R.drawable.favorites_intro,
            R.drawable.bet_intro, R.drawable.mybookmaker_intro, R.drawable.bonus_intro};

    /**
     * Reads index position from each array and sends resource ids, not resolved strings or
     * drawables. Even positions get colorLighter and odd ones colorPrimary, so topic 0 is light,
     * topic 1 primary and topic 2 light again.
     */
    private void onTopicClicked(AdapterView<?> parent, View view, int position, long id) {
        Intent slide = new Intent(this, CustomIntroActivity.class);
        slide.putExtra("TITLE", TITLES[position]);
        slide.putExtra("DESCRIPTION", DESCRIPTIONS[position]);
        slide.putExtra("IMAGE", IMAGES[position]);
        // The walkthrough's slides alternate these two colours.
        slide.putExtra("COLOR", position % 2 == 0 ? R.color.colorLighter : R.color.colorPrimary);
        startActivity(slide);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.title_help);

        // Strings are resolved here because ArrayAdapter shows each item's toString(), and a raw
        // int id would show as a number.
        String[] titles = new String[TITLES.length];
        for (int i = 0; i < TITLES.length; i++) {
            titles[i] = getString(TITLES[i]);
        }

        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        listView.setOnItemClickListener(this::onTopicClicked);
        setContentView(listView);
    }
}
