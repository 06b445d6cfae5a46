/*
 * Filters a shared list of matches down to a ranked set of picks. build keeps only upcoming
 * matches in the chosen leagues whose start falls within [now, now + intervalHours]. For each, it
 * picks the in-range market with the highest percentage and inserts a copy carrying that tip into
 * a list sorted by percentage. The input matches are never changed, and each run reads the clock
 * afresh.
 */
package app.support;

import android.text.format.DateUtils;

import com.obvetia.bullet.data.SelectableLeague;

import app.lookup.Match;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Picks up to count upcoming matches that start within the next intervalHours, in the selected
 * leagues (all when the list is empty). Each match gets the market with the highest percentage
 * among those whose odd lies in [minOdd, maxOdd], and the matches are ordered by that percentage.
 */
public class MatchGenerator {

    private final int intervalHours;
    private final float minOdd, maxOdd;
    private final int count;
    private final List<SelectableLeague> leagues;
    private final List<String> markets;
    private final List<Match> matches;

    // The stake is taken as the callers pass it; the picks don't depend on it.
    public MatchGenerator(int intervalHours, float minOdd, float maxOdd, int count, float stake,
                          List<SelectableLeague> leagues, List<String> markets, List<Match> matches) {
        this.intervalHours = intervalHours;
        this.minOdd = minOdd;
        this.maxOdd = maxOdd;
        this.count = count;
        this.leagues = leagues;
        this.markets = markets;
        this.matches = matches;
    }

    public ArrayList<Match> build() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH);
        long now = System.currentTimeMillis();
        // HOUR_IN_MILLIS is a long, so the product is computed in long and large intervals don't
        // overflow; 24 hours gives end = now + 86,400,000 ms.
        long end = now + intervalHours * DateUtils.HOUR_IN_MILLIS;

        ArrayList<Match> picks = new ArrayList<>();
        ArrayList<Float> chances = new ArrayList<>();

        for (Match match : matches) {
            if (!match.getStatus().equals("0") || !inLeagues(match.getLeagueName())) {
                continue;
            }
            try {
                // Dates are read in the device's time zone; a match whose text doesn't parse is
                // skipped rather than failing the run.
                Date start = format.parse(match.getDateTime());
                if (start.getTime() < now || start.getTime() > end) {
                    continue;
                }
            } catch (ParseException e) {
                continue;
            }

            // The market this match is most likely to win, among those in the odd range.
            String market = null;
            // Starting below zero lets a market with 0%, or with no stored percentage, still be
            // chosen when its odd is in range; among equal percentages the first market in markets
            // order wins.
            float chance = -1f;
            for (String candidate : markets) {
                float odd;
                try {
                    // Example: odds "1.50", "3.40" and "N/A" with range [1.4, 3.0]: the first is
                    // kept, the second is out of range, and "N/A" throws and is skipped.
                    odd = Float.parseFloat(match.getOdd(candidate));
                } catch (NumberFormatException e) {
                    continue;
                }
                if (odd >= minOdd && odd <= maxOdd && match.getPercentage(candidate) > chance) {
                    market = candidate;
                    chance = match.getPercentage(candidate);
                }
            }
            if (market == null) {
                continue;
            }

            // A copy carries the pick, so the shared match keeps its own tip.
            Match pick = copy(match);
            pick.setTip(market);

            // Keeps picks ordered by chance, highest first.
            int i = 0;
            // Using >= puts a new pick after existing ones with the same chance, so ties keep
            // input order: chances [70, 60] plus a new 60 inserts at index 2.
            while (i < chances.size() && chances.get(i) >= chance) {
                i++;
            }
            picks.add(i, pick);
            chances.add(i, chance);
        }

        // A negative count gives no picks, and a count above the number found gives them all.
        return new ArrayList<>(picks.subList(0, Math.min(Math.max(count, 0), picks.size())));
    }

    private boolean inLeagues(String league) {
        // A null or empty league list means no filter; otherwise the league must be both selected
        // and equal by name.
        if (leagues == null || leagues.isEmpty()) {
            return true;
        }
        for (SelectableLeague selectable : leagues) {
            if (selectable.isSelected() && selectable.getName().equals(league)) {
                return true;
            }
        }
        return false;
    }

    private static Match copy(Match match) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(match);
            out.close();
            return (Match) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
