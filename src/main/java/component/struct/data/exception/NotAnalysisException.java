/*
 * Checked exception whose five constructors pass a message, a cause and flags straight to the
 * matching Exception constructor.
 */
package component.struct.data.exception;

public class NotAnalysisException extends Exception {
    public NotAnalysisException() {
    }

    public NotAnalysisException(String meg) {
        super(meg);
    }

    public NotAnalysisException(String meg, Throwable throwable) {
        super(meg, throwable);
    }

    public NotAnalysisException(Throwable throwable) {
        super(throwable);
    }

    /**
     * b enables suppression and b2 makes the stack trace writable, as in Exception's four-argument
     * constructor.
     */
    public NotAnalysisException(String meg, Throwable throwable, boolean b, boolean b2) {
        super(meg, throwable, b, b2);
    }
}
