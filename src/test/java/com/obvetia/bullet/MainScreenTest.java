/*
 * Robolectric tests of MainActivity from launch: the load and its retry, the drawer, back
 * handling, reload on return, and the screens opened from the drawer. Tests start the activity
 * through TestSupport or start(), then idle the main looper until a condition holds. They inspect
 * the shown fragment through screen(), the drawer's state and the latest dialog. Several tests
 * stop DataServer on port 8089 or point it at other data, and each one leaves it running with
 * default data in finally so later tests can load. MainActivity.getMatches() is static and holds
 * what the last load returned.
 */
package com.obvetia.bullet;

import static com.obvetia.bullet.TestSupport.screen;
import static com.obvetia.bullet.TestSupport.select;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.os.Looper;
import android.widget.ListView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;
import com.obvetia.bullet.activity.HelpActivity;
import com.obvetia.bullet.activity.MainActivity;
import com.obvetia.bullet.activity.MatchActivity;
import com.obvetia.bullet.activity.SettingsActivity;
import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.xmlpull.v1.XmlPullParser;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;

import app.bet.LiveScoreFragment;
import app.bet.LoadingFragment;
import app.bet.MatchListFragment;
import app.lookup.Match;
import app.support.AdSettings;
import app.support.RewardManager;
import bet.MyMatchesFragment;
import common.shared.core.prefs.IntroManager;
import data.FavoritesDatabase;
import server.DataServer;

