package component.thread.constants;

/**
 * Tells the executor which kind of thread a task should run on.
 */
public enum ThreadType {
    /* CPU密集型任务*/
    CPU,
    /* IO密集型任务 */
    IO,
    /* 新建线程运行 */
    newThread,
    /* 主线程运行 */
    MainThread
}
