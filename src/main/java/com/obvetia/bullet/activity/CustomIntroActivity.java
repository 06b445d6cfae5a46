/*
 * Shows a single AppIntro slide whose title, description, image and background colour all come
 * from int resource ids in the launching intent, and closes itself when Done is pressed.
 */
package com.obvetia.bullet.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.github.paolorotolo.appintro.AppIntro;
import com.github.paolorotolo.appintro.AppIntroFragment;
import com.obvetia.bullet.R;

public class CustomIntroActivity extends AppIntro {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportActionBar().hide();

        // The slide content is passed in as resource ids
        Intent intent = getIntent();
        // Each missing extra falls back to 0, which is not a valid resource id, so the getString
        // or getColor calls below would throw; callers must supply all four extras.
        int title = intent.getIntExtra("TITLE", 0);
        int description = intent.getIntExtra("DESCRIPTION", 0);
        int image = intent.getIntExtra("IMAGE", 0);
        int color = intent.getIntExtra("COLOR", 0);

        addSlide(AppIntroFragment.newInstance(getResources().getString(title), getResources().getString(description), image, getResources().getColor(color)));


        setBarColor(getResources().getColor(R.color.colorPrimary));
        setSeparatorColor(getResources().getColor(R.color.colorWhite));
    }

    @Override
    public void onDonePressed(Fragment currentFragment) {
        super.onDonePressed(currentFragment);
        // Done only finishes this activity, returning to the previous screen; skip and slide
        // changes keep the library's behaviour.
        finish();
    }

    @Override
    public void onSkipPressed(Fragment currentFragment) {
        super.onSkipPressed(currentFragment);
    }

    @Override
    public void onSlideChanged(Fragment oldFragment, Fragment newFragment) {
        super.onSlideChanged(oldFragment, newFragment);
    }

}
