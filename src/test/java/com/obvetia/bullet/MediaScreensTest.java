/*
 * Drives the news, video, live score, rankings and bookmaker screens of MainActivity under
 * Robolectric. Each test starts the app through TestSupport, picks a drawer item, then waits for
 * the screen and for its data from the local data server. Helpers read rows straight from the
 * adapters, so checks don't depend on what the list has laid out. A tap that starts another
 * activity is caught in the shadow's started-activity queue, and the target activity is then built
 * by hand from that intent.
 */
package com.obvetia.bullet;

import static com.obvetia.bullet.TestSupport.screen;
import static com.obvetia.bullet.TestSupport.select;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.obvetia.bullet.activity.MainActivity;
import com.obvetia.bullet.activity.NewsActivity;
import com.obvetia.bullet.activity.RankActivity;
import com.obvetia.bullet.activity.WebVideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import app.adapter.LeagueAdapter;
import app.adapter.RssFeedAdapter;
import app.adapter.VideoAdapter;
import app.adapter.VideoChannelAdapter;
import app.adapter.VideoNationAdapter;
import app.bet.LiveScoreFragment;
import bet.BookmakerFragment;

/** News, video, live score, rankings and the bookmaker, reached from the app's drawer. */
@RunWith(RobolectricTestRunner.class)
public class MediaScreensTest {

	/** The app started, then the drawer item chosen; returns the screen it shows. */
	private static MainActivity open(int navItem) {
		// launchMain returns only once Match analysis shows, so the drawer item is chosen from a
		// settled main screen.
		MainActivity activity = TestSupport.launchMain().get();
		select(activity, navItem);
		// The wait checks only that some screen with a view is present; each test then checks the
		// screen's type or widgets itself.
		TestSupport.idleUntil(() -> screen(activity) != null && screen(activity).getView() != null, 10000);
		return activity;
	}

	/** The feed rows' titles as RssFeedAdapter shows them. */
	private static String titles(RecyclerView list) {
		// The cast means this helper works only on the news list; any other adapter throws
		// ClassCastException.
		RssFeedAdapter adapter = (RssFeedAdapter) list.getAdapter();
		StringBuilder all = new StringBuilder();
		for (int i = 0; i < adapter.getItemCount(); i++) {
			// A fresh holder of view type 0 is created and bound for every position, so each title
			// is read as the adapter renders it, whether or not the RecyclerView has laid out that
			// row.
			RssFeedAdapter.FeedViewHolder holder = adapter.onCreateViewHolder(list, 0);
			adapter.bindItem(holder, i);
			// Every title is followed by '|', so four items give four separators and an empty list
			// gives an empty string.
			all.append(((TextView) holder.itemView.findViewById(R.id.titleText)).getText()).append('|');
		}
		return all.toString();
	}

