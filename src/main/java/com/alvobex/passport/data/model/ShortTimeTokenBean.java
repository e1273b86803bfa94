package com.alvobex.passport.data.model;

import pass.service.net.model.BaseModel;

/**
 * The short-lived step token k that the next account step sends.
 */
public class ShortTimeTokenBean extends BaseModel<ShortTimeTokenBean> {

    /**
     * The only value read from this answer.
     */
    private String k;

    public String getK() {
        return k;
    }

    public void setK(String k) {
        this.k = k;
    }
}
