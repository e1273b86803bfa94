/*
 * Mutable holder of a chain's current task; ThreadTask.run points it at the next task once a task
 * finishes.
 */
package component.thread.constants;

public class TaskLink {
    private volatile ThreadTask task;//volatile修饰，目的是保证每次获取到的最新，不是本地缓存的值
    private int priority;

    public void setTask(ThreadTask task) {
        this.task = task;
    }

    public ThreadTask getTask() {
        return task;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getPriority() {
        return priority;
    }



}
