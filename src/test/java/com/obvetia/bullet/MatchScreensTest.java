/*
 * Robolectric tests that walk Match analysis from nations to leagues to matches and filter it, and
 * that pick a calendar date. They also cover the Upcoming and Report screens, row binding and the
 * match screen's contents. Most tests start from TestSupport.launchMain() and read
 * MainActivity.getMatches(), the static list the load filled. Expected counts are worked out from
 * that list, so they follow the served data, while names such as the four nations are fixed by it.
 * A match's status string indexes the messages in nationsThenLeaguesThenAMatch: "0" is upcoming,
 * and "1" to "5" are finished, suspended, canceled, won and lost.
 */
package com.obvetia.bullet;

import static com.obvetia.bullet.TestSupport.screen;
import static com.obvetia.bullet.TestSupport.select;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;


import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.obvetia.bullet.activity.DateActivity;
import com.obvetia.bullet.activity.MainActivity;
import com.obvetia.bullet.activity.MatchActivity;
import com.obvetia.bullet.activity.RankActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.adapter.MatchResultAdapter;
import app.adapter.NationAdapter;
import app.adapter.SeriesAdapter;
import app.bet.ReportFragment;
import app.bet.UpcomingFragment;
import app.lookup.Match;
import app.lookup.StringConstants;
import app.support.AppUtils;
import app.support.UrlBuilder;
import data.FavoritesDatabase;

