package executor.core.task;

/**
 * The work of one step in a task chain: it takes the previous step's output and returns its own.
 */
public interface Job<Input, Output> extends Cancelable {
    /**
     * The returned value is the next step's input.
     */
    Output run(Input input);
}
