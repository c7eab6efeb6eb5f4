/*
 * Holds five knobs, each registered as a stage control when the panel is built. bind then attaches
 * them in a fixed order to the compressor's threshold, ratio, attack, release and gain, each with
 * a short label.
 */
package blob.effects;

import blob.fxmodels.CompressorModel;
import blob.knobs.Knob;
import blob.stages.StagePanel;
import blob.ui.UiContext;

/** The compressor stage: threshold, ratio, attack, release and gain. */
public final class CompStagePanel extends StagePanel {
    public final Knob[] knobs = new Knob[5];

    public CompStagePanel(UiContext context) {
        super(context);
        for (int i = 0; i < this.knobs.length; ++i) {
            this.knobs[i] = this.control(new Knob(context));
        }
    }

    public void bind(CompressorModel compressor, Object options) {
        // Knob index and value are paired only by position, so indexes 0 to 4 must stay in step
        // with the five knobs made in the constructor.
        this.knobs[0].bind(compressor.threshold, "Thr");
        this.knobs[1].bind(compressor.ratio, "Ratio");
        this.knobs[2].bind(compressor.attack, "Att");
        this.knobs[3].bind(compressor.release, "Rel");
        this.knobs[4].bind(compressor.gain, "Gain");
    }
}
