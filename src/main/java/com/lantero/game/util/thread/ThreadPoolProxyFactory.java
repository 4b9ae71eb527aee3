/*
 * Lazily creates one cached thread pool and hands the same instance to every caller.
 */
package com.lantero.game.util.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's shared pool for background work.
 */
public class ThreadPoolProxyFactory {

    private static ExecutorService normalThreadPool;

    /**
     * synchronized keeps two first callers from each creating a pool.
     */
    public static synchronized ExecutorService getNormalThreadPoolProxy() {
        if (normalThreadPool == null) {
            normalThreadPool = Executors.newCachedThreadPool();
        }
        return normalThreadPool;
    }
}
