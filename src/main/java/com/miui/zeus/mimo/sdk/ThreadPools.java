/*
 * Holds two process-wide executors built once in the static initializer: a bounded worker pool for
 * background work and a single-thread scheduler. Worker threads run above normal priority and the
 * scheduler thread runs at minimum priority, and each pool names its threads through its own
 * ThreadFactory. Because the worker pool uses DiscardPolicy, a task submitted while every thread
 * is busy and the queue is full is dropped silently, with no exception.
 */
package com.miui.zeus.mimo.sdk;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPools {
    private ThreadPools() {
    }

    private static final int cpuCount = Runtime.getRuntime().availableProcessors();
    /**
     * Pool sizes derive from the CPU count with a floor of 4: on 2 cores baseThreads is 4, giving
     * 5 core and 9 maximum threads; on 8 cores the pool gets 9 and 17.
     */
    private static final int baseThreads = cpuCount < 4 ? 4 : cpuCount;
    private static final int corePoolSize = baseThreads + 1;
    private static final int maxPoolSize = baseThreads * 2 + 1;

    /**
     * Worker executor
     */
    public static final ExecutorService workerExecutor;
    /**
     * Gives priority 7, which is NORM_PRIORITY 5 plus 2.
     */
    private static final int workerPriority = Thread.NORM_PRIORITY + 2;
    private static final ThreadFactory workerThreadFactory = new ThreadFactory() {
        public static ChangeQuickRedirect changeQuickRedirect;
        // The counter starts at 1 and increments once per thread, so each worker name gets a
        // distinct numeric suffix.
        private final AtomicInteger counter = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable runnable) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{runnable}, this, changeQuickRedirect, false, 2593, new Class[]{Runnable.class}, Thread.class);
            if (proxyResult.isSupported) {
                return (Thread) proxyResult.result;
            }
            Thread thread = new Thread(runnable, mimo_1011.s.s.s.d(new byte[]{}, "") + counter.getAndIncrement());
            thread.setPriority(workerPriority);
            return thread;
        }
    };

    /**
     * Scheduler executor
     */
    public static final ScheduledExecutorService scheduler;
    private static final int schedulerPriority = Thread.MIN_PRIORITY;
    private static final ThreadFactory schedulerThreadFactory = new ThreadFactory() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public Thread newThread(Runnable runnable) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{runnable}, this, changeQuickRedirect, false, 2594, new Class[]{Runnable.class}, Thread.class);
            if (proxyResult.isSupported) {
                return (Thread) proxyResult.result;
            }
            Thread thread = new Thread(runnable, mimo_1011.s.s.s.d(new byte[]{}, ""));
            thread.setPriority(schedulerPriority);
            return thread;
        }
    };

    static {
        // Threads beyond the core size start only once the 256-slot queue is full, and idle
        // threads above the core count exit after 1 second; core threads stay alive because core
        // timeout is not enabled.
        workerExecutor = new ThreadPoolExecutor(corePoolSize, maxPoolSize, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(256), workerThreadFactory, new ThreadPoolExecutor.DiscardPolicy());
        scheduler = Executors.newSingleThreadScheduledExecutor(schedulerThreadFactory);
    }
}
