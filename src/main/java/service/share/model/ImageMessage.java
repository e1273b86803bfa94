/*
 * Serializable holder for two image strings, imgUrl and linkImg, which can be read either as
 * public fields or through getters and setters.
 */
package service.share.model;

import java.io.Serializable;

public class ImageMessage implements Serializable {
    public String imgUrl;
    public String linkImg;

    public String getImgUrl() {
        return imgUrl;
    }

    public String getLinkImg() {
        return linkImg;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setLinkImg(String linkImg) {
        this.linkImg = linkImg;
    }
}
