/*
 * Shows the first four bands of a DynEq4 as rows of eight widgets: a label, an On toggle, knobs
 * for frequency, width, gain and threshold, a mode choice and a Fast toggle. The constructor makes
 * and adds every widget, bind points them at a device's bands, and createLayout stacks the rows in
 * a column.
 */
package blob.eq;

import blob.buttons.ToggleButton;
import blob.devices.DeviceModel;
import blob.document.Document;
import blob.effects2.DynEq4;
import blob.field.ChoiceField;
import blob.knobs.Knob;
import blob.labels.TextLabel;
import blob.layout.ColumnLayout;
import blob.layout.RowLayout;
import blob.moduleviews.ModuleView;
import blob.slots.Slot;
import blob.style.Dimens;
import blob.ui.UiContext;
import blob.view.View;
import blob.widget.Widget;

/** The bands of a dynamic EQ, a row each: on, frequency, width, gain, threshold, above/below and fast. */
public final class EqView extends ModuleView {
    /**
     * Four rows, so at most four bands are shown; each widget's position within a row is fixed,
     * and bind() casts by that index.
     */
    private final Widget[][] rows = new Widget[4][];

    public EqView(UiContext context) {
        super(context);
        for (int i = 0; i < rows.length; ++i) {
            rows[i] = new Widget[] {new TextLabel(context, "Band " + (i + 1)), new ToggleButton(context, "On"), new Knob(context), new Knob(context),
                    new Knob(context), new Knob(context), new ChoiceField(context), new ToggleButton(context, "Fast")};
            for (Widget control : rows[i]) {
                addChild(control);
            }
        }
    }

    @Override
    public void bind(DeviceModel<?> device, Slot slot, int index, Document<?> document) {
        DynEq4.BandBase[] bands = ((DynEq4) device).bands;
        // Stops at the shorter of rows and bands, so with fewer bands the extra rows stay unbound;
        // column 0, the label, is never bound.
        for (int i = 0; i < rows.length && i < bands.length; ++i) {
            Widget[] row = rows[i];
            ((ToggleButton) row[1]).bind(bands[i].getBypassParam());
            ((Knob) row[2]).bind(bands[i].freqParam, "Freq");
            ((Knob) row[3]).bind(bands[i].curveParam, "Width");
            ((Knob) row[4]).bind(bands[i].gainParam, "Gain");
            ((Knob) row[5]).bind(bands[i].thresholdParam, "Thr");
            ((ChoiceField) row[6]).bind(bands[i].modeParam);
            ((ToggleButton) row[7]).bind(bands[i].fastParam);
        }
    }

    @Override
    public View createLayout() {
        ColumnLayout column = new ColumnLayout(0, Dimens.gap);
        // Each row becomes a horizontal layout in widget order, so the order of each row's widgets
        // is their order on screen.
        for (Widget[] controls : rows) {
            RowLayout row = new RowLayout(0, Dimens.gap);
            for (Widget control : controls) {
                row.add(control);
            }
            column.add(row);
        }
        return column;
    }
}
