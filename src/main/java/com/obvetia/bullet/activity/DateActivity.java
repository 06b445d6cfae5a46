/*
 * Lets the user pick a day from the dates passed in. The dates are sorted in place and then turned
 * into readable labels in the same order, so label i and dates.get(i) are always the same day. A
 * tap sends back the date string at that position.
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

import app.support.AppUtils;

import java.util.ArrayList;

/**
 * The calendar: lists the dates of "DateList" (yyyy-MM-dd) in order and returns the one tapped as
 * "Date". Back returns no data, so the caller keeps its date.
 */
public class DateActivity extends AppCompatActivity {

    private ArrayList<String> dates;

    private void onDateClicked(AdapterView<?> parent, View view, int position, long id) {
        Intent result = new Intent();
        result.putExtra("Date", dates.get(position));
        // RESULT_OK is set only here on a tap; finish() then delivers this intent to the caller.
        setResult(RESULT_OK, result);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.choose_date);

        // The intent's list itself is kept and sorted, since the ListView's positions index it.
        dates = getIntent().getStringArrayListExtra("DateList");
        // Must run before the labels are built. For example, [2024-05-10, 2023-12-31] becomes
        // [2023-12-31, 2024-05-10], and the labels follow that order, so a tap on row 0 returns
        // 2023-12-31.
        AppUtils.sortDateStrings(dates);

        ArrayList<String> labels = new ArrayList<>();
        for (String date : dates) {
            labels.add(AppUtils.formatDayAndDate(this, date));
        }

        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, labels));
        listView.setOnItemClickListener(this::onDateClicked);
        setContentView(listView);
    }
}
