/*
 * Static helpers shared across screens, none of which keep state between calls. One group sorts
 * lists in place: each public sort method hands Collections.sort a lambda that calls a private
 * comparator, which orders items by parsed date strings and case-insensitive text. Another group
 * works on the UI: it sets action bar titles, the app-wide night mode and the adaptive banner
 * size, and hides the soft keyboard. The rest check connectivity and fragment state, turn
 * yyyy-MM-dd strings into the device's date styles, and convert decimal odds into other display
 * styles.
 */
package app.support;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdSize;
import com.obvetia.bullet.R;
import com.obvetia.bullet.data.SelectableLeague;

import app.lookup.FeedItem;
import app.lookup.Match;
import app.lookup.StandingRow;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Declared abstract and holding only static methods, so it is used through the class name and
 * never instantiated.
 */
public abstract class AppUtils {

    /**
     * The activity is cast to AppCompatActivity, so callers must pass one. A null activity, or one
     * without a support action bar, is left unchanged.
     */
    public static void setActionBarTitles(Activity activity, String title, String subTitle) {
        if(activity != null) {
            if (((AppCompatActivity) activity).getSupportActionBar() != null) {
                ((AppCompatActivity) activity).getSupportActionBar().setTitle(title);
                ((AppCompatActivity) activity).getSupportActionBar().setSubtitle(subTitle);
            }
        }
    }

    /**
     * Both strings must be in yyyy-MM-dd form. The result orders them chronologically, with the
     * earlier day first.
     */
    private static int compareDateStrings(String q1, String q2) {
        // SimpleDateFormat keeps mutable parse state, so each comparison builds its own instance
        // instead of sharing one. Locale.ENGLISH keeps the parsing independent of the device
        // language.
        java.text.DateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        Date date1 = null, date2 = null;
        try {
            date1 = format.parse(q1);
            date2 = format.parse(q2);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date1.compareTo(date2);
    }

    /**
     * Sorts in place, oldest day first. Collections.sort is stable, so strings naming the same day
     * keep their input order.
     */
    public static void sortDateStrings(ArrayList<String> list) {
        Collections.sort(list, (q1, q2) -> AppUtils.compareDateStrings(q1, q2));
    }

    /**
     * Orders by country, then home team, both ignoring case. Only when both match does it compare
     * the yyyy-MM-dd HH:mm date-time, earliest first.
     */
    private static int compareMatches(Match q1, Match q2) {
        if(String.CASE_INSENSITIVE_ORDER.compare(q1.getCountry(), q2.getCountry()) != 0) { return String.CASE_INSENSITIVE_ORDER.compare(q1.getCountry(), q2.getCountry()); }
        else {
            if(String.CASE_INSENSITIVE_ORDER.compare(q1.getHomeTeam(), q2.getHomeTeam()) != 0) { return String.CASE_INSENSITIVE_ORDER.compare(q1.getHomeTeam(), q2.getHomeTeam());}
            else {
                // The pattern includes hours and minutes, so two fixtures of the same home team on
                // one day still order by start time.
                java.text.DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH);
                Date date1 = null, date2 = null;
                try {
                    date1 = format.parse(q1.getDateTime());
                    date2 = format.parse(q2.getDateTime());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                return date1.compareTo(date2);
            }
        }
    }

    /**
     * Sorting by country first keeps all matches of one country together, alphabetised by home
     * team within it.
     */
    public static void sortMatchesByName(ArrayList<Match> list) {
        Collections.sort(list, (q1, q2) -> AppUtils.compareMatches(q1, q2));
    }

    /**
     * reversed=true gives oldest first and false gives newest first. Equal times fall back to
     * nation, then home team.
     */
    private static int compareMatchesOrdered(boolean reversed, Match q1, Match q2) {
        java.text.DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH);
        Date date1 = null, date2 = null;
        try {
            date1 = format.parse(q1.getDateTime());
            date2 = format.parse(q2.getDateTime());
        } catch (ParseException e) {
            e.printStackTrace();
            // Returning 0 here means the stable sort keeps the input order of any pair with an
            // unparseable date.
            return 0;
        }
        // Example with reversed=false: on the same day a 20:00 match sorts before an 18:00 one,
        // because date2 is compared to date1.
        if(date1.compareTo(date2) != 0) {
            if(reversed) return date1.compareTo(date2);
            else return date2.compareTo(date1);
        }
        else
        {
            // Ties here fall back to getNation, while compareMatches uses getCountry.
            if(String.CASE_INSENSITIVE_ORDER.compare(q1.getNation(), q2.getNation()) != 0) { return String.CASE_INSENSITIVE_ORDER.compare(q1.getNation(), q2.getNation()); }
            else {  return String.CASE_INSENSITIVE_ORDER.compare(q1.getHomeTeam(), q2.getHomeTeam()); }
        }
    }

