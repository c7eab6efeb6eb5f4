/*
 * Builds the editor of a reverb's echo taps. bind reads the effect's "echoes" parameter list and,
 * for each tap node, adds a switch, a time slider and a gain knob bound to that node's own
 * parameters. createContent then lays those children out three to a row, stacked in a column.
 */
package blob.synthui;

import blob.keys.ParamKeys;
import blob.knobs.Knob;
import blob.layout.ColumnLayout;
import blob.layout.RowLayout;
import blob.panel.Panel;
import blob.slider.Slider;
import blob.state.ParameterSet;
import blob.toggle.CheckBox;
import blob.tree.Node;
import blob.ui.UiContext;
import blob.view.View;
import blob.widget.Widget;

/** The echo taps of a reverb. */
public final class Echoes {
    private Echoes() {
    }

    /** A row per echo tap: its switch, time and gain. */
    public static final class EditorView extends Panel {
        public EditorView(UiContext context) {
            super(context);
        }

        @SuppressWarnings("unchecked")
        public void bind(ParameterSet<?> params) {
            // Counts taps so labels read Echo 1, Echo 2 and so on, because the pre-increment runs
            // before the concatenation.
            int tap = 0;
            for (Node echo : params.parameterList("echoes").getChildren()) {
                CheckBox on = new CheckBox(this.context, "Echo " + ++tap);
                on.bind(echo.parameter(ParamKeys.ENABLED));
                Slider time = new Slider(this.context);
                time.attach(echo.parameter("t"));
                Knob gain = new Knob(this.context);
                gain.bind(echo.parameter(ParamKeys.GAIN));
                this.addChild(on);
                this.addChild(time);
                this.addChild(gain);
            }
        }

        @Override
        protected View createContent() {
            ColumnLayout column = new ColumnLayout(0, 0.0F);
            RowLayout row = null;
            for (int i = 0; i < this.children.size(); ++i) {
                // Relies on bind adding exactly three children per tap in the order switch, time,
                // gain: with six children, rows start at indexes 0 and 3.
                if (i % 3 == 0) {
                    column.add(row = new RowLayout(0, 0.0F));
                }
                row.add(this.children.get(i));
            }
            return column.build();
        }
    }
}
