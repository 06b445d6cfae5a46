/*
 * Feeds a RecyclerView with FeedItem rows built from rss_feed_cell: title, date and creator text,
 * plus an image loaded from the item's URL. onCreateViewHolder only inflates; onBindViewHolder
 * hands the holder to bindItem, which fills the views and attaches a click handler reporting the
 * bound item to the FeedClickListener given at construction.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obvetia.bullet.R;

import app.lookup.FeedItem;
import app.support.FlagLoader;

import java.util.List;

public class RssFeedAdapter extends RecyclerView.Adapter {


    private final FlagLoader imageLoader;
    private final FeedClickListener listener;
    private final Context context;
    private final List items;

    public RssFeedAdapter(Context context, List items, FeedClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        imageLoader = new FlagLoader();
    }
    @Override
    public FeedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent for its layout params but with attachToRoot false, because
        // RecyclerView attaches the view itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.rss_feed_cell, parent, false);
        return new FeedViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns FeedViewHolder.
        bindItem((FeedViewHolder)holder, position);
    }

    public static class FeedViewHolder extends RecyclerView.ViewHolder {
        private final View view;

        FeedViewHolder(View itemView) {
            super(itemView);
            view = itemView;
        }

        /**
         * The view argument is ignored; only the item reaches the listener, and a null listener
         * throws NullPointerException on click.
         */
        private static void notifyClick(FeedClickListener listener, FeedItem item, View view) {
            listener.onFeedClick(item);
        }

        void bindClickListener(final FeedItem item, final FeedClickListener listener) {
            // Called on every bind, so a recycled holder's click handler is replaced and reports
            // the item the holder currently shows.
            itemView.setOnClickListener(v -> notifyClick(listener, item, v));
        }
    }

    public interface FeedClickListener {
        void onFeedClick(FeedItem item);
    }

    public void bindItem(FeedViewHolder holder, int position) {
        // Each element must be a FeedItem; its public fields are read directly, with R.mipmap.icon
        // passed to the image load as its last argument.
        FeedItem item = (FeedItem)items.get(position);
        ((TextView)holder.view.findViewById(R.id.titleText)).setText(item.title);
        ((TextView)holder.view.findViewById(R.id.dateText)).setText(item.date);
        ((TextView)holder.view.findViewById(R.id.creatorText)).setText(item.creator);
        ImageView img = holder.view.findViewById(R.id.rssImage);
        imageLoader.loadFlag(item.imageUrl, img, R.mipmap.icon);
        holder.bindClickListener(item, listener);
    }
}
