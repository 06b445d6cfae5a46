/*
 * Fills the same nation_cell layout as NationAdapter, but from StandingRow items instead of Match:
 * each row shows a nation flag, loaded through FlagLoader from UrlBuilder's flag path, and the
 * nation name. The count, item and id methods index straight into the given list.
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

import app.lookup.StandingRow;
import app.support.FlagLoader;
import app.support.UrlBuilder;

import java.util.List;

public class VideoNationAdapter extends BaseAdapter {


    private final UrlBuilder imageSource;
    private final Context context;
    private final FlagLoader imageLoader;
    private final List items;

    public VideoNationAdapter(Context context, List items) {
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

        // Every element must be a StandingRow, or this cast throws ClassCastException.
        StandingRow row = (StandingRow) getItem(position);

        String nation = row.getNation();
        ImageView flag = convertView.findViewById(R.id.NationIcon);
        // getNation, not the displayed getNationName, is what setFlag receives.
        imageLoader.setFlag(nation, imageSource.getFlagPath(), flag);

        String nationStr = row.getNationName();
        ((TextView)(convertView.findViewById(R.id.NationTxt))).setText(nationStr);

        return convertView;
    }


}
