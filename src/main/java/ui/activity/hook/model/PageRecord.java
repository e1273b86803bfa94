/*
 * Plain holder of page-visit fields; previousName starts at -1.
 */
package ui.activity.hook.model;

public class PageRecord {
    public long duration;
    public String timestamp;
    public String referrer;
    public String pageName;
    public int previousName = -1;
}
