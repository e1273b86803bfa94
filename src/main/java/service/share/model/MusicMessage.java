/*
 * A ShareMessage that adds a public musicUrl string.
 */
package service.share.model;

public class MusicMessage extends ShareMessage {
    public String musicUrl;
}
