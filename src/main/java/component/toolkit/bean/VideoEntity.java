/*
 * Serializable description of one video to play. It holds ids, the playback url, title, size and
 * cover, a resume position, course and chapter ids, share info, an audition flag and time, a kType
 * string and a free-form tag. Every field is reached through its own getter and setter.
 */
package component.toolkit.bean;

import java.io.Serializable;

public class VideoEntity implements Serializable{
    /**videoId*/
    private String id;
    /**mediaId*/
    private String mediaId = "";
    /**播放地址*/
    private String url = "";
    /**短视频标题*/
    private String mediaTitle;
    /**文件大小*/
    private String size;
    /**
     * Resume position, defaulting to 0; this class fixes no unit for it.
     */
    private long playPosition;
    private String coverUrl;
    private String fromType;
    /**
     * 课程id
     */
    private String cid;
    /**
     * 章id
     */
    private String kid;
    /**
     * MediaShareEntry is Serializable, so this field does not stop the entity from being
     * serialized.
     */
    private MediaShareEntry share;

    /**
     * 播放的是否是试听
     */
    private int IsAudition;
    /**
     * 试用时间
     */
    private long AuditionTime;

    private String kType;

    public long getAuditionTime() {
        return AuditionTime;
    }

    public String getCid() {
        return cid;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getFromType() {
        return fromType;
    }

    public String getId() {
        return id;
    }

    /**
     * IsAudition and AuditionTime are capitalized fields, so their setters assign them without
     * this.
     */
    public int getIsAudition() {
        return IsAudition;
    }

    public String getKid() {
        return kid;
    }

    /**
     * mediaId and url default to empty strings, while id, mediaTitle and the other String fields
     * default to null.
     */
    public String getMediaId() {
        return mediaId;
    }

    public String getMediaTitle() {
        return mediaTitle;
    }

    public long getPlayPosition() {
        return playPosition;
    }

    public MediaShareEntry getShare() {
        return share;
    }

    public String getSize() {
        return size;
    }

    /**
     * tag is an untyped Object, so a non-null tag that is not Serializable makes serialization of
     * the whole entity fail.
     */
    public Object getTag() {
        return tag;
    }

    public String getUrl() {
        return url;
    }

    /**
     * The accessor names keep the lowercase k, as getkType and setkType.
     */
    public String getkType() {
        return kType;
    }

    public void setAuditionTime(long auditionTime) {
        AuditionTime = auditionTime;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setFromType(String fromType) {
        this.fromType = fromType;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsAudition(int isAudition) {
        IsAudition = isAudition;
    }

    public void setKid(String kid) {
        this.kid = kid;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public void setMediaTitle(String mediaTitle) {
        this.mediaTitle = mediaTitle;
    }

    public void setPlayPosition(long playPosition) {
        this.playPosition = playPosition;
    }

    public void setShare(MediaShareEntry share) {
        this.share = share;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setkType(String type) {
        kType = type;
    }

    /**
     * The tag field is declared last, after the accessors that use it.
     */
    private Object tag;
}
