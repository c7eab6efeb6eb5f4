/*
 * Home screen that shows the connection panel built from stored profiles, handles the setup and
 * help menu, and routes connection actions. onStart registers for session events, builds the panel
 * and runs a one-time autostart; onStop unregisters and saves settings on the session executor.
 * Connection actions use numeric codes: 6 edits a profile, 4 opens licensing, 2 connects through
 * ConnectTask, and 1 or 5 open the mixer panel after a license or trial check. Profiles needing
 * setup go to the setup screen first. Profiles edited in the nested ConnectionEditor come back
 * through these same actions.
 */
package blob.home;

import blob.about.AboutDialog;
import blob.app.AppController;
import blob.app.ConnectTask;
import blob.autostart.AutostartTarget;
import blob.common.KeyFilter;
import blob.common.SecretModeAction;
import blob.acb.ConnectScreen;
import blob.connections.ConnectionPanel;
import blob.connections.MixerForm;
import blob.buttons.ActionButton;
import blob.core.UiContext;
import blob.dialog.BackupManager;
import blob.dialog.Dialog;
import blob.dialog.MessageDialog;
import blob.events.EventBus;
import blob.host.HostEnvironment;
import blob.host.LocalStorage;
import blob.host.NativeBridge;
import blob.labels.TextLabel;
import blob.layout.BorderLayout;
import blob.layout.GridLayout;
import blob.layout.Layout;
import blob.license.ActivationStatus;
import blob.menu.MenuBuilder;
import blob.mixer.MixerDefinition;
import blob.mixertype.MixerType;
import blob.net.ConnectionRequest;
import blob.observable.ObservableValue;
import blob.values.Values;
import blob.platform.Platform;
import blob.platform.PlatformProvider;
import blob.routing.Routes;
import blob.screen.AppScreen;
import blob.screen.ScreenProvider;
import blob.session.AppSession;
import blob.settings.ConnectionProfile;
import blob.settings.ProfileStore;
import blob.settings.Settings;
import blob.setup.SetupScreen;
import blob.textinput.TextInput;
import blob.theme.MenuColors;
import blob.toast.Toasts;
import blob.ui.ActionListener;
import blob.ui.Dimens;
import blob.ui.ItemClickListener;
import blob.validation.ValidationException;
import blob.viewstate.ViewState;
import blob.widget.Widget;
import com.badlogic.gdx.Input;

import java.io.IOException;

public class MainScreen extends AppScreen implements ItemClickListener, ActionListener, EventBus.Listener, ConnectionPanel.Callback {
    // Control+D opens the secret mode prompt
    private final KeyFilter keyFilter = new KeyFilter((keyCode, shift, control) -> {
        if (keyCode == Input.Keys.D && control) {
            (new SecretModeAction(this.context)).run();
            return true;
        } else {
            // Any other key, or D without Control, is left unhandled.
            return false;
        }
    });

    /**
     * Host storage, read for the saved view state and the autostart target.
     */
    private final LocalStorage storage;

    /**
     * Replaced on every openMixerView call, with the previous panel disposed first.
     */
    private ConnectionPanel connectionPanel;


    public MainScreen(HostEnvironment environment) {
        super(environment, 1);
        this.mode = 4;
        this.storage = environment.storage();
    }

    @Override
    public final boolean isBackEnabled() {
        return false;
    }

    @Override
    public void onStart() {
        this.context.setTitle("Sound Desk");
        this.context.setSubtitle(null);
        ((AppSession)this.session).events.register(this);
        this.openMixerView();

        try {
            this.autostart();
        } catch (IOException e) {
            // An autostart I/O failure is only shown as a toast; the screen still starts normally.
            Toasts.show(this.context, "Autostart failed: " + e.getMessage(), 1);
        }

    }

