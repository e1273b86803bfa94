package com.alvobex.passport.mvp.model;

/**
 * The passport's factory under the name the forgot-password screen imports.
 */
public class DataSourceFactory extends com.alvobex.passport.mvp.provider.DataSourceFactory {
}
