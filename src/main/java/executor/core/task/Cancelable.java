/*
 * Lets a step say whether it was cancelled and react when it is.
 */
package executor.core.task;

public interface Cancelable {
    boolean isCanceled();

    void onCancel();
}
