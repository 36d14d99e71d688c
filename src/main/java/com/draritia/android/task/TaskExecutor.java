/*
 * Wraps three mechanisms: a thread pool for one-off work, a two-thread scheduler for delayed and
 * fixed-delay repeating work, and a Handler bound to the main Looper for posting back to the UI
 * thread.
 */
package com.draritia.android.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 主力线程池.
 *
 */
public final class TaskExecutor {

    /**
     * The queue is an unbounded LinkedBlockingQueue, which never rejects a task, so the pool never
     * grows past its three core threads and extra tasks wait in the queue.
     */
    private ExecutorService    executorService = new ThreadPoolExecutor(3, 6, 60L, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(), Executors.defaultThreadFactory());

    private ScheduledThreadPoolExecutor scheduler = new ScheduledThreadPoolExecutor(2);
    /**
     * Bound to the main Looper, so the executor can be built on any thread and still post to the
     * UI thread.
     */
    private Handler             mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 构造函数（参数未使用，线程数量固定）
     */
    public TaskExecutor(int coreThreadCount, int maxThreadCount, int scheduledThreadCount) {
    }

    /**
     * 异步任务
     *
     * @param task Runnable 任务
     */
    public final void execute(Runnable task) {
        executorService.execute(task);
    }

    /**
     * 延迟任务（固定延迟1000毫秒，delay参数未使用）
     */
    public final void scheduleDelayed(long delay, Runnable task) {
        scheduler.schedule(task, 1000, TimeUnit.MILLISECONDS);
    }

    /**
     * 定期任务
     * @param delay  delay 延迟时间
     * @param interval 间隔时间
     */
    public final void scheduleRepeating(long delay, long interval, Runnable task) {
        // With a fixed delay, each interval counts from the end of the previous run, so runs never
        // overlap; a task that throws stops its later runs.
        scheduler.scheduleWithFixedDelay(task, delay, interval, TimeUnit.MILLISECONDS);
    }

    /**
     * 运行主线程任务
     * @param task Runnable 任务
     */
    public final void postToMain(Runnable task) {
        mainHandler.post(task);
    }
}
