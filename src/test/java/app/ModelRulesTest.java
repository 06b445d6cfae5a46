/*
 * Checks the app's pure rules under Robolectric. It covers how ReportParser turns report JSON into
 * a Match with derived percentages and odds. It also covers how AppUtils formats odds and sorts
 * matches, dates and leagues, and how UrlBuilder composes addresses and steps through its bases.
 * Further checks cover NameTranslator's fallback and that the settings screen writes the keys
 * AdSettings reads. Each test builds its input inline and compares exact values.
 */
package app;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import app.json.ReportParser;
import app.lookup.Match;
import app.lookup.StringConstants;
import app.support.AdSettings;
import app.support.AppUtils;
import app.support.NameTranslator;
import app.support.UrlBuilder;
import com.obvetia.bullet.activity.SettingsActivity;
import com.obvetia.bullet.data.SelectableLeague;

@RunWith(RobolectricTestRunner.class)
public class ModelRulesTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Fixes the default locale so any formatting that follows it gives the same result on
        // every machine.
        Locale.setDefault(Locale.US);
    }

    private Match parse(String json) throws Exception {
        // Each call uses a new parser on the application context.
        return new ReportParser(context).parse(new JSONObject(json));
    }

    /**
     * Sets only the fields the sort tests read; the country goes in as both name and translated
     * name.
     */
    private static Match match(String country, String league, String home, String date, String time) {
        Match m = new Match();
        m.setName(country);
        m.setTranslatedName(country);
        m.setLeague(league);
        m.setHomeTeam(home);
        m.setDateTime(date, time);
        return m;
    }

    @Test
    public void parserDerivesRemaindersAndProductsAndKeepsDefaults() throws Exception {
        // Percentages arrive both as JSON numbers ("1":45) and as numeric strings ("X":"30"), and
        // both are read. R00, sent as null, counts as missing.
        Match m = parse("{\"ID\":\"7\",\"N\":\"Italy\",\"S\":\"Serie A\",\"D\":\"Round 3\",\"DT\":\"2024-05-01\","
                + "\"TM\":\"20:45\",\"ST\":\"0\",\"A\":\"3.5\",\"HT\":\"Inter\",\"AT\":\"Roma\",\"HH\":\"LWWDLW\","
                + "\"T\":\"1\",\"OT\":\"X\",\"1\":45,\"X\":\"30\",\"H1\":40,\"1X\":70,\"X2\":55,\"G\":35,"
                + "\"U25\":40,\"GS0\":10,\"GS1\":20,\"GS2\":30,\"GS3\":25,\"GS4\":10,\"MG12\":12,\"R00\":null,"
                + "\"O1\":\"2.10\",\"OGG\":1.8,\"B3\":\"star\"}");

        // A remainder of 100 when both parts are read; one missing part leaves it 0.
        assertEquals(25f, m.getPercentage("2"), 0f);
        // The 25 above is 100 - 45 ("1") - 30 ("X"). H1 is taken as given.
        assertEquals(40f, m.getPercentage("H1"), 0f);
        assertEquals(0f, m.getPercentage("H2"), 0f);
        // Products round up, and a 0 factor gives 0.
        assertEquals(18f, m.getPercentage(StringConstants.primaryValues[9]), 0f);
        assertEquals(0f, m.getPercentage(StringConstants.primaryValues[12]), 0f);
        // Double chance: what remains of 200.
        assertEquals(75f, m.getPercentage("12"), 0f);
        // The 75 above is 200 - 70 (1X) - 55 (X2). NG is 100 - G = 100 - 35 = 65, and OV 2.5 is
        // 100 - U25 = 100 - 40 = 60.
        assertEquals(65f, m.getPercentage("NG"), 0f);
        assertEquals(60f, m.getPercentage("OV 2.5"), 0f);
        // 1 and UN 2.5: ceil(45 * 40 / 100) = 18; X2 and GG: ceil(55 * 35 / 100) = 20 (19.25)
        assertEquals(18f, m.getPercentage(StringConstants.primaryValues[136]), 0f);
        assertEquals(20f, m.getPercentage(StringConstants.primaryValues[185]), 0f);
        // The sixth goal slot only when all five are set.
        assertEquals(5f, m.getPercentage("GSM"), 0f);
        // GSM above is 100 - (10 + 20 + 30 + 25 + 10) = 5. MG12 is taken as given.
        assertEquals(12f, m.getPercentage("MG12"), 0f);
        assertEquals(0f, m.getPercentage("R00"), 0f);

        // Odds keyed by market code meet the percentages; a missing odd is "N/A".
        assertEquals("2.10", m.getOdd("1"));
        // The tip T is "1", so the tip's odd is O1, kept as the text "2.10" with its trailing
        // zero.
        assertEquals("2.10", m.getTipOdd());
        // OGG arrives as a JSON number and comes back as the string "1.8".
        assertEquals("1.8", m.getOddFor("GG"));
        // The old tip OT is "X" and no odd for X is sent, hence N/A.
        assertEquals("N/A", m.getOddFor(m.getOldTip()));
        assertEquals("star", m.getBest("B3"));
        // A best slot with no key reads as an empty string, unlike a missing odd.
        assertEquals("", m.getBest("B4"));

        assertEquals("Italy", m.getNation());
        assertEquals("Serie A", m.getLeagueName());
        // DT and TM joined by a single space.
        assertEquals("2024-05-01 20:45", m.getDateTime());
        assertEquals("0", m.getBetStatus());
        assertEquals(3.5f, m.getAccuracy(), 0f);
        // Built from nation and league: lower case, the space of "Serie A" dropped, joined by an
        // underscore.
        assertEquals("italy_seriea", m.getLeagueId());
        // Keeps the last five characters of HH "LWWDLW", dropping the leading L.
        assertEquals("WWDLW", m.getHomeForm(5));

        // Defaults: text "", accuracy 0, every percentage 0.
        Match empty = parse("{}");
        assertEquals("", empty.getHomeTeam());
        assertEquals("", empty.getTip());
        assertEquals(0f, empty.getAccuracy(), 0f);
        assertEquals(0f, empty.getPercentage("2"), 0f);
        // A missing odd reads N/A, not the empty string.
        assertEquals("N/A", empty.getOdd("OV 4.5"));
    }

    @Test(expected = NumberFormatException.class)
    public void parserRejectsAPercentageThatIsNoNumber() throws Exception {
        // A value that is present but not a number throws instead of falling back to 0 as a
        // missing key does.
        parse("{\"1\":\"abc\"}");
    }

    @Test
    public void oddsFormatsAndTheFraction() {
        // A non-numeric odd such as N/A comes back unchanged, whatever the format.
        assertEquals("N/A", AppUtils.formatOdds("N/A", "UK"));
        // Both null and EU give the decimal odd with two places.
        assertEquals("2.50", AppUtils.formatOdds("2.5", null));
        assertEquals("2.50", AppUtils.formatOdds("2.5", "EU"));
        // UK is decimal - 1 as a fraction in lowest terms: 2.5 gives 1.5 = 3/2, 2.75 gives 1.75 =
        // 7/4, and 1.1 gives 0.1 = 1/10.
        assertEquals("3/2", AppUtils.formatOdds("2.5", "UK"));
        assertEquals("7/4", AppUtils.formatOdds("2.75", "UK"));
        assertEquals("1/10", AppUtils.formatOdds("1.1", "UK"));
        // US: 2.5 gives (2.5 - 1) * 100 = 150, and 1.5 gives -100 / (1.5 - 1) = -200.
        assertEquals("150", AppUtils.formatOdds("2.5", "US"));
        assertEquals("-200", AppUtils.formatOdds("1.5", "US"));
        // IN: 1.5 gives -1 / (1.5 - 1) = -2.00, and 2.5 gives 2.5 - 1 = 1.50.
        assertEquals("-2.00", AppUtils.formatOdds("1.5", "IN"));
        assertEquals("1.50", AppUtils.formatOdds("2.5", "IN"));
        // MA mirrors IN: 1.5 gives 1.5 - 1 = 0.50, and 2.5 gives -1 / (2.5 - 1) = -0.67 after
        // rounding to two places.
        assertEquals("0.50", AppUtils.formatOdds("1.5", "MA"));
        assertEquals("-0.67", AppUtils.formatOdds("2.5", "MA"));
        // HK is decimal - 1, so 2.5 gives 1.50.
        assertEquals("1.50", AppUtils.formatOdds("2.5", "HK"));
    }

    @Test
    public void sortsByTheirKeys() {
        // b writes its nation in lower case. c and d share nation and kickoff and differ only in
        // league and home team.
        Match a = match("Spain", "Liga", "Betis", "2024-05-02", "18:00");
        Match b = match("italy", "Serie A", "Roma", "2024-05-01", "20:45");
        Match c = match("Italy", "Serie A", "Inter", "2024-05-02", "18:00");
        Match d = match("Italy", "Coppa", "Milan", "2024-05-02", "18:00");

        ArrayList<Match> list = new ArrayList<>(Arrays.asList(a, b, c, d));
        AppUtils.sortMatchesByName(list);
        // Italy and italy sort together here despite the case, and within them the order Inter,
        // Milan, Roma follows the home teams; Spain comes last.
        assertEquals(Arrays.asList(c, d, b, a), list);

        // Oldest first, equal kickoffs by nation, then home team.
        AppUtils.sortMatchesOrdered(list, true);
        assertEquals(Arrays.asList(b, c, d, a), list);
        AppUtils.sortMatchesOrdered(list, false);
        // Newest first reverses only the time. c, d and a still keep nation-then-home-team order
        // among themselves, and b, the oldest, goes last.
        assertEquals(Arrays.asList(c, d, a, b), list);

        ArrayList<String> dates = new ArrayList<>(Arrays.asList("2024-05-10", "2023-12-31", "2024-01-02"));
        AppUtils.sortDateStrings(dates);
        // yyyy-MM-dd strings, so the year decides before month and day.
        assertEquals(Arrays.asList("2023-12-31", "2024-01-02", "2024-05-10"), dates);

        SelectableLeague l1 = new SelectableLeague("Serie B", "x", "Italy", "Italy", true);
        SelectableLeague l2 = new SelectableLeague("Bundesliga", "y", "Germany", "Germany", true);
        SelectableLeague l3 = new SelectableLeague("Serie A", "z", "italy", "Italy", true);
        ArrayList<SelectableLeague> leagues = new ArrayList<>(Arrays.asList(l1, l2, l3));
        AppUtils.sortLeagues(leagues);
        // Germany comes before Italy, and within Italy Serie A comes before Serie B even though
        // l3's third argument is in lower case.
        assertEquals(Arrays.asList(l2, l3, l1), leagues);
    }

    @Test
    public void urlBuilderRotatesBasesAndBuildsPaths() {
        // Every builder here starts at the first base, index 0.
        UrlBuilder urls = new UrlBuilder(context);
        String first = StringConstants.baseUrls[0];
        assertEquals(first + "1111", urls.getDefaultUrl());
        // Data URLs sit under data/ with a code chosen by the type; the codes are checked exactly
        // as given.
        assertEquals(first + "data/1111", urls.getDataUrl("MATCHDAY"));
        assertEquals(first + "data/0000", urls.getDataUrl("BETDAY"));
        assertEquals(first + "data/2222", urls.getDataUrl("B3"));
        assertEquals(first + "rank/table_italy_seriea.js", urls.getRankingUrl("TABLE", "italy_seriea"));
        assertEquals(first + "rank/top-scorers_x.js", urls.getRankingUrl("TOP_SCORERS", "x"));
        // A ranking type with no path gives an empty string instead of a URL. TOP_SCORERS shows
        // the type in lower case with its underscore turned into a hyphen.
        assertEquals("", urls.getRankingUrl("FORM", "x"));
        assertEquals(first + "rss/rss_it", urls.getRssUrl("rss_it"));
        assertEquals(first + "img/a/", urls.getFlagPath());

        urls.nextBaseUrl();
        // The step is stored, not kept in the builder, so a new UrlBuilder already sees the second
        // base.
        assertEquals(StringConstants.baseUrls[1] + "video/4444", new UrlBuilder(context).getVideoUrl());
        urls.nextBaseUrl();
        // A further step wraps back to the first base.
        assertEquals(first + "video/4444", urls.getVideoUrl());

        // An index past the bases is reset, and the reset is stored.
        new AdSettings(context).setBaseUrlIndex(5);
        // The out-of-range index 5 yields the first base rather than an error.
        assertEquals(first + "1111", urls.getDefaultUrl());
        assertEquals(0, new AdSettings(context).getBaseUrlIndex());
    }

    @Test
    @Config(qualifiers = "it")
    public void translatorUsesTheResourceOrKeepsTheName() throws Exception {
        // Runs with the it qualifier, so Italian resources are in use.
        NameTranslator translator = new NameTranslator(context);
        assertEquals("Italia", translator.translate("Italy"));
        assertEquals("Aston Villa", translator.translate("Aston Villa"));
        // Names with no translation come back unchanged, including ones with a space, a leading
        // digit, or no characters at all.
        assertEquals("1860 Munich", translator.translate("1860 Munich"));
        assertEquals("", translator.translate(""));
        // The parser translates the nation the same way, so N "Italy" gives nation name Italia.
        assertEquals("Italia", parse("{\"N\":\"Italy\"}").getNationName());
    }

    @Test
    public void settingsScreenStoresWhatAdSettingsReads() {
        AdSettings settings = new AdSettings(context);

        // setupActivity runs create, start and resume, so the fragment is committed and can be
        // found by its container id.
        SettingsActivity activity = Robolectric.setupActivity(SettingsActivity.class);
        PreferenceFragment screen = (PreferenceFragment) activity.getFragmentManager()
                .findFragmentById(android.R.id.content);
        ((ListPreference) screen.findPreference("odds_format")).setValue("UK");
        ((ListPreference) screen.findPreference("theme_mode")).setValue("ON");
        ((ListPreference) screen.findPreference("language_code")).setValue("rss_it");

        assertEquals("UK", settings.getOddsFormat());
        assertEquals("ON", settings.getThemeMode());
        assertEquals("rss_it", settings.getLanguageCode());
        // Odds format, theme and news language, and nothing else.
        assertEquals(3, screen.getPreferenceScreen().getPreferenceCount());
    }
}
