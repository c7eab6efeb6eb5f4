/*
 * Covers connecting from the home screen to a console process that the harness starts with model,
 * name, firmware and user options. The tests cover search by discovery address, direct connection,
 * login, value sync both ways, the failure and question dialogs, and how a session ends. Each test
 * gets a fresh Harness, copies its ui, session and toast list into fields, and closes it
 * afterwards. The small helpers only forward to the harness. `field` reads private fields by
 * reflection to reach the connect screen's rows and the password panel.
 */
package blob.session;

import blob.Harness;
import blob.acb.ConnectScreen;
import blob.acb.PasswordScreen;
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
import blob.sync.ConsoleValueNode;
import blob.view.SessionView;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import serialisation.ConsoleValueOuterClass.ConsoleValue;

import java.io.File;
import java.net.ServerSocket;
import java.util.Map;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.jupiter.api.Assertions.*;

/** Connecting from the home screen to the console stand-in, run as its own process. */
class ConnectTest {
    @TempDir
    File dir;
    private Harness harness;
    private UiContext ui;
    private AppSession session;
    private List<String> toasts;

    @BeforeEach
    void boot() throws Exception {
        harness = new Harness(dir);
        ui = harness.ui;
        session = harness.session;
        toasts = harness.toasts;
    }

    @AfterEach
    void stop() {
        harness.close();
    }

    private int console(String... options) throws Exception {
        return harness.console(options);
    }

    private void until(BooleanSupplier condition) throws InterruptedException {
        harness.until(condition);
    }

    private Dialog top() {
        return harness.top();
    }

    private ConnectScreen connect(String key, String address, boolean search) {
        return harness.connect(key, address, search);
    }

    private void connectTo(int port) throws Exception {
        harness.connectTo("avantis", port);
    }

