/*
 * Runs app work on fixed-size thread pools, reached through a lazily built singleton.
 * executeBackground wraps each Runnable in a PrioritizedTask stamped with the current time. The
 * priority queue therefore hands waiting tasks out oldest first once both background threads are
 * busy. Each pool gets its own NamedThreadFactory, so thread numbering starts at 1 in each pool.
 */
package com.fendenor.superbattery.base.executor;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class TaskExecutor {
    private ThreadPoolExecutor uiPool;
    private ThreadPoolExecutor backgroundPool;

    private TaskExecutor() {
        // Example: 8 processors give 4 threads, and 2 processors give max(2, 1) = 2.
        int corePoolSize = calcThreadCount();

        uiPool = new ThreadPoolExecutor(corePoolSize,
            corePoolSize, 1, TimeUnit.SECONDS, new PriorityBlockingQueue(), new NamedThreadFactory(true));

        // Core and maximum sizes are equal and the queue is unbounded, so at most two background
        // tasks run at once and the 1-second keep-alive never shrinks the pool.
        backgroundPool = new ThreadPoolExecutor(
                2, 2, 1,
                TimeUnit.SECONDS, new PriorityBlockingQueue(), new NamedThreadFactory(false));
    }

    /**
     * The holder class is initialized on the first call, and the JVM's class-initialization
     * locking makes sure only one instance is built.
     */
    public static TaskExecutor getInstance() {
        return InstanceHolder.INSTANCE;
    }

    // Half of the available processors, but at least two threads
    private int calcThreadCount() {
        return Math.max(2, Runtime.getRuntime().availableProcessors() / 2);
    }

    public void executeBackground(Runnable task) {
        PrioritizedTask prioritizedTask = new PrioritizedTask(task, false);
        prioritizedTask.setEnqueueTime(System.currentTimeMillis());
        // execute hands the task straight to a new thread while fewer than two threads exist, and
        // queues it by priority only after that.
        backgroundPool.execute(prioritizedTask);
    }

    private static class NamedThreadFactory implements ThreadFactory {
        /**
         * The counter belongs to each factory, so each pool numbers its threads separately.
         */
        private AtomicInteger threadCounter = new AtomicInteger(1);

        private boolean isUi;

        public NamedThreadFactory(boolean isUi) {
            this.isUi = isUi;
        }

        @Override
        public Thread newThread(final Runnable r) {
            return isUi ? new Thread(r, "AcmeUiThreadPool#" + threadCounter.getAndIncrement()) :
                new Thread(r, "AcmeBkgThreadPool#" + threadCounter.getAndIncrement());
        }
    }

    private static class InstanceHolder {
        public static final TaskExecutor INSTANCE = new TaskExecutor();
    }
}