	/**
	 * Polls for up to 30 seconds until an adapter is set and holds exactly count items; any other
	 * count ends in the AssertionError from idleUntil.
	 */
	private static RecyclerView feed(MainActivity activity, int count) {
		RecyclerView list = screen(activity).getView().findViewById(R.id.recyclerView);
		TestSupport.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count, 30000);
		return list;
	}

	@Test
	public void newsFeedIsListedNewestFirstFilteredAndAnArticleOpens() {
		MainActivity activity = open(R.id.nav_news);
		RecyclerView list = feed(activity, 4);
		assertEquals("Champions cruise into the quarter-finals|New coach signs a two-year deal|"
				+ "Derby ends level & both sides stay top|Transfer window closes quietly|", titles(list));

		// The filter sits on the same screen as the list and narrows the adapter's items as its
		// text changes.
		EditText filter = screen(activity).getView().findViewById(R.id.txtFilter);
		filter.setText("cu");
		// The count is read right after setText with no idling, so the filter is expected to apply
		// synchronously; "cu" keeps all four items.
		assertEquals(4, list.getAdapter().getItemCount());
		// The category "Premier League" matches; the last item, which has no category, doesn't.
		filter.setText("league");
		assertEquals("New coach signs a two-year deal|", titles(list));
		// The category "FA Cup" matches.
		filter.setText("CUP");
		assertEquals("Champions cruise into the quarter-finals|", titles(list));

		// After the "CUP" filter only one item is left, so position 0 is the match found above.
		RssFeedAdapter.FeedViewHolder row = ((RssFeedAdapter) list.getAdapter()).onCreateViewHolder(list, 0);
		((RssFeedAdapter) list.getAdapter()).bindItem(row, 0);
		// The picture that the item's enclosure names (64 by 36) replaces the placeholder icon.
		ImageView picture = row.itemView.findViewById(R.id.rssImage);
		// The picture arrives asynchronously, so the wait polls until the bound drawable's bitmap
		// is 64 pixels wide, the width of the enclosure picture.
		TestSupport.idleUntil(() -> ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth() == 64, 30000);
		// Robolectric records the intent that the row's click starts instead of launching the
		// activity, and the next line takes it from that queue.
		row.itemView.performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(NewsActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("Champions cruise into the quarter-finals", intent.getStringExtra("Title"));

		// The article is built from the captured intent, because Robolectric doesn't start the
		// next activity on its own.
		NewsActivity article = Robolectric.buildActivity(NewsActivity.class, intent).setup().get();
		assertEquals("http://localhost:8089/news/champions-cruise",
				shadowOf((WebView) article.findViewById(R.id.webArea)).getLastLoadedUrl());
		assertEquals("Champions cruise into the quarter-finals", article.getSupportActionBar().getTitle());

		// Clearing the filter brings back all four items, again with no idling before the count is
		// read.
		screen(activity).getView().findViewById(R.id.clearFilter).performClick();
		assertEquals(4, list.getAdapter().getItemCount());
	}

	@Test
	public void newsLanguageIsSwitchedFromTheMenu() {
		MainActivity activity = open(R.id.nav_news);
		feed(activity, 4);
		Toolbar toolbar = activity.findViewById(R.id.toolbar);
		// The toolbar menu may be filled after the feed has loaded, so the wait makes sure the
		// language item exists before it is invoked.
		TestSupport.idleUntil(() -> toolbar.getMenu().findItem(R.id.action_rss_italian) != null, 5000);
		assertTrue(toolbar.getMenu().performIdentifierAction(R.id.action_rss_italian, 0));
		// The Italian feed holds two items, so the list is waited on again for a count of 2 before
		// its titles are read.
		RecyclerView list = feed(activity, 2);
		assertEquals("Nuovo allenatore per due anni|Il derby finisce in parità|", titles(list));
	}

	private static String rowText(ListView list, int position, int textId) {
		// Passing null as convertView makes the adapter inflate a fresh row for that position.
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(textId)).getText().toString();
	}

	private static void tap(ListView list, int position) {
		// Calls the list's item click listener as a tap would, with a freshly built row as the
		// clicked view and the position also passed as the row id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	@Test
	public void videosGoFromChannelToSeriesToEpisodeAndBack() {
		MainActivity activity = open(R.id.nav_video);
		// A single ListView shows nations, then channels, then videos by swapping its adapter, and
		// the back button walks back up the levels.
		ListView list = screen(activity).getView().findViewById(R.id.List);
		FloatingActionButton back = screen(activity).getView().findViewById(R.id.fabBack);
		TestSupport.idleUntil(() -> list.getAdapter() instanceof VideoNationAdapter, 30000);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("England", rowText(list, 0, R.id.NationTxt));

		// Tapping a nation replaces the adapter with its channels and shows the back button.
		tap(list, 0);
		assertTrue(list.getAdapter() instanceof VideoChannelAdapter);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Premier League", rowText(list, 1, R.id.ChannelTxt));
		assertEquals(View.VISIBLE, back.getVisibility());

		// Tapping the second channel lists that channel's two videos.
		tap(list, 1);
		assertTrue(list.getAdapter() instanceof VideoAdapter);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Arsenal v Chelsea", rowText(list, 0, R.id.videoTitle));
		tap(list, 0);
		// The first video is of a playable type, so its tap starts WebVideoActivity.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(WebVideoActivity.class.getName(), intent.getComponent().getClassName());
		WebVideoActivity player = Robolectric.buildActivity(WebVideoActivity.class, intent).setup().get();
		assertEquals("http://localhost:8089/embed/201",
				shadowOf((WebView) player.findViewById(R.id.webArea)).getLastLoadedUrl());
		// A video of another type is not played.
		tap(list, 1);
		assertEquals("Video not supported", ShadowToast.getTextOfLatestToast());
		// The earlier intent has already been taken from the queue, so null here shows that the
		// second tap started nothing.
		assertEquals(null, shadowOf(activity).getNextStartedActivity());

		// Back from the videos returns to the channel list of the same nation, whose first row is
		// read again.
		back.performClick();
		assertEquals("FA Cup", rowText(list, 0, R.id.ChannelTxt));
		back.performClick();
		assertTrue(list.getAdapter() instanceof VideoNationAdapter);
		// At the nation level the back button is hidden; the test waits for the change instead of
		// reading it at once.
		TestSupport.idleUntil(() -> back.getVisibility() != View.VISIBLE, 5000);

		((EditText) screen(activity).getView().findViewById(R.id.txtFilter)).setText("derby");
		// With a filter text the list shows matching videos instead of nations: four rows, read
		// first and last.
		assertEquals(4, list.getAdapter().getCount());
		assertEquals("Milan v Inter", rowText(list, 0, R.id.videoTitle));
		assertEquals("Liverpool v Everton", rowText(list, 3, R.id.videoTitle));
	}

	@Test
	public void liveScorePageIsBuilt() {
		MainActivity activity = open(R.id.nav_livescore);
		assertTrue(screen(activity) instanceof LiveScoreFragment);
		WebView web = screen(activity).getView().findViewById(R.id.webArea);
		// The page is loaded as HTML with a base URL, not from a link, so the test reads the data
		// that was passed in.
		String page = shadowOf(web).getLastLoadDataWithBaseURL().data;
		assertTrue(page.contains("lang=\"en\""));
		// The built page holds the app's "updating" string, which is shown while scores load.
		assertTrue(page.contains(activity.getString(R.string.updating)));
	}

	@Test
	public void rankingOpensFromTheCompetitions() throws Exception {
		MainActivity activity = open(R.id.nav_rankings);
		ListView list = screen(activity).getView().findViewById(R.id.List);
		TestSupport.idleUntil(() -> list.getAdapter() instanceof LeagueAdapter, 30000);
		// Five competitions, each row labelled as country, a colon, then the competition name.
		assertEquals(5, list.getAdapter().getCount());
		assertEquals("Canada: Canadian Premier League", rowText(list, 0, R.id.LeagueTxt));

		tap(list, 0);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(RankActivity.class.getName(), intent.getComponent().getClassName());
		// The Title extra holds only the competition name, without the country prefix the row
		// shows.
		assertEquals("Canadian Premier League", intent.getStringExtra("Title"));
		String url = intent.getStringExtra("URL");
		assertTrue(url.endsWith("rank/table_canada_canadianpremierleague.js"));
		// The script URL is fetched from the data server to prove it exists and holds a table.
		try (InputStream in = new URL(url).openStream()) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<table>"));
		}

		RankActivity rank = Robolectric.buildActivity(RankActivity.class, intent).setup().get();
		String page = shadowOf((WebView) rank.findViewById(R.id.webArea)).getLastLoadDataWithBaseURL().data;
		// RankActivity builds its own page that loads the table script through a src attribute set
		// to the same URL.
		assertTrue(page.contains("src=\"" + url + "\""));
		assertEquals("Canadian Premier League", rank.getSupportActionBar().getTitle());
	}

	@Test
	public void backGoesBackInsideTheBookmakerPageFirst() {
		MainActivity activity = open(R.id.nav_bookmaker);
		assertTrue(screen(activity) instanceof BookmakerFragment);
		WebView web = screen(activity).getView().findViewById(R.id.webArea);
		String home = activity.getString(R.string.bookmaker_url);
		// The bookmaker screen first loads the home URL from the app's resources.
		assertEquals(home, shadowOf(web).getLastLoadedUrl());
		// The drawer that the item closed has slid away.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertFalse(((DrawerLayout) activity.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START));

		// The user follows a link of the page.
		shadowOf(web).pushEntryToHistory(home);
		shadowOf(web).pushEntryToHistory(home + "/offers");
		// With two history entries, back steps back inside the WebView to the home page and shows
		// no toast.
		activity.onBackPressed();
		assertEquals(home, web.getUrl());
		assertEquals(null, ShadowToast.getTextOfLatestToast());

		// With no history left, the first back only shows a message and the activity stays open.
		activity.onBackPressed();
		assertEquals(activity.getString(R.string.back_message), ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
	}
}
