/*
 * Runs a Job as one link of a task chain and reports back to a TaskExecutor. run acts only in
 * STATE_WAITING. If the job is already canceled, run hands the task to executor.cancelTask.
 * Otherwise it runs the job and marks the task finished. It then passes the output to the next
 * task as input, moves the shared TaskLink to that task and calls runNext. The last task calls
 * finishTask instead. Before run, a caller must set STATE_WAITING and, for a chained task, a link.
 */
package component.thread.constants;

import executor.core.pool.TaskExecutor;
import executor.core.task.Cancelable;
import executor.core.task.Job;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ThreadTask<Input, Output> implements Runnable, Cancelable {
    private TaskExecutor executor;
    private ThreadTask next;

    private TaskLink link;

    private ThreadType type;

    private Job<Input, Output> work;
    private Input input;
    private Output output;
    /**
     * Volatile so that a state set on one thread is seen by the worker thread; a task starts as
     * CREATED, and in that state run returns at once.
     */
    private volatile int state = STATE_CREATED;
    public static final int STATE_CREATED = 0; //初始化，任务创建后
    public static final int STATE_WAITING = 1; //等待状态，这时候可以被取消，也可以执行任务
    public static final int STATE_RUNNING = 2; //执行状态，这时候执行任务，不可以被取消
    public static final int STATE_CANCELING = 3; //发出取消的事件
    public static final int STATE_CANCELED = 4; //取消成功
    public static final int STATE_FINISHED = 5; //完成，任务已经完成

    @Retention(RetentionPolicy.SOURCE)
    public @interface ThreadTaskMarker {

    }

    public ThreadTask(TaskExecutor executor, Job<Input, Output> work, ThreadType type) {
        this.executor = executor;
        this.work = work;
        this.type = type;
    }

    public void setNext(ThreadTask next) {
        this.next = next;
    }

    public int getState() {
        return state;
    }

    public TaskLink getLink() {
        return link;
    }

    public ThreadType getType() {
        return type;
    }

    @Override
    public boolean isCanceled() {
        return work.isCanceled();
    }

    @Override
    public void onCancel() {
        // The job's own cancel runs while the state is CANCELING, and the state becomes CANCELED
        // only after it returns.
        state = STATE_CANCELING;
        work.onCancel();
        state = STATE_CANCELED;
    }

    @Override
    public void run() {
        if (state != STATE_WAITING) {
            return;
        }
        if (work.isCanceled() && state == STATE_WAITING) {
            executor.cancelTask(this, false);
            return;
        }
        state = STATE_RUNNING;
        output = work.run(input);
        state = STATE_FINISHED;
        // next is a raw type, so nothing checks at compile time that this Output fits the next
        // task's Input.
        if (next != null) {
            next.setInput(output);
            link.setTask(next);
            executor.runNext(this);
        } else {
            executor.finishTask(this);
        }
    }

    public ThreadTask getNext() {
        return next;
    }

    /**
     * Private, yet the previous task's run can call it, because Java access is per class.
     */
    private void setInput(Input input) {
        this.input = input;
    }
    public void setLink(TaskLink link) {
        this.link = link;
    }

    /**
     * ThreadTaskMarker has source retention only, so nothing checks the value at runtime.
     */
    public void setState(@ThreadTaskMarker int state) {
        this.state = state;
    }
}
