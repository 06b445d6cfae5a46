/*
 * Shows the detail screen for one match passed in the launching Intent: title, date and time, team
 * logos and names, recent form, the tip, a percentage for each market, and the odds. onCreate
 * reads the Match, builds its helpers, then calls the show methods one after another, and every
 * one of them reads the shared match field. The percentage widgets are driven by three arrays read
 * by the same index: progressViews, valueViews and StringConstants.primaryValues. A floating
 * button adds or removes the match in a favorites database, opened and closed around each access.
 * Other handlers open help, league tables or top scorers, or toggle collapsible sections.
 */
package com.obvetia.bullet.activity;

import android.app.ActivityOptions;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bikomobile.donutprogress.DonutProgress;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.obvetia.bullet.R;

import data.FavoritesDatabase;
import app.lookup.Match;
import app.lookup.StringConstants;
import app.support.AdSettings;
import app.support.AppUtils;
import app.support.FlagLoader;
import app.support.RewardManager;
import app.support.UrlBuilder;

import net.cachapa.expandablelayout.ExpandableLayout;

/**
 * Activity whose state is set up once in onCreate, so its handlers and show methods assume
 * onCreate has already run.
 */
public class MatchActivity extends AppCompatActivity {

    /**
     * Match taken from the Intent extra "Match" in onCreate; it is the only data source for every
     * view filled here.
     */
    private Match match;

    /**
     * Only getOddFormat is read from this object, in showOdds, to choose how each odd is
     * formatted.
     */
    private AdSettings settings;
    /**
     * Asked once, in loadBanner, whether a banner should be added at all.
     */
    private RewardManager adManager;

    /**
     * Supplies the large-logo path for showTeams and the ranking URLs for showRanking and
     * showTopScorers.
     */
    private UrlBuilder linkBuilder;
    private FlagLoader imageLoader;
    /**
     * Fade-in and fade-out transition built once in onCreate and reused each time a RankActivity
     * is started.
     */
    private ActivityOptions transitionOptions;
    /**
     * Rebuilt on every call to showRanking or showTopScorers, so it only ever holds the most
     * recent ranking request.
     */
    private Intent rankIntent;
    private FloatingActionButton favoriteFab;
    /**
     * Created in initFavoriteButton; toggleFavorite relies on that, and the click listener is
     * attached only after the field is set.
     */
    private FavoritesDatabase favoritesDb;

    /**
     * Ordered from HomeMatch5 down to HomeMatch1, so showForm puts the first character of the form
     * string into HomeMatch5 and the fifth into HomeMatch1.
     */
    private final int[] homeMatchViews = {
            R.id.HomeMatch5, R.id.HomeMatch4, R.id.HomeMatch3, R.id.HomeMatch2, R.id.HomeMatch1
    };

    /**
     * Same reversed order as homeMatchViews, so away form character i lands in AwayMatch(5 - i).
     */
    private final int[] awayMatchViews = {
            R.id.AwayMatch5, R.id.AwayMatch4, R.id.AwayMatch3, R.id.AwayMatch2, R.id.AwayMatch1
    };