    /**
     * Rebuilds the connection panel from the stored profiles and the saved view state. If the
     * license status state is 2, the status error is shown in a dialog.
     */
    private void openMixerView() {
        ProfileStore profiles = ((AppSession)this.session).settings.profiles;
        // The router is created once, on first use, and reused on later rebuilds.
        if (this.app.router == null) {
            this.app.router = new Routes.Standard(new ScreenProvider(this.environment));
        }

        ViewState viewState = this.storage.viewState();
        if (this.connectionPanel != null) {
            // Disposes the previous panel before a new one takes its place.
            this.connectionPanel.dispose();
        }

        ActivationStatus licenseState = ((AppController)this.app).licenses().status();
        this.connectionPanel = new ConnectionPanel(this.context, profiles, this, this, this);
        this.connectionPanel.restoreState(viewState);
        this.context.setContent(this.connectionPanel);
        if (licenseState.state == 2) {
            MessageDialog.create(this.context, "License restore", licenseState.error.getMessage()).show();
        }

    }

    // Connects once per run to the stored autostart mixer, or to the one set in the settings
    private void autostart() throws IOException {
        // Settings.autostartDone is static, so once it is set, autostart does not run again in the
        // same process even when onStart runs again.
        if (!Settings.autostartDone) {
            AutostartTarget target;
            // The stored target is used only when it names a mixer key; otherwise a target is
            // built from the autostart settings.
            if ((target = this.storage.autostartTarget()) == null || target.mixerKey == null) {
                target = new AutostartTarget();
                int mixerTypeId = ((AppSession)this.session).settings.autostartMixerType;
                String address = ((AppSession)this.session).settings.autostartAddress;
                // A negative mixer type id ends autostart without connecting and without setting
                // autostartDone.
                if (mixerTypeId < 0) {
                    return;
                }

                target.mixerKey = MixerType.byId(mixerTypeId).getKey();
                // An empty address string becomes null, so the profile carries no address; a null
                // address stays null.
                if (address != null && address.isEmpty()) {
                    address = null;
                }
                target.address = address;
            }

            MixerDefinition definition;
            // An unknown mixer key ends autostart quietly; autostartDone stays false, so a later
            // onStart tries again.
            if ((definition = MixerDefinition.registry().findByKey(target.mixerKey)) == null) {
                return;
            }

            this.app.selectMixerType(MixerType.byId(definition.getTypeId()));
            ConnectionProfile profile = new ConnectionProfile();
            profile.mixerType = definition.getTypeId();
            profile.address = target.address;
            ConnectionProfile storedProfile;
            // Copies extras and options from a stored profile of the same mixer type, so the
            // autostart connection reuses its saved settings while keeping the target's address.
            if ((storedProfile = ((AppSession)this.session).settings.profiles.findByType(definition.getTypeId())) != null) {
                profile.extras.addAll(storedProfile.extras);
                profile.options.copyFrom(storedProfile.options);
            }

            // Marked done before the connection action runs, so the flag stays set even if that
            // action shows a dialog or fails.
            Settings.autostartDone = true;
            // Action 1 goes through the license or trial check before the mixer panel opens.
            this.onConnectionAction(1, profile);
        }
    }

    @Override
    public final boolean keyDown(int key) {
        return this.keyFilter.filterKeyDown(key);
    }

    @Override
    public final boolean keyUp(int key) {
        this.keyFilter.filterKeyUp(key);
        // keyUp always reports the key as handled, including keys the filter ignores.
        return true;
    }

    @Override
    public final void onStop() {
        ((AppSession)this.session).events.unregister(this);
        ((AppSession)this.session).executor.submit(() -> {
            try {
                ((AppSession)this.session).settings.save();
            } catch (IOException e) {
                Toasts.show(this.context, "Could not save settings: " + e.getMessage(), 0);
            }

        });
    }

    @Override
    public final boolean onLongPress() {
        (new SecretModeAction(this.context)).run();
        return true;
    }

    @Override
    public void onClick(int id) {
        // Id -1 opens the window created with id 77; any other id is treated as a mixer type id
        // for a new profile.
        if (id == -1) {
            this.context.show(this.context.createWindow(77));
        } else {
            this.openConnectionEditor(id);
        }
    }

