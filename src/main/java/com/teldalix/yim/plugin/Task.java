package com.teldalix.yim.plugin;

/**
 * A piece of work for AbstractTaskWorker. info.background says whether it may run on the host's
 * executor.
 */
public class Task {

    public static class Info {
        public final boolean background;

        public Info(boolean background) {
            this.background = background;
        }
    }

    public final Info info;
    private final Runnable work;

    public Task(Info info, Runnable work) {
        this.info = info;
        this.work = work;
    }

    /**
     * Runs the work; true when it completed, false when it failed.
     */
    public boolean schedule() {
        // Only a RuntimeException turns into false. An Error thrown by the work still reaches the
        // caller of schedule.
        try {
            work.run();
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
