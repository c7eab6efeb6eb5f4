/*
 * Lets the user complete a connection profile. The form for the profile's mixer type is loaded
 * from the profile, and Save validates the form, stores the profile in the session's profile list
 * and closes the screen. The profile field must be set before onStart runs, because onStart reads
 * its mixer type.
 */
package blob.setup;

import blob.buttons.ActionButton;
import blob.connections.MixerForm;
import blob.host.HostEnvironment;
import blob.layout.ColumnLayout;
import blob.mixertype.MixerType;
import blob.panel.Panel;
import blob.screen.AppScreen;
import blob.session.AppSession;
import blob.settings.ConnectionProfile;
import blob.style.Dimens;
import blob.validation.ValidationException;
import blob.view.View;

/** Sets up a profile that cannot connect yet: its mixer form, kept by Save. */
public final class SetupScreen extends AppScreen {
    public ConnectionProfile profile;

    public SetupScreen(HostEnvironment environment) {
        super(environment, 2);
    }

    @Override
    public void onStart() {
        MixerType type = MixerType.byId(this.profile.mixerType);
        MixerForm form = type.createForm(this.context);
        form.load(this.profile, type);
        ActionButton save = new ActionButton(this.context, "Save");
        save.listener = id -> {
            try {
                // A failed validation returns without a message, leaving the screen open and the
                // profile unsaved.
                form.validate();
            } catch (ValidationException e) {
                return;
            }
            ((AppSession) this.session).settings.profiles.save(this.profile);
            this.context.close();
        };
        this.context.setTitle("Setup");
        this.context.setSubtitle(type.getName());
        this.context.setContent(new Panel(this.context) {
            {
                this.addChild(form);
                this.addChild(save);
            }

            @Override
            protected View createContent() {
                // The form sits above the Save button, separated by the standard gap.
                ColumnLayout column = new ColumnLayout(0, Dimens.gap);
                column.add(form);
                column.add(save);
                return column;
            }
        });
    }
}
