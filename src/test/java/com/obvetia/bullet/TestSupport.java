/*
 * Shared helpers that start MainActivity under Robolectric, either as a returning user or as a new
 * one, and run the main looper while background work lands. launch starts the data server on port
 * 8089, gives Picasso its context, runs the activity through setup and then waits until Match
 * analysis fills the content area. idleUntil is the common wait: it runs the main looper, checks a
 * condition and sleeps in real time until a deadline.
 */
package com.obvetia.bullet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;

import com.obvetia.bullet.activity.IntroActivity;
import com.obvetia.bullet.activity.MainActivity;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

import app.bet.MatchListFragment;
import common.shared.core.prefs.IntroManager;
import server.DataServer;

/** Starts the app as its launcher does, against the data server of stubs/, and runs the main looper. */
public final class TestSupport {
	private TestSupport() {
	}

	public static Intent launcherIntent() {
		return new Intent(Intent.ACTION_MAIN)
				.addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName(RuntimeEnvironment.getApplication(), MainActivity.class.getName());
	}

	/** A start from the launcher by a user who has been through the walkthrough. */
	public static ActivityController<MainActivity> launchMain() {
		// Marking the walkthrough as done keeps MainActivity from handing over to IntroActivity.
		new IntroManager(RuntimeEnvironment.getApplication()).setIntroCompleted(true);
		return launch(launcherIntent());
	}

	/** Starts MainActivity with the intent and runs the main looper until Match analysis shows. */
	public static ActivityController<MainActivity> launch(Intent intent) {
		// Port 8089 is the one that the tests' expected URLs use.
		DataServer.start(8089);
		// Robolectric starts no content provider, so Picasso gets its context here.
		Robolectric.setupContentProvider(PicassoProvider.class);
		// setup runs create, start and resume, so the activity is visible before the wait begins.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
		MainActivity activity = controller.get();
		idleUntil(() -> activity.getSupportFragmentManager()
				.findFragmentById(R.id.main_content_wrapper) instanceof MatchListFragment, 30000);
		return controller;
	}

	/**
	 * A start from the launcher with fresh app data: MainActivity hands over to the walkthrough and
	 * closes, as the system ends it, and the walkthrough shows.
	 */
	public static IntroActivity startAsNewUser() {
		// Only create is run, because with fresh data MainActivity finishes during create and goes
		// no further.
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, launcherIntent()).create();
		assertTrue(main.get().isFinishing());
		Intent intro = shadowOf(main.get()).getNextStartedActivity();
		assertEquals(IntroActivity.class.getName(), intro.getComponent().getClassName());
		// Destroying the finished activity plays the part of the system ending it.
		main.destroy();
		return Robolectric.buildActivity(IntroActivity.class, intro).setup().get();
	}

	/** The screen that MainActivity shows in its content area. */
	public static Fragment screen(MainActivity activity) {
		return activity.getSupportFragmentManager().findFragmentById(R.id.main_content_wrapper);
	}

	/** Chooses a drawer item as a tap on it does. */
	public static void select(MainActivity activity, int itemId) {
		NavigationView nav = activity.findViewById(R.id.nav_view);
		nav.getMenu().performIdentifierAction(itemId, 0);
		// Idling runs the fragment transaction that the item's action posted.
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void idleUntil(BooleanSupplier condition, long millis) {
		// The deadline is wall-clock time, because the data arrives on background threads that the
		// looper's virtual clock doesn't drive.
		long end = System.currentTimeMillis() + millis;
		while (true) {
			// The looper is idled before every check, so posted results are handled first; even
			// with millis 0 the condition is checked once.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not met within " + millis + " ms");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// An interrupted sleep fails the test instead of being ignored.
				throw new AssertionError(e);
			}
		}
	}
}
