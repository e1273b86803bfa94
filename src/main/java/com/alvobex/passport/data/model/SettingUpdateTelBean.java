/*
 * Holds the response to a phone-number update: a message and a numeric status code.
 */
package com.alvobex.passport.data.model;

import com.alibaba.fastjson.annotation.JSONField;

import pass.service.net.model.BaseModel;

public class SettingUpdateTelBean extends BaseModel<SettingUpdateTelBean> {

    /**
     * The JSON key "msg" maps onto msgX, so the Java field name does not have to match the payload
     * key.
     */
    @JSONField(
            name = "msg"
    )
    private String msgX;
    private int status_code;

    public String getMsgX() {
        return msgX;
    }

    public int getStatus_code() {
        return status_code;
    }

    public void setMsgX(String msgX) {
        this.msgX = msgX;
    }

    public void setStatus_code(int status_code) {
        this.status_code = status_code;
    }
}
