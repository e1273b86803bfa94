package ssxk.business.update.force.data.model;

/**
 * The newest app version and how to get it.
 */
public class ForceUpdateEntity {
    /**
     * Opened by the update page's button as an ACTION_VIEW link.
     */
    public String app_url;
    /**
     * Shown after the update title.
     */
    public String version;
    public String updateMsg;
    public String channelId;
    public int isForce;
}
