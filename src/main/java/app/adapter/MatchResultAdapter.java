/*
 * Binds Match results into the same match_cell layout as MatchAdapter, but styles the tip by its
 * status string: each of "0" to "5" picks the tip background shape, text color, arrow and
 * thumbnail visibility, and which tip the odd is priced for. The new tip fills the tip text and
 * the old tip fills oldTipTxt whatever the status. Flags, logos, date, time and accuracy stars are
 * filled as in MatchAdapter, through FlagLoader, UrlBuilder, AdSettings and AppUtils.
 */
package app.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.obvetia.bullet.R;

import app.lookup.Match;
import app.support.AdSettings;
import app.support.AppUtils;
import app.support.FlagLoader;
import app.support.UrlBuilder;

import java.util.List;

public class MatchResultAdapter extends BaseAdapter {

    private final List items;
    private final Context context;
    /**
     * Only getOddsFormat is called on it, once, inside whichever status case runs.
     */
    private final AdSettings oddsFormatter;
    private final FlagLoader imageLoader;
    private final UrlBuilder imageSource;

    public MatchResultAdapter(Context context, List items) {
        this.items = items;
        this.context = context;
        this.oddsFormatter = new AdSettings(context);
        imageLoader = new FlagLoader();
        imageSource = new UrlBuilder(context);
    }
    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids come from hashCode, so items with equal hash codes share an id.
        return getItem(position).hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A null convertView means no row is free for reuse, so match_cell is inflated; otherwise
        // the recycled row is refilled in place.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.match_cell, null);
        }

        // Every element of items must be a Match, or this cast throws ClassCastException.
        Match m = (Match) getItem(position);
        String nation = m.getNation(), nationName = m.getNationName(), seriesName = m.getSeriesName(), series = m.getSeries(),
                homeTeam=m.getHomeTeam(), awayTeam=m.getAwayTeam();
        ImageView flag = convertView.findViewById(R.id.MiniNationIcon);
        // LOAD NATION FLAG AND TXT
        imageLoader.setFlag(nation, imageSource.getFlagPath(), flag);
        ((TextView)(convertView.findViewById(R.id.MiniNationTxt))).setText(nationName);
        // LOAD SERIES FLAG AND TXT
        flag = convertView.findViewById(R.id.MiniSeriesIcon);
        // The series key from getSeries selects the icon; the series name is only the label.
        imageLoader.loadFlagByName(series, imageSource.getLeagueIconPath(), flag);
        ((TextView)(convertView.findViewById(R.id.MinSeriesTxt))).setText(seriesName);
        // SET DATE AND TIME
        ((TextView)(convertView.findViewById(R.id.DateTxt))).setText(AppUtils.formatMediumDate(context, m.getDate()));
        ((TextView)(convertView.findViewById(R.id.TimeTxt))).setText(m.getTime());
        // SET HOME AND AWAY TEAM
        flag = convertView.findViewById(R.id.HomeTeamIcon);
        // The team name is both the key passed to the sized loader and the label, with defaultteam
        // as the last argument.
        imageLoader.loadFlagByNameSized(homeTeam, imageSource.getTeamLogoPath(), flag, R.drawable.defaultteam);
        ((TextView)(convertView.findViewById(R.id.HomeTeamTxt))).setText(homeTeam);
        flag = convertView.findViewById(R.id.AwayTeamIcon);
        imageLoader.loadFlagByNameSized(awayTeam, imageSource.getTeamLogoPath(), flag, R.drawable.defaultteam);
        ((TextView)(convertView.findViewById(R.id.AwayTeamTxt))).setText(awayTeam);
        // SET TIP TEXT AND OLD TIP
        TextView tip = convertView.findViewById(R.id.tipTxt);
        // getNewTip fills the tip text, while case "0" prices getUpcomingTip and the other cases
        // price getOldTip, so the shown tip and the priced tip come from different getters.
        tip.setText(m.getNewTip());
        ((TextView)(convertView.findViewById(R.id.oldTipTxt))).setText(m.getOldTip());
        // UI SETTINGS BASED ON VALIDITY
        String tipStatus = m.getTipStatus();
        // A switch on a String calls hashCode on it, so a null status throws NullPointerException.
        // A value outside "0" to "5" matches no case, and the tip background, text color, arrow,
        // both thumbnails and odd text keep whatever the layout or the row last bound into this
        // view held.
        switch (tipStatus) {
            // Only "0" shows the arrow and the accuracy and prices the upcoming tip. It hides the
            // old-tip thumbnail.
            case "0":
                // Each case sets the same six things, background, text color, arrow, odd text and
                // both thumbnails, so a recycled view carries nothing over from its previous
                // status.
                tip.setBackground(convertView.getResources().getDrawable(R.drawable.tip_shape_upcoming));
                tip.setTextColor(convertView.getResources().getColor(R.color.colorWhite));
                convertView.findViewById(R.id.ArrowIcon).setVisibility(View.VISIBLE);
                convertView.findViewById(R.id.thumbnail_old_tip).setVisibility(View.INVISIBLE);
                convertView.findViewById(R.id.thumbnail_accuracy).setVisibility(View.VISIBLE);
                ((TextView)(convertView.findViewById(R.id.oddTxt))).setText(AppUtils.formatOdds (m.getOddFor(m.getUpcomingTip()), oddsFormatter.getOddsFormat()));
                break;
            // "5" and "4" price the old tip, show thumbnail_old_tip and hide thumbnail_accuracy.
            // "5" draws the tip text in colorPrimary, "4" in white.
            case "5":
                tip.setBackground(convertView.getResources().getDrawable(R.drawable.tip_shape_lost));
                tip.setTextColor(convertView.getResources().getColor(R.color.colorPrimary));
                convertView.findViewById(R.id.ArrowIcon).setVisibility(View.INVISIBLE);
                ((TextView)(convertView.findViewById(R.id.oddTxt))).setText(AppUtils.formatOdds (m.getOddFor(m.getOldTip()), oddsFormatter.getOddsFormat()));
                // The two thumbnails swap visibility compared with case "0"; both use INVISIBLE
                // rather than GONE, so the hidden one still holds its space and the row does not
                // shift.
                convertView.findViewById(R.id.thumbnail_accuracy).setVisibility(View.INVISIBLE);
                convertView.findViewById(R.id.thumbnail_old_tip).setVisibility(View.VISIBLE);
                break;
            case "4":
                // Differs from "5" only in the win shape and white text.
                tip.setBackground(convertView.getResources().getDrawable(R.drawable.tip_shape_win));
                tip.setTextColor(convertView.getResources().getColor(R.color.colorWhite));
                convertView.findViewById(R.id.ArrowIcon).setVisibility(View.INVISIBLE);
                ((TextView)(convertView.findViewById(R.id.oddTxt))).setText(AppUtils.formatOdds (m.getOddFor(m.getOldTip()), oddsFormatter.getOddsFormat()));
                convertView.findViewById(R.id.thumbnail_accuracy).setVisibility(View.INVISIBLE);
                convertView.findViewById(R.id.thumbnail_old_tip).setVisibility(View.VISIBLE);
                break;
            // "3", "2" and "1" hide both thumbnails, yet each still prices the old tip and hides
            // the arrow.
            case "3":
                tip.setBackground(convertView.getResources().getDrawable(R.drawable.tip_shape_canceled));
                tip.setTextColor(convertView.getResources().getColor(R.color.colorWhite));
                convertView.findViewById(R.id.ArrowIcon).setVisibility(View.INVISIBLE);
                ((TextView)(convertView.findViewById(R.id.oddTxt))).setText(AppUtils.formatOdds (m.getOddFor(m.getOldTip()), oddsFormatter.getOddsFormat()));
                convertView.findViewById(R.id.thumbnail_accuracy).setVisibility(View.INVISIBLE);
                convertView.findViewById(R.id.thumbnail_old_tip).setVisibility(View.INVISIBLE);
                break;
            case "2":
                // Differs from "3" only in using the suspended shape.
                tip.setBackground(convertView.getResources().getDrawable(R.drawable.tip_shape_suspended));
                tip.setTextColor(convertView.getResources().getColor(R.color.colorWhite));
                convertView.findViewById(R.id.ArrowIcon).setVisibility(View.INVISIBLE);
                ((TextView)(convertView.findViewById(R.id.oddTxt))).setText(AppUtils.formatOdds (m.getOddFor(m.getOldTip()), oddsFormatter.getOddsFormat()));
                convertView.findViewById(R.id.thumbnail_accuracy).setVisibility(View.INVISIBLE);
                convertView.findViewById(R.id.thumbnail_old_tip).setVisibility(View.INVISIBLE);
                break;
            case "1":
                // "1" pairs the finished shape with colorPrimary text, the only status besides "5"
                // that does not draw the tip in white.
                tip.setBackground(convertView.getResources().getDrawable(R.drawable.tip_shape_finished));
                tip.setTextColor(convertView.getResources().getColor(R.color.colorPrimary));
                convertView.findViewById(R.id.ArrowIcon).setVisibility(View.INVISIBLE);
                ((TextView)(convertView.findViewById(R.id.oddTxt))).setText(AppUtils.formatOdds (m.getOddFor(m.getOldTip()), oddsFormatter.getOddsFormat()));
                convertView.findViewById(R.id.thumbnail_accuracy).setVisibility(View.INVISIBLE);
                convertView.findViewById(R.id.thumbnail_old_tip).setVisibility(View.INVISIBLE);
                break;
        }
        // SET ACCURACY LEVEL
        RatingBar rb = convertView.findViewById(R.id.accuracy_bar);
        // The rating is set for every status, including those whose cases hide thumbnail_accuracy.
        rb.setRating(m.getAccuracy());
        // A RatingBar's progress drawable is a LayerDrawable with background, secondary progress
        // and progress at layers 0, 1 and 2; the cast throws if the bar is given another drawable
        // type.
        LayerDrawable stars = (LayerDrawable) rb.getProgressDrawable();
        Drawable s1 = stars.getDrawable(2);
        // Filled stars in layer 2 take colorDraw and the two lower layers take colorLose; SRC_ATOP
        // tints only the stars' own pixels.
        s1.setColorFilter(context.getResources().getColor(R.color.colorDraw),
                PorterDuff.Mode.SRC_ATOP);
        Drawable s2 = stars.getDrawable(1);
        s2.setColorFilter(context.getResources().getColor(R.color.colorLose),
                PorterDuff.Mode.SRC_ATOP);
        Drawable s3 = stars.getDrawable(0);
        s3.setColorFilter(context.getResources().getColor(R.color.colorLose),
                PorterDuff.Mode.SRC_ATOP);
        return convertView;
    }


}
