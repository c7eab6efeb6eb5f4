/*
 * Runs subclass work under a countdown. execute stores the listener, marks the task running,
 * starts the countdown and only then calls start. Subclasses report through setProgress and end
 * with finish or fail, which both cancel the countdown before telling the listener. resetTimeout
 * restarts the countdown, so only silence longer than the timeout lets it run out.
 */
package blob.task;

import blob.timer.Countdown;
import blob.timer.TimeoutListener;

import java.util.concurrent.TimeUnit;

/**
 * Work that reports its progress and fails when it is silent for longer than its timeout.
 */
public abstract class TimedTask implements TimeoutListener {
    /**
     * Volatile so that a change made on one thread is seen by the others.
     */
    protected volatile boolean cancelled;
    protected volatile boolean running;
    private final Countdown countdown;
    private Listener listener;

    public interface Listener {
        void onProgress(int percent);

        void onFinished();

        void onFailed(String message);
    }

    protected TimedTask(int timeoutMillis) {
        this.countdown = new Countdown(timeoutMillis, TimeUnit.MILLISECONDS, this);
    }

    /** Runs the task, telling the listener how it goes. */
    public void execute(Listener listener) {
        // The listener is set before start because the work may report straight away.
        this.listener = listener;
        this.running = true;
        this.countdown.start();
        this.start();
    }

    public abstract void start();

    /**
     * Stops the countdown without telling the listener anything.
     */
    public void cancel() {
        this.cancelled = true;
        this.running = false;
        this.countdown.cancel();
    }

    public void finish() {
        this.running = false;
        this.countdown.cancel();
        this.listener.onFinished();
    }

    public void fail(String message) {
        this.running = false;
        this.countdown.cancel();
        this.listener.onFailed(message);
    }

    /**
     * Needs execute to have run first; before that the listener is null.
     */
    protected void setProgress(int percent) {
        this.listener.onProgress(percent);
    }

    protected void resetTimeout() {
        this.countdown.start();
    }
}
