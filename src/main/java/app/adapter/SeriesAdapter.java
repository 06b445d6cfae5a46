/*
 * Lists one row per Match in series_cell, showing the series icon and series name. The series key
 * from getSeries picks the icon through FlagLoader under the league-icon path from UrlBuilder; the
 * count, item and id methods index straight into the given list.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvetia.bullet.R;

import app.lookup.Match;
import app.support.FlagLoader;
import app.support.UrlBuilder;

import java.util.List;

public class SeriesAdapter extends BaseAdapter {


    private final UrlBuilder imageSource;
    private final Context context;
    private final FlagLoader imageLoader;
    private final List items;

    public SeriesAdapter(Context context, List items) {
        this.items = items;
        this.context = context;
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
            convertView = LayoutInflater.from(context).inflate(R.layout.series_cell, null);
        }

        // Only the series fields of the Match are read; every element must be a Match or this cast
        // throws ClassCastException.
        Match m = (Match) getItem(position);

        String series = m.getSeriesName(), seriesKey = m.getSeries();
        ImageView flag = convertView.findViewById(R.id.SeriesIcon);
        // Matches with the same series key get the same icon, since the key is the only item value
        // passed to the loader.
        imageLoader.loadFlagByName(seriesKey, imageSource.getLeagueIconPath(), flag);

        ((TextView)(convertView.findViewById(R.id.SeriesTxt))).setText(series);

        return convertView;
    }


}
