package service.share.model;

import java.io.Serializable;

/**
 * What a share carries: its title and description, the page's link and its picture.
 */
public class ShareMessage implements Serializable {
    /**
     * Serializable, so any field added must be serializable too, or writing the object fails.
     */
    public String title;
    public String description;
    public String url;
    public String imageUrl;
}
