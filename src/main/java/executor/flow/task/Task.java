/*
 * One step of work that maps an input value to an output value.
 */
package executor.flow.task;

public interface Task<Input, Output> {
    Output run(Input input);
}
