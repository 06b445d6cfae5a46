// Stand-in for the AppIntro library (its served release is built on the old support library, see the
// README), written from this app's callers.
package com.github.paolorotolo.appintro;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.obvetia.bullet.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AppIntro library's activity (its release is built on the old support library, the app
 * hands it androidx Fragments). Written from its callers: pages through the added slides, with Skip and
 * Next/Done in a bar below them, and reports onSkipPressed, onDonePressed and onSlideChanged.
 */
public class AppIntro extends AppCompatActivity {
    private final List<Fragment> slides = new ArrayList<>();
    private FragmentPagerAdapter adapter;
    private ViewPager pager;
    private Button skipButton;
    private Button nextButton;
    private boolean skipButtonShown = true;
    private boolean progressButtonEnabled = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appintro_stand_in);
        pager = findViewById(R.id.appintro_pager);
        skipButton = findViewById(R.id.appintro_skip);
        nextButton = findViewById(R.id.appintro_next);

        adapter = new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return slides.get(position);
            }

            @Override
            public int getCount() {
                return slides.size();
            }
        };
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            private int current;

            @Override
            public void onPageSelected(int position) {
                Fragment oldFragment = slides.get(current);
                current = position;
                updateButtons();
                onSlideChanged(oldFragment, slides.get(position));
            }
        });

        skipButton.setOnClickListener(v -> onSkipPressed(slides.get(pager.getCurrentItem())));
        nextButton.setOnClickListener(v -> {
            int position = pager.getCurrentItem();
            if (position == slides.size() - 1) {
                onDonePressed(slides.get(position));
            } else {
                pager.setCurrentItem(position + 1);
            }
        });
        updateButtons();
    }

    public void addSlide(Fragment fragment) {
        slides.add(fragment);
        adapter.notifyDataSetChanged();
        updateButtons();
    }

    public void setBarColor(int color) {
        findViewById(R.id.appintro_bar).setBackgroundColor(color);
    }

    public void setSeparatorColor(int color) {
        findViewById(R.id.appintro_separator).setBackgroundColor(color);
    }

    public void showSkipButton(boolean show) {
        skipButtonShown = show;
        updateButtons();
    }

    public void setProgressButtonEnabled(boolean enabled) {
        progressButtonEnabled = enabled;
        updateButtons();
    }

    /** Accepted without effect: the app does not hold the VIBRATE permission. */
    public void setVibrate(boolean vibrate) {
    }

    /** Accepted without effect, as setVibrate. */
    public void setVibrateIntensity(int intensity) {
    }

    public void onSkipPressed(Fragment currentFragment) {
    }

    public void onDonePressed(Fragment currentFragment) {
    }

    public void onSlideChanged(Fragment oldFragment, Fragment newFragment) {
    }

    private void updateButtons() {
        boolean last = pager.getCurrentItem() >= slides.size() - 1;
        skipButton.setVisibility(skipButtonShown ? View.VISIBLE : View.GONE);
        nextButton.setVisibility(progressButtonEnabled ? View.VISIBLE : View.GONE);
        // Next and Done are one button whose text changes on the last slide, where the AppIntro
        // library shows a separate Done button in place of its Next arrow.
        nextButton.setText(last ? R.string.appintro_done : R.string.appintro_next);
    }
}
