/*
 * Builds a compressor editor out of a detector panel and three level meters. The constructor adds
 * all four as children and gives the meters one shared dB scale. bind points the meters at the
 * compressor model's level values before the superclass binding runs. createLayout places two
 * columns side by side: the subclass's controls with the detector panel below them, and the
 * subclass's footer.
 */
package blob.editors;

import blob.fx.FxModel;
import blob.fxeditors.FxEditor;
import blob.fxmodels.CompressorModel;
import blob.knobs.Knob;
import blob.layout.ColumnLayout;
import blob.layout.RowLayout;
import blob.mixer.ChannelSet;
import blob.observable.ObservableValue;
import blob.panel.Panel;
import blob.slots.FxSlot;
import blob.state.StateNode;
import blob.style.Dimens;
import blob.ui.UiContext;
import blob.view.View;
import blob.views.LevelMeter;

/** A compressor editor: its controls, its detector and, in the footer, its meters. */
public abstract class CompressorEditorBase extends FxEditor {
    /**
     * Meter ticks in dB, rising from -40 to 0; the input, reduction and output meters are all
     * given this one array.
     */
    private static final float[] SCALE = {-40F, -30F, -20F, -10F, -6F, -3F, 0F};
    public final DetectorPanel detectorPanel = new DetectorPanel(this.context);
    public final LevelMeter inputMeter = new LevelMeter(this.context);
    public final LevelMeter reductionMeter = new LevelMeter(this.context);
    public final LevelMeter outputMeter = new LevelMeter(this.context);
    /** The detector state applied last. */
    protected StateNode state;

    protected CompressorEditorBase(UiContext context) {
        super(context);
        this.add(this.detectorPanel);
        this.add(this.inputMeter);
        this.add(this.reductionMeter);
        this.add(this.outputMeter);
        for (LevelMeter meter : new LevelMeter[] {this.inputMeter, this.reductionMeter, this.outputMeter}) {
            meter.setScale(SCALE);
        }
    }

    /** Shows the model's levels, then its controls. */
    @Override
    public void bind(FxModel<?> settings, FxSlot slot, int slotIndex, ChannelSet<?> channels) {
        // The settings must be a CompressorModel, or this cast throws ClassCastException.
        CompressorModel compressor = (CompressorModel) settings;
        this.inputMeter.levelSource = compressor.inputLevel;
        this.reductionMeter.levelSource = compressor.reduction;
        this.outputMeter.levelSource = compressor.outputLevel;
        // The meter sources are assigned first, so they are already in place when the superclass
        // binding runs.
        super.bind(settings, slot, slotIndex, channels);
    }

    /**
     * Only stores the node in state; nothing here applies it.
     */
    public void applyState(StateNode state) {
        this.state = state;
    }

    public abstract void buildControls(ColumnLayout layout);

    public abstract void buildFooter(ColumnLayout layout);

    @Override
    public View createLayout() {
        RowLayout row = new RowLayout(0, Dimens.gap);
        ColumnLayout controls = new ColumnLayout(0, Dimens.gap);
        // Subclass controls are added before the detector panel, so the detector always ends the
        // left column.
        this.buildControls(controls);
        controls.add(this.detectorPanel);
        row.add(controls.build());
        ColumnLayout footer = new ColumnLayout(0, Dimens.gap);
        this.buildFooter(footer);
        row.add(footer.build());
        return row.build();
    }

    /** The detector: the side-chain filter frequency. */
    public static final class DetectorPanel extends Panel {
        public final Knob frequencyKnob = new Knob(this.context);
        public ObservableValue<Integer> slope;

        public DetectorPanel(UiContext context) {
            super(context);
            this.addChild(this.frequencyKnob);
        }

        /**
         * Binds the knob to the side-chain frequency under the label "SC Freq" and keeps the slope
         * value in slope.
         */
        public void bind(CompressorModel.Sidechain sidechain, ObservableValue<Integer> slope, ChannelSet<?> channels) {
            this.frequencyKnob.bind(sidechain.frequency, "SC Freq");
            this.slope = slope;
        }

        @Override
        public void onLayout() {
            // The knob takes the panel's whole bounds.
            this.frequencyKnob.setBounds(this.x, this.y, this.width, this.height);
        }
    }
}
