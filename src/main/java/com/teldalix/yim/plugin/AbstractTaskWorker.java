/*
 * Runs a Task on an executor picked per task, then reports the outcome. execute chooses the
 * executor and wraps the task in a runnable that calls schedule and passes its boolean to the
 * optional callback. Subclasses decide only the host executor, through getTaskHost.
 */
package com.teldalix.yim.plugin;

import java.util.concurrent.Executor;

public abstract class AbstractTaskWorker {
    public AbstractTaskWorker() {}

    public void setExecuteCallback(ExecuteCallback executeCallback) {
        this.executeCallback = executeCallback;
    }

    public void execute(Task task) {
        getExecutor(task).execute(getRunnable(task));
    }

    private final Executor getExecutor(Task task) {
        Executor executor;
        // Both conditions must hold: a non-background task never asks getTaskHost, and a
        // background task whose host is null falls back to TaskExecutor.IMMEDIATE_EXECUTOR.
        if (task.info.background && (executor = getTaskHost(task)) != null) {
            return executor;
        } else {
            return TaskExecutor.IMMEDIATE_EXECUTOR;
        }
    }


    private final Runnable getRunnable(final Task task) {
        return new Runnable() {
            @Override
            public void run() {
                boolean executed = task.schedule();
                // The field is read when the runnable runs, not when execute is called, so a
                // callback set in between still gets the result; with none set the result is
                // dropped.
                if (executeCallback != null) {
                    executeCallback.onExecuted(task, executed);
                }
            }
        };
    }

    protected abstract Executor getTaskHost(Task task);

    private ExecuteCallback executeCallback;
    public interface ExecuteCallback{
        void onExecuted(Task task, boolean executed);
    }
}
