package com.calravel.service;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs short background jobs (loading a day's schedule) one after another, off the main thread. */
public final class BackgroundService {

    private static final BackgroundService INSTANCE = new BackgroundService();

    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "BackgroundService");
        thread.setDaemon(true);
        return thread;
    });

    private BackgroundService() {
    }

    public static BackgroundService getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable job) {
        executor.execute(job);
    }
}
