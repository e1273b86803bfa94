package com.alvobex.payment.net.model;

/**
 * The payment module's name for the server answer.
 */
public class BaseModel<T> extends service.net.model.BaseModel<T> {
}
