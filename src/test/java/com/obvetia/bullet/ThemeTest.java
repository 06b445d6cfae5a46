/*
 * Chooses the dark theme in SettingsActivity while MainActivity is stopped, then brings
 * MainActivity back and checks the night mode. The settings list and its dialog are driven through
 * their views, and the dialog is dismissed by hand. Restarting the controller applies the new
 * default night mode to the returned activity's resources.
 */
package com.obvetia.bullet;

import static com.obvetia.bullet.TestSupport.select;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.res.Configuration;
import android.os.Looper;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatDelegate;

import com.obvetia.bullet.activity.MainActivity;
import com.obvetia.bullet.activity.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The theme chosen in Settings. A class of its own, in a JVM of its own (surefire forks one a
 * class): a new theme recreates every activity that AppCompat still holds, and other tests leave
 * theirs.
 */
@RunWith(RobolectricTestRunner.class)
public class ThemeTest {

	@Test
	public void themeChosenInSettingsShowsOnReturn() {
		ActivityController<MainActivity> controller = TestSupport.launchMain();
		MainActivity activity = controller.get();
		// From a screen that the fragment manager recreates with the activity.
		select(activity, R.id.nav_best_under_over_15_goal);
		select(activity, R.id.nav_settings);
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
				shadowOf(activity).getNextStartedActivity()).setup().get();
		// MainActivity is paused and stopped as it would be with Settings on top, so the return
		// later runs through restart.
		controller.pause().stop();

		// The theme entry, then "On" in its list, which closes with a post that Robolectric's dialog never runs.
		ListView entries = settings.getFragmentManager().findFragmentById(android.R.id.content).getView()
				.findViewById(android.R.id.list);
		// Position 1 of the preference list is the theme entry, and clicking it opens its choice
		// dialog.
		entries.performItemClick(null, 1, 0);
		AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
		choice.getListView().performItemClick(null, 0, 0);
		// The dialog is dismissed by hand because the post that would close it never runs.
		choice.dismiss();
		shadowOf(Looper.getMainLooper()).idle();
		settings.finish();
		// Returning runs restart, start and resume, the path on which the new theme must show.
		controller.restart().start().resume();

		assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
		// The returned activity's configuration carries the night flag, masked out of uiMode.
		assertEquals(Configuration.UI_MODE_NIGHT_YES,
				controller.get().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
	}
}