    /**
     * Dispatches on the action code. Action 6 and action 4 are handled before the setup check. Any
     * other action first sends a profile needing setup to the setup screen; otherwise it selects
     * the mixer type and then connects (2), runs the license check (1 or 5), or stops.
     */
    public final void onConnectionAction(int action, ConnectionProfile profile) {
        if (action == 6) {
            Dialog editor;
            (editor = new ConnectionEditor(this.context, profile, (which, item) -> ((AppSession)this.session).settings.profiles.remove(profile), (which, item) -> {
                if (which == 1) {
                    this.onConnectionAction(1, item);
                }

            })).setOnClose(closed -> this.openMixerView());
            editor.show();
        } else if (action == 4) {
            ActivationStatus licenseState = this.getLicenseStatus();
            // State 2 offers a reload or the licenses window and shows the load error, state 0
            // only asks the user to wait, and any other state opens the licenses window directly.
            if (licenseState.state == 2) {
                (new MessageDialog(this.context, "Loading your licenses has failed:\n" + licenseState.error.getMessage())).setNegativeButton("Retry", which -> ((AppController)this.app).licenses().reload()).setPositiveButton("Open licenses", which -> this.context.show(((AppController)this.app).createWindow(53))).setTitle("License restore").show();
            } else if (licenseState.state == 0) {
                (new MessageDialog(this.context, "Your licenses are being loaded, please wait")).setPositiveButton("Ok", null).setTitle("License restore").show();
            } else {
                this.context.show(this.app.createWindow(53));
            }
        } else if (profile.requiresSetup()) {
            SetupScreen setupScreen = new SetupScreen(this.environment);
            setupScreen.profile = profile;
            this.context.show(setupScreen);
        } else {
            this.app.selectMixerType(MixerType.byId(profile.mixerType));
            ConnectionRequest connection;
            if (action == 2) {
                (connection = profile.createConnection()).transport.networkInterface = ((AppSession)this.session).settings.networkInterface;
                (new ConnectTask(this.context, (AppSession)this.session, this.app, connection)).start();
            } else {
                // Only actions 1 and 5 reach the license check; any other code stops here after
                // the mixer type has been selected.
                if (action != 1 && action != 5) {
                    return;
                }

                // Without a license, the user can open the licenses window or continue in trial
                // mode, which starts the session's trial before the mixer panel opens.
                if (!((AppController)this.app).isLicensed()) {
                    (new MessageDialog(this.context, "No license for this mixer found.\nYou can continue in trial mode, which will disconnect after 10 minutes.")).setTitle("License missing").setPositiveButton("Buy/import license", which -> this.context.show(((AppController)this.app).createWindow(53))).setNegativeButton("Continue in trial mode", which -> {
                        ((AppSession)this.session).startTrial();
                        this.openMixerPanel(profile);
                    }).show();
                } else {
                    this.openMixerPanel(profile);
                }
            }
        }
    }

    private void openMixerPanel(ConnectionProfile profile) {
        ConnectScreen connectScreen = new ConnectScreen(this.environment, profile);
        this.context.show(connectScreen);
    }

    @Override
    public final void onCreateMenu(MenuBuilder menu) {
        buildMenu(this.context, menu);
    }

    /**
     * The item ids added here must match the dispatch in onMenuItemSelected. The Others submenu
     * exists only on Desktop, and the fullscreen item appears there only when the display can
     * toggle fullscreen.
     */
    private static void buildMenu(UiContext context, MenuBuilder menu) {
        MenuBuilder settings = menu.addSubmenu("Setup", "gear", 0);
        settings.addItem(1, "Global", MenuColors.normal, 0);
        settings.addItem(6, "Network", MenuColors.normal, 0);
        settings.addItem(3, "Licenses", MenuColors.normal, 0);
        MenuBuilder backups = settings.addSubmenu("Backup / Restore Settings", MenuColors.normal, 0);
        backups.addItem(4, "Create Backup", MenuColors.normal, 2);
        backups.addItem(5, "Restore", MenuColors.normal, 2);
        if (PlatformProvider.instance.getPlatform() == Platform.Type.Desktop) {
            MenuBuilder others = settings.addSubmenu("Others", MenuColors.normal, 0);
            if (context.display.canToggleFullscreen()) {
                others.addItem(11, "Fullscreen (F11)", MenuColors.normal, 0);
            }

            others.addItem(10, "Close", MenuColors.normal, 0);
        }

        MenuBuilder help = menu.addSubmenu("Help", MenuColors.normal, 0);
        help.addItem(2, "Open Manual", MenuColors.normal, 0);
        help.addItem(12, "About", MenuColors.normal, 0);
    }

