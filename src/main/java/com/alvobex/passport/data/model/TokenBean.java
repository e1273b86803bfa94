/*
 * Holds a token response together with an int register value.
 */
package com.alvobex.passport.data.model;

import pass.service.net.model.BaseModel;

public class TokenBean extends BaseModel<TokenBean> {
    private int register;
    private String token;

    public int getRegister() {
        return this.register;
    }

    public String getToken() {
        return this.token;
    }

    public void setRegister(int register) {
        this.register = register;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
