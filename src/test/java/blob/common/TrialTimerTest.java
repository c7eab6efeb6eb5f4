package blob.common;

import blob.Harness;
import blob.home.MainScreen;
import blob.timer.Countdown;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.lang.reflect.Field;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;

/** The trial and the idle timeout end a session against the stand-in. */
class TrialTimerTest {
    @TempDir
    File dir;

    /**
     * Reads the private field "pending" by reflection, so renaming it breaks these tests. A null
     * value means nothing is scheduled, as the check after the second startTrial relies on.
     */
    private static Object pending(Countdown countdown) throws Exception {
        Field field = Countdown.class.getDeclaredField("pending");
        field.setAccessible(true);
        return field.get(countdown);
    }

    /** A new trial stops the old one's timer; a trial that ran out before the session screen opened ends the session there. */
    @Test
    void aTrialThatRanOutOnTheSearchListEndsTheSessionWhenItOpens() throws Exception {
        try (Harness harness = new Harness(this.dir)) {
            int port = harness.console("--model", "yamaha");
            harness.session.startTrial();
            TrialTimer old = harness.session.trial;
            // Starting a second trial must cancel the first one's timer.
            harness.session.startTrial();
            assertNull(pending(old.timer));
            // The trial runs out before connecting. The session screen has to notice this when it
            // opens, show "Trial Expired" and return to the main screen.
            harness.session.trial.timeout();
            harness.connect("yamaha", "127.0.0.1:" + port, false);
            harness.until(() -> harness.top() != null && "Trial Expired".equals(harness.top().getTitle()));
            assertInstanceOf(MainScreen.class, harness.ui.currentScreen);
        }
    }

    /** A touch restarts the idle countdown; when it runs out the session is saved and closed. */
    @Test
    void inputRestartsTheIdleCountdownThatEndsTheSession() throws Exception {
        try (Harness harness = new Harness(this.dir)) {
            harness.connectTo("yamaha", harness.console("--model", "yamaha"));
            Object before = pending(harness.session.idle.idleTimer);
            // A full press and release counts as input and must reschedule the countdown as a new
            // pending task.
            harness.ui.touchDown(5.0F, 300.0F, 0);
            harness.ui.touchUp(5.0F, 300.0F, 0);
            assertNotNull(pending(harness.session.idle.idleTimer));
            assertNotSame(before, pending(harness.session.idle.idleTimer));
            // Calling timeout directly stands in for waiting out the idle period.
            harness.session.idle.timeout();
            harness.until(() -> harness.ui.currentScreen instanceof MainScreen);
        }
    }
}
