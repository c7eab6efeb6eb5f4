/*
 * One shared cached thread pool that reuses idle threads. Its threads are named "task" and are
 * daemons, so pending work does not keep the JVM running at exit.
 */
package blob.tasks;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Background work off the UI thread. */
public final class TaskRunner {
    public static final TaskRunner instance = new TaskRunner();
    private final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "task");
        thread.setDaemon(true);
        return thread;
    });

    public ExecutorService getExecutor() {
        return this.executor;
    }
}