/** Match analysis, Upcoming, Report and the match screen, reached from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class MatchScreensTest {

	/**
	 * Today in the yyyy-MM-dd form of a match's date, fixed once when the class loads.
	 */
	private static final String TODAY = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date());

	/**
	 * A fresh typed copy of the static list on each call.
	 */
	private static List<Match> matches() {
		List<Match> all = new ArrayList<>();
		for (Object match : MainActivity.getMatches()) {
			all.add((Match) match);
		}
		return all;
	}

	/** The list of the shown screen, once its loader has filled it. */
	private static ListView list(MainActivity activity) {
		// Waits up to 30000 ms for the screen's view and for an adapter on its list.
		TestSupport.idleUntil(() -> screen(activity).getView() != null
				&& ((ListView) screen(activity).getView().findViewById(R.id.List)).getAdapter() != null, 30000);
		return screen(activity).getView().findViewById(R.id.List);
	}

	/** Binds every row, as the list does when it shows them, and returns the rows' items. */
	private static List<Match> rows(ListView list) {
		// getView is called for each position, so binding runs for every row even though nothing
		// draws here.
		ListAdapter adapter = list.getAdapter();
		List<Match> items = new ArrayList<>();
		for (int i = 0; i < adapter.getCount(); i++) {
			assertNotNull(adapter.getView(i, null, list));
			items.add((Match) adapter.getItem(i));
		}
		return items;
	}

	private static void click(ListView list, int position) {
		// The list has no laid-out children, so a freshly bound row stands in as the clicked view.
		// Idling then lets a posted adapter swap run.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static MainActivity openFromDrawer(int itemId) {
		MainActivity activity = TestSupport.launchMain().get();
		select(activity, itemId);
		return activity;
	}

	/**
	 * Depth-first search for the first TextView whose text equals the given text, or null if there
	 * is none. contentEquals compares any CharSequence, including styled text.
	 */
	private static View find(View view, String text) {
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * Takes the next started intent, checks its target screen and returns the Match it carries.
	 */
	private static Match startedMatch(Activity activity, Class<?> screen) {
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(screen.getName(), started.getComponent().getClassName());
		return (Match) started.getSerializableExtra("Match");
	}

	@Test
	public void nationsThenLeaguesThenAMatch() {
		MainActivity activity = TestSupport.launchMain().get();
		ListView list = list(activity);
		assertTrue(list.getAdapter() instanceof NationAdapter);

		// One row per nation of the day.
		List<String> nations = new ArrayList<>();
		for (Match nation : rows(list)) {
			assertEquals(TODAY, nation.getDate());
			nations.add(nation.getNation());
		}
		// The nations of the served data for today, in the order shown.
		assertEquals(Arrays.asList("Canada", "England", "Italy", "Spain"), nations);

		// Then one row per league of that nation.
		click(list, nations.indexOf("England"));
		assertTrue(list.getAdapter() instanceof SeriesAdapter);
		List<String> leagues = new ArrayList<>();
		for (Match league : rows(list)) {
			assertEquals("England", league.getNation());
			leagues.add(league.getLeagueName());
		}
		assertEquals(2, leagues.size());
		assertTrue(leagues.containsAll(Arrays.asList("Championship", "Premier League")));

		// Then the matches of that league on that day; the upcoming one opens the match screen.
		click(list, leagues.indexOf("Championship"));
		assertTrue(list.getAdapter() instanceof MatchResultAdapter);
		List<Match> shown = rows(list);
		assertEquals(1, shown.size());
		Match target = shown.get(0);
		// Status "0" means upcoming, and only an upcoming match opens MatchActivity.
		assertEquals(Arrays.asList("England", "Championship", TODAY, "0"),
				Arrays.asList(target.getNation(), target.getLeagueName(), target.getDate(), target.getStatus()));
		click(list, 0);
		assertEquals(target.getId(), startedMatch(activity, MatchActivity.class).getId());

		// A match that is no longer upcoming tells its status instead.
		activity.findViewById(R.id.fabBack).performClick();
		assertTrue(list.getAdapter() instanceof SeriesAdapter);
		click(list, leagues.indexOf("Premier League"));
		shown = rows(list);
		// Indexed by status. For example, status "4" looks up win_message. Index 0 is never read,
		// because no match here is upcoming.
		int[] messages = {0, R.string.finished_message, R.string.suspended_message, R.string.canceled_message,
				R.string.win_message, R.string.lost_message};
		assertEquals(2, shown.size());
		for (Match match : shown) {
			assertEquals("Premier League", match.getLeagueName());
			click(list, shown.indexOf(match));
			// Nothing starts. The status message appears somewhere under listRoot instead.
			assertNull(shadowOf(activity).getNextStartedActivity());
			assertNotNull(find(activity.findViewById(R.id.listRoot),
					activity.getString(messages[Integer.parseInt(match.getStatus())])));
		}

		activity.findViewById(R.id.fabBack).performClick();
		assertTrue(list.getAdapter() instanceof SeriesAdapter);
		activity.findViewById(R.id.fabBack).performClick();
		assertTrue(list.getAdapter() instanceof NationAdapter);
	}

	@Test
	public void searchByTeamNationLeagueAndMarketCode() {
		MainActivity activity = TestSupport.launchMain().get();
		ListView list = list(activity);
		EditText filter = activity.findViewById(R.id.txtFilter);
		// The filter stays disabled until the load is done.
		TestSupport.idleUntil(filter::isEnabled, 30000);

		Match any = matches().get(0);
		String team = any.getAwayTeam().toLowerCase();
		// The text is typed in upper case and compared in lower case, so matching ignores case.
		filter.setText(any.getAwayTeam().toUpperCase());
		List<Match> found = rows(list);
		assertTrue(found.contains(any));
		for (Match match : found) {
			// Every result contains the text in its home team, away team, nation or league.
			assertTrue(match.getHomeTeam().toLowerCase().contains(team)
					|| match.getAwayTeam().toLowerCase().contains(team)
					|| match.getNation().toLowerCase().contains(team)
					|| match.getLeagueName().toLowerCase().contains(team));
		}

		// A nation or a league keeps its matches of every date.
		for (String name : Arrays.asList("england", "championship")) {
			filter.setText(name);
			int expected = 0;
			for (Match match : matches()) {
				// The expected count is every match, of any date, whose nation followed by its
				// league contains the name.
				expected += (match.getNation() + match.getLeagueName()).toLowerCase().contains(name) ? 1 : 0;
			}
			assertEquals(expected, rows(list).size());
		}

		// A market code keeps every match with that tip, of every date.
		String code = null;
		// Takes the last match whose tip is one of the secondary market codes other than "1".
		for (Match match : matches()) {
			if (Arrays.asList(StringConstants.secondaryValues).contains(match.getTip()) && !match.getTip().equals("1")) {
				code = match.getTip();
			}
		}
		int expected = 0;
		for (Match match : matches()) {
			expected += match.getTip().equals(code) ? 1 : 0;
		}
		// Typed in lower case, the code still keeps exactly the matches with that tip.
		filter.setText(code.toLowerCase());
		found = rows(list);
		assertEquals(expected, found.size());
		for (Match match : found) {
			assertEquals(code, match.getTip());
		}

		activity.findViewById(R.id.clearFilter).performClick();
		// Clearing the filter returns to the nations level.
		assertTrue(list.getAdapter() instanceof NationAdapter);
	}

	@Test
	public void pickedDateShowsItsLeagues() {
		MainActivity activity = TestSupport.launchMain().get();
		list(activity);
		assertNotNull(((androidx.appcompat.widget.Toolbar) activity.findViewById(R.id.toolbar)).getMenu()
				.findItem(R.id.action_calendar));

		ShadowActivity main = shadowOf(activity);
		main.clickMenuItem(R.id.action_calendar);
		// The calendar opens DateActivity for a result, with the dates that have matches.
		Intent request = main.getNextStartedActivityForResult().intent;
		assertEquals(DateActivity.class.getName(), request.getComponent().getClassName());
		ArrayList<String> dates = request.getStringArrayListExtra("DateList");
		assertTrue(dates.contains(TODAY));

		DateActivity calendar = Robolectric.buildActivity(DateActivity.class, request).setup().get();
		// The day list is the first child of the calendar's content view.
		ListView days = (ListView) ((ViewGroup) calendar.findViewById(android.R.id.content)).getChildAt(0);
		ArrayList<String> sorted = new ArrayList<>(dates);
		AppUtils.sortDateStrings(sorted);
		// After sorting, the last date is the latest one, and it must not be today.
		String picked = sorted.get(sorted.size() - 1);
		assertNotEquals(TODAY, picked);
		// Each row's label is the date formatted with its weekday.
		assertEquals(AppUtils.formatDayAndDate(calendar, picked), days.getAdapter().getItem(sorted.size() - 1));
		days.performItemClick(null, sorted.size() - 1, 0);
		assertTrue(calendar.isFinishing());
		Intent result = shadowOf(calendar).getResultIntent();
		assertEquals(picked, result.getStringExtra("Date"));

		// The result is handed back to MainActivity as onActivityResult would receive it.
		main.receiveResult(request, Activity.RESULT_OK, result);
		shadowOf(Looper.getMainLooper()).idle();
		List<Match> leagues = rows(list(activity));
		assertFalse(leagues.isEmpty());
		for (Match league : leagues) {
			assertEquals(picked, league.getDate());
		}
		// The subtitle shows the picked date.
		assertEquals(AppUtils.formatDayAndDate(activity, picked), activity.getSupportActionBar().getSubtitle());
	}

	@Test
	public void upcomingShowsTheMatchesYetToStart() throws Exception {
		MainActivity activity = openFromDrawer(R.id.nav_upcoming_matches);
		assertTrue(screen(activity) instanceof UpcomingFragment);
		List<Match> shown = rows(list(activity));

		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH);
		int expected = 0;
		for (Match match : matches()) {
			// Upcoming means status "0" and a start time, parsed as yyyy-MM-dd HH:mm, that is not
			// before now.
			if (match.getStatus().equals("0") && !format.parse(match.getDateTime()).before(new Date())) {
				expected++;
				assertTrue(shown.contains(match));
			}
		}
		// Guards against an empty data set passing with zero rows.
		assertTrue(expected > 0);
		assertEquals(expected, shown.size());

		click(list(activity), 0);
		assertEquals(shown.get(0).getId(), startedMatch(activity, MatchActivity.class).getId());
	}

	@Test
	public void reportShowsWonAndLostTips() {
		MainActivity activity = openFromDrawer(R.id.nav_match_report);
		assertTrue(screen(activity) instanceof ReportFragment);
		ListView list = list(activity);
		List<Match> shown = rows(list);

		int expected = 0;
		for (Match match : matches()) {
			// The report holds only won ("4") and lost ("5") tips.
			expected += match.getStatus().equals("4") || match.getStatus().equals("5") ? 1 : 0;
		}
		assertTrue(expected > 0);
		assertEquals(expected, shown.size());

		for (Match match : shown) {
			if (match.getStatus().equals("4")) {
				click(list, shown.indexOf(match));
				assertNotNull(find(activity.findViewById(R.id.listRoot), activity.getString(R.string.win_message)));
				// One won tip is enough, so the test ends at the first one.
				return;
			}
		}
		// Reached only when the report held no won tip.
		throw new AssertionError("no won tip in the report");
	}

	/**
	 * The first match with the given status. The test fails when there is none.
	 */
	private static Match withStatus(String status) {
		for (Match match : matches()) {
			if (match.getStatus().equals(status)) {
				return match;
			}
		}
		throw new AssertionError("no match with status " + status);
	}

	@Test
	public void aReusedRowShowsTheThumbnailsOfItsOwnTip() {
		MainActivity activity = TestSupport.launchMain().get();
		ListView list = new ListView(activity);
		// Rows in the order lost, upcoming, won, all bound into one reused row below.
		MatchResultAdapter adapter = new MatchResultAdapter(activity,
				Arrays.asList(withStatus("5"), withStatus("0"), withStatus("4")));

		// A lost tip's row is reused for an upcoming one, and that row for a won one.
		View row = adapter.getView(0, null, list);
		// A lost tip's row hides the accuracy thumbnail.
		assertEquals(View.INVISIBLE, row.findViewById(R.id.thumbnail_accuracy).getVisibility());
		adapter.getView(1, row, list);
		// Binding into the reused row must reset both thumbnails each time. Upcoming shows
		// accuracy and hides the old tip, and won does the reverse.
		assertEquals(View.VISIBLE, row.findViewById(R.id.thumbnail_accuracy).getVisibility());
		assertEquals(View.INVISIBLE, row.findViewById(R.id.thumbnail_old_tip).getVisibility());
		adapter.getView(2, row, list);
		assertEquals(View.VISIBLE, row.findViewById(R.id.thumbnail_old_tip).getVisibility());
		assertEquals(View.INVISIBLE, row.findViewById(R.id.thumbnail_accuracy).getVisibility());
	}

	/** Colours that the eye tells apart: their channels differ by more than 150 in all. */
	private static boolean apart(int one, int other) {
		// Sums the absolute red, green and blue differences. Black and white differ by 765, so
		// they are apart, while two greys 40 steps apart differ by 120 and are not.
		return Math.abs(Color.red(one) - Color.red(other)) + Math.abs(Color.green(one) - Color.green(other))
				+ Math.abs(Color.blue(one) - Color.blue(other)) > 150;
	}

	@Test
	public void matchScreenShowsBarsOddsAndKeepsTheFavourite() {
		MainActivity main = TestSupport.launchMain().get();
		Match match = null;
		// Takes the last upcoming match with a known odd for "1".
		for (Match candidate : matches()) {
			if (candidate.getStatus().equals("0") && !candidate.getOdd("1").equals("N/A")) {
				match = candidate;
			}
		}
		Intent intent = new Intent(main, MatchActivity.class).putExtra("Match", match);
		MatchActivity activity = Robolectric.buildActivity(MatchActivity.class, intent).setup().get();

		assertEquals(match.getTitle(), activity.getTitle().toString());
		assertEquals(match.getTip(), ((TextView) activity.findViewById(R.id.tipTxt)).getText().toString());
		// The donut bar holds a float, so both sides are rounded before they are compared.
		assertEquals(Math.round(match.getPercentage(StringConstants.primaryValues[0])),
				Math.round(((com.bikomobile.donutprogress.DonutProgress) activity.findViewById(R.id.donutBarFT1)).getProgress()));
		int pf11 = Math.round(match.getPercentage(StringConstants.primaryValues[9]));
		assertEquals(pf11, ((ProgressBar) activity.findViewById(R.id.progressBarPF11)).getProgress());
		// The label is the rounded percentage followed by a percent sign and two spaces.
		assertEquals(pf11 + "%  ", ((TextView) activity.findViewById(R.id.valuePF11)).getText().toString());
		assertEquals(AppUtils.formatOdds(match.getOdd("1"), "EU"),
				((TextView) activity.findViewById(R.id.ODD_1)).getText().toString());
		// The first letter of the home side's form entry 5.
		assertEquals(match.getHomeForm(5).substring(0, 1), ((TextView) activity.findViewById(R.id.HomeMatch5)).getText().toString());

		View odds = activity.findViewById(R.id.expandableSectionOdds);
		// The odds section stays hidden until its header text is tapped.
		assertEquals(View.GONE, odds.getVisibility());
		find(activity.getWindow().getDecorView(), activity.getString(R.string.section_odds)).performClick();
		assertEquals(View.VISIBLE, odds.getVisibility());

		// The button's two states show on it in colours of their own.
		FloatingActionButton fav = activity.findViewById(R.id.fabFav);
		// The button's background tint and its icon tint are compared before and after the
		// favourite is kept.
		int button = fav.getBackgroundTintList().getDefaultColor();
		int notKept = fav.getImageTintList().getDefaultColor();
		FavoritesDatabase store = new FavoritesDatabase(activity);
		fav.performClick();
		store.open();
		// The first click stores the match's tip under its id, and the second click removes it.
		assertEquals(match.getTip(), store.getFavorite(match.getId()));
		store.close();
		int kept = fav.getImageTintList().getDefaultColor();
		// Background, not-kept icon and kept icon must all be apart from one another.
		assertTrue(apart(button, notKept) && apart(button, kept) && apart(kept, notKept));
		activity.findViewById(R.id.fabFav).performClick();
		store.open();
		assertNull(store.getFavorite(match.getId()));
		store.close();

		find(activity.getWindow().getDecorView(), activity.getString(R.string.show_ranking)).performClick();
		Intent rank = shadowOf(activity).getNextStartedActivity();
		assertEquals(RankActivity.class.getName(), rank.getComponent().getClassName());
		// The ranking screen gets the league's table URL in the "URL" extra.
		assertEquals(new UrlBuilder(activity).getRankingUrl("TABLE", match.getLeagueId()), rank.getStringExtra("URL"));
	}

	/**
	 * True once every row shows both its nation and its league icon. False while any is missing.
	 */
	private static boolean imagesShown(List<View> rows) {
		for (View row : rows) {
			if (((ImageView) row.findViewById(R.id.MiniNationIcon)).getDrawable() == null
					|| ((ImageView) row.findViewById(R.id.MiniSeriesIcon)).getDrawable() == null) {
				return false;
			}
		}
		return true;
	}

	@Test
	public void everySampleMatchShowsItsFlagAndLeagueIconAndItsLeagueHasTableAndTopScorers() throws Exception {
		MainActivity activity = TestSupport.launchMain().get();
		MatchResultAdapter adapter = new MatchResultAdapter(activity, new ArrayList<>(matches()));
		UrlBuilder urls = new UrlBuilder(activity);
		List<View> rows = new ArrayList<>();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Each row is bound with no parent. Its league's table and top-scorers URLs must
			// answer 200 over real HTTP.
			rows.add(adapter.getView(i, null, null));
			for (String type : Arrays.asList("TABLE", "TOP_SCORERS")) {
				URL url = new URL(urls.getRankingUrl(type, matches().get(i).getLeagueId()));
				assertEquals(200, ((HttpURLConnection) url.openConnection()).getResponseCode());
			}
		}
		// Picasso hands the fetched images over on the main looper.
		for (int i = 0; i < 200 && !imagesShown(rows); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(20);
		}
		assertTrue(imagesShown(rows));
	}

	@Test
	public void chosenOddsFormatShowsInTheMatchRows() {
		MainActivity activity = TestSupport.launchMain().get();
		// commit writes the format before any row binds. "UK" odds show as fractions, which the
		// slash check below relies on.
		PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("odds_format", "UK").commit();
		EditText filter = activity.findViewById(R.id.txtFilter);
		TestSupport.idleUntil(filter::isEnabled, 30000);

		Match match = null;
		for (Match candidate : matches()) {
			// Takes the last upcoming match whose tipped market has an odd.
			if (candidate.getStatus().equals("0") && !candidate.getOdd(candidate.getTip()).equals("N/A")) {
				match = candidate;
			}
		}
		// Filtering by the home team keeps the match among a short list. The row is then bound
		// again at its own index.
		filter.setText(match.getHomeTeam());
		ListView list = list(activity);
		View row = list.getAdapter().getView(rows(list).indexOf(match), null, list);

		String odd = ((TextView) row.findViewById(R.id.oddTxt)).getText().toString();
		assertEquals(AppUtils.formatOdds(match.getOdd(match.getTip()), "UK"), odd);
		assertTrue(odd.contains("/"));
		assertEquals(match.getHomeTeam(), ((TextView) row.findViewById(R.id.HomeTeamTxt)).getText().toString());
	}
}
