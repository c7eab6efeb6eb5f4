/*
 * Five buttons edit the input strip behind the output chosen in the I/O patch. select watches an
 * OutputRouter's selected source, and show moves the value observers and toggle bindings to that
 * source when it is a ChannelStrip. Otherwise all five buttons are hidden, as they are after
 * construction. refresh redraws the labels from the strip's name, colour and mode.
 */
package blob.routing6;

import blob.buttons.ActionButton;
import blob.buttons.ToggleButton;
import blob.device.ChannelSet;
import blob.dialogs.TextInputDialog;
import blob.observable.ObservableValue;
import blob.observable.ValueObserver;
import blob.routing.PropertyKeys;
import blob.timeline.ConfigurablePort;
import blob.timeline.Port;
import blob.ui.UiContext;
import blob.widget.Widget;

import java.util.List;

/** The settings of the input point that feeds the chosen output of the I/O patch: its name, colour, mute, polarity and stereo mode. */
public final class InputPointControls {
    private static final String[] MODES = {"M", "ST", "M/S"};
    private final ActionButton name;
    private final ActionButton colour;
    private final ToggleButton mute;
    private final ToggleButton polarity;
    private final ActionButton mode;
    public final List<Widget> widgets;
    private final ValueObserver<Object> refresh = (value, source) -> this.refresh();
    /**
     * Only a ChannelStrip source counts; any other port, or null, hides the controls.
     */
    private final ValueObserver<Port> follow = (source, from) -> this.show(source instanceof ChannelStrip ? (ChannelStrip) source : null);
    private OutputRouter output;
    private ChannelStrip input;

    public InputPointControls(UiContext context) {
        this.name = new ActionButton(context, "Name");
        this.colour = new ActionButton(context, "Colour");
        this.mute = new ToggleButton(context, "Mute");
        this.polarity = new ToggleButton(context, "Polarity");
        this.mode = new ActionButton(context, "Mode");
        this.widgets = List.of(this.name, this.colour, this.mute, this.polarity, this.mode);
        // Without a strip the button does nothing; the dialog writes the submitted text straight
        // into the strip's name value.
        this.name.listener = id -> {
            if (this.input == null) {
                return;
            }
            ObservableValue<String> text = this.input.resolveName();
            TextInputDialog dialog = new TextInputDialog(context, "Name", text.getValue(), "", "Ok");
            dialog.setOnSubmit(value -> {
                text.set(value, this);
                return true;
            });
            dialog.open();
        };
        // Colour and mode cycle forward and wrap: with three modes, M/S (2) steps back to M (0). A
        // missing value is ignored.
        this.colour.listener = id -> this.step(this.input == null ? null : this.input.resolveColor(), new ChannelSet.Descriptors().colors().items.length);
        this.mode.listener = id -> this.step(this.modeOf(), MODES.length);
        this.show(null);
    }

    /** Follows the source of the chosen destination when it is an output of the patch. */
    public void select(ConfigurablePort port) {
        // The observer leaves the old router first, so only one output drives the controls.
        if (this.output != null) {
            this.output.outputSelect.removeObserver(this.follow);
        }
        this.output = port instanceof OutputRouter ? (OutputRouter) port : null;
        if (this.output != null) {
            this.output.outputSelect.addObserver(this.follow);
        }
        // Called directly so the controls match the current source at once, not only after its
        // next change.
        this.follow.dataChanged(this.output == null ? null : this.output.outputSelect.getValue(), null);
    }

    @SuppressWarnings("unchecked")
    private void show(ChannelStrip strip) {
        // Observers must come off before input is replaced, since values() reads the strip from
        // input.
        if (this.input != null) {
            this.values().forEach(value -> value.removeObserver(this.refresh));
        }
        this.input = strip;
        if (strip != null) {
            this.values().forEach(value -> value.addObserver(this.refresh));
            // Only a real strip rebinds the toggles; with none they are hidden and keep their
            // previous binding.
            this.mute.bind((ObservableValue<Boolean>) strip.getValue(PropertyKeys.MUTE));
            this.polarity.bind((ObservableValue<Boolean>) strip.getValue(PropertyKeys.Polarity.INVERTED));
        }
        this.widgets.forEach(widget -> widget.visible = strip != null);
        this.refresh();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private List<ObservableValue> values() {
        return this.modeOf() == null ? List.of(this.input.resolveName(), this.input.resolveColor()) : List.of(this.input.resolveName(), this.input.resolveColor(), this.modeOf());
    }

    @SuppressWarnings("unchecked")
    private ObservableValue<Integer> modeOf() {
        return this.input == null ? null : (ObservableValue<Integer>) this.input.getValue(PropertyKeys.STEREO_MODE);
    }

    private void step(ObservableValue<Integer> value, int count) {
        if (value != null) {
            value.set((value.getValue() + 1) % count, this);
        }
    }

    private void refresh() {
        // An empty name shows "Name". The colour value indexes the descriptor colour list and the
        // mode value indexes MODES, so both must stay in range.
        this.name.setText(this.input == null || this.input.resolveName().getValue().isEmpty() ? "Name" : this.input.resolveName().getValue());
        this.colour.setText(this.input == null ? "Colour" : new ChannelSet.Descriptors().colors().items[this.input.resolveColor().getValue()].label);
        this.mode.setText(this.modeOf() == null ? "Mode" : "Mode " + MODES[this.modeOf().getValue()]);
    }
}
