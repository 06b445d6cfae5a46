/*
 * Lists one row per StandingRow in video_channel_cell with the channel's title and icon. The title
 * is both the label and the name FlagLoader looks the icon up by, under the channel-icon path from
 * UrlBuilder; the count, item and id methods index straight into the given list.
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

public class VideoChannelAdapter extends BaseAdapter {


    private final UrlBuilder imageSource;
    private final Context context;
    private final FlagLoader imageLoader;
    private final List items;

    public VideoChannelAdapter(Context context, List items) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.video_channel_cell, null);
        }

        // Every element must be a StandingRow, or this cast throws ClassCastException.
        StandingRow item = (StandingRow) getItem(position);

        String channelTitle = item.getChannelTitle();
        ((TextView)(convertView.findViewById(R.id.ChannelTxt))).setText(channelTitle);
        ImageView flag = convertView.findViewById(R.id.ChannelIcon);
        // Rows with the same channel title get the same icon, because the title is the only item
        // value passed to the loader.
        imageLoader.loadFlagByName(channelTitle, imageSource.getChannelIconPath(), flag);

        return convertView;
    }


}
