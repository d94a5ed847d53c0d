/*
 * Checks where AbstractTaskWorker runs a task. The host executor only queues commands, so a test
 * can see whether work was deferred and then run it by hand. The results list records each flag
 * the execute callback reports. A background task must wait in the queue, and a foreground task or
 * a null host must run at once. A task whose work throws must report false.
 */
package com.teldalix.yim.plugin;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class AbstractTaskWorkerTest {

    private final List<Runnable> queued = new ArrayList<>();
    private final Executor host = new Executor() {
        @Override
        public void execute(Runnable command) {
            queued.add(command);
        }
    };
    private final List<Boolean> results = new ArrayList<>();

    /**
     * Each worker answers getTaskHost with the given executor, null included, and reports to the
     * shared results list.
     */
    private AbstractTaskWorker worker(final Executor taskHost) {
        AbstractTaskWorker worker = new AbstractTaskWorker() {
            @Override
            protected Executor getTaskHost(Task task) {
                return taskHost;
            }
        };
        worker.setExecuteCallback(new AbstractTaskWorker.ExecuteCallback() {
            @Override
            public void onExecuted(Task task, boolean executed) {
                results.add(executed);
            }
        });
        return worker;
    }

    private static Task task(boolean background, final List<String> log) {
        return new Task(new Task.Info(background), new Runnable() {
            @Override
            public void run() {
                log.add("ran");
            }
        });
    }

    @Test
    public void backgroundTaskRunsOnTheHostsExecutor() {
        List<String> log = new ArrayList<>();
        worker(host).execute(task(true, log));
        assertEquals(0, log.size());
        assertEquals(1, queued.size());

        // Running the queued command by hand is what executes the work; only then may the log and
        // the callback show it.
        queued.get(0).run();
        assertEquals(1, log.size());
        assertEquals(List.of(true), results);
    }

    @Test
    public void foregroundTaskAndNullHostRunAtOnce() {
        List<String> log = new ArrayList<>();
        worker(host).execute(task(false, log));
        worker(null).execute(task(true, log));
        assertEquals(2, log.size());
        assertEquals(0, queued.size());
    }

    @Test
    public void callbackGetsFalseWhenTheWorkFails() {
        Task failing = new Task(new Task.Info(false), new Runnable() {
            @Override
            public void run() {
                throw new IllegalStateException("broken");
            }
        });
        worker(host).execute(failing);
        assertEquals(List.of(false), results);
    }
}
