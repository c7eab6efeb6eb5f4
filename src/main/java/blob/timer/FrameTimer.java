/*
 * Runs a task from tick() once the wall clock reaches the due time: first after delayMs, then no
 * sooner than periodMs after each run.
 */
package blob.timer;

import blob.render.Canvas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/** Runs a task from the frames drawn, at most once per period. */
public final class FrameTimer {
    private final Runnable task;
    private final long period;
    private long next;

    public FrameTimer(Runnable task, long periodMs, long delayMs) {
        this.task = task;
        this.period = periodMs;
        this.next = System.currentTimeMillis() + delayMs;
    }

    public void tick(Canvas canvas, TextureRegion surface) {
        long now = System.currentTimeMillis();
        if (now >= next) {
            // Counts from now, so a late frame never triggers catch-up runs.
            next = now + period;
            task.run();
        }
    }
}
