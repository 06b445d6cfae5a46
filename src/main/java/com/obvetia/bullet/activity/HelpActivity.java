package com.obvetia.bullet.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.obvetia.bullet.R;

/**
 * Shows the app's help text.
 */
public class HelpActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        setTitle(R.string.title_help);
    }
}