    /**
     * Parallel to valueViews and to StringConstants.primaryValues: index i in each refers to the
     * same market. Adding, removing or reordering a market means editing all three at the same
     * position. Otherwise a bar shows another market's percentage, or a donut id is cast to
     * ProgressBar and the cast fails.
     */
    private final int[] progressViews = {
            R.id.donutBarFT1, R.id.donutBarFTX, R.id.donutBarFT2,
            R.id.donutBarHT1, R.id.donutBarHTX, R.id.donutBarHT2,
            R.id.donutBarSH1, R.id.donutBarSHX, R.id.donutBarSH2,
            R.id.progressBarPF11, R.id.progressBarPF1X, R.id.progressBarPF12,
            R.id.progressBarPFX1, R.id.progressBarPFXX, R.id.progressBarPFX2,
            R.id.progressBarPF21, R.id.progressBarPF2X, R.id.progressBarPF22,

            R.id.donutBarFT1X, R.id.donutBarFTX2, R.id.donutBarFT12,
            R.id.donutBarHT1X, R.id.donutBarHTX2, R.id.donutBarHT12,
            R.id.donutBarSH1X, R.id.donutBarSHX2, R.id.donutBarSH12,
            R.id.progressBarPF1X1X, R.id.progressBarPF1XX2, R.id.progressBarPF1X12,
            R.id.progressBarPFX21X, R.id.progressBarPFX2X2, R.id.progressBarPFX212,
            R.id.progressBarPF121X, R.id.progressBarPF12X2, R.id.progressBarPF1212,

            R.id.donutBarFTGOAL, R.id.donutBarFTNOGOAL,
            R.id.donutBarFTGOALH, R.id.donutBarFTGOALA,
            R.id.donutBarHTGOAL, R.id.donutBarHTNOGOAL,
            R.id.donutBarHTGOALH, R.id.donutBarHTGOALA,
            R.id.donutBarSHGOAL, R.id.donutBarSHNOGOAL,
            R.id.donutBarSHGOALH, R.id.donutBarSHGOALA,

            R.id.progressBarFTU15, R.id.progressBarFTO15,
            R.id.progressBarFTU25, R.id.progressBarFTO25,
            R.id.progressBarFTU35, R.id.progressBarFTO35,
            R.id.progressBarFTU45, R.id.progressBarFTO45,
            R.id.progressBarHTU05, R.id.progressBarHTO05,
            R.id.progressBarHTU15, R.id.progressBarHTO15,
            R.id.progressBarHTU25, R.id.progressBarHTO25,
            R.id.progressBarSHU05, R.id.progressBarSHO05,
            R.id.progressBarSHU15, R.id.progressBarSHO15,
            R.id.progressBarSHU25, R.id.progressBarSHO25,

            R.id.donutBarFTEVEN, R.id.donutBarFTODD,
            R.id.donutBarFTEVENH, R.id.donutBarFTODDH,
            R.id.donutBarFTEVENA, R.id.donutBarFTODDA,

            R.id.progressBarFTGS0, R.id.progressBarFTGS1, R.id.progressBarFTGS2,
            R.id.progressBarFTGS3, R.id.progressBarFTGS4, R.id.progressBarFTGSM,

            R.id.progressBarFTMG12, R.id.progressBarFTMG13, R.id.progressBarFTMG14,
            R.id.progressBarFTMG15, R.id.progressBarFTMG16,
            R.id.progressBarFTMG23, R.id.progressBarFTMG24, R.id.progressBarFTMG25,
            R.id.progressBarFTMG26, R.id.progressBarFTMG34, R.id.progressBarFTMG35,
            R.id.progressBarFTMG36, R.id.progressBarFTMG45, R.id.progressBarFTMG46,
            R.id.progressBarFTMG56,

            R.id.progressBarFTR00, R.id.progressBarFTR10, R.id.progressBarFTR01,
            R.id.progressBarFTR20, R.id.progressBarFTR11, R.id.progressBarFTR02,
            R.id.progressBarFTR30, R.id.progressBarFTR21, R.id.progressBarFTR12,
            R.id.progressBarFTR03, R.id.progressBarFTR40, R.id.progressBarFTR31,
            R.id.progressBarFTR22, R.id.progressBarFTR13, R.id.progressBarFTR04,

            R.id.progressBarCornersU85, R.id.progressBarCornersO85,
            R.id.progressBarCornersU95, R.id.progressBarCornersO95,
            R.id.progressBarCornersU105, R.id.progressBarCornersO105,
            R.id.progressBarCornersU115, R.id.progressBarCornersO115,
            R.id.progressBarCornersU125, R.id.progressBarCornersO125,
            R.id.progressBarCardsU25, R.id.progressBarCardsO25,
            R.id.progressBarCardsU35, R.id.progressBarCardsO35,
            R.id.progressBarCardsU45, R.id.progressBarCardsO45,
            R.id.progressBarCardsU55, R.id.progressBarCardsO55,
            R.id.progressBarCardsU65, R.id.progressBarCardsO65,

            R.id.progressBarComboFT1U15, R.id.progressBarComboFTXU15, R.id.progressBarComboFT2U15,
            R.id.progressBarComboFT1O15, R.id.progressBarComboFTXO15, R.id.progressBarComboFT2O15,
            R.id.progressBarComboFT1U25, R.id.progressBarComboFTXU25, R.id.progressBarComboFT2U25,
            R.id.progressBarComboFT1O25, R.id.progressBarComboFTXO25, R.id.progressBarComboFT2O25,
            R.id.progressBarComboFT1U35, R.id.progressBarComboFTXU35, R.id.progressBarComboFT2U35,
            R.id.progressBarComboFT1O35, R.id.progressBarComboFTXO35, R.id.progressBarComboFT2O35,
            R.id.progressBarComboFT1U45, R.id.progressBarComboFTXU45, R.id.progressBarComboFT2U45,
            R.id.progressBarComboFT1O45, R.id.progressBarComboFTXO45, R.id.progressBarComboFT2O45,

            R.id.donutBarComboFT1GG, R.id.donutBarComboFTXGG, R.id.donutBarComboFT2GG,
            R.id.donutBarComboFT1NG, R.id.donutBarComboFTXNG, R.id.donutBarComboFT2NG,

            R.id.progressBarComboFT1XU15, R.id.progressBarComboFTX2U15, R.id.progressBarComboFT12U15,
            R.id.progressBarComboFT1XO15, R.id.progressBarComboFTX2O15, R.id.progressBarComboFT12O15,
            R.id.progressBarComboFT1XU25, R.id.progressBarComboFTX2U25, R.id.progressBarComboFT12U25,
            R.id.progressBarComboFT1XO25, R.id.progressBarComboFTX2O25, R.id.progressBarComboFT12O25,
            R.id.progressBarComboFT1XU35, R.id.progressBarComboFTX2U35, R.id.progressBarComboFT12U35,
            R.id.progressBarComboFT1XO35, R.id.progressBarComboFTX2O35, R.id.progressBarComboFT12O35,
            R.id.progressBarComboFT1XU45, R.id.progressBarComboFTX2U45, R.id.progressBarComboFT12U45,
            R.id.progressBarComboFT1XO45, R.id.progressBarComboFTX2O45, R.id.progressBarComboFT12O45,

            R.id.donutBarComboFT1XGG, R.id.donutBarComboFTX2GG, R.id.donutBarComboFT12GG,
            R.id.donutBarComboFT1XNG, R.id.donutBarComboFTX2NG, R.id.donutBarComboFT12NG,

            R.id.progressBarComboFTGGU15, R.id.progressBarComboFTNGU15,
            R.id.progressBarComboFTGGO15, R.id.progressBarComboFTNGO15,
            R.id.progressBarComboFTGGU25, R.id.progressBarComboFTNGU25,
            R.id.progressBarComboFTGGO25, R.id.progressBarComboFTNGO25,
            R.id.progressBarComboFTGGU35, R.id.progressBarComboFTNGU35,
            R.id.progressBarComboFTGGO35, R.id.progressBarComboFTNGO35,
            R.id.progressBarComboFTGGU45, R.id.progressBarComboFTNGU45,
            R.id.progressBarComboFTGGO45, R.id.progressBarComboFTNGO45

    };

