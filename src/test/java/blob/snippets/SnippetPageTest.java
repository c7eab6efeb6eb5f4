/*
 * Drives the snippets page end to end. The app boots into a temporary directory, a separate
 * console process is started on a free local port, and the app connects to it and opens the first
 * page of the mixer definition. Each test then acts only through UI input (taps, typed keys, the
 * wheel, dialog buttons) and checks the results on the session's snippet bank and console
 * parameters. Work posted to the main handler runs only when until pumps it, so every wait for an
 * asynchronous result goes through until.
 */
package blob.snippets;

import blob.app.SoundDesk;
import blob.buttons.ActionButton;
import blob.core.UiContext;
import blob.dialog.MessageDialog;
import blob.mixer.MixerDefinition;
import blob.panel.Panel;
import blob.param.Parameter;
import blob.runtime.AppRuntime;
import blob.scene.Scene;
import blob.scene.Snippet;
import blob.session.AppSession;
import blob.settings.ConnectionProfile;
import blob.settings.Settings;
import blob.view.SessionView;
import blob.widget.Widget;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

import java.io.*;
import java.net.ServerSocket;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.jupiter.api.Assertions.*;

/** The snippets page of an X32-like session against the console stand-in. */
class SnippetPageTest {
    @TempDir
    File dir;
    private Process console;
    private UiContext ui;
    private AppSession session;

    @BeforeEach
    void open() throws Exception {
        // Marks autostart as already done, so boot does not start a session of its own.
        Settings.autostartDone = true;
        ui = SoundDesk.boot(dir);
        session = ui.environment.session;
        int port;
        // Port 0 lets the system choose a free port; the socket is closed again before the console
        // process binds it.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        console = new ProcessBuilder("java", "stubs/console/ConsoleStandIn.java", "--model", "x32", "--port", "" + port).start();
        // Blocks until the console process prints its first line and requires that line to report
        // listening, so connecting does not race its start-up.
        assertTrue(new BufferedReader(new InputStreamReader(console.getInputStream())).readLine().contains("listening"));
        ui.app.selectMixerType(MixerDefinition.registry().findByKey("x32"));
        ConnectionProfile profile = new ConnectionProfile();
        profile.mixerType = ui.app.mixerType.getId();
        profile.address = "127.0.0.1:" + port;
        ui.show(new blob.acb.ConnectScreen(ui.environment, profile));
        // The connect screen is replaced by a SessionView once the connection is up.
        until(() -> ui.currentScreen instanceof SessionView);
        ((SessionView) ui.currentScreen).open(((MixerDefinition) ui.app.mixerType).pages.get(0));
    }

    @AfterEach
    void end() {
        // Closes the session before killing the console process.
        session.lifecycle.close();
        console.destroy();
    }

