/*
 * Plain data for one playable item: its stream URL, the cover and title that ReplayListDialog
 * shows, and duration and position values in long form. position has a setter but no getter.
 */
package service.video.factory;

public class Episode {

    private String id;
    /**
     * Parsed into a Uri by ExoPlaybackManager.playItem; its last path segment chooses HLS or
     * progressive loading.
     */
    private String url;
    private String coverUrl;
    private String subtitle;
    private String title;
    /**
     * Written by ExoPlaybackManager after each seek with the playhead in whole seconds.
     */
    private long duration;
    private long position;

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getId() {
        return id;
    }

    public long getDuration() {
        return duration;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setUrl(String path) {
        this.url = path;
    }

    public String getUrl() {
        return url;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setPosition(long position) {
        this.position = position;
    }
}
