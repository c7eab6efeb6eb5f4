/*
 * Tests the home screen the way a user drives it. Each test boots the program from its temporary
 * folder, optionally after writing a settings file. Tests find widgets by walking the content
 * panel tree, including the private children list read by reflection, and press buttons, menu
 * items and keys. Contexts booted in a test are remembered so that, after the test, each one's
 * background save can finish before the folder goes away. The static autostart flag is reset
 * before each test so that autostart runs in every boot.
 */
package blob.home;

import blob.acb.ConnectScreen;
import blob.app.SoundDesk;
import blob.buttons.ActionButton;
import blob.common.TrialNotice;
import blob.connections.MixerForm;
import blob.core.UiContext;
import blob.dialog.Dialog;
import blob.dialog.MessageDialog;
import blob.dialogs.TextInputDialog;
import blob.labels.TextLabel;
import blob.license.LicenseScreen;
import blob.panel.Panel;
import blob.render.Canvas;
import blob.runtime.AppRuntime;
import blob.settings.Settings;
import blob.stage.Overlay;
import blob.toast.Toasts;
import blob.validation.ValidationException;
import blob.widget.Widget;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.jupiter.api.Assertions.*;

/** The home screen, driven the way a user drives it, on a program booted from a temporary settings folder. */
class MainScreenTest {
    /**
     * Profile type 6 is listed as "Avantis" in these tests.
     */
    private static final String STAGE = "profile.0.type=6\nprofile.0.name=Stage\nprofile.0.address=127.0.0.1\n";
    private final List<UiContext> booted = new ArrayList<>();
    @TempDir
    File dir;

    @BeforeEach
    void setUp() {
        // Points the program's home at the temporary folder, so settings are read from and written
        // to this test's files.
        System.setProperty("sounddesk.home", dir.getPath());
        Settings.autostartDone = false;
    }

    private UiContext boot(String file, String text) throws Exception {
        // A null file boots with no settings file written.
        if (file != null) {
            Files.writeString(new File(dir, file).toPath(), text);
        }
        UiContext ui = SoundDesk.boot(dir);
        booted.add(ui);
        return ui;
    }

    /** Waits for the settings that a stopped home screen saves in the background. */
    @AfterEach
    void saved() throws Exception {
        for (UiContext ui : booted) {
            // Waits for an empty task submitted after the saves, for at most five seconds.
            ui.environment.session.executor.submit(() -> { }).get(5, TimeUnit.SECONDS);
        }
    }

