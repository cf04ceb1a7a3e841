package com.getui.gs.ias.concurrent;

import android.os.Handler;
import android.os.Looper;

public class TaskExecutor {

    private static final TaskExecutor INSTANCE = new TaskExecutor();

    /**
     * Bound to the main looper, so every posted task runs on the UI thread in post order.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private TaskExecutor() {
    }

    public static TaskExecutor getInstance() {
        return INSTANCE;
    }

    // runs the task on the main thread: a Toast can only be made on a thread with a Looper
    public void execute(Runnable task) {
        mainHandler.post(task);
    }
}
