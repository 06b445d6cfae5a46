/*
 * Drives MainActivity under Robolectric through the navigation entries for the bet screens. It
 * checks what each screen shows against the loaded matches or the served data. Screens are reached
 * with TestSupport.select and read back with screen. Lists load asynchronously, so filled and
 * idleUntil wait for rows or a dialog before asserting. The last test calls MatchGenerator
 * directly with hand-built matches to pin down its filtering and ordering.
 */
package com.obvetia.bullet;

import static com.obvetia.bullet.TestSupport.screen;
import static com.obvetia.bullet.TestSupport.select;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.jaygoo.widget.RangeSeekBar;
import com.obvetia.bullet.activity.LeaguesSelectionActivity;
import com.obvetia.bullet.activity.MainActivity;
import com.obvetia.bullet.data.SelectableLeague;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.bet.BestFragment;
import app.bet.BestListFragment;
import app.bet.BestTabsFragment;
import app.bet.BetFragment;
import app.bet.BetFragment2;
import app.bet.BetMachineFragment;
import app.lookup.Match;
import app.support.MatchGenerator;
import app.support.AdSettings;
import app.support.RewardManager;
import server.DataServer;

/** Best lists, bets of the day, flash bets and the bet machine, reached from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class BetScreensTest {

	/**
	 * Shapes match Match's strings, such as 2024-05-01 and 2024-05-01 20:45; parsing uses the
	 * default time zone.
	 */
	private static final SimpleDateFormat DAY = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
	private static final SimpleDateFormat DATE_TIME = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH);
	/**
	 * The sixteen market codes a flash bet may carry as its tip.
	 */
	private static final List<String> MARKETS = Arrays.asList("1", "X", "2", "1X", "X2", "12", "GG", "NG",
			"UN 1.5", "OV 1.5", "UN 2.5", "OV 2.5", "UN 3.5", "OV 3.5", "UN 4.5", "OV 4.5");

	/** The list once an adapter with rows has been set on it. */
	private static ListView filled(View root, int listId) {
		// Found first and then waited on, because the adapter is set only once loading ends. The
		// wait stops at the limit of 30000 passed to idleUntil.
		ListView list = root.findViewById(listId);
		TestSupport.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0, 30000);
		return list;
	}

	/**
	 * Items in adapter order, cast to Match; every list read here holds matches.
	 */
	private static List<Match> rows(ListView list) {
		List<Match> rows = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			rows.add((Match) list.getAdapter().getItem(i));
		}
		return rows;
	}

	/** The upcoming matches of today that carry a best value for the type. */
	private static int bestOfToday(String type) {
		// Applies the filter a best list is expected to use: a non-empty value for the type,
		// today's date by the test clock, and status "0". The screens' row counts are compared
		// with this count.
		int count = 0;
		for (Object item : MainActivity.getMatches()) {
			Match m = (Match) item;
			if (!m.getBest(type).isEmpty() && m.getDate().equals(DAY.format(new Date())) && m.getStatus().equals("0")) {
				count++;
			}
		}
		return count;
	}

	private static long startOf(Match m) throws Exception {
		// Epoch milliseconds, so a kickoff can be compared with System.currentTimeMillis().
		return DATE_TIME.parse(m.getDateTime()).getTime();
	}

	private static String alertMessage() {
		// Reads the newest dialog; callers wait for one first, since with none this is null.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return shadowOf(dialog).getMessage().toString();
	}

	@Test
	public void bestListShowsTodaysBestMatchesWhenNoAdComes() {
		// Nothing is granted beforehand, so the screen opens locked.
		MainActivity activity = TestSupport.launchMain().get();
		select(activity, R.id.nav_best_win);
		BestListFragment best = (BestListFragment) screen(activity);
		View root = best.getView();

		// Gated: the message with the unlock button shows, no list yet.
		assertEquals(View.VISIBLE, root.findViewById(R.id.bestMessage).getVisibility());
		assertEquals(null, ((ListView) root.findViewById(R.id.BestList)).getAdapter());

		// Clicking unlock is all it takes here for the list to load.
		root.findViewById(R.id.unlockBtn).performClick();
		ListView list = filled(root, R.id.BestList);

		assertEquals(bestOfToday("B1"), list.getAdapter().getCount());
		Match first = rows(list).get(0);
		View row = list.getAdapter().getView(0, null, list);
		// Row 0's tip text is the match's own B1 value, not its regular tip.
		assertEquals(first.getBest("B1"), ((TextView) row.findViewById(R.id.tipTxt)).getText().toString());
		assertEquals(View.INVISIBLE, root.findViewById(R.id.bestMessage).getVisibility());
		assertEquals(View.INVISIBLE, root.findViewById(R.id.progressBarLoading).getVisibility());
		// The failed load shows the list but grants no reward.
		assertFalse(new RewardManager(activity).hasActiveReward());
	}

	@Test
	public void bestListOpensWhileTheRewardLastsAndLocksOnceItExpires() {
		// A reward registered before the screen opens skips the lock, and the list fills without
		// any click.
		MainActivity activity = TestSupport.launchMain().get();
		new RewardManager(activity).registerReward();
		select(activity, R.id.nav_best_win);
		View root = screen(activity).getView();

		assertEquals(bestOfToday("B1"), filled(root, R.id.BestList).getAdapter().getCount());
		assertNotEquals(View.VISIBLE, root.findViewById(R.id.bestMessage).getVisibility());

		// A reward time one day back, 24 * 60 * 60 * 1000 = 86,400,000 ms, is no longer valid, so
		// the next best screen opens locked.
		new AdSettings(activity).setRewardTime(System.currentTimeMillis() - 24L * 60 * 60 * 1000);
		select(activity, R.id.nav_best_draw);
		root = screen(activity).getView();

		assertEquals(View.VISIBLE, root.findViewById(R.id.bestMessage).getVisibility());
		assertEquals(null, ((ListView) root.findViewById(R.id.BestList)).getAdapter());
	}

	@Test
	public void bestTabsShowOneListPerBestType() {
		MainActivity activity = TestSupport.launchMain().get();
		select(activity, R.id.nav_best_gg_ng);
		BestTabsFragment tabs = (BestTabsFragment) screen(activity);
		ViewPager pager = tabs.getView().findViewById(R.id.view_pager);
		PagerAdapter adapter = pager.getAdapter();

		// Two best types give two pages and two tabs, titled GG and NG.
		assertEquals(2, adapter.getCount());
		assertEquals(2, ((TabLayout) tabs.getView().findViewById(R.id.tabs)).getTabCount());
		assertEquals("GG", adapter.getPageTitle(0).toString());
		assertEquals("NG", adapter.getPageTitle(1).toString());

		pager.setCurrentItem(1);
		// Lets the pager attach page 1 before it is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		// Pages are tagged with the pager id and position, so this finds the second page without
		// going through the adapter.
		Fragment page = tabs.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":1");
		page.getView().findViewById(R.id.unlockBtn).performClick();
		ListView list = filled(page.getView(), R.id.BestList);

		// The second page is the B5 list.
		assertEquals(bestOfToday("B5"), list.getAdapter().getCount());
		for (Match m : rows(list)) {
			assertFalse(m.getBest("B5").isEmpty());
		}
	}

	@Test
	public void betOfTheDayListsTheServedBets() throws Exception {
		MainActivity activity = TestSupport.launchMain().get();
		select(activity, R.id.nav_betday);
		BetFragment bets = (BetFragment) screen(activity);
		View root = bets.getView();

		// The screen opens locked, with the rewarded text shown.
		assertEquals(View.VISIBLE, root.findViewById(R.id.betMessage).getVisibility());
		assertEquals(activity.getString(R.string.rewarded), ((TextView) root.findViewById(R.id.textRewarded)).getText().toString());

		// A load that can't reach the server gives the unlock message back for another try.
		DataServer.stop();
		try {
			// With the server stopped the load fails, and the alert shows it has finished.
			root.findViewById(R.id.unlockBtn).performClick();
			TestSupport.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 30000);
			assertEquals(activity.getString(R.string.no_internet), alertMessage());
			assertEquals(View.VISIBLE, root.findViewById(R.id.betMessage).getVisibility());
			assertEquals(View.INVISIBLE, root.findViewById(R.id.progressBarLoading).getVisibility());
		} finally {
			// Restarted in finally, so the rest of this test and later tests get the server back
			// even when an assertion fails.
			DataServer.start(8089);
		}

		root.findViewById(R.id.unlockBtn).performClick();
		ListView list = filled(root, R.id.BetList);

		// The file shares the data/0000 ending of UrlBuilder's BETDAY address, and its JSON array
		// length is the number of bets the list must show. The path is relative to the working
		// directory.
		int served = new JSONArray(new String(Files.readAllBytes(Paths.get("stubs/data/data/0000")), "UTF-8")).length();
		assertEquals(served, list.getAdapter().getCount());
		assertEquals(View.INVISIBLE, root.findViewById(R.id.betMessage).getVisibility());
		assertEquals(View.INVISIBLE, root.findViewById(R.id.progressBarLoading).getVisibility());
	}

	@Test
	public void flashBetsAreGenerated() throws Exception {
		MainActivity activity = TestSupport.launchMain().get();
		select(activity, R.id.nav_bet);
		BetFragment2 flash = (BetFragment2) screen(activity);

		// The flash screen is locked like the others, so it is unlocked first.
		flash.getView().findViewById(R.id.unlockBtn).performClick();
		ListView list = filled(flash.getView(), R.id.BetList);

		// Settings' defaults: 3 bets, odds 1.5 to 2.0, starting within 12 to 24 hours.
		List<Match> picks = rows(list);
		// At most three, since fewer matches may pass the filters.
		assertTrue(picks.size() <= 3);
		for (Match m : picks) {
			assertTrue(MARKETS.contains(m.getTip()));
			float odd = Float.parseFloat(m.getOdd());
			assertTrue(odd >= 1.5f && odd <= 2.0f);
			// Only the late end of the window is checked.
			assertTrue(startOf(m) <= System.currentTimeMillis() + 24 * 3600000L);
		}
	}

	@Test
	public void betMachineGeneratesWithTheChosenSettings() throws Exception {
		MainActivity activity = TestSupport.launchMain().get();
		select(activity, R.id.nav_bet_machine);
		BetMachineFragment machine = (BetMachineFragment) screen(activity);
		View root = machine.getView();

		// Three matches, odds 1.3 to 2.6, within 3 days, 1X2 only.
		root.findViewById(R.id.PlusButton).performClick();
		root.findViewById(R.id.PlusButton).performClick();
		assertEquals("3", ((TextView) root.findViewById(R.id.matchNumber)).getText().toString());
		((RangeSeekBar) root.findViewById(R.id.oddBar)).setValues(1.3f, 2.6f);
		root.findViewById(R.id.interval_3).performClick();
		root.findViewById(R.id.choice_1X2).performClick();

		// One league left out in the picker.
		root.findViewById(R.id.leaguesBtn).performClick();
		// The picker is started for a result; Robolectric records the intent instead of launching
		// it, so the test builds the picker from that intent.
		ShadowActivity shadow = shadowOf(activity);
		Intent request = shadow.getNextStartedActivityForResult().intent;
		LeaguesSelectionActivity picker = Robolectric.buildActivity(LeaguesSelectionActivity.class, request).setup().get();
		ListView leagues = picker.findViewById(R.id.SelectableLeaguesList);
		// One row per league, "nation: league", by nation.
		assertEquals(5, leagues.getAdapter().getCount());
		// Rows sort by nation, so Canada's league is row 0.
		assertEquals("Canada: Canadian Premier League", ((TextView) leagues.getAdapter().getView(0, null, leagues)
				.findViewById(R.id.LeagueTxt)).getText().toString());
		SelectableLeague left = (SelectableLeague) leagues.getAdapter().getItem(0);
		// The tap switches that league off and sets RESULT_OK with the whole list.
		leagues.performItemClick(leagues.getAdapter().getView(0, null, leagues), 0, 0);
		assertFalse(left.isSelected());
		ShadowActivity pickerShadow = shadowOf(picker);
		assertEquals(Activity.RESULT_OK, pickerShadow.getResultCode());
		// Hands the picker's result to the main activity as if the picker had closed.
		shadow.receiveResult(request, Activity.RESULT_OK, pickerShadow.getResultIntent());

		root.findViewById(R.id.generateBtn).performClick();
		// The match-found alert marks the end of generation.
		TestSupport.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 30000);
		ListView list = root.findViewById(R.id.BetMachineList);

		assertTrue(list.getAdapter().getCount() > 0);
		// The alert reports the same count the list shows.
		assertTrue(alertMessage().startsWith(activity.getString(R.string.machine_match_found) + ": " + list.getAdapter().getCount()));
		assertEquals(View.INVISIBLE, root.findViewById(R.id.configurationPanel).getVisibility());
		List<Match> picks = rows(list);
		assertTrue(picks.size() <= 3);
		for (Match m : picks) {
			assertTrue(Arrays.asList("1", "X", "2").contains(m.getTip()));
			float odd = Float.parseFloat(m.getOdd());
			assertTrue(odd >= 1.3f && odd <= 2.6f);
			// Compared by league name, so the league switched off must not appear among the picks.
			assertNotEquals(left.getName(), m.getLeagueName());
			// The three-day interval is 3 * 24 = 72 hours.
			assertTrue(startOf(m) <= System.currentTimeMillis() + 72 * 3600000L);
		}
	}

	@Test
	public void turningThePhoneKeepsTheUnderOverScreen() {
		ActivityController<MainActivity> controller = TestSupport.launchMain();
		MainActivity activity = controller.get();
		select(activity, R.id.nav_best_under_over_15_goal);
		Fragment shown = screen(activity);
		assertTrue(shown instanceof BestFragment);

		// Switches the device to landscape, then lets the controller apply the change.
		RuntimeEnvironment.setQualifiers("+land");
		controller.configurationChange();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Configuration.ORIENTATION_LANDSCAPE, activity.getResources().getConfiguration().orientation);
		// The same activity and the same fragment afterwards show the change was handled in place,
		// without recreating either.
		assertSame(activity, controller.get());
		assertSame(shown, screen(activity));
	}

	@Test
	public void betMachineRefusesWithoutAResultType() {
		MainActivity activity = TestSupport.launchMain().get();
		select(activity, R.id.nav_bet_machine);
		View root = screen(activity).getView();

		// No result type has been chosen, so generation stops before loading anything.
		root.findViewById(R.id.generateBtn).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(activity.getString(R.string.machine_missing_results), alertMessage());
		assertEquals(View.VISIBLE, root.findViewById(R.id.configurationPanel).getVisibility());
		assertEquals(View.INVISIBLE, root.findViewById(R.id.progressBarLoading).getVisibility());
	}

	@Test
	public void betMachineOfflineGivesThePanelBack() {
		MainActivity activity = TestSupport.launchMain().get();
		select(activity, R.id.nav_bet_machine);
		View root = screen(activity).getView();
		// 1X2 is chosen so the result-type check passes and the network check is the one reached.
		root.findViewById(R.id.choice_1X2).performClick();
		// A null active network makes the device look offline.
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

		root.findViewById(R.id.generateBtn).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(activity.getString(R.string.no_internet), alertMessage());
		assertEquals(View.VISIBLE, root.findViewById(R.id.configurationPanel).getVisibility());
		assertEquals(View.INVISIBLE, root.findViewById(R.id.progressBarLoading).getVisibility());
	}

	/**
	 * Builds a match starting startsIn ms from now, with tip X and with odds and percentages for
	 * markets 1 and 2 only. Formatting cuts the time to the minute, so the kickoff can be up to a
	 * minute earlier than now + startsIn.
	 */
	private static Match match(String league, long startsIn, String status, float oneOdd, float onePct, float twoOdd, float twoPct) {
		Match m = new Match();
		m.setLeague(league);
		String[] dateTime = DATE_TIME.format(new Date(System.currentTimeMillis() + startsIn)).split(" ");
		m.setDateTime(dateTime[0], dateTime[1]);
		m.setStatus(status);
		m.setTip("X");
		m.setOdds("1", String.valueOf(oneOdd));
		m.setPercentage("1", onePct);
		m.setOdds("2", String.valueOf(twoOdd));
		m.setPercentage("2", twoPct);
		return m;
	}

	@Test
	public void generatorKeepsToIntervalRangeMarketsAndLeagues() {
		long hour = 3600000L;
		// Traced with 24 hours and odds 1.5 to 2.0. best keeps 1 (1.8, 70%) because 2 at 4.0 is
		// out of range. second keeps 2 (1.9, 60%) because 1 at 2.5 is out. third has both in range
		// and takes 1 at 40% over 2 at 30%.
		Match best = match("A", 2 * hour, "0", 1.8f, 70, 4.0f, 10);
		Match second = match("A", 3 * hour, "0", 2.5f, 20, 1.9f, 60);
		Match third = match("B", 4 * hour, "0", 1.6f, 40, 1.7f, 30);
		// Each of these breaks one rule. late starts in 30 h, past has already begun, and finished
		// has status 1. outOfRange has odds 1.2 and 3.0, and leftOut is in league C, which is not
		// selected.
		Match late = match("A", 30 * hour, "0", 1.8f, 90, 1.8f, 90);
		Match past = match("A", -2 * hour, "0", 1.8f, 90, 1.8f, 90);
		Match finished = match("A", 2 * hour, "1", 1.8f, 90, 1.8f, 90);
		Match outOfRange = match("A", 2 * hour, "0", 1.2f, 90, 3.0f, 90);
		Match leftOut = match("C", 2 * hour, "0", 1.8f, 90, 1.8f, 90);
		Match unparsable = match("A", 2 * hour, "0", 1.8f, 90, 1.8f, 90);
		// Odds that are not numbers are skipped without an error.
		unparsable.setOdds("1", "N/A");
		unparsable.setOdds("2", "");
		// The input is in mixed order, so the result's order comes from the generator.
		List<Match> all = Arrays.asList(late, third, past, second, finished, outOfRange, leftOut, best, unparsable);
		ArrayList<SelectableLeague> leagues = new ArrayList<>(Arrays.asList(
				new SelectableLeague("A", "a", "", "", true), new SelectableLeague("B", "b", "", "", true),
				new SelectableLeague("C", "c", "", "", false)));
		ArrayList<String> markets = new ArrayList<>(Arrays.asList("1", "2"));

		// The arguments are positional: hours, lowest and highest odd, number of picks, 10f (the
		// same in every call), leagues, markets and matches.
		List<Match> picks = new MatchGenerator(24, 1.5f, 2.0f, 5, 10f, leagues, markets, all).build();

		// In range, upcoming, within 24 hours, in a selected league; most likely first.
		assertEquals(3, picks.size());
		// Sorted by percentage, 70, 60, 40, which gives the tips 1, 2, 1.
		assertEquals(Arrays.asList("1", "2", "1"), Arrays.asList(picks.get(0).getTip(), picks.get(1).getTip(), picks.get(2).getTip()));
		assertEquals(Arrays.asList("1.8", "1.9", "1.6"), Arrays.asList(picks.get(0).getOdd(), picks.get(1).getOdd(), picks.get(2).getOdd()));
		assertEquals("B", picks.get(2).getLeagueName());
		// The shared matches keep their own tip.
		assertEquals("X", best.getTip());

		// The count caps the picks; an empty league list takes every league.
		assertEquals(2, new MatchGenerator(24, 1.5f, 2.0f, 2, 10f, leagues, markets, all).build().size());
		// With no leagues listed, leftOut joins: 3 + 1 = 4, and the count of 9 does not cap it. At
		// 48 hours late (30 h) joins instead while leftOut stays out, giving 4 again.
		assertEquals(4, new MatchGenerator(24, 1.5f, 2.0f, 9, 10f, new ArrayList<>(), markets, all).build().size());
		// A wider interval takes the later match.
		assertEquals(4, new MatchGenerator(48, 1.5f, 2.0f, 9, 10f, leagues, markets, all).build().size());
	}
}
