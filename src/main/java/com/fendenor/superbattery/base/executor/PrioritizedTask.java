/*
 * Wraps a Runnable so that a ThreadPoolExecutor backed by a PriorityBlockingQueue can order it.
 * compareTo puts lower priority numbers first and breaks ties by enqueue time. The executor must
 * call setEnqueueTime before submitting, and run lowers the thread's priority before running the
 * wrapped task.
 */
package com.fendenor.superbattery.base.executor;

public class PrioritizedTask implements Comparable, Runnable {
    /**
     * No shown code changes this value, so every task has priority 5 and the order comes from
     * enqueueTime alone.
     */
    private int priority = 5;
    private long enqueueTime;
    private boolean background;

    private Runnable task;

    @Override
    public int compareTo(Object task) {
        return comparePriority((PrioritizedTask) task);
    }

    public PrioritizedTask(Runnable task, boolean background) {
        this.task = task;
        this.background = background;

        setup();
    }

    private void setup() {

    }

    void setEnqueueTime(long enqueueTime) {
        this.enqueueTime = enqueueTime;
    }

    @Override
    public void run() {

        // This changes the priority of the pool thread itself, so it stays lowered for every later
        // task on that thread.
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);

        task.run();

        task = null;
    }

    /*
    对优先级相同的任务，以最后等待排序在最后方式解决 FIFO调度问题
     */
    public int comparePriority(PrioritizedTask o1) {
        // Example: A enqueued at 100 ms and B at 250 ms, both with priority 5, give
        // A.comparePriority(B) = -1, so the queue hands out A first. Tasks enqueued in the same
        // millisecond compare as 0, and the queue may take them in either order.
        if (priority < o1.priority) {
            return -1;
        } else if (priority > o1.priority) {
            return 1;
        } else if (enqueueTime < o1.enqueueTime) {
            return -1;
        } else if (enqueueTime > o1.enqueueTime) {
            return 1;
        } else {
            return 0;
        }
    }
}