    @Override
    public final boolean onMenuItemSelected(int id, Widget item) {
        if (id == 11) {
            // Checked again before toggling; the item is reported as handled even when the display
            // cannot toggle.
            if (this.context.display.canToggleFullscreen()) {
                this.context.display.toggleFullscreen();
            }

            return true;
        } else if (id == 12) {
            (new AboutDialog(this.context)).show();
            return true;
        } else if (id == 10) {
            this.context.exit();
            return true;
        } else if (id == 4) {
            (new BackupManager(this.context)).createBackup();
            return true;
        } else if (id == 5) {
            (new BackupManager(this.context)).restore();
            return true;
        } else if (id == 1) {
            this.context.show(this.app.createWindow(44));
            return true;
        } else if (id == 6) {
            this.context.show(this.app.createWindow(43));
            return true;
        } else if (id == 2) {
            NativeBridge bridge = this.context.display.nativeBridge;
            String url = ((AppSession)this.session).links.getManualUrl();
            bridge.openUrl(url);
            return true;
        } else if (id == 3) {
            this.context.show(this.app.createWindow(53));
            return true;
        } else {
            // Ids not handled here go to the base screen's menu handling.
            return super.onMenuItemSelected(id, item);
        }
    }

    @Override
    public final boolean isToolbarVisible() {
        return false;
    }

    @Override
    public final boolean hasLicense(MixerDefinition key) {
        return ((AppController)this.app).licenses().covers(key);
    }

    @Override
    public final ActivationStatus getLicenseStatus() {
        return ((AppController)this.app).licenses().status();
    }

    @Override
    public final void onEvent(int id, Object item, Object data) {
        // Events 10 and 3 both rebuild the panel; all other events are ignored.
        if (id == 10) {
            this.openMixerView();
        } else if (id == 3) {
            this.openMixerView();
        }

    }

    /**
     * Opens the editor for a new profile of the given mixer type id. No delete listener is passed,
     * so the editor shows no Delete item.
     */
    public final void openConnectionEditor(int id) {
        MixerType mixerType = MixerType.byId(id);
        ConnectionProfile profile;
        (profile = new ConnectionProfile()).mixerType = mixerType.getId();
        ConnectionEditor editor = new ConnectionEditor(this.context, profile, null, new ActionListener<ConnectionProfile>() {
            // Saves the profile to the store first. Action 0 ("Offline") then runs connection
            // action 2, and any other action ("Connect") runs action 1 with its license check.
            private void handleResult(int actionId, ConnectionProfile profile) {
                ((AppSession)MainScreen.this.session).settings.profiles.save(profile);
                if (actionId == 0) {
                    MainScreen.this.onConnectionAction(2, profile);
                } else {
                    MainScreen.this.onConnectionAction(1, profile);
                }

            }

            @Override
            public final void onClick(int actionId, ConnectionProfile profile) {
                this.handleResult(actionId, profile);
            }
        });
        editor.configureAsNew();
        editor.show();
    }

    @Override
    public void onClick(int action, Object item) {
        this.onConnectionAction(action, (ConnectionProfile)item);
    }

    /**
     * Dialog for editing a profile's name and mixer-specific fields. Both buttons call saveProfile
     * with their actionId: 0 for the first button and 1 for the second. The profile object is
     * updated in place and passed to the save listener after the dialog closes. The delete
     * listener is optional and decides whether a Delete menu item appears.
     */
    static final class ConnectionEditor extends Dialog {
        private final MixerForm mixerForm;
        private final TextLabel nameLabel;
        private final TextInput nameField;
        private final ObservableValue<String> nameValue;
        private final ConnectionProfile profile;
        private final ActionListener<ConnectionProfile> deleteListener;
        private final ActionListener<ConnectionProfile> saveListener;
        private final ActionButton saveButton;
        private final ActionButton connectButton;