    private static Object field(Object owner, Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @SuppressWarnings("unchecked")
    private static List<Widget> widgets(Object root) throws Exception {
        // Depth-first: the root comes first, then each child's subtree in order.
        List<Widget> all = new ArrayList<>(List.of((Widget) root));
        if (root instanceof Panel) {
            for (Widget child : (List<Widget>) field(root, Panel.class, "children")) {
                all.addAll(widgets(child));
            }
        }
        return all;
    }

    private static ActionButton button(Object root, String text) throws Exception {
        for (Widget w : widgets(root)) {
            if (w instanceof ActionButton b && text.equals(b.getText())) {
                return b;
            }
        }
        // Returns null when no button has the text, so assertNotNull and assertNull can test
        // whether a button is there.
        return null;
    }

    private static TextLabel label(Object root, String part) throws Exception {
        for (Widget w : widgets(root)) {
            if (w instanceof TextLabel l && l.getText() != null && l.getText().contains(part)) {
                return l;
            }
        }
        return null;
    }

    private static Dialog top(UiContext ui) {
        // The newest dialog, the last one in the list.
        return ui.dialogs().get(ui.dialogs().size() - 1);
    }

    @Test
    void homeListsMixerTypesAndSavedProfiles() throws Exception {
        UiContext ui = boot("settings.properties", STAGE);
        assertNotNull(button(ui.content, "Avantis"));
        assertTrue(label(ui.content, "Stage").getText().contains("Avantis, 127.0.0.1"));
    }

    @Test
    void profileWithoutNameIsListedByTypeAndAddress() throws Exception {
        UiContext ui = boot("settings.properties", "profile.0.type=6\nprofile.0.address=127.0.0.1\n");
        assertEquals("Avantis, 127.0.0.1", label(ui.content, "127.0.0.1").getText());
    }

    @Test
    void newProfileIsSavedListedAndDeleted() throws Exception {
        UiContext ui = boot(null, null);
        button(ui.content, "Avantis").click();
        Dialog editor = top(ui);
        assertEquals("New Mixer", editor.getTitle());
        MixerForm form = (MixerForm) widgets(editor).stream().filter(MixerForm.class::isInstance).findFirst().get();
        // Validating without an address fails with the NO_ADDRESS message.
        assertEquals(MixerForm.NO_ADDRESS, assertThrows(ValidationException.class, form::validate).getMessage());
        form.address().set("127.0.0.1", null);
        button(editor, "Offline").click();
        assertTrue(ui.dialogs().isEmpty());
        // The save is flushed before the second boot, because that boot reads the saved profile.
        saved();

        UiContext again = boot(null, null);
        assertNotNull(label(again.content, "(Avantis, 127.0.0.1)"));
        Settings settings = again.environment.session.settings;
        ((MainScreen) again.currentScreen).onConnectionAction(6, settings.profiles.list().get(0));
        top(again).menuItemSelected(0, null);
        assertTrue(settings.profiles.list().isEmpty());
        assertNull(label(again.content, "127.0.0.1"));
    }

    @Test
    void menuOpensLicensesBackupRestoreAndAbout() throws Exception {
        UiContext ui = boot("settings.properties", STAGE);
        MainScreen home = (MainScreen) ui.currentScreen;
        Settings settings = ui.environment.session.settings;
        // Item 4 keeps a copy, so item 5 can bring back the profile removed in between. Item 12
        // opens "About", and item 3 opens a license screen with no license loaded.
        home.onMenuItemSelected(4, null);
        settings.profiles.remove(settings.profiles.list().get(0));
        home.onMenuItemSelected(5, null);
        assertEquals("Stage", settings.profiles.list().get(0).name);
        assertNotNull(label(ui.content, "Stage"));
        home.onMenuItemSelected(12, null);
        assertEquals("About", top(ui).getTitle());
        home.onMenuItemSelected(3, null);
        assertTrue(((LicenseScreen) ui.currentScreen).describe().startsWith("No license loaded"));
    }

    @Test
    void ctrlDOpensSecretModePrompt() throws Exception {
        UiContext ui = boot(null, null);
        ui.keyDown(129);
        ui.keyDown(32);
        assertInstanceOf(TextInputDialog.class, top(ui));
        assertEquals("Secret mode", top(ui).getTitle());
        "anr".chars().forEach(c -> ui.keyTyped((char) c));
        // Typing the code and then pressing this key closes the prompt and queues the blocking
        // task on the main handler.
        ui.keyDown(66);
        assertTrue(ui.dialogs().isEmpty());
        // "anr" blocks the UI thread (a queued sleep) until it is interrupted
        Thread uiThread = new Thread(AppRuntime.mainHandler::runPending);
        uiThread.start();
        uiThread.join(300);
        // Still running after 300 ms, which shows the queued task blocks. The interrupt ends it so
        // that join returns.
        assertTrue(uiThread.isAlive());
        uiThread.interrupt();
        uiThread.join();
    }

    @Test
    void connectWithoutLicenseOffersTrial() throws Exception {
        UiContext ui = boot("settings.properties", STAGE);
        button(ui.content, "Connect").click();
        MessageDialog dialog = (MessageDialog) top(ui);
        assertEquals("License missing", dialog.getTitle());
        assertTrue(dialog.getMessage().contains("10 minutes"));
        assertEquals("Buy/import license", dialog.button(MessageDialog.POSITIVE).getText());
        assertEquals("Continue in trial mode", dialog.button(MessageDialog.NEGATIVE).getText());
    }

    /** A profile with neither address nor search is set up before it connects; the form then refuses no address only without search. */
    @Test
    void profileWithoutAddressIsSetUpFirst() throws Exception {
        UiContext ui = boot("settings.properties", "profile.0.type=6\nprofile.0.name=Stage\n");
        button(ui.content, "Connect").click();
        assertInstanceOf(blob.setup.SetupScreen.class, ui.currentScreen);
        MixerForm form = (MixerForm) widgets(ui.content).stream().filter(w -> w instanceof MixerForm).findFirst().orElseThrow();
        // Turning search on is what lets the form save without an address.
        button(form, "Search: off").click();
        button(ui.content, "Save").click();
        assertInstanceOf(MainScreen.class, ui.currentScreen);
        assertFalse(ui.environment.session.settings.profiles.findByType(6).requiresSetup());
    }

    @Test
    void autostartConnectsOncePerRunThroughTheLicenceCheckAndTrial() throws Exception {
        UiContext ui = boot("local.properties", "autostart.mixer=avantis\nautostart.address=127.0.0.1\n");
        assertTrue(Settings.autostartDone);
        ActionButton trial = ((MessageDialog) top(ui)).button(MessageDialog.NEGATIVE);
        // Touching one pixel inside the button's corner hits it through the UI's own touch
        // handling rather than a direct click.
        ui.touchDown(trial.x + 1.0F, trial.y + 1.0F, 0);
        ui.touchUp(trial.x + 1.0F, trial.y + 1.0F, 0);
        assertNotNull(ui.environment.session.trial);
        assertEquals("127.0.0.1", assertInstanceOf(ConnectScreen.class, ui.currentScreen).profile.address);
        // Closing the connect screen returns to the home screen.
        ui.close();
        assertInstanceOf(MainScreen.class, ui.currentScreen);
    }

    @Test
    void toastShowsAtBottomAndGoesAway() throws Exception {
        UiContext ui = boot(null, null);
        Toasts.show(ui, "Hello", 0);
        // Two rounds of pending main-handler tasks are run before the toast is in the overlay.
        AppRuntime.mainHandler.runPending();
        AppRuntime.mainHandler.runPending();
        Overlay overlay = ui.display.overlay();
        assertEquals(1, overlay.widgets.size());
        Widget toast = overlay.widgets.get(0);
        TextLabel text = (TextLabel) field(toast, TrialNotice.MessageWidget.class, "label");
        assertEquals("Hello", text.getText());
        // The label's bottom edge sits at the viewport height, within 1.
        assertEquals(overlay.viewport.height, text.y + text.height, 1.0F);
        toast.draw(new Canvas(), 1.0F);
        // Drawing again after 1.6 s lets the toast time out. The next round of pending tasks
        // removes it from the overlay.
        Thread.sleep(1600);
        toast.draw(new Canvas(), 1.0F);
        AppRuntime.mainHandler.runPending();
        assertTrue(overlay.widgets.isEmpty());
    }
}
