/*
 * Holds the session's state and drives a connection from first answer to close. onConnected builds
 * the console model through openConsole, hooks the bus's close and failure callbacks, stores the
 * link and console, then on the UI thread shows the password screen or calls startSync;
 * loginAccepted also leads to startSync. startSync attaches the bus to the stored link and reads
 * the console under a blocking progress dialog, and opens the session screen and idle watchdog
 * only if the same console is still open when it finishes. Closing the lifecycle runs onClose,
 * which clears the console fields first, then closes bus and link and returns to the home screen.
 * Callbacks from background work reach the UI through posted UiTasks.
 */
package blob.session;

import blob.acb.PasswordScreen;
import blob.base.BaseSession;
import blob.bus.SignalBus;
import blob.common.DisconnectDialogs;
import blob.common.IdleWatchdog;
import blob.common.TrialTimer;
import blob.connection.ConsoleLink;
import blob.connection.Connector;
import blob.connection.DiscoveredConsole;
import blob.control.SceneController;
import blob.console.Console;
import blob.core.UiContext;
import blob.dialog.MessageDialog;
import blob.dialog.ProgressDialog;
import blob.events.EventBus;
import blob.home.MainScreen;
import blob.comms.Connection;
import blob.connect.ConnectOptions;
import blob.devices.DeviceType;
import blob.login.Authenticator;
import blob.mixer.ChannelSet;
import blob.remote.RemoteLink;
import blob.stripdef.StripDefinition;
import blob.mixer.MixerDefinition;
import blob.mixertype.MixerType;
import blob.scene.Scene;
import blob.settings.Settings;
import blob.pages.PersistentPage;
import java.io.File;
import blob.sync.ConsoleSync;
import blob.task.TimedTask;
import blob.toast.Toasts;
import blob.uithread.UiTask;
import blob.view.SessionView;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;

/**
 * The program's session: settings, events, background work, and while connected the console,
 * its link and the session screen. Connecting goes hello, login when the console has users,
 * sync, then the session screen.
 */