    // 0 marks a donut bar, which has no separate value text
    private final int[] valueViews = {
            0, 0, 0, 0, 0, 0,

            0, 0, 0,

            R.id.valuePF11, R.id.valuePF1X, R.id.valuePF12,
            R.id.valuePFX1, R.id.valuePFXX, R.id.valuePFX2,
            R.id.valuePF21, R.id.valuePF2X, R.id.valuePF22,

            0, 0, 0,
            0, 0, 0,
            0, 0, 0,
            R.id.valuePF1X1X, R.id.valuePF1XX2, R.id.valuePF1X12,
            R.id.valuePFX21X, R.id.valuePFX2X2, R.id.valuePFX212,
            R.id.valuePF121X, R.id.valuePF12X2, R.id.valuePF1212,

            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,

            R.id.valueFTU15, R.id.valueFTO15,
            R.id.valueFTU25, R.id.valueFTO25,
            R.id.valueFTU35, R.id.valueFTO35,
            R.id.valueFTU45, R.id.valueFTO45,
            R.id.valueHTU05, R.id.valueHTO05,
            R.id.valueHTU15, R.id.valueHTO15,
            R.id.valueHTU25, R.id.valueHTO25,
            R.id.valueSHU05, R.id.valueSHO05,
            R.id.valueSHU15, R.id.valueSHO15,
            R.id.valueSHU25, R.id.valueSHO25,

            0, 0, 0, 0, 0, 0,

            R.id.valueFTGS0, R.id.valueFTGS1, R.id.valueFTGS2, R.id.valueFTGS3, R.id.valueFTGS4, R.id.valueFTGSM,

            R.id.valueFTMG12, R.id.valueFTMG13, R.id.valueFTMG14, R.id.valueFTMG15, R.id.valueFTMG16,
            R.id.valueFTMG23, R.id.valueFTMG24, R.id.valueFTMG25, R.id.valueFTMG26,
            R.id.valueFTMG34, R.id.valueFTMG35, R.id.valueFTMG36,
            R.id.valueFTMG45, R.id.valueFTMG46,
            R.id.valueFTMG56,

            R.id.valueFTR00, R.id.valueFTR10, R.id.valueFTR01,
            R.id.valueFTR20, R.id.valueFTR11, R.id.valueFTR02,
            R.id.valueFTR30, R.id.valueFTR21, R.id.valueFTR12, R.id.valueFTR03,
            R.id.valueFTR40, R.id.valueFTR31, R.id.valueFTR22, R.id.valueFTR13,
            R.id.valueFTR04,

            R.id.valueCornersU85, R.id.valueCornersO85,
            R.id.valueCornersU95, R.id.valueCornersO95,
            R.id.valueCornersU105, R.id.valueCornersO105,
            R.id.valueCornersU115, R.id.valueCornersO115,
            R.id.valueCornersU125, R.id.valueCornersO125,
            R.id.valueCardsU25, R.id.valueCardsO25,
            R.id.valueCardsU35, R.id.valueCardsO35,
            R.id.valueCardsU45, R.id.valueCardsO45,
            R.id.valueCardsU55, R.id.valueCardsO55,
            R.id.valueCardsU65, R.id.valueCardsO65,

            R.id.valueComboFT1U15, R.id.valueComboFTXU15, R.id.valueComboFT2U15,
            R.id.valueComboFT1O15, R.id.valueComboFTXO15, R.id.valueComboFT2O15,
            R.id.valueComboFT1U25, R.id.valueComboFTXU25, R.id.valueComboFT2U25,
            R.id.valueComboFT1O25, R.id.valueComboFTXO25, R.id.valueComboFT2O25,
            R.id.valueComboFT1U35, R.id.valueComboFTXU35, R.id.valueComboFT2U35,
            R.id.valueComboFT1O35, R.id.valueComboFTXO35, R.id.valueComboFT2O35,
            R.id.valueComboFT1U45, R.id.valueComboFTXU45, R.id.valueComboFT2U45,
            R.id.valueComboFT1O45, R.id.valueComboFTXO45, R.id.valueComboFT2O45,

            0, 0, 0, 0, 0, 0,

            R.id.valueComboFT1XU15, R.id.valueComboFTX2U15, R.id.valueComboFT12U15,
            R.id.valueComboFT1XO15, R.id.valueComboFTX2O15, R.id.valueComboFT12O15,
            R.id.valueComboFT1XU25, R.id.valueComboFTX2U25, R.id.valueComboFT12U25,
            R.id.valueComboFT1XO25, R.id.valueComboFTX2O25, R.id.valueComboFT12O25,
            R.id.valueComboFT1XU35, R.id.valueComboFTX2U35, R.id.valueComboFT12U35,
            R.id.valueComboFT1XO35, R.id.valueComboFTX2O35, R.id.valueComboFT12O35,
            R.id.valueComboFT1XU45, R.id.valueComboFTX2U45, R.id.valueComboFT12U45,
            R.id.valueComboFT1XO45, R.id.valueComboFTX2O45, R.id.valueComboFT12O45,

            0, 0, 0, 0, 0, 0,

            R.id.valueComboFTGGU15, R.id.valueComboFTNGU15,
            R.id.valueComboFTGGO15, R.id.valueComboFTNGO15,
            R.id.valueComboFTGGU25, R.id.valueComboFTNGU25,
            R.id.valueComboFTGGO25, R.id.valueComboFTNGO25,
            R.id.valueComboFTGGU35, R.id.valueComboFTNGU35,
            R.id.valueComboFTGGO35, R.id.valueComboFTNGO35,
            R.id.valueComboFTGGU45, R.id.valueComboFTNGU45,
            R.id.valueComboFTGGO45, R.id.valueComboFTNGO45

    };

