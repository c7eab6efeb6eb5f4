/*
 * Starts a countdown in minutes as soon as it is constructed, using the configured timeout. When
 * the countdown fires, it notifies the session's idle handler if one is set. The countdown is
 * public, so other code can control it.
 */
package blob.common;

import blob.runtime.AppRuntime;
import blob.session.AppSession;
import blob.timer.Countdown;
import blob.timer.TimeoutListener;

import java.util.concurrent.TimeUnit;

public final class IdleWatchdog implements TimeoutListener {
    private final AppSession session;
    public final Countdown idleTimer;


    public IdleWatchdog(AppSession session) {
        this.idleTimer = new Countdown(AppRuntime.config.getTimeoutMinutes(), TimeUnit.MINUTES, this);
        this.session = session;
        this.idleTimer.start();
    }

    @Override
    public final void timeout() {
        if (this.session.idleHandler != null) {
            this.session.idleHandler.onIdle();
        }
    }
}
