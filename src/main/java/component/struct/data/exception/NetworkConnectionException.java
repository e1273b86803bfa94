package component.struct.data.exception;

/**
 * The server could not be reached.
 */
public class NetworkConnectionException extends Exception {
    /**
     * meg becomes the exception message, unchanged.
     */
    public NetworkConnectionException(String meg) {
        super(meg);
    }
}
