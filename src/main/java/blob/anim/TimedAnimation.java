package blob.anim;

import blob.render.Canvas;

/**
 * Runs its end action once, when its time has passed after the first frame that drew it.
 */
public final class TimedAnimation {
    private final Runnable onEnd;
    private final long durationMillis;
    private final long delayMillis;
    private long startedAt = -1L;
    private boolean ended;

    public TimedAnimation(Runnable onEnd, int durationMillis, long delayMillis) {
        this.onEnd = onEnd;
        this.durationMillis = durationMillis;
        this.delayMillis = delayMillis;
    }

    public void update(Canvas canvas, float alpha) {
        long now = System.currentTimeMillis();
        if (this.startedAt < 0L) {
            this.startedAt = now;
        }
        if (!this.ended && now - this.startedAt >= this.delayMillis + this.durationMillis) {
            this.ended = true;
            this.onEnd.run();
        }
    }
}
