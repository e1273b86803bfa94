package com.alvobex.payment.net.model;

/**
 * The payment module's name for the server answer, with its error text.
 */
public class BaseModel<T> extends service.net.model.BaseModel<T> {
    /**
     * This stays null unless it is set.
     */
    private String err_msg;

    public String getErr_msg() {
        return err_msg;
    }

    public void setErr_msg(String err_msg) {
        this.err_msg = err_msg;
    }
}