        public ConnectionEditor(UiContext context, ConnectionProfile profile, ActionListener<ConnectionProfile> deleteListener, ActionListener<ConnectionProfile> saveListener) {
            super(context);
            this.nameLabel = new TextLabel(this.context, "Name:");
            this.nameField = new TextInput(this.context, "Name");
            this.nameValue = Values.of("");
            this.saveButton = new ActionButton(this.context, "Save");
            this.connectButton = new ActionButton(this.context, "Save & Connect");
            this.deleteListener = deleteListener;
            this.saveListener = saveListener;
            this.profile = profile;
            MixerType mixerType = MixerType.byId(profile.mixerType);
            this.setTitle("Edit connection profile");
            if (profile.name != null) {
                // Seeds the bound value with the existing name; a null name leaves the field
                // empty.
                this.nameValue.set(profile.name, this);
            }

            this.nameField.bind(this.nameValue);
            // The form comes from the profile's mixer type and is filled from the profile, so its
            // fields match that mixer.
            this.mixerForm = mixerType.createForm(context);
            this.mixerForm.load(profile, mixerType);
            this.saveButton.actionId = 0;
            this.connectButton.actionId = 1;
            // Both buttons share one handler, and their actionId tells them apart.
            this.saveButton.listener = this::saveProfile;
            this.connectButton.listener = this::saveProfile;
            this.addWidget(this.nameLabel);
            this.addWidget(this.nameField);
            this.addWidget(this.mixerForm);
            this.addWidget(this.saveButton);
            this.addWidget(this.connectButton);
        }

        /**
         * Only relabels the buttons for a new profile; the action ids stay the same, so "Offline"
         * is still 0 and "Connect" is still 1.
         */
        public final void configureAsNew() {
            this.setTitle("New Mixer");
            this.saveButton.setText("Offline");
            this.connectButton.setText("Connect");
        }

        @Override
        public final void onCreateMenu(MenuBuilder menu) {
            if (this.deleteListener != null) {
                menu.addItem(0, "Delete", "trash", 0);
            }

        }

        @Override
        public final void menuItemSelected(int id, Widget item) {
            if (id == 0) {
                // Item 0 is added only when a delete listener exists, so the listener is non-null
                // here.
                this.deleteListener.onClick(0, this.profile);
                this.close();
            } else {
                super.menuItemSelected(id, item);
            }

        }

        final void saveProfile(int action) {
            try {
                this.mixerForm.validate();
            } catch (ValidationException e) {
                // Keep the dialog open while the form is invalid
                return;
            }

            // The name is trimmed; for example, "  Stage A " becomes "Stage A".
            this.profile.name = this.nameValue.get().trim();
            // The dialog closes before the listener is called, and only after validation has
            // passed.
            this.close();
            this.saveListener.onClick(action, this.profile);
        }

        @Override
        public final float preferredWidth(float availableWidth) {
            // For example, a form 300 wide with a unit of 8 gives 300 + 136 = 436.
            return this.mixerForm.getPreferredSize().width + Dimens.unit * 17.0F;
        }

        @Override
        public final float preferredHeight(float availableWidth, float availableHeight) {
            // For example, a form 200 high with a line height of 40 gives 200 + 120 = 320.
            return this.mixerForm.getPreferredSize().height + Dimens.lineHeight * 3.0F;
        }

        @Override
        public final void layout(float x, float y, float width, float height) {
            // Puts the name label, sized to 0.7 line heights, and the field in a top row, fills
            // the center with the mixer form, and places both buttons in a two-column grid at the
            // bottom. The layouts are built anew on every call.
            BorderLayout vMain = new BorderLayout(Dimens.gap);
            BorderLayout nameRow;
            (nameRow = new BorderLayout(Dimens.gap)).setStart(this.nameLabel);
            nameRow.center = this.nameField;
            nameRow.setStartSize(Dimens.lineHeight * 0.7F);
            vMain.setTop(nameRow);
            vMain.center = this.mixerForm;
            Layout vButtons = new GridLayout(2, Dimens.gap);
            // Gives the connect button a minimum width of 1.5 button units.
            this.connectButton.setMinWidth(Dimens.buttonUnit * 1.5F);
            vButtons.add(this.saveButton);
            vButtons.add(this.connectButton);
            vMain.setBottom(vButtons.build());
            vMain.build().setBounds(x, y, width, height);
        }
    }
}
