/*
 * Plain data holder filled from the server's reply, with a getter and setter for each field.
 * RootActivity reads the InfoBean's title and content for a dialog, and its title and url for a
 * page.
 */
package com.solnezo.app.main.data.model;

import service.net.model.BaseModel;

/**
 * The start-up popup the server asks for: its type (1 and 5 update, 3 dialog, 4 page, 0 none) and
 * what it shows.
 */
public class CommonDialogEntity extends BaseModel<CommonDialogEntity> {
    /**
     * One of the codes in the class comment; 0 when never set.
     */
    private int type;
    private InfoBean info;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    /**
     * What the popup carries; any field that is never set keeps its default, null or 0 for
     * need_show.
     */
    public static class InfoBean {
        private int need_show;
        private String title;
        private String content;
        private String url;

        public int getNeed_show() {
            return need_show;
        }

        public void setNeed_show(int need_show) {
            this.need_show = need_show;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
