/*
 * Shows video rows from StandingRow items in video_cell: title, date and channel title as text,
 * and a thumbnail loaded by URL through FlagLoader. Unlike the other image-loading adapters here
 * it holds no UrlBuilder, since the whole thumbnail URL comes from the item.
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

import java.util.List;

public class VideoAdapter extends BaseAdapter {


    private final Context context;
    private final FlagLoader imageLoader;
    private final List items;

    public VideoAdapter(Context context, List items) {
        this.items = items;
        this.context = context;
        imageLoader = new FlagLoader();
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
            convertView = LayoutInflater.from(context).inflate(R.layout.video_cell, null);
        }

        // Every element must be a StandingRow, or this cast throws ClassCastException.
        StandingRow item = (StandingRow) getItem(position);
        ((TextView)(convertView.findViewById(R.id.videoTitle))).setText(item.getTitle());
        ((TextView)(convertView.findViewById(R.id.videoDate))).setText(item.getDate());
        ((TextView)(convertView.findViewById(R.id.channelTitle))).setText(item.getChannelTitle());
        ImageView flag = convertView.findViewById(R.id.videoThumbnail);
        // The item's URL is passed as is, with R.mipmap.icon as the last argument to loadFlag.
        imageLoader.loadFlag(item.getThumbnailUrl(), flag, R.mipmap.icon);

        return convertView;
    }


}
