package blob;

import blob.acb.ConnectScreen;
import blob.app.SoundDesk;
import blob.connection.ConsoleLink;
import blob.core.UiContext;
import blob.dialog.Dialog;
import blob.mixer.MixerDefinition;
import blob.runtime.AppRuntime;
import blob.session.AppSession;
import blob.settings.ConnectionProfile;
import blob.settings.Settings;
import blob.toast.Toasts;
import blob.view.SessionView;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.junit.jupiter.api.Assertions.assertTrue;

/** The program booted on a settings folder, and console stand-ins run as processes on free ports. */
public final class Harness implements AutoCloseable {
    private final List<Process> consoles = new ArrayList<>();
    public final List<String> toasts = new ArrayList<>();
    public final UiContext ui;
    public final AppSession session;

    public Harness(File dir) throws Exception {
        // The property is set before boot so that the program uses the test's folder.
        System.setProperty("sounddesk.home", dir.getPath());
        // Autostart is marked done before boot.
        Settings.autostartDone = true;
        this.ui = SoundDesk.boot(dir);
        this.session = this.ui.environment.session;
        // Toasts are collected in the list instead of being shown, so tests can check their
        // messages.
        Toasts.presenter = (context, message, duration) -> this.toasts.add(message);
    }

    /** Starts the stand-in with these options and waits until it listens; gives its port. */
    public int console(String... options) throws Exception {
        int port;
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        List<String> command = new ArrayList<>(List.of("java", "stubs/console/ConsoleStandIn.java", "--port", Integer.toString(port)));
        command.addAll(List.of(options));
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        this.consoles.add(process);
        // This blocks until the first output line arrives. Error output is merged into it, so a
        // startup error fails this check.
        assertTrue(new BufferedReader(new InputStreamReader(process.getInputStream())).readLine().contains("listening"));
        return port;
    }

    /** Runs the UI queue until the condition holds. */
    public void until(BooleanSupplier condition) throws InterruptedException {
        // The loop runs at most 500 rounds of about 10 ms, which is roughly 5 seconds, before the
        // final assert.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); ++i) {
            AppRuntime.mainHandler.runPending();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Syncs the prefix from another client of the console until it keeps at least count values there. */
    public static Map<String, Object> kept(ConsoleLink other, String prefix, int count) throws IOException {
        Map<String, Object> values = new HashMap<>();
        for (int i = 0; i < 100 && values.size() < count; ++i) {
            // Each round sends one 'G' request for the prefix. Its 'S' frames are read until a
            // frame of another type ends the reply.
            other.send('G', prefix);
            for (ConsoleLink.Frame frame = other.read(); frame.type == 'S'; frame = other.read()) {
                // Values are keyed by path, so a path that is sent again overwrites its earlier
                // value.
                values.put(frame.data.readUTF(), ConsoleLink.readValue(frame.data));
            }
        }
        return values;
    }

    public Dialog top() {
        // The top dialog is the last one in the list, or null when no dialog is open.
        return this.ui.dialogs().isEmpty() ? null : this.ui.dialogs().get(this.ui.dialogs().size() - 1);
    }

    /** Opens the connect screen for a new profile of the family, as Connect on the home screen does. */
    public ConnectScreen connect(String key, String address, boolean search) {
        this.ui.app.selectMixerType(MixerDefinition.registry().findByKey(key));
        ConnectionProfile profile = new ConnectionProfile();
        profile.mixerType = this.ui.app.mixerType.getId();
        profile.address = address;
        profile.search = search;
        ConnectScreen screen = new ConnectScreen(this.ui.environment, profile);
        this.ui.show(screen);
        return screen;
    }

    /** Connects to a stand-in of the family and waits for the session screen. */
    public SessionView connectTo(String key, int port) throws Exception {
        // Search is off and the loopback address is given directly.
        this.connect(key, "127.0.0.1:" + port, false);
        this.until(() -> this.ui.currentScreen instanceof SessionView);
        return (SessionView) this.ui.currentScreen;
    }

    @Override
    public void close() {
        this.session.lifecycle.close();
        this.consoles.forEach(Process::destroy);
    }
}
