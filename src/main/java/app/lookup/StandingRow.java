/*
 * Immutable record of one video, built by VideoParser and read by the video screens. Each field is
 * set once in the constructor. Several getters are aliases: the channel is also the nation, group
 * and category, the series is also the name and channel title, and the date is also the date-time.
 */
package app.lookup;

/**
 * One video: its channel (a nation, the key of its flag), the series it belongs to, and the video
 * itself. The date is in the "HH:mm dd MMMM yyyy" form the sorts parse.
 */
public class StandingRow {

    private final String channel;
    /**
     * The channel translated by NameTranslator, or the channel itself when no translation exists;
     * channel keeps the raw text used as the flag key.
     */
    private final String channelName;
    private final String series;
    private final String title;
    private final String description;
    private final String dateTime;
    private final String videoUrl;
    private final String thumbnailUrl;
    private final String videoType;

    public StandingRow(String channel, String channelName, String series, String title, String description,
                       String dateTime, String videoUrl, String thumbnailUrl, String videoType) {
        this.channel = channel;
        this.channelName = channelName;
        this.series = series;
        this.title = title;
        this.description = description;
        this.dateTime = dateTime;
        this.videoUrl = videoUrl;
        this.thumbnailUrl = thumbnailUrl;
        this.videoType = videoType;
    }

    public String getChannel() { return channel; }

    public String getNation() { return channel; }

    public String getGroup() { return channel; }

    public String getCategory() { return channel; }

    /** The channel's name in the device's language. */
    public String getNationName() { return channelName; }

    public String getSeries() { return series; }

    public String getName() { return series; }

    public String getChannelTitle() { return series; }

    public String getTitle() { return title; }

    public String getDescription() { return description; }

    public String getDate() { return dateTime; }

    public String getDateTime() { return dateTime; }

    public String getVideoUrl() { return videoUrl; }

    public String getThumbnailUrl() { return thumbnailUrl; }

    /** "0" for a video that WebVideoActivity can play. */
    public String getVideoType() { return videoType; }
}