    private void until(BooleanSupplier condition) throws Exception {
        // Runs at most 500 rounds of 10 ms, about five seconds, pumping pending main-thread work
        // each round; the final assert fails the test if the condition never held.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); ++i) {
            AppRuntime.mainHandler.runPending();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Reads a private field by reflection, so name must be declared on owner itself, not on a
     * superclass.
     */
    private static Object field(Class<?> owner, Object of, String name) throws Exception {
        var field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(of);
    }

    /**
     * Presses and releases two pixels in from the widget's left edge, dy below its top.
     */
    private void tap(Widget widget, float dy) {
        ui.touchDown(widget.x + 2, widget.y + dy, 0);
        ui.touchUp(widget.x + 2, widget.y + dy, 0);
    }

    /** Taps a shown row of the table, then the entry of its menu. */
    private void pick(int row, String entry) throws Exception {
        // Rows are 36 pixels apart starting 40 below the table's top, so row 1 is tapped at 76.
        Widget table = (Widget) field(SnippetPage.SnippetListView.class, ui.content, "snippetTable");
        tap(table, 40 + 36 * row);
        // The row's menu is the first open dialog; every button whose text equals entry is
        // clicked.
        for (Object item : (List<?>) field(Panel.class, ui.dialogs().get(0), "children")) {
            if (entry.equals(((ActionButton) item).getText())) {
                ((ActionButton) item).click();
            }
        }
    }

    private void yes() {
        ((MessageDialog) ui.dialogs().get(0)).button(MessageDialog.POSITIVE).click();
    }

    /**
     * Types each character, then sends key code 66 to end the entry.
     */
    private void type(String text) {
        text.chars().forEach(c -> ui.keyTyped((char) c));
        ui.keyDown(66);
    }

    private Snippet snippet(int i) {
        return ((Scene) session.activeModel).snippetBank.snippets.get(i);
    }

    private void toggle(String group, int i) throws Exception {
        tap(((Widget[]) field(SnippetPage.SnippetListView.class, ui.content, group))[i], 5);
    }

    @Test
    void storesLoadsPastesAndDeletesSnippets() throws Exception {
        var ch1 = session.console.parameters.createFloat("Ch/1/EQ/1/Gain", 0);
        var ch2 = session.console.parameters.createFloat("Ch/2/EQ/1/Gain", 0);
        for (Parameter<Float> fader : List.of(ch1, ch2)) {
            session.console.getBus().register(fader);
            fader.set(1.25F, this);
        }
        pick(1, "New");
        ui.back();
        // Only these two strips are picked for the snippet, which decides what Load restores
        // below.
        toggle("channelStrips", 0);
        toggle("inputStrips", 7);
        Snippet verse = snippet(1);
        pick(1, "New");
        type("Verse");
        until(verse::isStored);

        // Both gains are moved away from the stored 1.25, so Load's effect can be seen.
        ch1.set(0.9F, this);
        ch2.set(0.6F, this);
        pick(1, "Load");
        yes();
        until(() -> ch1.get() == 1.25F);
        session.console.getBus().command("list", "", "");
        // Ch 2 is not among the picked strips, so the test expects Load to leave its 0.6.
        assertEquals(0.6F, ch2.get());

        // After key code 20, row 1 of the table shows snippet 2, the paste target checked below.
        ui.keyDown(20);
        pick(1, "Paste");
        until(() -> snippet(2).isStored());
        assertEquals("Verse", snippet(2).name.get());
        ui.currentScreen.onMenuItemSelected(0, null);
        // The test expects menu item 0 to set the pasted snippet's mask to -1, all bits set.
        assertEquals(-1, snippet(2).channelMask.get());

        // After key code 19, row 0 shows snippet 1 again, the one named Verse.
        ui.keyDown(19);
        pick(0, "Delete");
        yes();
        until(() -> !verse.isStored());
        // A deleted snippet is no longer stored, and its name is empty.
        assertEquals("", verse.name.get());
    }

    @Test
    void namesKeepToTheLengthAndCharacterRules() throws Exception {
        pick(0, "New");
        type("Intro \"A\" \u00e9/1234567890123");
        Snippet intro = snippet(0);
        until(intro::isStored);
        // Quotes, the accented letter and the slash are dropped, and the name stops at 16
        // characters: "Intro A " is 8, plus 8 digits.
        assertEquals("Intro A 12345678", intro.name.get());

        pick(0, "Rename");
        "\b".repeat(10).chars().forEach(c -> ui.keyTyped((char) c));
        // Ten backspaces remove "A 12345678", leaving "Intro " for "Out" to extend.
        type("Out");
        assertEquals("Intro Out", intro.name.get());
        // A 17-character name is refused, and the stored name is kept.
        intro.name.set("x".repeat(17), this);
        assertEquals("Intro Out", intro.name.get());
    }

    @Test
    void theWheelBringsLaterSnippetsIntoView() throws Exception {
        Widget table = (Widget) field(SnippetPage.SnippetListView.class, ui.content, "snippetTable");
        ui.mouseMoved(table.x + 2, table.y + 40);
        // Two wheel steps over the table shift the rows, so row 1 now shows snippet 3.
        ui.scrolled(2);
        pick(1, "New");
        type("Late");
        until(snippet(3)::isStored);
    }
}
