/*
 * Shows each SelectableLeague in selectable_league_cell as a nation flag, the text "nation:
 * league" and a check box mirroring isSelected. The flag is loaded through FlagLoader from
 * UrlBuilder's flag path, and the count, item and id methods index straight into the given list.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvetia.bullet.R;
import com.obvetia.bullet.data.SelectableLeague;

import app.support.FlagLoader;
import app.support.UrlBuilder;

import java.util.List;

public class SelectableLeagueAdapter extends BaseAdapter {


    private final UrlBuilder imageSource;
    private final Context context;
    private final FlagLoader imageLoader;
    private final List items;

    public SelectableLeagueAdapter(Context context, List items) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.selectable_league_cell, null);
        }

        // Every element must be a SelectableLeague, or this cast throws ClassCastException.
        SelectableLeague league = (SelectableLeague) getItem(position);

        String nation = league.getNation();
        String nationStr = league.getNationName();
        String leagueStr = league.getLeagueName();
        boolean isSelected = league.isSelected();
        ImageView flag = convertView.findViewById(R.id.NationIcon);
        imageLoader.setFlag(nation, imageSource.getFlagPath(), flag);


        ((TextView)(convertView.findViewById(R.id.LeagueTxt))).setText(nationStr + ": "
                + leagueStr);

        CheckBox cb = convertView.findViewById(R.id.selectionStatus);
        // Set on every bind, so a recycled row never keeps the previous league's tick; the box
        // only mirrors isSelected, and nothing here writes a tap back to the league.
        cb.setChecked(isSelected);

        return convertView;
    }


}
