/*
 * Runs the trial countdown for a session. reset clears expired and starts the countdown. On
 * timeout, the timer marks itself expired, autosaves, closes the session and posts a blocking
 * notice. If no view is attached or the autosave fails, the flag is still set but the session
 * stays open and no notice appears.
 */
package blob.common;

import blob.core.UiContext;
import blob.dialog.MessageDialog;
import blob.runtime.AppRuntime;
import blob.session.AppSession;
import blob.timer.Countdown;
import blob.timer.TimeoutListener;
import blob.uithread.UiTask;
import blob.view.SessionView;

import java.util.concurrent.TimeUnit;

public final class TrialTimer implements TimeoutListener {
    private final AppSession owner;
    public final Countdown timer;

    public boolean expired;

    public TrialTimer(AppSession owner) {
        // The countdown is not started here; reset must be called to begin the trial.
        this.timer = new Countdown(AppRuntime.config.getTimeoutMinutes(), TimeUnit.MINUTES, this);
        this.owner = owner;
    }

    public final void reset() {
        this.expired = false;
        this.timer.start();
    }

    @Override
    public final void timeout() {
        this.expired = true;
        SessionView view;
        if ((view = this.owner.view) == null) {
            return;
        }

        UiContext context = view.host.getContext();

        try {
            DisconnectDialogs.autosave(context, this.owner);
        } catch (Throwable e) {
            // The autosave has already shown its error; the session is left open.
            return;
        }

        this.owner.lifecycle.close();
        (new UiTask(() -> {
            MessageDialog dialog;
            (dialog = new MessageDialog(context)).blocking = true;
            dialog.setTitle("Trial Expired");
            dialog.setMessage("The trial time expired. You can connect again for another 10 minutes");
            dialog.setPositiveButton("Ok", null);
            dialog.show();
        })).post();
    }
}
