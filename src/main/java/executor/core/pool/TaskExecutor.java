/*
 * Runs a chain of ThreadTasks linked by getNext through one shared instance. execute gives every
 * task in the chain the same new TaskLink, records the head in it, and submits only the head;
 * runNext submits the task after a finished one. submit marks a task waiting and hands it to a
 * fixed CPU pool, a cached IO pool, a fresh thread, or the UI thread, chosen by the task's type.
 */
package executor.core.pool;

import component.thread.constants.TaskLink;
import component.thread.constants.ThreadTask;
import component.toolkit.helper.MainHandlerHelper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs a chain of ThreadTasks, each on the kind of thread its type names.
 */
public class TaskExecutor {
    private static final TaskExecutor INSTANCE = new TaskExecutor();

    /**
     * Sized to the processor count but never fewer than two threads, so a single-core device still
     * gets two.
     */
    private final ExecutorService cpuPool =
            Executors.newFixedThreadPool(Math.max(2, Runtime.getRuntime().availableProcessors()));
    private final ExecutorService ioPool = Executors.newCachedThreadPool();

    public static TaskExecutor getInstance() {
        return INSTANCE;
    }

    public void execute(ThreadTask first) {
        TaskLink link = new TaskLink();
        // Every task gets its link before the head is submitted, so no task in the chain can start
        // without one.
        for (ThreadTask task = first; task != null; task = task.getNext()) {
            task.setLink(link);
        }
        link.setTask(first);
        submit(first);
    }

    public void runNext(ThreadTask finished) {
        submit(finished.getNext());
    }

    /**
     * The last task of a chain has run; nothing is left to schedule.
     */
    public void finishTask(ThreadTask task) {
    }

    public void cancelTask(ThreadTask task, boolean mayInterruptIfRunning) {
        task.onCancel();
    }

    private void submit(ThreadTask task) {
        task.setState(ThreadTask.STATE_WAITING);
        switch (task.getType()) {
            case CPU:
                cpuPool.execute(task);
                break;
            case IO:
                ioPool.execute(task);
                break;
            case newThread:
                new Thread(task).start();
                break;
            default:
                MainHandlerHelper.runTaskOnUiThread(task);
                break;
        }
    }
}
