/*
 * Gives callers the executor held by TaskRunner.instance, fetched again on every call.
 */
package blob.concurrency.pool;

import blob.tasks.TaskRunner;

import java.util.concurrent.ExecutorService;

/** The background executor (tasks.TaskRunner's). */
public final class Workers {
    private Workers() {
    }

    public static ExecutorService executor() {
        return TaskRunner.instance.getExecutor();
    }
}
