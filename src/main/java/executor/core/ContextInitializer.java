/*
 * Keeps two parallel lists, one Job and one thread type per step at the same index. then and task
 * add a step on the main thread, and onBackground and onMainThread change only the last step
 * added. execute turns the lists into linked ThreadTasks and submits only the first to
 * TaskExecutor. init stores the application context in a static field shared by all chains.
 */
package executor.core;

import android.content.Context;

import component.thread.constants.ThreadTask;
import component.thread.constants.ThreadType;

import executor.core.pool.TaskExecutor;
import executor.core.task.Job;
import executor.flow.task.Task;

import java.util.ArrayList;
import java.util.List;

/**
 * Describes a chain of steps and the thread each runs on, then runs it: every step gets the output
 * of the one before. A step runs on the main thread unless a background call follows it.
 */
public class ContextInitializer {
    private static Context appContext;

    private final List<Job> jobs = new ArrayList<>();
    private final List<ThreadType> types = new ArrayList<>();

    protected ContextInitializer() {
    }

    public static void init(Context context) {
        // Stores the application context rather than the one passed in, so no activity is kept
        // alive by the static field.
        appContext = context.getApplicationContext();
    }

    public static ContextInitializer create() {
        return new ContextInitializer();
    }

    public <I, O> ContextInitializer then(final Task<I, O> task) {
        // Wraps the task in a Job that never reports itself cancelled and ignores cancel.
        jobs.add(new Job<I, O>() {
            @Override
            public O run(I input) {
                return task.run(input);
            }

            @Override
            public boolean isCanceled() {
                return false;
            }

            @Override
            public void onCancel() {
            }
        });
        // The default thread for a new step; a following onBackground or onMainThread replaces it.
        types.add(ThreadType.MainThread);
        return this;
    }

    public ContextInitializer task(final Runnable runnable) {
        return then(new Task<Object, Object>() {
            @Override
            public Object run(Object input) {
                runnable.run();
                // A Runnable step passes null on, so a step added after it gets null as input.
                return null;
            }
        });
    }

    private ContextInitializer on(ThreadType type) {
        // Needs a step first: on an empty chain the index is -1 and ArrayList.set throws.
        types.set(types.size() - 1, type);
        return this;
    }

    public ContextInitializer onBackground() {
        return on(ThreadType.IO);
    }

    public ContextInitializer onMainThread() {
        return on(ThreadType.MainThread);
    }

    public void execute() {
        TaskExecutor executor = TaskExecutor.getInstance();
        ThreadTask first = null;
        ThreadTask last = null;
        // For example, then(a).onBackground().task(b) gives a on IO, linked to b on the main
        // thread.
        for (int i = 0; i < jobs.size(); i++) {
            ThreadTask task = new ThreadTask(executor, jobs.get(i), types.get(i));
            if (last == null) {
                first = task;
            } else {
                last.setNext(task);
            }
            last = task;
        }
        // An empty chain runs nothing.
        if (first != null) {
            executor.execute(first);
        }
    }
}
