/*
 * Binds Match objects into match_cell rows: nation flag and name, series icon and name, date and
 * time, both team logos and names, the tip with its formatted odd, and an accuracy rating. Images
 * go through FlagLoader with paths built by UrlBuilder, and the odd is rendered by
 * AppUtils.formatOdds in the format AdSettings returns. A recycled row is refilled field by field,
 * so every view this adapter touches is overwritten on each bind.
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

public class MatchAdapter extends BaseAdapter {

    private final List items;
    private final Context context;
    /**
     * Only getOddsFormat is called on it, once per bind, to choose how AppUtils.formatOdds renders
     * the tip odd.
     */
    private final AdSettings oddsFormatter;
    private final FlagLoader imageLoader;
    private final UrlBuilder imageSource;

    public MatchAdapter(Context context, List items) {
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

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.match_cell, null);
        }

        // Every element of items must be a Match, or this cast throws ClassCastException.
        Match m = (Match) getItem(position);
        String nation = m.getNation(), nationName = m.getNationName(), seriesName = m.getSeriesName(), series = m.getSeries(),
                homeTeam=m.getHomeTeam(), awayTeam=m.getAwayTeam(), tipOdd = m.getTipOdd();
        ImageView flag = convertView.findViewById(R.id.MiniNationIcon);
        // LOAD NATION FLAG AND TXT
        imageLoader.setFlag(nation, imageSource.getFlagPath(), flag);
        ((TextView)(convertView.findViewById(R.id.MiniNationTxt))).setText(nationName);
        // LOAD SERIES FLAG AND TXT
        flag = convertView.findViewById(R.id.MiniSeriesIcon);
        // The series key from getSeries, not the display name, is what the loader receives; the
        // name only goes to the text view.
        imageLoader.loadFlagByName(series, imageSource.getLeagueIconPath(), flag);
        ((TextView)(convertView.findViewById(R.id.MinSeriesTxt))).setText(seriesName);
        // SET DATE AND TIME
        ((TextView)(convertView.findViewById(R.id.DateTxt))).setText(AppUtils.formatMediumDate(context, m.getDate()));
        ((TextView)(convertView.findViewById(R.id.TimeTxt))).setText(m.getTime());
        // SET HOME AND AWAY TEAM
        flag = convertView.findViewById(R.id.HomeTeamIcon);
        // The team name is both the key handed to the sized loader and the label shown, with the
        // defaultteam drawable passed as the last argument.
        imageLoader.loadFlagByNameSized(homeTeam, imageSource.getTeamLogoPath(), flag, R.drawable.defaultteam);
        ((TextView)(convertView.findViewById(R.id.HomeTeamTxt))).setText(homeTeam);
        flag = convertView.findViewById(R.id.AwayTeamIcon);
        imageLoader.loadFlagByNameSized(awayTeam, imageSource.getTeamLogoPath(), flag, R.drawable.defaultteam);
        ((TextView)(convertView.findViewById(R.id.AwayTeamTxt))).setText(awayTeam);
        // SET TIP AND ODD
        TextView tip = convertView.findViewById(R.id.tipTxt);
        tip.setText(m.getTip());
        // The background is always the upcoming shape here, and the old-tip thumbnail is then made
        // INVISIBLE rather than GONE, so it keeps its space; match_cell is shared with
        // MatchResultAdapter, which shows that thumbnail for some statuses.
        tip.setBackground(convertView.getResources().getDrawable(R.drawable.tip_shape_upcoming));
        ((TextView)(convertView.findViewById(R.id.oddTxt))).setText(AppUtils.formatOdds (tipOdd, oddsFormatter.getOddsFormat()));
        // CLEAR UNUSED ITEMS
        convertView.findViewById(R.id.thumbnail_old_tip).setVisibility(View.INVISIBLE);
        // SET ACCURACY LEVEL
        RatingBar rb = convertView.findViewById(R.id.accuracy_bar);
        rb.setRating(m.getAccuracy());
        // A RatingBar's progress drawable is a LayerDrawable whose layers 0, 1 and 2 are
        // background, secondary progress and progress; the cast throws if the bar is given some
        // other drawable.
        LayerDrawable stars = (LayerDrawable) rb.getProgressDrawable();
        Drawable s1 = stars.getDrawable(2);
        // Filled stars in layer 2 take colorDraw; SRC_ATOP paints the color only over the star's
        // own pixels, keeping its shape and transparency.
        s1.setColorFilter(context.getResources().getColor(R.color.colorDraw),
                PorterDuff.Mode.SRC_ATOP);
        Drawable s2 = stars.getDrawable(1);
        // The secondary-progress and background layers both take colorLose, so partly filled and
        // empty stars share one color.
        s2.setColorFilter(context.getResources().getColor(R.color.colorLose),
                PorterDuff.Mode.SRC_ATOP);
        Drawable s3 = stars.getDrawable(0);
        s3.setColorFilter(context.getResources().getColor(R.color.colorLose),
                PorterDuff.Mode.SRC_ATOP);
        return convertView;
    }


}
