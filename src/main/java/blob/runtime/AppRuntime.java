package blob.runtime;

import blob.settings.Settings;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * The running program's settings and its UI thread queue.
 */
public final class AppRuntime {
    public static Settings config = new Settings();
    public static final Handler mainHandler = new Handler();

    /** Runs posted work on the UI thread, once per frame. */
    public static final class Handler {
        private final ConcurrentLinkedQueue<Runnable> queue = new ConcurrentLinkedQueue<>();

        public void post(Runnable task) {
            this.queue.add(task);
        }

        public void runPending() {
            Runnable task;
            while ((task = this.queue.poll()) != null) {
                task.run();
            }
        }
    }
}
