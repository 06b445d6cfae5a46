/*
 * Shows one row per Match in nation_cell with the match's nation flag and nation name. The flag is
 * loaded through FlagLoader from the flag path that UrlBuilder gives; the count, item and id
 * methods read the given list by index.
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

public class NationAdapter extends BaseAdapter {


    private final UrlBuilder imageSource;
    private final Context context;
    private final FlagLoader imageLoader;
    private final List items;

    public NationAdapter(Context context, List items) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.nation_cell, null);
        }

        // Only the nation fields of the Match are read; every element must be a Match or this cast
        // throws ClassCastException.
        Match m = (Match) getItem(position);

        String nation = m.getNation();
        ImageView flag = convertView.findViewById(R.id.NationIcon);
        // getNation, not the displayed getNationName, is what setFlag receives.
        imageLoader.setFlag(nation, imageSource.getFlagPath(), flag);

        String nationStr = m.getNationName();
        ((TextView)(convertView.findViewById(R.id.NationTxt))).setText(nationStr);

        return convertView;
    }


}
