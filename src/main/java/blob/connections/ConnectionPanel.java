/*
 * Builds one scrollable column of rows: first the licence button, then each saved profile with its
 * Connect, Offline and Edit buttons, then each vendor's heading and a single row of its mixer
 * types. Each row is recorded in lines as well as added as a child, because onLayout places
 * widgets line by line rather than through a layout manager. Clicks are passed on: profile buttons
 * give their action number and profile to actionListener, and type buttons give the type id to
 * typeListener. Scrolling moves every row by whole row heights and hides any row whose top has
 * gone above the panel.
 */
package blob.connections;

import blob.buttons.ActionButton;
import blob.labels.TextLabel;
import blob.license.ActivationStatus;
import blob.mixer.MixerDefinition;
import blob.mixer.MixerVendor;
import blob.panel.Panel;
import blob.settings.ConnectionProfile;
import blob.settings.ProfileStore;
import blob.style.Dimens;
import blob.theme.TextColors;
import blob.ui.ActionListener;
import blob.ui.ItemClickListener;
import blob.ui.UiContext;
import blob.viewstate.ViewState;
import blob.widget.Widget;

import java.util.ArrayList;
import java.util.List;

/**
 * The home view: the saved connection profiles, then every mixer type by maker.
 * A mixer type is reported by its id; a profile's Connect (1), Offline (2) and Edit (6) as actions,
 * and the licence line as action 4.
 */
public final class ConnectionPanel extends Panel {
    /**
     * Each inner list is one row, in the order the rows were built; onLayout reads only this.
     */
    private final List<List<Widget>> lines = new ArrayList<>();
    /**
     * Holds the scroll offset in pixels; restoreState swaps in a saved one.
     */
    private ViewState state = new ViewState();

    public interface Callback {
        boolean hasLicense(MixerDefinition mixer);

        ActivationStatus getLicenseStatus();
    }

    public ConnectionPanel(UiContext context, ProfileStore profiles, ItemClickListener typeListener,
                           ActionListener<ConnectionProfile> actionListener, Callback callback) {
        super(context);
        ActionButton licenses = new ActionButton(context, licenseText(callback.getLicenseStatus()));
        // The licence line carries no profile, so the listener gets null.
        licenses.listener = id -> actionListener.onClick(4, null);
        this.line(licenses);
        this.line(this.heading("Saved connections"));
        for (ConnectionProfile profile : profiles) {
            // byId may return null for an unknown type id, and the label then shows "?".
            MixerDefinition type = (MixerDefinition) MixerDefinition.byId(profile.mixerType);
            // A profile with no address is one that connects by search, so it is labelled
            // "search".
            String where = profile.address == null ? "search" : profile.address;
            String kind = (type == null ? "?" : type.getName()) + ", " + where;
            TextLabel name = new TextLabel(context, profile.name == null ? kind : profile.name + "  (" + kind + ")");
            this.line(name, this.action(profile, "Connect", 1, actionListener),
                    this.action(profile, "Offline", 2, actionListener), this.action(profile, "Edit", 6, actionListener));
        }
        for (MixerVendor vendor : MixerDefinition.registry().vendors) {
            this.line(this.heading("New: " + vendor.name));
            List<Widget> types = new ArrayList<>();
            for (MixerDefinition mixer : vendor.mixers) {
                // The button id is the type id, so typeListener receives the type id itself.
                ActionButton button = new ActionButton(context, mixer.getName() + (callback.hasLicense(mixer) ? " (licensed)" : ""), mixer.getTypeId());
                button.listener = typeListener;
                types.add(button);
            }
            // All of one vendor's mixers share a single row, however many there are.
            this.line(types.toArray(new Widget[0]));
        }
    }

    private static String licenseText(ActivationStatus status) {
        // State 0 shows loading and state 2 shows failure; any other state, such as 1, shows plain
        // "Licenses".
        return status.state == 0 ? "Licenses: loading" : status.state == 2 ? "Licenses: loading failed" : "Licenses";
    }

    private TextLabel heading(String text) {
        TextLabel label = new TextLabel(this.context, text);
        label.style.setColor(TextColors.secondary);
        return label;
    }

    private ActionButton action(ConnectionProfile profile, String text, int action, ActionListener<ConnectionProfile> listener) {
        ActionButton button = new ActionButton(this.context, text, action);
        // The button hands its action number as id, and this wrapper adds the profile it belongs
        // to.
        button.listener = id -> listener.onClick(id, profile);
        return button;
    }

    private void line(Widget... widgets) {
        // List.of throws on a null widget and gives an unmodifiable row.
        List<Widget> line = List.of(widgets);
        this.lines.add(line);
        for (Widget widget : line) {
            this.addChild(widget);
        }
    }

    /** The widgets of each line, top to bottom. */
    public List<List<Widget>> lines() {
        return this.lines;
    }

    public void restoreState(ViewState state) {
        this.state = state;
        this.onLayout();
    }

    @Override
    public boolean scrolled(float amount) {
        // Scroll is in whole rows but is only clamped below. For example, from 0 an amount of -1
        // stays 0, and an amount of 2 moves it by 2 * rowHeight.
        this.state.scroll = Math.max(0.0F, this.state.scroll + amount * Dimens.rowHeight);
        this.onLayout();
        return true;
    }

    @Override
    public void onLayout() {
        float top = this.y + Dimens.gap * 2.0F - this.state.scroll;
        for (List<Widget> line : this.lines) {
            float left = this.x + Dimens.gap * 2.0F;
            for (int i = 0; i < line.size(); ++i) {
                Widget widget = line.get(i);
                // In a row with several widgets, a leading label is at least four button units
                // wide, so buttons after shorter names start at the same x on each row.
                float w = line.size() > 1 && i == 0 && widget instanceof TextLabel
                        ? Math.max(widget.getPreferredSize().width, Dimens.buttonUnit * 4.0F) : widget.getPreferredSize().width;
                widget.setBounds(left, top, w, Dimens.lineHeight);
                // Only rows above the panel's top are hidden; rows below its bottom stay visible.
                widget.setVisible(top >= this.y);
                left += w + Dimens.gap;
            }
            top += Dimens.rowHeight;
        }
    }
}
