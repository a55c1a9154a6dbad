/*
 * One process-wide executor with a single worker thread: tasks run one at a time in submission
 * order, so a slow task delays all later ones.
 */
package com.zhixueyun.commonlib.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class ZXYThreadPools {

    private static final ZXYThreadPools INSTANCE = new ZXYThreadPools();
    // 单线程，提交的任务按顺序执行（如视频截帧先于重绘）
    private final ExecutorService pool = Executors.newSingleThreadExecutor();

    public static ZXYThreadPools getInstance() {
        return INSTANCE;
    }

    public Future<?> submit(Runnable runnable) {
        // Exceptions thrown by the task are kept in the returned Future instead of reaching the
        // caller.
        return pool.submit(runnable);
    }
}
