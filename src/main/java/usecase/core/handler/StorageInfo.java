package usecase.core.handler;

import app.base.usecase.UseCaseHandler;

/**
 * The payment module's name for the use case handler (its Injection hands this to the cashier
 * presenter as an app.base.usecase.UseCaseHandler).
 */
public class StorageInfo extends UseCaseHandler {
    /**
     * Made once when the class loads; getInstance always returns this one.
     */
    private static final StorageInfo INSTANCE = new StorageInfo();

    public static StorageInfo getInstance() {
        return INSTANCE;
    }
}