    /**
     * Click handler for favoriteFab. It uses the database's current state, not the icon, to decide
     * whether to add or remove, so a stale icon cannot cause a duplicate add. The icon and tint it
     * sets mirror initFavoriteButton: fav with the draw tint when stored, nofav with white when
     * not.
     */
    private void toggleFavorite(View view) {
        // The database is opened here and closed at the end of each click, matching the open and
        // close in initFavoriteButton.
        favoritesDb.open();
        String message;
        // A non-null record for this match id means it is already a favorite, so this click
        // removes it.
        if (favoritesDb.getFavorite(match.getId()) != null) {
            favoritesDb.removeFavorite(match.getId());
            favoriteFab.setImageResource(R.drawable.nofav);
            // setImageTintList exists only from Lollipop on; on older devices only the image
            // changes.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                favoriteFab.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorWhite)));
            }
            message = match.getHomeTeam() + " - " + match.getAwayTeam() + " " + getString(R.string.removed_favorites);
            Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_SHORT).show();
        } else {
            // The tip is stored with the id, so the favorite keeps the prediction shown at the
            // moment it was saved.
            favoritesDb.addFavorite(match.getId(), match.getTip());
            favoriteFab.setImageResource(R.drawable.fav);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                favoriteFab.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorDraw)));
            }
            // The added message includes the tip in brackets, for example "Home - Away [1] "
            // followed by the localized added text.
            message = match.getHomeTeam() + " - " + match.getAwayTeam() + " [" + match.getTip() + "] " + getString(R.string.added_favorites);
            Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_SHORT).show();
        }
        favoritesDb.close();
    }

    /**
     * Adds a banner only when adManager reports ads as enabled. Otherwise the banner container
     * stays empty.
     */
    private void loadBanner() {
        if (adManager.areAdsEnabled()) {
            RelativeLayout mBannerLayout;
            AdView mAdView;
            AdRequest adRequest;

            mBannerLayout = findViewById(R.id.bannerContainer);

            // Create a banner ad. The ad size and ad unit ID must be set before calling loadAd.
            mAdView = new AdView(this);

            // The size is computed for this activity's context by AppUtils and, as the comment
            // above says, has to be set before loadAd.
            mAdView.setAdSize(AppUtils.getBannerAdSize(this));
            mAdView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

            // Centers the ad horizontally inside the RelativeLayout container it is added to.
            mBannerLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            mBannerLayout.addView(mAdView);

            adRequest = new AdRequest.Builder()
                    .build();

            // Start loading the ad in the background.
            mAdView.loadAd(adRequest);
        }
    }

    /**
     * Maps one form letter to its localized label and a color: W to the win color, D to the draw
     * color, L to the lose color. Any other letter matches no case, and the view keeps its layout
     * text and background.
     */
    private void showResult(int matchViewID, String matchResult) {
        TextView resultTxt = findViewById(matchViewID);
        switch (matchResult) {
            case "W":
                resultTxt.setText(getString(R.string.W));
                resultTxt.setBackgroundColor(getResources().getColor(R.color.colorWin));
                break;
            case "D":
                resultTxt.setText(getString(R.string.D));
                resultTxt.setBackgroundColor(getResources().getColor(R.color.colorDraw));
                break;
            case "L":
                resultTxt.setText(getString(R.string.L));
                resultTxt.setBackgroundColor(getResources().getColor(R.color.colorLose));
                break;
        }
    }

    /**
     * The date is formatted by AppUtils with this context, while the time string is shown exactly
     * as the Match returns it.
     */
    private void showDateTime() {
        TextView dateTxt;
        TextView timeTxt;

        dateTxt = findViewById(R.id.MatchDateTxt);
        dateTxt.setText(AppUtils.formatDayAndDate(this, match.getDate()));

        timeTxt = findViewById(R.id.MatchTimeTxt);
        timeTxt.setText(match.getTime());
    }

    /**
     * Used for markets whose valueViews entry is 0. The donut draws its own number with a "%"
     * suffix. For example, a percentage of 72.6 rounds to 73, above 60, so the stroke is drawn in
     * the win color.
     */
    private void setDonutProgress(int progressBarIndex) {
        DonutProgress donutBar = findViewById(progressViews[progressBarIndex]);
        donutBar.setSuffix("%");
        donutBar.setTextColor(getResources().getColor(R.color.colorBlack));

        // Math.round turns the percentage into a whole number, so 60.4 becomes 60 and gets the
        // draw color, while 60.5 becomes 61 and gets the win color.
        int progressValue = Math.round(match.getPercentage(StringConstants.primaryValues[progressBarIndex]));
        // Thresholds are strict: above 60 uses the win color, 41 to 60 the draw color, and 40 or
        // less the lose color. updateProgressValue uses the same thresholds.
        if (progressValue > 60) {
            donutBar.setFinishedStrokeColor(getResources().getColor(R.color.colorWin));
        } else if (progressValue > 40) {
            donutBar.setFinishedStrokeColor(getResources().getColor(R.color.colorDraw));
        } else {
            donutBar.setFinishedStrokeColor(getResources().getColor(R.color.colorLose));
        }

        donutBar.setProgress(progressValue);
    }

    /**
     * Sets the button's starting icon from the database and then wires the click handler.
     * favoriteFab must already be found, as onCreate does before calling this.
     */
    private void initFavoriteButton() {
        favoritesDb = new FavoritesDatabase(this);
        favoritesDb.open();
        if (favoritesDb.getFavorite(match.getId()) != null) {
            favoriteFab.setImageResource(R.drawable.fav);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                favoriteFab.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorDraw)));
            }
        } else {
            favoriteFab.setImageResource(R.drawable.nofav);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                favoriteFab.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorWhite)));
            }
        }
        favoritesDb.close();

        // Attached last, so toggleFavorite cannot run before favoritesDb exists.
        favoriteFab.setOnClickListener(this::toggleFavorite);
    }

    /**
     * Fills five result boxes per team. Both form strings must have at least five characters, or
     * substring throws StringIndexOutOfBoundsException.
     */
    private void showForm() {
        final int TOT_FORM = 5;

        String homeResults = match.getHomeForm(TOT_FORM);
        String awayResults = match.getAwayForm(TOT_FORM);

        for (int i = 0; i < TOT_FORM; ++i) {
            // Each character is passed as a one-letter string so showResult can switch on "W", "D"
            // or "L".
            showResult(homeMatchViews[i], homeResults.substring(i, i + 1));
            showResult(awayMatchViews[i], awayResults.substring(i, i + 1));
        }
    }

    /**
     * Used for markets that have a separate text view. The rounded percentage goes to both the
     * text and a linear ProgressBar. For example, 35.2 rounds to 35, shows "35%  ", sets progress
     * 35 and, being 40 or less, takes the lose color.
     */
    private void updateProgressValue(int progressBarIndex) {
        int progressValue = Math.round(match.getPercentage(StringConstants.primaryValues[progressBarIndex]));
        String value = Integer.toString(progressValue);

        // valueViews[progressBarIndex] must be non-zero here, which updateAllProgress guarantees
        // by choosing this path only for non-zero entries.
        TextView progressText = findViewById(valueViews[progressBarIndex]);
        // The doubled percent sign prints one literal "%", and the two trailing spaces are part of
        // the displayed text.
        progressText.setText(String.format("%s%%  ", value));

        ProgressBar progressBar = findViewById(progressViews[progressBarIndex]);
        progressBar.setProgress(progressValue);

        // Tinting needs Lollipop or later; on older devices the bar keeps its default progress
        // color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (progressValue > 60) {
                progressBar.setProgressTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorWin)));
            } else if (progressValue > 40) {
                progressBar.setProgressTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorDraw)));
            } else {
                progressBar.setProgressTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorLose)));
            }
        }

    }

    /**
     * Fills sixteen odds views. Index k of StringConstants.secondaryValues feeds one fixed view: 0
     * to 2 feed 1, X and 2; 3 to 5 feed the double chances 1X, X2 and 12; 6 and 7 feed GG and NG;
     * 8 to 15 feed the under and over pairs from 1.5 to 4.5. Every value passes through
     * AppUtils.formatOdds with the current odd format.
     */
    private void showOdds() {

        TextView homeWinOdd = findViewById(R.id.ODD_1);
        homeWinOdd.setText(AppUtils.formatOdds(match.getOdd(StringConstants.secondaryValues[0]), settings.getOddFormat()));

        TextView drawOdd = findViewById(R.id.ODD_X);
        drawOdd.setText(AppUtils.formatOdds(match.getOdd(StringConstants.secondaryValues[1]), settings.getOddFormat()));

        TextView awayWinOdd = findViewById(R.id.ODD_2);
        awayWinOdd.setText(AppUtils.formatOdds(match.getOdd(StringConstants.secondaryValues[2]), settings.getOddFormat()));

        TextView dcOdd1X = findViewById(R.id.ODD_1X);
        dcOdd1X.setText(AppUtils.formatOdds(match.getOdd(StringConstants.secondaryValues[3]), settings.getOddFormat()));

        TextView dcOddX2 = findViewById(R.id.ODD_X2);
        dcOddX2.setText(AppUtils.formatOdds(match.getOdd(StringConstants.secondaryValues[4]), settings.getOddFormat()));

        TextView dcOdd12 = findViewById(R.id.ODD_12);
        dcOdd12.setText(AppUtils.formatOdds(match.getOdd(StringConstants.secondaryValues[5]), settings.getOddFormat()));

        TextView evOddGG = findViewById(R.id.ODD_GG);
        evOddGG.setText(AppUtils.formatOdds(match.getOdd(StringConstants.secondaryValues[6]), settings.getOddFormat()));

        TextView evOddNG = findViewById(R.id.ODD_NG);
        evOddNG.setText(AppUtils.formatOdds(match.getOdd(StringConstants.secondaryValues[7]), settings.getOddFormat()));

        TextView ouOddU15 = findViewById(R.id.ODD_U15);
        ouOddU15.setText(AppUtils.formatOdds(match.getOdd(StringConstants.secondaryValues[8]), settings.getOddFormat()));

        TextView ouOddO15 = findViewById(R.id.ODD_O15);
        ouOddO15.setText(AppUtils.formatOdds(match.getOdd(StringConstants.secondaryValues[9]), settings.getOddFormat()));

        TextView ouOddU25 = findViewById(R.id.ODD_U25);
        ouOddU25.setText(AppUtils.formatOdds(match.getOdd(StringConstants.secondaryValues[10]), settings.getOddFormat()));

        TextView ouOddO25 = findViewById(R.id.ODD_O25);
        ouOddO25.setText(AppUtils.formatOdds(match.getOdd(StringConstants.secondaryValues[11]), settings.getOddFormat()));

        TextView ouOddU35 = findViewById(R.id.ODD_U35);
        ouOddU35.setText(AppUtils.formatOdds(match.getOdd(StringConstants.secondaryValues[12]), settings.getOddFormat()));

        TextView ouOddO35 = findViewById(R.id.ODD_O35);
        ouOddO35.setText(AppUtils.formatOdds(match.getOdd(StringConstants.secondaryValues[13]), settings.getOddFormat()));

        TextView ouOddU45 = findViewById(R.id.ODD_U45);
        ouOddU45.setText(AppUtils.formatOdds(match.getOdd(StringConstants.secondaryValues[14]), settings.getOddFormat()));

        TextView ouOddO45 = findViewById(R.id.ODD_O45);
        ouOddO45.setText(AppUtils.formatOdds(match.getOdd(StringConstants.secondaryValues[15]), settings.getOddFormat()));

    }

    /**
     * Walks every market in StringConstants.primaryValues and picks the renderer from valueViews.
     * A 0 entry means a donut with built-in text; any other id means a linear bar plus a text
     * view. Both arrays must be at least as long as primaryValues.
     */
    private void updateAllProgress() {
        for (int i = 0; i < StringConstants.primaryValues.length; ++i) {
            if (valueViews[i] != 0) {
                updateProgressValue(i);
            } else {
                setDonutProgress(i);
            }
        }
    }

    /**
     * Each logo is looked up by team name under the large-logo path and loaded into its icon view,
     * with a drawable resource also passed to the loader; the name is then set as plain text.
     */
    private void showTeams() {
        imageLoader.loadFlagByNameSized(match.getHomeTeam(), linkBuilder.getLargeTeamLogoPath(), findViewById(R.id.HomeTeamIcon), R.drawable.defaultteam_high);
        ((TextView) findViewById(R.id.HomeTeamTxt)).setText(match.getHomeTeam());

        imageLoader.loadFlagByNameSized(match.getAwayTeam(), linkBuilder.getLargeTeamLogoPath(), findViewById(R.id.AwayTeamIcon), R.drawable.defaultteam_high);
        ((TextView) findViewById(R.id.AwayTeamTxt)).setText(match.getAwayTeam());
    }

    private void showTip() {
        ((TextView) findViewById(R.id.tipTxt)).setText(match.getTip());
    }

    /**
     * The activity title comes straight from the Match, replacing any label set elsewhere.
     */
    private void showTitle() {
        setTitle(match.getTitle());
    }

    /**
     * Like the other expandSection methods below, this is public, returns void and takes a single
     * View, the signature Android requires for a handler named in a layout's onClick attribute.
     * Each one toggles one ExpandableLayout between open and closed, so repeated taps alternate.
     */
    public void expandSection1X2(View view) {
        ((ExpandableLayout) findViewById(R.id.expandableSection1X2)).toggle();
    }

    public void expandSectionCards(View view) {
        ((ExpandableLayout) findViewById(R.id.expandableSectionCards)).toggle();
    }

    public void expandSectionCombo1X2GOAL(View view) {
        ((ExpandableLayout) findViewById(R.id.expandableSectionCombo1X2GOAL)).toggle();
    }

    public void expandSectionCombo1X2UNOV(View view) {
        ((ExpandableLayout) findViewById(R.id.expandableSectionCombo1X2UNOV)).toggle();
    }

    public void expandSectionComboDCGOAL(View view) {
        ((ExpandableLayout) findViewById(R.id.expandableSectionComboDCGOAL)).toggle();
    }

    public void expandSectionComboDCUNOV(View view) {
        ((ExpandableLayout) findViewById(R.id.expandableSectionComboDCUNOV)).toggle();
    }

    public void expandSectionComboGOALUNOV(View view) {
        ((ExpandableLayout) findViewById(R.id.expandableSectionComboGOALUNOV)).toggle();
    }

    public void expandSectionCorners(View view) {
        ((ExpandableLayout) findViewById(R.id.expandableSectionCorners)).toggle();
    }

    public void expandSectionDC(View view) {
        ((ExpandableLayout) findViewById(R.id.expandableSectionDC)).toggle();
    }

    public void expandSectionEVEN(View view) {
        ((ExpandableLayout) findViewById(R.id.expandableSectionEVEN)).toggle();
    }

    public void expandSectionGOAL(View view) {
        ((ExpandableLayout) findViewById(R.id.expandableSectionGOAL)).toggle();
    }

    public void expandSectionMG(View view) {
        ((ExpandableLayout) findViewById(R.id.expandableSectionMG)).toggle();
    }

    /**
     * The odds section filled by showOdds is collapsible like the market sections, through the
     * same toggle.
     */
    public void expandSectionOdds(View view) {
        ((ExpandableLayout) findViewById(R.id.expandableSectionOdds)).toggle();
    }

    public void expandSectionR(View view) {
        ((ExpandableLayout) findViewById(R.id.expandableSectionR)).toggle();
    }

    public void expandSectionSG(View view) {
        ((ExpandableLayout) findViewById(R.id.expandableSectionSG)).toggle();
    }

    public void expandSectionUO(View view) {
        ((ExpandableLayout) findViewById(R.id.expandableSectionUO)).toggle();
    }

    /**
     * The launching Intent must carry a serializable Match under the key "Match". Without it the
     * field is null and showTitle, the first show call, throws a NullPointerException.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match);
        getSupportActionBar().setElevation(0.0F);

        // The cast assumes the extra is a Match; any other serializable object stored under this
        // key throws ClassCastException here.
        match = (Match) getIntent().getSerializableExtra("Match");

        settings = new AdSettings(this);
        adManager = new RewardManager(this);

        linkBuilder = new UrlBuilder(this);

        // Built once and reused, so every RankActivity launch from this screen uses the same fade
        // transition.
        transitionOptions = ActivityOptions.makeCustomAnimation(MatchActivity.this, R.anim.fade_in, R.anim.fade_out);

        imageLoader = new FlagLoader();

        // Looked up before initFavoriteButton runs, because that method sets the button's icon and
        // listener.
        favoriteFab = findViewById(R.id.fabFav);

        // The show calls come after every helper field is built. showTeams needs linkBuilder and
        // imageLoader, and showOdds needs settings.
        showTitle();
        showDateTime();
        showTeams();
        showForm();
        showTip();
        updateAllProgress();
        initFavoriteButton();
        showOdds();

        getSupportActionBar().setElevation(0.0F);
        // The banner is added last, after all match content has been filled in.
        loadBanner();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_match_menu, menu);

        return true;
    }

    /**
     * Handles only the help item and passes every other item to the superclass, so the standard Up
     * and back handling still works.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_help) {
            // Called before HelpActivity is started, so this static hook on MainActivity always
            // runs ahead of the help screen.
            MainActivity.disableInterstitial();

            Intent helpIntent = new Intent(this, HelpActivity.class);
            startActivity(helpIntent);

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens RankActivity with the league name as "Title" and a "TABLE" URL for this league's id as
     * "URL", using the fade transition from onCreate.
     */
    public void showRanking(View view) {
        String league;
        String rankingUrl;

        rankIntent = new Intent(this, RankActivity.class);

        league = match.getLeagueName();
        rankIntent.putExtra("Title", league);

        // The "TABLE" kind and the league id are the only inputs; showTopScorers differs only in
        // passing "TOP_SCORERS".
        rankingUrl = linkBuilder.getRankingUrl("TABLE", match.getLeagueId());
        rankIntent.putExtra("URL", rankingUrl);

        startActivity(rankIntent, transitionOptions.toBundle());
    }

    /**
     * Same steps as showRanking, but it asks linkBuilder for a "TOP_SCORERS" URL. Both methods
     * store their Intent in the shared rankIntent field.
     */
    public void showTopScorers(View view) {
        String league;
        String rankingUrl;

        rankIntent = new Intent(this, RankActivity.class);

        league = match.getLeagueName();
        rankIntent.putExtra("Title", league);

        rankingUrl = linkBuilder.getRankingUrl("TOP_SCORERS", match.getLeagueId());
        rankIntent.putExtra("URL", rankingUrl);

        startActivity(rankIntent, transitionOptions.toBundle());
    }
}
