package blob.session;

import blob.base.BaseSession;
import blob.common.TrialTimer;
import blob.connection.ConsoleLink;
import blob.connection.Connector;
import blob.connection.DiscoveredConsole;
import blob.core.UiContext;
import blob.home.MainScreen;
import blob.uithread.UiTask;
import blob.events.EventBus;
import blob.settings.Settings;
import blob.view.SessionView;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The program's session: settings, events, background work, and the mixer view while one is open.
 */
public final class AppSession extends BaseSession {
    public final EventBus events = new EventBus();
    public final Settings settings;
    public final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "session");
        thread.setDaemon(true);
        return thread;
    });
    public final Links links = new Links();
    public IdleHandler idleHandler;
    public SessionView view;
    public TrialTimer trial;
    public final Connector connector = new Connector(this);
    public UiContext context;

    public interface IdleHandler {
        void onIdle();
    }

    public static final class Links {
        public String getManualUrl() {
            return "https://sounddesk.example/manual";
        }
    }

    public AppSession(Settings settings) {
        this.settings = settings;
    }

    /** Trial mode: the session ends when the trial timer runs out. */
    public void startTrial() {
        this.trial = new TrialTimer(this);
        this.trial.reset();
    }

    /** A console answered: the session screen of its family opens. */
    public void onConnected(ConsoleLink link, DiscoveredConsole console) {
        new UiTask(() -> this.context.show(new SessionView(this.context.environment, this.context.app.mixerType, false))).post();
    }

    /** Closes screens until the home screen shows. */
    public void returnHome() {
        while (!(this.context.currentScreen instanceof MainScreen)) {
            Object before = this.context.currentScreen;
            this.context.close();
            if (this.context.currentScreen == before) {
                return;
            }
        }
    }

    @Override
    protected void onClose() {
        SessionView open = this.view;
        this.view = null;
        if (open != null) {
            open.context.close();
        }
    }

    @Override
    public void autosave() throws IOException {
        this.settings.save();
    }
}