    /**
     * The lambda captures reversed, so one direction holds for the whole sort.
     */
    public static void sortMatchesOrdered(ArrayList<Match> list, boolean reversed) {
        Collections.sort(list, (q1, q2) -> AppUtils.compareMatchesOrdered(reversed, q1, q2));
    }

    /**
     * Parses FeedItem.date as HH:mm dd MMMM yyyy in the device locale, so the full month name must
     * be in the device's language. Newer items come first, and a parse failure counts as equal.
     */
    private static int compareScheduledMatches(FeedItem q1, FeedItem q2) {
        java.text.DateFormat format = new SimpleDateFormat("HH:mm dd MMMM yyyy", Locale.getDefault());
        Date date1 = null, date2 = null;
        try {
            date1 = format.parse(q1.date);
            date2 = format.parse(q2.date);
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
        return date2.compareTo(date1);
    }

    /**
     * The list is sorted in place, so it must be modifiable.
     */
    public static void sortScheduledMatches(List<FeedItem> list) {
        Collections.sort(list, (q1, q2) -> AppUtils.compareScheduledMatches(q1, q2));
    }

    /**
     * Sorts by country, then league name, both ignoring case, so the leagues of one country sit
     * together in alphabetical order.
     */
    private static int compareLeagues(SelectableLeague q1, SelectableLeague q2) {
        if(String.CASE_INSENSITIVE_ORDER.compare(q1.getCountry(), q2.getCountry()) != 0) { return String.CASE_INSENSITIVE_ORDER.compare(q1.getCountry(), q2.getCountry()); }
        else {  return String.CASE_INSENSITIVE_ORDER.compare(q1.getName(), q2.getName()); }
    }

    public static void sortLeagues(ArrayList<SelectableLeague> list) {
        Collections.sort(list, (q1, q2) -> AppUtils.compareLeagues(q1, q2));
    }

    /**
     * Sorts by group, then name, then newest date first. This uses the same locale-dependent
     * format as the scheduled items, and a parse failure makes the pair compare as equal.
     */
    private static int compareStandingRows(StandingRow q1, StandingRow q2) {
        if(String.CASE_INSENSITIVE_ORDER.compare(q1.getGroup(), q2.getGroup()) != 0) { return String.CASE_INSENSITIVE_ORDER.compare(q1.getGroup(), q2.getGroup()); }
        else {
            if(String.CASE_INSENSITIVE_ORDER.compare(q1.getName(), q2.getName()) != 0) { return String.CASE_INSENSITIVE_ORDER.compare(q1.getName(), q2.getName()); }
            else {
                java.text.DateFormat format = new SimpleDateFormat("HH:mm dd MMMM yyyy", Locale.getDefault());
                Date date1 = null, date2 = null;
                try {
                    date1 = format.parse(q1.getDateTime());
                    date2 = format.parse(q2.getDateTime());
                } catch (ParseException e) {
                    e.printStackTrace();
                    return 0;
                }
                // Comparing date2 to date1 puts the later time first: for one group and name, an
                // 18:00 row precedes a 15:00 row.
                return date2.compareTo(date1);
            }
        }
    }

    /**
     * Sorting by group first makes the rows of each group contiguous.
     */
    public static void sortStandingRows(ArrayList<StandingRow> list) { Collections.sort(list, (q1, q2) -> AppUtils.compareStandingRows(q1, q2));
    }

    /**
     * Same direction rule as compareMatchesOrdered. Ties fall back to category, then name. A date
     * parse failure makes the pair compare as equal.
     */
    private static int compareStandingRowsOrdered(boolean reversed, StandingRow q1, StandingRow q2) {
        java.text.DateFormat format = new SimpleDateFormat("HH:mm dd MMMM yyyy", Locale.getDefault());
        Date date1 = null, date2 = null;
        try {
            date1 = format.parse(q1.getDateTime());
            date2 = format.parse(q2.getDateTime());
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
        if(date1.compareTo(date2) != 0) {
            if(reversed) return date1.compareTo(date2);
            else return date2.compareTo(date1);
        }
        else {
            if(String.CASE_INSENSITIVE_ORDER.compare(q1.getCategory(), q2.getCategory()) != 0) { return String.CASE_INSENSITIVE_ORDER.compare(q1.getCategory(), q2.getCategory()); }
            else {  return String.CASE_INSENSITIVE_ORDER.compare(q1.getName(), q2.getName()); }
        }
    }

    /**
     * Sorts in place. reversed=true puts the earliest row first and false the latest.
     */
    public static void sortStandingRowsBy(ArrayList<StandingRow> array, boolean reversed) {
        Collections.sort(array, (q1, q2) -> AppUtils.compareStandingRowsOrdered(reversed, q1, q2));
    }

    /**
     * null selects follow-system. Any string other than ON, OFF, BATTERY or SYSTEM leaves the
     * current mode unchanged, because the switch has no default branch.
     */
    public static void setThemeMode(String theme) {
        if (theme == null) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        } else {
            switch (theme) {
                case "ON":
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);//dark
                    break;
                case "OFF":
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);//light
                    break;
                case "BATTERY":
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY);//battery saver
                    break;
                case "SYSTEM":
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);//follow system
                    break;
            }
        }
    }

    /**
     * connected starts as true, so a null context reports the network as available. Otherwise the
     * active network must exist and be connected or connecting.
     */
    public static boolean isNetworkAvailable(Context context) {
        boolean connected = true;
        if (context != null) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            connected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
        }
        return connected;
    }

    /**
     * The keyboard is dismissed through the view's window token, so a null view, or one not
     * attached to a window, does nothing.
     */
    public static void hideKeyboard(Context context, View view) {
        if(view != null && view.getWindowToken() != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

    }

    /**
     * Reformats a yyyy-MM-dd string in the user's medium date style from the device settings.
     * Input that fails to parse yields an empty string.
     */
    public static String formatMediumDate(Context context, String q) {
        java.text.DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        try {
            Date date1 = sdf.parse(q);
            return DateFormat.getMediumDateFormat(context).format(date1);
        }
        catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Joins the weekday name from the app's string resources, a comma and the long date style from
     * the device settings. Input that fails to parse returns an empty string.
     */
    public static String formatDayAndDate(Context context, String q) {
        java.text.DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        try {
            Date date1 = sdf.parse(q);
            Calendar c = Calendar.getInstance();
            c.setTime(date1);
            java.text.DateFormat date = DateFormat.getLongDateFormat(context);
            String dateString = date.format(date1);
            if (context != null) {
                String day = "";
                // DAY_OF_WEEK only yields SUNDAY through SATURDAY, so the default branch is
                // reached only for Saturday.
                switch (c.get(Calendar.DAY_OF_WEEK)) {
                    case Calendar.SUNDAY:
                        day = context.getResources().getString(R.string.sunday);
                        break;
                    case Calendar.MONDAY:
                        day = context.getResources().getString(R.string.monday);
                        break;
                    case Calendar.TUESDAY:
                        day = context.getResources().getString(R.string.tuesday);
                        break;
                    case Calendar.WEDNESDAY:
                        day = context.getResources().getString(R.string.wednesday);
                        break;
                    case Calendar.THURSDAY:
                        day = context.getResources().getString(R.string.thursday);
                        break;
                    case Calendar.FRIDAY:
                        day = context.getResources().getString(R.string.friday);
                        break;
                    default:
                        day = context.getResources().getString(R.string.saturday);
                }
                return day + ", " + dateString;
            } else return "";
        }
        catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }


    /**
     * True only when there is an activity and the fragment is currently added. The fragment itself
     * must be non-null.
     */
    public static boolean isFragmentActive(Activity activity, Fragment fragment) {
        return activity != null && fragment.isAdded();
    }

    public static AdSize getBannerAdSize(Activity activity) {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Divides pixels by density to get a density-independent width; for example, 1080 px at
        // density 3.0 gives 360.
        int adWidth = (int) (widthPixels / density);

        // Return the adaptive banner size.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }

    /**
     * odd is read as a decimal price and "N/A" passes through unchanged. A null style counts as
     * EU, which, like any unknown style, prints the decimal with two places. Output uses the
     * device locale, so the separator may be a comma.
     */
    public static String formatOdds(String odd, String style) {
        if(odd.equals("N/A")) return odd;
        if(style == null) style = "EU";
        float f = Float.parseFloat(odd);
        switch(style) {
            // UK converts the profit per unit stake to a fraction; for example, 2.5 becomes 1.5,
            // which becomes 3/2.
            case "UK":
                f = f-1f;
                return AppUtils.toFraction(f);
            // US example: 2.5 gives (1.5)*100, shown as 150, and 1.5 gives -100/0.5, shown as
            // -200. Exactly 2.0 takes the first branch and gives 100.
            case "US":
                if(f >= 2.0) { f = (f-1f)*100f; }
                else { f = -100f/(f-1f); }
                return String.format(Locale.getDefault(), "%.0f", f);
            // IN example: at or below 2 the value turns negative, so 1.5 gives -2.00. Above 2 it
            // is the profit, so 3 gives 2.00.
            case "IN":
                if(f <= 2f) { f = -1f/(f-1f); }
                else { f = f-1f; }
                return String.format(Locale.getDefault(), "%.2f", f);
            // MA swaps the IN branches: 1.5 gives 0.50 and 3 gives -1/2, which is -0.50.
            case "MA":
                if(f <= 2f) { f = f-1f; }
                else { f = -1f/(f-1f); }
                return String.format(Locale.getDefault(), "%.2f", f);
            // HK is the profit per unit stake; for example, 2.5 gives 1.50.
            case "HK":
                f = f-1f;
                return String.format(Locale.getDefault(), "%.2f", f);
            default: return String.format(Locale.getDefault(), "%.2f", f);
        }
    }

    // Approximates the value as a fraction using continued fractions.
    private static String toFraction(double d){
        // A negative value becomes the fraction of its magnitude with a leading minus.
        if(d<0){
            return  "-"+ toFraction(-d);
        }
        // h1/k1 is the newest convergent and h2/k2 the one before it. Starting them at 1/0 and 0/1
        // makes the first term a give a/1.
        double h1 = 1; double h2 = 0;
        double k1 = 0; double k2 = 1;
        double b = d;
        // The loop stops once h1/k1 is within one millionth of d, relative to d. For 1.5, the
        // first pass gives 1/1 with b=2, and the second gives 3/2 exactly and ends. For 0, the
        // first pass gives 0/1 and stops.
        do {
            double a = Math.floor(b);
            double aux = h1;
            h1 = a*h1+h2;
            h2 = aux;
            aux = k1;
            k1 = a*k1+k2;
            k2 = aux;
            b = 1/(b-a);
        } while (Math.abs(d-h1/k1) > d * 0.000001);

        // Numerator and denominator are truncated to int for display.
        return ((int) h1)+"/"+((int) k1);
    }

}
