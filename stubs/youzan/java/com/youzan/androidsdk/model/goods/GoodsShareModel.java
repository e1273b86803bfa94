/*
 * Stand-in for the YouZan shop SDK's share model (what the page asks to share).
 */
package com.youzan.androidsdk.model.goods;

import com.alibaba.fastjson.JSON;

public class GoodsShareModel {
    private String title;
    private String link;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String toJson() {
        return JSON.toJSONString(this);
    }
}
