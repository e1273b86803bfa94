/*
 * Customer service numbers; LoginActivity keeps the list only when it is non-null and non-empty,
 * and offers those numbers for calling.
 */
package com.alvobex.passport.data.model;

import java.util.List;

import pass.service.net.model.BaseModel;

/**
 * The customer service phone numbers.
 */
public class PhoneNum extends BaseModel<PhoneNum> {

    private List<String> phone;

    public List<String> getPhone() {
        return phone;
    }

    public void setPhone(List<String> phone) {
        this.phone = phone;
    }
}
