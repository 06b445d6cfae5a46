/*
 * Supplies a list widget with one row per SelectableLeague from the given list, each row showing
 * the nation's flag and the text "nation: league". The count, item and id methods index straight
 * into that list. getView reuses a recycled row when one is passed, otherwise inflates rank_cell,
 * then fills the flag through FlagLoader using the flag path from UrlBuilder.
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
import com.obvetia.bullet.data.SelectableLeague;

import app.support.FlagLoader;
import app.support.UrlBuilder;

import java.util.List;

public class LeagueAdapter extends BaseAdapter {


    private final UrlBuilder imageSource;
    private final Context context;
    private final FlagLoader imageLoader;
    /**
     * Stored by reference, as passed to the constructor, and read on every call, so its size and
     * order are exactly what the list shows.
     */
    private final List items;

    public LeagueAdapter(Context context, List items) {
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
        // The id is the item's hash code, so two items with equal hash codes get the same id.
        return getItem(position).hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.rank_cell, null);
        }

        // Every element of items must be a SelectableLeague, or this cast throws
        // ClassCastException.
        SelectableLeague league = (SelectableLeague) getItem(position);

        String nation = league.getNation();
        String nationStr = league.getNationName();
        String leagueStr = league.getLeagueName();
        ImageView flag = convertView.findViewById(R.id.NationIcon);
        imageLoader.setFlag(nation, imageSource.getFlagPath(), flag);


        ((TextView)(convertView.findViewById(R.id.LeagueTxt))).setText(nationStr + ": "
                + leagueStr);

        return convertView;
    }


}
