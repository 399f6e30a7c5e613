package com.nordetix.livewp.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the app's background jobs (unzipping, list requests) off the UI thread.
 */
public class ZipThreadPool {

    private static ZipThreadPool instance;

    private final ExecutorService executor = Executors.newCachedThreadPool();

    private ZipThreadPool() {
    }

    public static synchronized ZipThreadPool getInstance() {
        if (instance == null) {
            instance = new ZipThreadPool();
        }
        return instance;
    }

    public void addTask(Runnable task) {
        executor.execute(task);
    }
}
