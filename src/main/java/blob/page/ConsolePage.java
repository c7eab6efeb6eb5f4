/*
 * Lets console pages show a choice parameter as a ChoiceControl labelled with its options, and use
 * the default palette as their colours.
 */
package blob.page;

import blob.choice.Choice;
import blob.colors.Palette;
import blob.console.Console;
import blob.controls.ChoiceControl;
import blob.observable.ObservableValue;
import blob.panel.ControlPanel;
import blob.param.Parameter;
import blob.theme.Theme;

/** A page of a console's choice parameters. */
public abstract class ConsolePage extends ControlPanel {
    protected ConsolePage(Console console, int id) {
        super(console, id);
    }

    /** Shows a choice parameter of the console with its options. */
    protected final void bind(ObservableValue<Integer> value) {
        // Only a Parameter carrying choices may be passed here; the cast throws for any other
        // ObservableValue.
        Choice[] items = ((Parameter<Integer>) value).choices.items;
        String[] labels = new String[items.length];
        // The labels keep the options' order, so label i names option i.
        for (int i = 0; i < items.length; ++i) {
            labels[i] = items[i].label;
        }
        // The panel's createView later makes this control into a row of buttons.
        this.addControl(new ChoiceControl(value, labels));
    }

    @Override
    public float[] getDefaultColors(Theme theme) {
        return Palette.DEFAULT_COLORS;
    }
}
