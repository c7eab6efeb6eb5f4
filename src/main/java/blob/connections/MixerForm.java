/*
 * Edits the address and the search flag of one connection profile. load copies the profile into
 * the address value and the search toggle, and the text field is bound to that value, so typing
 * updates it. Nothing reaches the profile until validate, which must follow load because it writes
 * into the loaded profile.
 */
package blob.connections;

import blob.buttons.ActionButton;
import blob.labels.TextLabel;
import blob.layout.BorderLayout;
import blob.layout.ColumnLayout;
import blob.mixertype.MixerType;
import blob.observable.ObservableValue;
import blob.panel.Panel;
import blob.settings.ConnectionProfile;
import blob.style.Dimens;
import blob.textinput.TextInput;
import blob.theme.TextColors;
import blob.ui.UiContext;
import blob.validation.ValidationException;
import blob.values.Values;
import blob.view.View;

/**
 * The part of a profile that depends on the mixer type: where the console is, or whether to search.
 */
public class MixerForm extends Panel {
    /**
     * Shown in the error label and used as the message of the exception, so both read the same.
     */
    public static final String NO_ADDRESS = "Please enter the address of the mixer, or search for it";
    private final TextLabel addressLabel;
    private final TextInput addressField;
    private final ActionButton searchButton;
    private final TextLabel errorLabel;
    /**
     * The text field is bound to this value in the constructor, so address() always holds the text
     * as typed, untrimmed.
     */
    private final ObservableValue<String> address = Values.of("");
    private ConnectionProfile profile;
    private boolean search;

    public MixerForm(UiContext context) {
        super(context);
        this.addressLabel = new TextLabel(context, "Address:");
        this.addressField = new TextInput(context, "IP address");
        this.addressField.bind(this.address);
        this.searchButton = new ActionButton(context, "Search: off");
        // Each click flips the flag and updates the button's text through setSearch.
        this.searchButton.listener = id -> this.setSearch(!this.search);
        this.errorLabel = new TextLabel(context, "");
        this.errorLabel.style.setColor(TextColors.secondary);
        this.addChild(this.addressLabel);
        this.addChild(this.addressField);
        this.addChild(this.searchButton);
        this.addChild(this.errorLabel);
    }

    public void load(ConnectionProfile profile, MixerType type) {
        this.profile = profile;
        // A profile with no address shows an empty field; this form is given as the change source.
        this.address.set(profile.address == null ? "" : profile.address, this);
        this.setSearch(profile.search);
    }

    public ObservableValue<String> address() {
        return this.address;
    }

    public void setSearch(boolean search) {
        this.search = search;
        this.searchButton.setText(search ? "Search: on" : "Search: off");
    }

    /** Checks the form and writes it into the profile; an empty address needs search. */
    public void validate() throws ValidationException {
        String text = this.address.get().trim();
        // An address of only spaces counts as empty, so it is accepted only when search is on.
        if (text.isEmpty() && !this.search) {
            this.errorLabel.setText(NO_ADDRESS);
            throw new ValidationException(NO_ADDRESS);
        }
        this.errorLabel.setText("");
        // An empty address is stored as null, which the home view labels "search".
        this.profile.address = text.isEmpty() ? null : text;
        this.profile.search = this.search;
    }

    @Override
    protected View createContent() {
        // The label keeps its own width at the start and the field takes the rest of the row.
        BorderLayout row = new BorderLayout(Dimens.gap);
        row.setStart(this.addressLabel);
        row.center = this.addressField;
        ColumnLayout column = new ColumnLayout(0, Dimens.gap);
        column.add(row);
        column.add(this.searchButton);
        column.add(this.errorLabel);
        return column;
    }

    @Override
    public View.Size getPreferredSize() {
        // The height fits the column's three lines with a gap between each pair: three line
        // heights plus two gaps.
        return new View.Size(Dimens.buttonUnit * 4.0F, Dimens.lineHeight * 3.0F + Dimens.gap * 2.0F);
    }
}
