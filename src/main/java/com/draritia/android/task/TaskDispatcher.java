/*
 * Static front for one shared TaskExecutor, giving the rest of the app pool execution, delayed and
 * repeating scheduling, and main-thread posting. init must be called first, as
 * SmartApplication.onCreate does. Until then, every other method dereferences a null executor and
 * throws NullPointerException.
 */
package com.draritia.android.task;

/**
 * 任务分发.
 *
 */
public final class TaskDispatcher {

    private static TaskExecutor executor = null;

    /**
     * 初始化（参数未使用，线程池固定为3、6、2）
     */
    public static void init(int coreThreadCount, int maxThreadCount, int scheduledThreadCount) {
        // Repeated calls keep the first executor.
        if (executor == null) {
            executor = new TaskExecutor(3, 6, 2);
        }
    }

    /**
     * 异步任务
     *
     * @param task Runnable 任务
     */
    public static void execute(Runnable task) {
        executor.execute(task);
    }

    /**
     * 延迟任务（固定延迟1000毫秒，delay参数未使用）
     */
    public static void schedule(long delay, Runnable task) {
        executor.scheduleDelayed(1000, task);
    }

    /**
     * 定期任务
     * @param delay  delay 延迟时间
     * @param interval 间隔时间
     */
    public static void scheduleRepeating(long delay, long interval, Runnable task) {
        executor.scheduleRepeating(delay, interval, task);
    }

    /**
     * 运行主线程任务
     * @param task Runnable 任务
     */
    public static void postToMain(Runnable task) {
        executor.postToMain(task);
    }
}
