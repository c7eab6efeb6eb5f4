/*
 * Builds eight knobs once, then binds them in pairs to a model's four band frequencies and gains.
 */
package blob.eq;

import blob.fxmodels.EqModel;
import blob.knobs.Knob;
import blob.stages.StagePanel;
import blob.ui.UiContext;

/** The EQ stage: a frequency and a gain knob per band. */
public class EqStagePanel extends StagePanel {
    public final Knob[] knobs = new Knob[8];

    public EqStagePanel(UiContext context) {
        super(context);
        for (int i = 0; i < this.knobs.length; ++i) {
            this.knobs[i] = this.control(new Knob(context));
        }
    }

    public void bind(EqModel eq) {
        // Knob 2i takes band i's frequency and knob 2i+1 its gain: band 1 fills knobs 2 and 3,
        // labelled F2 and G2.
        for (int i = 0; i < 4; ++i) {
            this.knobs[2 * i].bind(eq.frequencies[i], "F" + (i + 1));
            this.knobs[2 * i + 1].bind(eq.gains[i], "G" + (i + 1));
        }
    }
}