    /**
     * Looks the name up on the owner's own class, not a superclass, and opens it with
     * setAccessible; a wrong name throws NoSuchFieldException.
     */
    private static Object field(Object owner, String name) throws Exception {
        java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    void searchListsTheConsoleAndConnectSyncsToTheSessionScreen() throws Exception {
        // The console's port becomes the discovery address, so the search finds exactly this
        // console, and its name, host, model and firmware must come back on the found entry.
        session.settings.discoveryAddress = "127.0.0.1:" + console("--model", "avantis", "--name", "FOH", "--firmware", "2.1");
        ConnectScreen screen = connect("avantis", null, true);
        until(() -> session.connector.consoles.size() == 1);
        DiscoveredConsole found = session.connector.consoles.get(0);
        assertEquals(List.of("FOH", "127.0.0.1", "avantis", "2.1"), List.of(found.name, found.host, found.model, found.firmware));
        screen.onClick(0);
        until(() -> ui.currentScreen instanceof SessionView);
        assertEquals("Connected to FOH (127.0.0.1, firmware 2.1)", ((SessionView) ui.currentScreen).status());
    }

    /** A second search in the same run lists the console again as a row whose Connect connects. */
    @Test
    @SuppressWarnings("unchecked")
    void aSecondSearchListsTheConsoleAgain() throws Exception {
        session.settings.discoveryAddress = "127.0.0.1:" + console("--model", "avantis", "--firmware", "2.1");
        // Two rounds in one run. Each round searches, connects from the only row, goes back and
        // confirms the disconnect, so the second round checks that the list is built again.
        for (int i = 0; i < 2; ++i) {
            ConnectScreen screen = connect("avantis", null, true);
            until(() -> session.connector.state.getMessage().endsWith("found"));
            List<ConnectScreen.ConsoleRow> rows = (List<ConnectScreen.ConsoleRow>) field(field(screen, "consoleList"), "rows");
            assertEquals(1, rows.size());
            rows.get(0).connectButton.click();
            until(() -> ui.currentScreen instanceof SessionView);
            ui.back();
            ((MessageDialog) top()).button(MessageDialog.POSITIVE).click();
        }
    }

    /** A console found after a connection attempt is listed and placed, no longer hidden under the attempt's status. */
    @Test
    @SuppressWarnings("unchecked")
    void aConsoleFoundAfterAConnectionAttemptIsListed() throws Exception {
        int port = console("--model", "qu5");
        session.settings.discoveryAddress = "127.0.0.1:" + port;
        ConnectScreen screen = connect("avantis", "127.0.0.1:" + port, false);
        until(() -> top() != null && "Model mismatch".equals(top().getTitle()));
        // The failed attempt's queued main-handler work runs first. A search on the same screen
        // must then list the console as one row with a width above zero.
        AppRuntime.mainHandler.runPending();
        session.connector.search(ui.app.mixerType, new blob.settings.ConnectionProfile(), screen);
        List<ConnectScreen.ConsoleRow> rows = (List<ConnectScreen.ConsoleRow>) field(field(screen, "consoleList"), "rows");
        assertEquals(1, rows.size());
        assertTrue(rows.get(0).width > 0);
    }

    /** Yes on a too-new firmware goes on connecting off the UI thread, as the other questions' answers do. */
    @Test
    void acceptingATooNewFirmwareConnectsOffTheUiThread() throws Exception {
        // The listener can add from connector threads while this thread reads, so the list is
        // copy-on-write.
        List<Thread> threads = new java.util.concurrent.CopyOnWriteArrayList<>();
        session.connector.addListener((state, context) -> threads.add(Thread.currentThread()));
        connect("avantis", "127.0.0.1:" + console("--model", "avantis", "--firmware", "9.1"), false);
        until(() -> top() != null && "Firmware too new".equals(top().getTitle()));
        ((MessageDialog) top()).button(MessageDialog.POSITIVE).click();
        until(() -> ui.currentScreen instanceof SessionView);
        // The test thread clicked Yes, so no state change may be reported on it.
        assertFalse(threads.contains(Thread.currentThread()));
    }

    @Test
    void failuresShowTheirDialogsAndBackCancels() throws Exception {
        // The port part is not a number, so the search must end in the Failed dialog.
        session.settings.discoveryAddress = "127.0.0.1:nothing";
        connect("avantis", null, true);
        until(() -> top() instanceof MessageDialog && "Failed".equals(top().getTitle()));
        top().close();
        assertInstanceOf(MainScreen.class, ui.currentScreen);

        connect("avantis", "127.0.0.1:" + console("--model", "qu5"), false);
        until(() -> top() != null && "Model mismatch".equals(top().getTitle()));
        ui.back();
        // Each firmware is paired with the dialog title it must raise. The negative button is
        // clicked if the dialog has one, otherwise the positive, and either choice must end on the
        // main screen.
        for (String[] firmware : new String[][]{{"1.0", "Firmware mismatch"}, {"1.12", "Firmware"}, {"9.1", "Firmware too new"}}) {
            connect("avantis", "127.0.0.1:" + console("--model", "avantis", "--firmware", firmware[0]), false);
            until(() -> top() != null && firmware[1].equals(top().getTitle()));
            MessageDialog dialog = (MessageDialog) top();
            (dialog.button(MessageDialog.NEGATIVE) != null ? dialog.button(MessageDialog.NEGATIVE) : dialog.button(MessageDialog.POSITIVE)).click();
            until(() -> ui.currentScreen instanceof MainScreen);
        }

        // A ServerSocket that never accepts keeps the attempt in CONNECTING. Going back then shows
        // Working... until the main screen returns.
        try (ServerSocket silent = new ServerSocket(0)) {
            ConnectScreen screen = connect("avantis", "127.0.0.1:" + silent.getLocalPort(), false);
            until(() -> session.connector.state.phase == ConnectionPhase.CONNECTING);
            assertTrue(screen.goBack());
            assertEquals("Working...", top().getTitle());
            until(() -> ui.currentScreen instanceof MainScreen);
        }
        // The pause and the drained main-handler queue let any late result of the cancelled
        // attempt surface, and none may appear as a console, toast or dialog.
        Thread.sleep(300);
        AppRuntime.mainHandler.runPending();
        assertNull(session.console);
        assertTrue(toasts.isEmpty() && ui.dialogs().isEmpty());
    }

    @Test
    @SuppressWarnings("unchecked")
    void consoleWithUsersAsksForLogin() throws Exception {
        // The console is started with a user, so connecting must stop at PasswordScreen. A wrong
        // password must leave exactly one toast, and the right one goes on to the session.
        connect("avantis", "127.0.0.1:" + console("--model", "avantis", "--firmware", "2.1", "--user", "admin:secret"), false);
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
        int port = console("--model", "avantis", "--firmware", "2.1");
        connectTo(port);
        // Values go out from a text Parameter and from a ConsoleValueNode carrying a protobuf
        // ConsoleValue. The second link reads both back under Setup/, where the node's value
        // arrives as bytes that must be parsed.
        Parameter<String> name = session.console.parameters.createText("Setup/Name", "");
        session.console.getBus().register(name);
        ConsoleValueNode state = new ConsoleValueNode("Setup/State", session.console.getBus());
        name.set("Main", this);
        state.sendValue(ConsoleValue.newBuilder().setString("rack").build());
        try (ConsoleLink other = ConsoleLink.open("127.0.0.1", port, 2000)) {
            Map<String, Object> values = Harness.kept(other, "Setup/", 2);
            assertEquals("Main", values.get("Setup/Name"));
            assertEquals("rack", ConsoleValue.parseFrom((byte[]) values.get("Setup/State")).getString());
            // A set from the other client must reach the app's parameter.
            other.sendSet("Setup/Name", "Other");
            until(() -> "Other".equals(name.get()));
        }
    }

    @Test
    void trialEndAndDisconnectCloseTheSession() throws Exception {
        int port = console("--model", "avantis", "--firmware", "2.1");
        session.startTrial();
        connectTo(port);
        // Forcing the trial timeout must close the session: the Trial Expired dialog appears, the
        // main screen returns and there is no console.
        session.trial.timeout();
        until(() -> top() != null && "Trial Expired".equals(top().getTitle()));
        assertInstanceOf(MainScreen.class, ui.currentScreen);
        assertNull(session.console);

        session.startTrial();
        connectTo(port);
        // Back on a session asks Disconnect?, and Yes returns to the main screen. By then
        // settings.properties must exist in the temp folder.
        ui.back();
        MessageDialog ask = (MessageDialog) top();
        assertEquals("Disconnect?", ask.getTitle());
        ask.button(MessageDialog.POSITIVE).click();
        assertInstanceOf(MainScreen.class, ui.currentScreen);
        assertTrue(new File(dir, "settings.properties").isFile());
    }
}
