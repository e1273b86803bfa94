package com.alvobex.passport.ui.contract;

/**
 * The passport's factory under the name the logout helper imports.
 */
public class DataSourceFactory extends com.alvobex.passport.mvp.provider.DataSourceFactory {
}
