package com.teldalix.yim.plugin;

import java.util.concurrent.Executor;

/**
 * Executors for AbstractTaskWorker.
 */
public class TaskExecutor {

    /**
     * Runs each runnable at once, on the caller's thread.
     */
    public static final Executor IMMEDIATE_EXECUTOR = new Executor() {
        @Override
        public void execute(Runnable runnable) {
            // There is no queue and no thread hop. The runnable has finished before execute
            // returns, and its exceptions reach the caller.
            runnable.run();
        }
    };
}
