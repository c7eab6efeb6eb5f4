/*
 * Fires a listener once after a fixed delay; each start() cancels the pending run and schedules
 * anew, so repeated calls push the timeout back.
 */
package blob.timer;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Calls its listener once when the time has run out; start() begins the time anew.
 */
public final class Countdown {
    /**
     * One daemon thread serves all countdowns, so listeners run one at a time and never keep the
     * JVM alive.
     */
    private static final ScheduledExecutorService TIMERS = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "countdown");
        thread.setDaemon(true);
        return thread;
    });
    private final long amount;
    private final TimeUnit unit;
    private final TimeoutListener listener;
    private ScheduledFuture<?> pending;

    public Countdown(long amount, TimeUnit unit, TimeoutListener listener) {
        this.amount = amount;
        this.unit = unit;
        this.listener = listener;
    }

    public synchronized void start() {
        this.cancel();
        this.pending = TIMERS.schedule(this.listener::timeout, this.amount, this.unit);
    }

    public synchronized void cancel() {
        if (this.pending != null) {
            // false lets a listener already running finish; only a run not yet started is dropped.
            this.pending.cancel(false);
            this.pending = null;
        }
    }
}
