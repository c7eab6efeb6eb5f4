/*
 * Builds a form of labelled text inputs for one of two settings windows, chosen by the screen id.
 * Id 43 edits the network interface and discovery address; any other id edits the autostart mixer
 * type, autostart address and send-buttons flag. onStart copies each setting as text into a fresh
 * value held in a field. Save parses those fields back into the settings, saves them and closes
 * the screen, or shows a toast on a bad number or a save error.
 */
package blob.setup;

import blob.buttons.ActionButton;
import blob.labels.TextLabel;
import blob.layout.BorderLayout;
import blob.layout.ColumnLayout;
import blob.host.HostEnvironment;
import blob.observable.ObservableValue;
import blob.panel.Panel;
import blob.screen.AppScreen;
import blob.session.AppSession;
import blob.settings.Settings;
import blob.style.Dimens;
import blob.textinput.TextInput;
import blob.toast.Toasts;
import blob.values.Values;
import blob.view.View;

import java.io.IOException;

/** Windows 43 (Network) and 44 (Global): the settings as text fields, kept by Save. */
public final class SettingsScreen extends AppScreen {
    /**
     * first, second and third hold the edited text; window 43 sets only first and second, and the
     * other window sets all three.
     */
    private ObservableValue<String> first;
    private ObservableValue<String> second;
    private ObservableValue<String> third;

    public SettingsScreen(HostEnvironment environment, int id) {
        super(environment, id);
    }

    private static String text(Object value) {
        // A null setting shows as an empty field, which orNull turns back into null on save.
        return value == null ? "" : value.toString();
    }

    @Override
    public void onStart() {
        Settings settings = ((AppSession) this.session).settings;
        this.context.setSubtitle(null);
        Panel panel = new Panel(this.context) {
            private final ColumnLayout rows = new ColumnLayout(0, Dimens.gap);

            void row(String name, ObservableValue<String> value) {
                // A null value adds no row.
                if (value == null) {
                    return;
                }
                TextLabel label = new TextLabel(this.context, name);
                TextInput input = new TextInput(this.context, name);
                input.bind(value);
                this.addChild(label);
                this.addChild(input);
                BorderLayout row = new BorderLayout(Dimens.gap);
                row.setStart(label);
                // The label column is two and a half button units wide, and the input fills the
                // rest of the row.
                row.setStartSize(Dimens.buttonUnit * 2.5F);
                row.center = input;
                this.rows.add(row);
            }

            {
                // The assignments inside the row calls store each value in the screen's fields, so
                // save can read the edited text later.
                if (SettingsScreen.this.id == 43) {
                    row("Network interface", SettingsScreen.this.first = Values.of(text(settings.networkInterface)));
                    row("Discovery address", SettingsScreen.this.second = Values.of(text(settings.discoveryAddress)));
                } else {
                    row("Autostart mixer type", SettingsScreen.this.first = Values.of(text(settings.autostartMixerType)));
                    row("Autostart address", SettingsScreen.this.second = Values.of(text(settings.autostartAddress)));
                    row("Mixer send buttons (true/false)", SettingsScreen.this.third = Values.of(text(settings.sendButtons)));
                }
                ActionButton save = new ActionButton(this.context, "Save");
                // The click id is ignored.
                save.listener = id -> SettingsScreen.this.save(settings);
                this.addChild(save);
                this.rows.add(save);
            }

            @Override
            protected View createContent() {
                return this.rows;
            }
        };
        this.context.setTitle(this.id == 43 ? "Network" : "Global");
        this.context.setContent(panel);
    }

    private static String orNull(ObservableValue<String> value) {
        // Trimming makes a field of only spaces count as empty too.
        String text = value.get().trim();
        return text.isEmpty() ? null : text;
    }

    final void save(Settings settings) {
        try {
            if (this.id == 43) {
                settings.networkInterface = orNull(this.first);
                // A blank discovery address falls back to 127.0.0.1.
                settings.discoveryAddress = orNull(this.second) == null ? "127.0.0.1" : orNull(this.second);
            } else {
                // A blank or non-numeric type throws before any assignment, so all three settings
                // stay as they were and the screen stays open.
                settings.autostartMixerType = Integer.parseInt(this.first.get().trim());
                settings.autostartAddress = orNull(this.second);
                // Any text other than a case-insensitive "true", including a blank field, sets
                // false.
                settings.sendButtons = Boolean.parseBoolean(this.third.get().trim());
            }
            // The screen closes only after a successful save; if saving throws IOException, the
            // settings object already holds the new values in memory.
            settings.save();
            this.context.close();
        } catch (NumberFormatException e) {
            // The toast carries the parse error's message.
            Toasts.show(this.context, "Please enter a number: " + e.getMessage(), 1);
        } catch (IOException e) {
            Toasts.show(this.context, "Could not save settings: " + e.getMessage(), 1);
        }
    }
}
