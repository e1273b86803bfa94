package service.interfaces.pass;

import service.interfaces.ServiceTransfer;

/**
 * The passport module's name for the service registry.
 */
public class PassportServiceTransfer extends ServiceTransfer {
    private static final PassportServiceTransfer INSTANCE = new PassportServiceTransfer();

    /**
     * Hides ServiceTransfer.$(); lookups still share the same names.
     */
    public static PassportServiceTransfer $() {
        return INSTANCE;
    }
}