public final class AppSession extends BaseSession implements SessionContext {
    public final EventBus events = new EventBus();
    public final Settings settings;
    /**
     * Queued work runs one task at a time on one thread named "session", and its daemon flag keeps
     * it from holding the program open at exit.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "session");
        thread.setDaemon(true);
        return thread;
    });
    public final Links links = new Links();
    public final Connector connector = new Connector(this);
    public IdleHandler idleHandler;
    public SessionView view;
    public TrialTimer trial;
    public IdleWatchdog idle;
    public UiContext context;
    public Console console;
    /** The family's console model and protocol link, for families with a device definition. */
    public ChannelSet<?> model;
    public RemoteLink remote;
    public DiscoveredConsole connected;
    /** The model and controller of the console family's pages, when the family has them. */
    public Object activeModel;
    public Object controller;
    /**
     * Set in onConnected, attached to the bus in startSync, and closed and cleared in onClose.
     */
    private ConsoleLink link;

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
        // A running timer is cancelled first, so calling startTrial again leaves one countdown,
        // not two.
        if (this.trial != null) {
            this.trial.timer.cancel();
        }
        this.trial = new TrialTimer(this);
        this.trial.reset();
    }

    /** A console answered: its model is made, then login or sync follows. */
    public void onConnected(ConsoleLink link, DiscoveredConsole info) {
        SignalBus bus = new SignalBus();
        // The model's type comes from the app's chosen mixer type, not from the answering console;
        // only its firmware and users are taken from the answer.
        Console console = this.openConsole(this.context.app.mixerType, bus, info.firmware);
        console.users.names.addAll(info.users);
        console.authenticator = new Authenticator(link);
        // Only a console whose type key equals this one fixed key gets a scene and scene
        // controller; for any other type activeModel and controller are both null.
        Scene scene = console.type.getKey().equals("x32") ? new Scene(console) : null;
        this.activeModel = scene;
        this.controller = scene == null ? null : new SceneController(scene, SceneController.PASTE);
        // Link loss is handled on the UI thread; onLinkLost does nothing once onClose has cleared
        // the console, so a close that onClose itself causes is ignored.
        bus.onClose(() -> new UiTask(this::onLinkLost).post());
        bus.onFailure(message -> Toasts.show(this.context, message, 1));
        // These fields are set before the task below is posted, so startSync, from that task or
        // later from loginAccepted, finds the console and link.
        this.link = link;
        this.connected = info;
        this.console = console;
        new UiTask(() -> {
            if (info.loginRequired) {
                this.context.show(new PasswordScreen(this.context.environment));
            } else {
                this.startSync();
            }
        }).post();
    }

    /** The console model of the family, with the components that live as long as it. */
    public Console openConsole(MixerType type, SignalBus bus, String firmware) {
        Console console = new Console(type, bus);
        // The cast needs every MixerType passed in to be a MixerDefinition; any other type throws
        // ClassCastException here.
        DeviceType device = ((MixerDefinition) type).device;
        if (device != null) {
            device.host.bus = bus;
            // Without firmware the first variant for index 0 is used; with firmware variantFor
            // chooses, and if it gives null the model below falls back to that first variant.
            // ConnectOptions gets true exactly when firmware is null.
            StripDefinition variant = firmware == null ? device.createVariants(0)[0] : device.variantFor(0, firmware);
            this.remote = device.createLink(new Connection(bus), new ConnectOptions(firmware == null));
            this.model = (variant == null ? device.createVariants(0)[0] : variant).createModel();
        }
        ((MixerDefinition) type).layOut(console);
        // Each factory runs once, in list order; autosave later scans these results for persistent
        // pages.
        for (Function<Console, Object> component : ((MixerDefinition) type).components) {
            console.components.add(component.apply(console));
        }
        return console;
    }

    public boolean isDisconnected() {
        // True both when no console is open and when the open one reports itself offline.
        return this.console == null || this.console.isOffline();
    }

    public void loginAccepted() {
        this.startSync();
    }

    /** Reads the console's values, with a progress bar, then opens the session screen. */
    public void startSync() {
        // Returns when the session closed before sync could start, for example while the password
        // screen was showing.
        if (this.console == null) {
            return;
        }
        // Kept in a local so the finish callback can tell whether this console is still the open
        // one.
        Console console = this.console;
        SignalBus bus = console.getBus();
        bus.attach(this.link);
        ConsoleSync sync = new ConsoleSync(bus);
        bus.register(sync);
        sync.collectPrefixes(bus.parameters());
        ProgressDialog progress = new ProgressDialog(this.context);
        progress.setTitle("Sync");
        progress.setMessage("Reading the console");
        progress.blocking = true;
        progress.show();
        sync.execute(new TimedTask.Listener() {
            @Override
            public void onProgress(int percent) {
                // Progress may be reported off the UI thread, so the bar is updated through a
                // posted task.
                new UiTask(() -> progress.setProgress(percent)).post();
            }

            @Override
            public void onFinished() {
                // The sync stops receiving bus traffic as soon as it finishes, before the UI task
                // runs.
                bus.unregister(sync);
                new UiTask(() -> {
                    progress.close();
                    // If the session closed or another console connected during sync, the dialog
                    // still closes but no session screen or watchdog is made.
                    if (AppSession.this.console == console) {
                        AppSession.this.idleHandler = AppSession.this::closeIdle;
                        AppSession.this.idle = new IdleWatchdog(AppSession.this);
                        AppSession.this.context.show(new SessionView(AppSession.this.context.environment, console.type, false));
                    }
                }).post();
            }

            @Override
            public void onFailed(String message) {
                new UiTask(() -> {
                    progress.close();
                    // A failed sync closes the whole session, which ends on the home screen, and
                    // only then shows the message.
                    AppSession.this.lifecycle.close();
                    MessageDialog.create(AppSession.this.context, "Sync failed", message).show();
                }).post();
            }
        });
    }

    /** An idle session ends as the disconnect question's Yes ends it: autosave, then close. */
    private void closeIdle() {
        new UiTask(() -> {
            try {
                // If autosave throws, the task returns before closing, so the session stays open.
                DisconnectDialogs.autosave(this.context, this);
            } catch (IOException e) {
                return;
            }
            this.lifecycle.close();
        }).post();
    }

    /** Input restarts the idle countdown. */
    public void onInput() {
        if (this.idle != null) {
            // Until a sync finishes there is no watchdog, so input before then starts no
            // countdown.
            this.idle.idleTimer.start();
        }
    }

    private void onLinkLost() {
        if (this.console != null) {
            Toasts.show(this.context, "Connection to the console lost", 1);
            this.lifecycle.close();
        }
    }

    /** Closes screens until the home screen shows. */
    public void returnHome() {
        this.context.closeTo(MainScreen.class);
    }

    @Override
    protected void onClose() {
        // The console is cleared before anything is closed, so onLinkLost and a finishing sync
        // both see a closed session.
        Console open = this.console;
        this.console = null;
        this.model = null;
        this.remote = null;
        this.view = null;
        if (this.idle != null) {
            this.idle.idleTimer.cancel();
            this.idle = null;
        }
        if (open != null) {
            // Closing the bus can fire its close callback; the posted onLinkLost then finds no
            // console and does nothing.
            open.getBus().close();
        }
        if (this.link != null) {
            try {
                // A failure while closing is ignored; the link is cleared either way.
                this.link.close();
            } catch (IOException e) {
                // closed already
            }
            this.link = null;
        }
        this.connector.disconnected();
        this.returnHome();
    }

    @Override
    public void autosave() throws IOException {
        this.settings.save();
        if (this.console != null) {
            for (Object component : this.console.components) {
                // Settings are saved first even with no console; then each component that is a
                // PersistentPage writes to its first layer file name inside the settings folder.
                if (component instanceof PersistentPage page) {
                    page.saveFile(new File(Settings.folder(), page.getLayerFileNames()[0]));
                }
            }
        }
    }

    @Override
    public Console getChannels() {
        return this.console;
    }

    @Override
    public Settings getSettings() {
        return this.settings;
    }

    @Override
    public SessionView getView() {
        return this.view;
    }
}
