package com.alvobex.passport.mvp.contract;

/**
 * The passport's factory under the name the code-verifying screens import.
 */
public class DataSourceFactory extends com.alvobex.passport.mvp.provider.DataSourceFactory {
}
