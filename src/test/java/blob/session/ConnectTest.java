package blob.session;

import blob.acb.ConnectScreen;
import blob.acb.PasswordScreen;
import blob.app.SoundDesk;
import blob.connection.ConnectionPhase;
import blob.connection.ConsoleLink;
import blob.connection.DiscoveredConsole;
import blob.core.UiContext;
import blob.dialog.Dialog;
import blob.dialog.MessageDialog;
import blob.home.MainScreen;
import blob.observable.ObservableValue;
import blob.ui.ClickListener;
import blob.param.Parameter;
import blob.runtime.AppRuntime;
import blob.settings.ConnectionProfile;
import blob.settings.Settings;
import blob.sync.ConsoleValueNode;
import blob.toast.Toasts;
import blob.view.SessionView;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import serialisation.ConsoleValueOuterClass.ConsoleValue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.jupiter.api.Assertions.*;

/** Connecting from the home screen to the console stand-in, run as its own process. */
class ConnectTest {
    private final List<Process> consoles = new ArrayList<>();
    private final List<String> toasts = new ArrayList<>();
    @TempDir
    File dir;
    private UiContext ui;
    private AppSession session;

    @BeforeEach
    void boot() throws Exception {
        System.setProperty("sounddesk.home", dir.getPath());
        Settings.autostartDone = true;
        ui = SoundDesk.boot(dir);
        session = ui.environment.session;
        Toasts.presenter = (context, message, duration) -> toasts.add(message);
    }

    @AfterEach
    void stop() {
        session.lifecycle.close();
        consoles.forEach(Process::destroy);
    }

    /** Starts the stand-in on a free port and waits until it listens. */
    private int console(String... options) throws Exception {
        int port;
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        List<String> command = new ArrayList<>(List.of("java", "stubs/console/ConsoleStandIn.java", "--port", Integer.toString(port)));
        command.addAll(List.of(options));
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        consoles.add(process);
        assertTrue(new BufferedReader(new InputStreamReader(process.getInputStream())).readLine().contains("listening"));
        return port;
    }

    /** Runs the UI queue until the condition holds. */
    private void until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); ++i) {
            AppRuntime.mainHandler.runPending();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    private Dialog top() {
        return ui.dialogs().isEmpty() ? null : ui.dialogs().get(ui.dialogs().size() - 1);
    }

    private ConnectScreen connect(String key, String address, boolean search) {
        ui.app.selectMixerType(blob.mixer.MixerDefinition.registry().findByKey(key));
        ConnectionProfile profile = new ConnectionProfile();
        profile.mixerType = ui.app.mixerType.getId();
        profile.address = address;
        profile.search = search;
        ConnectScreen screen = new ConnectScreen(ui.environment, profile);
        ui.show(screen);
        return screen;
    }

    private void connectTo(int port) throws Exception {
        connect("avantis", "127.0.0.1:" + port, false);
        until(() -> ui.currentScreen instanceof SessionView);
    }

    @Test
    void searchListsTheConsoleAndConnectSyncsToTheSessionScreen() throws Exception {
        session.settings.discoveryAddress = "127.0.0.1:" + console("--model", "avantis", "--name", "FOH", "--firmware", "2.1");
        ConnectScreen screen = connect("avantis", null, true);
        until(() -> session.connector.consoles.size() == 1);
        DiscoveredConsole found = session.connector.consoles.get(0);
        assertEquals(List.of("FOH", "127.0.0.1", "avantis", "2.1"), List.of(found.name, found.host, found.model, found.firmware));
        screen.onClick(0);
        until(() -> ui.currentScreen instanceof SessionView);
        assertEquals("Connected to FOH (127.0.0.1, firmware 2.1)", ((SessionView) ui.currentScreen).status());
    }

    @Test
    void failuresShowTheirDialogsAndBackCancels() throws Exception {
        session.settings.discoveryAddress = "127.0.0.1:nothing";
        connect("avantis", null, true);
        until(() -> top() instanceof MessageDialog && "Failed".equals(top().getTitle()));
        top().close();
        assertInstanceOf(MainScreen.class, ui.currentScreen);

        connect("avantis", "127.0.0.1:" + console("--model", "qu5"), false);
        until(() -> top() != null && "Model mismatch".equals(top().getTitle()));
        ui.back();

        try (ServerSocket silent = new ServerSocket(0)) {
            ConnectScreen screen = connect("avantis", "127.0.0.1:" + silent.getLocalPort(), false);
            until(() -> session.connector.state.phase == ConnectionPhase.CONNECTING);
            assertTrue(screen.goBack());
            assertEquals("Working...", top().getTitle());
            until(() -> ui.currentScreen instanceof MainScreen);
        }
        Thread.sleep(300);
        AppRuntime.mainHandler.runPending();
        assertNull(session.console);
        assertTrue(toasts.isEmpty() && ui.dialogs().isEmpty());
    }

    private static Object field(Object owner, String name) throws Exception {
        java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    @SuppressWarnings("unchecked")
    void consoleWithUsersAsksForLogin() throws Exception {
        connect("avantis", "127.0.0.1:" + console("--model", "avantis", "--user", "admin:secret"), false);
        until(() -> ui.currentScreen instanceof PasswordScreen);
        Object panel = field(ui.currentScreen, "passwordPanel");
        ObservableValue<String> password = (ObservableValue<String>) field(panel, "passwordText");
        password.set("wrong", this);
        ((ClickListener) panel).onClick(0);
        assertEquals(List.of("Password is incorrect"), toasts);
        password.set("secret", this);
        ((ClickListener) panel).onClick(0);
        until(() -> ui.currentScreen instanceof SessionView);
    }

    @Test
    void valuesTravelBothWays() throws Exception {
        int port = console("--model", "avantis");
        connectTo(port);
        Parameter<String> name = session.console.parameters.createText("Setup/Name", "");
        session.console.signals().register(name);
        ConsoleValueNode state = new ConsoleValueNode("Setup/State", session.console.signals());
        name.set("Main", this);
        state.sendValue(ConsoleValue.newBuilder().setString("rack").build());
        try (ConsoleLink other = ConsoleLink.open("127.0.0.1", port, 2000)) {
            Map<String, Object> values = new HashMap<>();
            for (int i = 0; i < 100 && values.size() < 2; ++i) {
                other.send('G', "Setup/");
                for (ConsoleLink.Frame frame = other.read(); frame.type == 'S'; frame = other.read()) {
                    values.put(frame.data.readUTF(), ConsoleLink.readValue(frame.data));
                }
            }
            assertEquals("Main", values.get("Setup/Name"));
            assertEquals("rack", ConsoleValue.parseFrom((byte[]) values.get("Setup/State")).getString());
            other.sendSet("Setup/Name", "Other");
            until(() -> "Other".equals(name.get()));
        }
    }

    @Test
    void trialEndAndDisconnectCloseTheSession() throws Exception {
        int port = console("--model", "avantis");
        session.startTrial();
        connectTo(port);
        session.trial.timeout();
        until(() -> top() != null && "Trial Expired".equals(top().getTitle()));
        assertInstanceOf(MainScreen.class, ui.currentScreen);
        assertNull(session.console);

        connectTo(port);
        ui.back();
        MessageDialog ask = (MessageDialog) top();
        assertEquals("Disconnect?", ask.getTitle());
        ask.button(MessageDialog.POSITIVE).click();
        assertInstanceOf(MainScreen.class, ui.currentScreen);
        assertTrue(new File(dir, "settings.properties").isFile());
    }
}
