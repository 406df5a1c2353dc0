package de.syritia.blaetterkatalog.android.codebase.app.http;

import android.os.AsyncTask;

public final class TaskExecutor {

    private TaskExecutor() {
    }

    /**
     * Runs the task on the shared thread pool, so it runs in parallel with other AsyncTasks
     * instead of waiting behind them on the serial default executor.
     */
    @SafeVarargs
    public static <P> void execute(AsyncTask<P, ?, ?> task, P... params) {
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }
}
