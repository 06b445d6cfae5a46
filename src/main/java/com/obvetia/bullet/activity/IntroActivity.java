/*
 * Runs a ten-slide feature tour with a skip button, progress button and tap vibration. Done and
 * Skip end it the same way: completion is recorded in IntroManager, MainActivity is started and
 * this activity is finished. The IntroManager is created at the end of onCreate, so both button
 * handlers depend on onCreate having run.
 */
package com.obvetia.bullet.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.github.paolorotolo.appintro.AppIntro;
import com.github.paolorotolo.appintro.AppIntroFragment;
import com.obvetia.bullet.R;

import common.shared.core.prefs.IntroManager;


public class IntroActivity extends AppIntro {
    /**
     * Assigned at the end of onCreate; the Done and Skip handlers use it without a null check.
     */
    private IntroManager introManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportActionBar().hide();

        // Set the fragments
        addSlide(AppIntroFragment.newInstance(getResources().getString(R.string.intro_title_statistics), getResources().getString(R.string.intro_description_statistics), R.drawable.football_intro, getResources().getColor(R.color.colorLighter)));
        // Backgrounds alternate between colorLighter and colorPrimary from slide to slide, and the
        // bet drawable is used for two slides.
        addSlide(AppIntroFragment.newInstance(getString(R.string.intro_title_calendar), getString(R.string.intro_description_calendar), R.drawable.calendar, getResources().getColor(R.color.colorPrimary)));
        addSlide(AppIntroFragment.newInstance(getString(R.string.intro_title_accuracy), getString(R.string.intro_description_accuracy), R.drawable.report_intro, getResources().getColor(R.color.colorLighter)));
        addSlide(AppIntroFragment.newInstance(getString(R.string.intro_title_best), getString(R.string.intro_description_best), R.drawable.cup_intro, getResources().getColor(R.color.colorPrimary)));
        addSlide(AppIntroFragment.newInstance(getString(R.string.intro_title_bet), getString(R.string.intro_description_bet), R.drawable.bet_intro, getResources().getColor(R.color.colorLighter)));
        addSlide(AppIntroFragment.newInstance(getString(R.string.intro_title_machine), getString(R.string.intro_description_machine), R.drawable.machine_intro, getResources().getColor(R.color.colorPrimary)));
        addSlide(AppIntroFragment.newInstance(getString(R.string.intro_title_favorites), getString(R.string.intro_description_favorites), R.drawable.favorites_intro, getResources().getColor(R.color.colorLighter)));
        addSlide(AppIntroFragment.newInstance(getString(R.string.intro_title_betday), getString(R.string.intro_description_betday), R.drawable.bet_intro, getResources().getColor(R.color.colorPrimary)));
        addSlide(AppIntroFragment.newInstance(getString(R.string.intro_title_bookmaker), getString(R.string.intro_description_bookmaker), R.drawable.mybookmaker_intro, getResources().getColor(R.color.colorLighter)));
        addSlide(AppIntroFragment.newInstance(getString(R.string.intro_title_bonus), getString(R.string.intro_description_bonus), R.drawable.bonus_intro, getResources().getColor(R.color.colorPrimary)));

        setBarColor(getResources().getColor(R.color.colorPrimary));
        setSeparatorColor(getResources().getColor(R.color.colorWhite));

        // Skip is shown alongside the progress button, so the user can leave the tour from any
        // slide.
        showSkipButton(true);
        setProgressButtonEnabled(true);

        setVibrate(true);
        setVibrateIntensity(30);

        introManager = new IntroManager(this);
    }

    @Override
    public void onDonePressed(Fragment currentFragment) {
        super.onDonePressed(currentFragment);

        // Completion is stored before navigating, so it is recorded even though this activity
        // finishes right afterwards.
        introManager.setIntroCompleted(true);

        Intent mainIntent = new Intent(this, MainActivity.class);
        startActivity(mainIntent);

        // Finishing removes the tour from the back stack, so pressing back in MainActivity does
        // not reopen it.
        finish();
    }

    @Override
    public void onSkipPressed(Fragment currentFragment) {
        super.onSkipPressed(currentFragment);

        // Skipping counts as completing the tour; the same three steps as Done follow.
        introManager.setIntroCompleted(true);

        Intent mainIntent = new Intent(this, MainActivity.class);
        startActivity(mainIntent);

        finish();
    }

    @Override
    public void onSlideChanged(Fragment oldFragment, Fragment newFragment) {
        super.onSlideChanged(oldFragment, newFragment);
    }
}