/** The main screen from the launcher: the load, its failure, the drawer and what its items open. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	/** The launch with the drawer opened 500 ms after Match analysis shows. */
	private static MainActivity launched() {
		MainActivity activity = TestSupport.launchMain().get();
		// The launch's posted drawer opening and its slide only advance when the looper is idled
		// and the scroll is stepped.
		settle(activity);
		return activity;
	}

	/** Runs the drawer's slide to its end: nothing draws here, so its scroll is stepped by hand. */
	private static void settle(MainActivity activity) {
		DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
		// Sixty 20 ms steps move the clock 1.2 s, past the 500 ms delay and the slide.
		// computeScroll advances the drawer's scroller, which would otherwise move only while
		// drawing.
		for (int i = 0; i < 60; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			drawer.computeScroll();
		}
	}

	/** Starts MainActivity with the given action; Picasso gets its context as TestSupport gives it. */
	private static MainActivity start(String action) {
		// Without stored completion, MainActivity would lead to the walkthrough instead of
		// loading.
		new IntroManager(RuntimeEnvironment.getApplication()).setIntroCompleted(true);
		// Picasso's provider is set up before any image load, because Robolectric creates no
		// providers at start.
		Robolectric.setupContentProvider(PicassoProvider.class);
		// The explicit class lets the action alone vary, as the shortcut test does.
		Intent intent = new Intent(action)
				.setClassName(RuntimeEnvironment.getApplication(), MainActivity.class.getName());
		return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
	}

	@Test
	public void launchShowsMatchAnalysisAndOpensTheDrawer() {
		MainActivity activity = launched();
		DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
		NavigationView nav = activity.findViewById(R.id.nav_view);

		assertTrue(screen(activity) instanceof MatchListFragment);
		// The launch's load has already filled the static match list.
		assertFalse(MainActivity.getMatches().isEmpty());
		assertTrue(drawer.isDrawerOpen(GravityCompat.START));
		// The drawer is unlocked once data is shown. The failure test below expects it locked
		// closed.
		assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer.getDrawerLockMode(GravityCompat.START));
		// The checked navigation item follows the screen being shown.
		assertEquals(R.id.nav_match_analysis, nav.getCheckedItem().getItemId());
	}

	@Test
	public void emptyOrFailedLoadEndsInRetryDialogAndRetryLoads() throws Exception {
		// First the server answers with no matches at all.
		Path empty = Files.createTempDirectory("empty");
		// One file holding an empty JSON array: the request succeeds but returns no matches.
		Files.write(empty.resolve("1111"), "[]".getBytes(StandardCharsets.UTF_8));
		DataServer.stop();
		// The property is set between stop and start, so the restarted server uses the empty
		// directory.
		System.setProperty("dataserver.dir", empty.toString());
		DataServer.start(8089);
		try {
			MainActivity activity = start(Intent.ACTION_MAIN);
			DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
			// Waits up to 30000 ms of looper time for the first alert dialog.
			TestSupport.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 30000);
			AlertDialog emptyAnswer = ShadowAlertDialog.getLatestAlertDialog();
			// An empty answer shows the same network error message as an unreachable server.
			assertEquals(activity.getString(R.string.network_error),
					shadowOf(emptyAnswer).getMessage().toString());
			assertTrue(screen(activity) instanceof LoadingFragment);
			// With no data, the loading screen stays up and the drawer cannot be opened.
			assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(GravityCompat.START));

			// Then it can't be reached.
			DataServer.stop();
			// Retry is pressed while the server is down, so the next load fails.
			emptyAnswer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			// Waits for a new dialog, since the old one is still the latest until another appears.
			TestSupport.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != emptyAnswer, 30000);
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(activity.getString(R.string.network_error),
					shadowOf(dialog).getMessage().toString());
			assertTrue(screen(activity) instanceof LoadingFragment);
			assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(GravityCompat.START));

			// Clearing the property before the restart brings back the default data, so the second
			// retry succeeds.
			System.clearProperty("dataserver.dir");
			DataServer.start(8089);
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			TestSupport.idleUntil(() -> screen(activity) instanceof MatchListFragment, 30000);
			// The retry dialog is gone once the list shows.
			assertFalse(dialog.isShowing());
		} finally {
			// Whatever failed, later tests get a running server with the default data.
			System.clearProperty("dataserver.dir");
			DataServer.stop();
			DataServer.start(8089);
		}
	}

	@Test
	public void aPauseWithoutAStopDuringTheLoadStillEndsOnMatchAnalysis() {
		new IntroManager(RuntimeEnvironment.getApplication()).setIntroCompleted(true);
		Robolectric.setupContentProvider(PicassoProvider.class);
		// Makes sure the server is running before the launch starts its load.
		DataServer.start(8089);
		// The main looper doesn't run before the pause, so the load's answer comes after it.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
				TestSupport.launcherIntent()).create().start().resume();

		// Something shows over the app for a moment, as a permission prompt does.
		controller.pause().resume().visible();
		// The answer arrives after the pause and resume, yet it must still replace the loading
		// screen with the list.
		TestSupport.idleUntil(() -> screen(controller.get()) instanceof MatchListFragment, 30000);
	}

	/** The user leaves the app before the screen's answer comes; the looper then runs on. */
	private static void leave(ActivityController<MainActivity> controller) throws InterruptedException {
		// After destroy, 40 rounds of 50 ms looper time plus 25 ms of real time let background
		// answers arrive and their callbacks run. The test fails only if one of them throws.
		controller.pause().stop().destroy();
		for (int i = 0; i < 40; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(25);
		}
	}

	/** Chooses the drawer item, and the user leaves before the main looper runs again. */
	private static void openAndLeave(ActivityController<MainActivity> controller, int itemId) throws InterruptedException {
		NavigationView nav = controller.get().findViewById(R.id.nav_view);
		// Runs the drawer item's action as a tap would. executePendingTransactions commits the
		// fragment swap now, so the new screen starts its request before the user leaves.
		nav.getMenu().performIdentifierAction(itemId, 0);
		controller.get().getSupportFragmentManager().executePendingTransactions();
		leave(controller);
	}

	@Test
	public void leavingScreensBeforeTheirAnswerComesEndsQuietly() throws Exception {
		// The best list's ad answers after the user has left.
		ActivityController<MainActivity> best = TestSupport.launchMain();
		select(best.get(), R.id.nav_best_win);
		// The unlock button starts the ad request whose answer comes after leaving.
		screen(best.get()).getView().findViewById(R.id.unlockBtn).performClick();
		leave(best);

		// The report's matches are loaded after the user has left.
		openAndLeave(TestSupport.launchMain(), R.id.nav_match_report);

		// The bets' and the videos' requests fail after the user has left.
		for (int item : new int[] {R.id.nav_betday, R.id.nav_video}) {
			ActivityController<MainActivity> controller = TestSupport.launchMain();
			new RewardManager(controller.get()).registerReward();
			// With the server stopped, these screens' requests fail after the user has left. It is
			// restarted in finally for the next round and for later tests.
			DataServer.stop();
			try {
				openAndLeave(controller, item);
			} finally {
				DataServer.start(8089);
			}
		}
	}

	@Test
	public void backClosesTheDrawerThenWarnsThenLeaves() {
		MainActivity activity = launched();
		DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);

		// The first back only closes the open drawer. settle runs its slide to the end.
		activity.onBackPressed();
		settle(activity);
		assertFalse(drawer.isDrawerOpen(GravityCompat.START));
		assertFalse(activity.isFinishing());

		// With the drawer closed, back shows the warning toast and the activity stays.
		activity.onBackPressed();
		assertEquals(activity.getString(R.string.back_message), ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());

		// The third back, right after the warning, finishes the activity.
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void returnReloadsOnlyAfterTheInterval() {
		ActivityController<MainActivity> controller = TestSupport.launchMain();
		MainActivity activity = controller.get();
		Fragment first = screen(activity);

		// A quick leave and return keeps the same fragment instance, so nothing reloads.
		controller.pause().stop().restart().start().resume();
		shadowOf(Looper.getMainLooper()).idle();
		assertSame(first, screen(activity));

		controller.pause().stop();
		// The clock moves one second past the interstitial interval, read in seconds, while the
		// activity is stopped. The return then reloads and puts a new list fragment in its place.
		shadowOf(Looper.getMainLooper()).idleFor(
				Duration.ofSeconds(new AdSettings(activity).getInterstitialInterval() + 1));
		controller.restart().start().resume();
		TestSupport.idleUntil(() -> screen(activity) instanceof MatchListFragment
				&& screen(activity) != first, 30000);
	}

	@Test
	public void myMatchesShowsTheStoredFavouriteAndOpensIt() {
		MainActivity activity = launched();
		Match favourite = (Match) MainActivity.getMatches().get(0);
		FavoritesDatabase store = new FavoritesDatabase(activity);
		store.open();
		// The first loaded match is stored with its tip. The store is closed before the screen
		// reads it.
		store.addFavorite(favourite.getId(), favourite.getTip());
		store.close();

		select(activity, R.id.nav_my_matches);
		assertTrue(screen(activity) instanceof MyMatchesFragment);
		ListView list = screen(activity).getView().findViewById(R.id.List);
		assertEquals(1, list.getAdapter().getCount());
		// assertSame shows the screen lists the loaded Match instance itself, not a rebuilt one.
		assertSame(favourite, list.getAdapter().getItem(0));

		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(MatchActivity.class.getName(), started.getComponent().getClassName());
		// The match travels as a Serializable extra under "Match" and is compared by id.
		assertEquals(favourite.getId(), ((Match) started.getSerializableExtra("Match")).getId());
	}

	@Test
	public void removeAdsDialogContinueStartsNoPurchase() {
		MainActivity activity = launched();
		// Cleared so the null check below sees only what the dialog might start.
		shadowOf(activity).clearNextStartedActivities();

		select(activity, R.id.nav_remove_ads);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.subscription_period_prompt),
				shadowOf(dialog).getTitle().toString());
		// The dialog lists four choices.
		assertEquals(4, dialog.getListView().getAdapter().getCount());

		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(activity).getNextStartedActivity());
		// Continuing starts nothing and leaves ads enabled.
		assertTrue(new AdSettings(activity).isAdsEnabled());
	}

	@Test
	public void settingsAndInfoItemsOpenTheirScreens() {
		MainActivity activity = launched();
		shadowOf(activity).clearNextStartedActivities();

		select(activity, R.id.nav_settings);
		assertEquals(SettingsActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		select(activity, R.id.nav_info);
		assertEquals(HelpActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// Both items open other activities and leave Match analysis in place.
		assertTrue(screen(activity) instanceof MatchListFragment);
	}

	@Test
	public void livescoreShortcutOpensLivescoreUnderItsTitle() throws Exception {
		String action = null;
		XmlResourceParser parser = RuntimeEnvironment.getApplication().getResources().getXml(R.xml.shortcuts);
		// The android XML namespace, which the shortcut attributes use.
		String ns = "http://schemas.android.com/apk/res/android";
		// Walks the shortcuts XML. On the "livescore" shortcut, the next tag is its intent, whose
		// action and target class are read.
		for (int e = parser.next(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
			if (e == XmlPullParser.START_TAG && "shortcut".equals(parser.getName())
					&& "livescore".equals(parser.getAttributeValue(ns, "shortcutId"))) {
				parser.nextTag();
				action = parser.getAttributeValue(ns, "action");
				assertEquals(MainActivity.class.getName(), parser.getAttributeValue(ns, "targetClass"));
			}
		}
		// Fails here if the livescore shortcut is missing.
		assertNotNull(action);

		DataServer.start(8089);
		MainActivity activity = start(action);
		TestSupport.idleUntil(() -> screen(activity) instanceof LiveScoreFragment, 30000);
		settle(activity);
		DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
		NavigationView nav = activity.findViewById(R.id.nav_view);

		// A shortcut launch leaves the drawer closed but unlocked.
		assertFalse(drawer.isDrawerOpen(GravityCompat.START));
		assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer.getDrawerLockMode(GravityCompat.START));
		assertEquals(R.id.nav_livescore, nav.getCheckedItem().getItemId());
		// Match analysis, replaced by the shortcut's screen, leaves the title alone.
		TestSupport.idleUntil(() -> MainActivity.getMatches().size() > 0, 30000);
		// One more second lets any late title change from the background load run before the title
		// is checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(activity.getString(R.string.livescore_item), activity.getSupportActionBar().getTitle());
	}
}
