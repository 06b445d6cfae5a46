/*
 * Immutable holder for one news-feed entry; every field is set once by the constructor and read
 * directly, with no getters or checks, so a field is null whenever the caller passed null.
 */
package app.lookup;

/**
 * One entry of a news feed, as NewsListFragment reads it from the feed.
 */
public class FeedItem {

    public final String title;
    public final String link;
    public final String guid;
    public final String imageUrl;
    public final String date;
    public final String creator;
    public final String category;
    public final String description;

    public FeedItem(String title, String link, String guid, String imageUrl, String date, String creator,
                    String category, String description) {
        this.title = title;
        this.link = link;
        this.guid = guid;
        this.imageUrl = imageUrl;
        this.date = date;
        this.creator = creator;
        this.category = category;
        this.description = description;
    }
}
