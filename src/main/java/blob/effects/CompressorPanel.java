/*
 * Presents a compressor effect's settings as knobs and toggles on top of the shared
 * CompressorEditorBase. The constructor adds every control as a child. onBind casts the generic
 * model to CompressorModel and ties each control to its parameter. It then hands the sidechain and
 * slope to the inherited detector panel and finally routes the sidechain node through applyState.
 * buildControls places the controls in four two-wide rows followed by the mix and gain knobs, and
 * buildFooter stacks the three inherited meters above the output knob. The output knob is the only
 * control bound to the sidechain node rather than to the model itself.
 */
package blob.effects;

import blob.bindings.ValueEquals;
import blob.buttons.ToggleButton;
import blob.editors.CompressorEditorBase;
import blob.fx.FxModel;
import blob.fxmodels.CompressorModel;
import blob.knobs.Knob;
import blob.layout.ColumnLayout;
import blob.layout.Layout;
import blob.layout.RowLayout;
import blob.mixer.ChannelSet;
import blob.slots.FxSlot;
import blob.state.StateNode;
import blob.ui.UiContext;
import blob.style.Dimens;

public final class CompressorPanel extends CompressorEditorBase {

    private final ToggleButton sbcToggle = new ToggleButton(this.context, "SBC");
    private final ToggleButton autoReleaseToggle = new ToggleButton(this.context, "Auto Rel.");
    private final Knob thresholdKnob = new Knob(this.context);
    private final Knob ratioKnob = new Knob(this.context);
    private final Knob attackKnob = new Knob(this.context);
    private final Knob releaseKnob = new Knob(this.context);
    private final Knob kneeKnob = new Knob(this.context);
    private final ToggleButton slopeToggle = new ToggleButton(this.context, "48dB/oct");
    private final Knob mixKnob = new Knob(this.context);
    private final Knob gainKnob = new Knob(this.context);
    private final Knob outputKnob = new Knob(this.context);

    public CompressorPanel(final UiContext context)
    {
        super(context);
        this.add(this.sbcToggle);
        this.add(this.autoReleaseToggle);
        this.add(this.thresholdKnob);
        this.add(this.ratioKnob);
        this.add(this.attackKnob);
        this.add(this.releaseKnob);
        this.add(this.kneeKnob);
        this.add(this.slopeToggle);
        this.add(this.mixKnob);
        this.add(this.gainKnob);
        this.add(this.outputKnob);
    }

    @Override
    public final void onBind(final FxModel settings, final FxSlot slot,
                             final int slotIndex, final ChannelSet others)
    {
        final CompressorModel typedSettings = (CompressorModel) settings;
        this.thresholdKnob.bind(typedSettings.threshold);
        this.ratioKnob.bind(typedSettings.ratio);
        this.attackKnob.bind(typedSettings.attack);
        this.autoReleaseToggle.bind(typedSettings.autoRelease);
        this.releaseKnob.bind(typedSettings.release);
        this.sbcToggle.bind(typedSettings.sbc);
        // Slope is an integer parameter, not a boolean, so ValueEquals adapts it for the toggle by
        // comparing it against 1, with 0 passed as its other value.
        this.slopeToggle.bind(new ValueEquals(typedSettings.slope, 1, 0));
        this.kneeKnob.bind(typedSettings.knee);
        this.mixKnob.bind(typedSettings.mix);
        this.gainKnob.bind(typedSettings.gain);
        // The detector panel gets the same slope parameter the slope toggle edits, so changes from
        // either side reach the same value.
        this.detectorPanel.bind(typedSettings.sidechain, typedSettings.slope, others);
        // Runs after all direct bindings, so the output knob's link to the sidechain level is the
        // last binding made.
        this.applyState(typedSettings.sidechain);
    }

    /**
     * Rebinds the output knob to the given sidechain's level, after the base class has applied its
     * own part of the state.
     */
    private void applyState(final CompressorModel.Sidechain sidechain)
    {
        super.applyState(sidechain);
        // Clears the old binding first because applyState can run again with a different sidechain
        // node, and the knob must follow only the newest one.
        this.outputKnob.unbind();
        this.outputKnob.bind(sidechain.level);
    }

    @Override
    public final void buildControls(final ColumnLayout layout)
    {
        Layout row;
        (row = new RowLayout(0, Dimens.gap)).add(this.thresholdKnob);
        row.add(this.kneeKnob);
        layout.add(row.build());
        (row = new RowLayout(0, Dimens.gap)).add(this.ratioKnob);
        row.add(this.attackKnob);
        layout.add(row.build());
        (row = new RowLayout(0, Dimens.gap)).add(this.slopeToggle);
        row.add(this.autoReleaseToggle);
        layout.add(row.build());
        (row = new RowLayout(0, Dimens.gap)).add(this.sbcToggle);
        row.add(this.releaseKnob);
        layout.add(row.build());
        layout.add(this.mixKnob);
        layout.add(this.gainKnob);
    }

    @Override
    public final void buildFooter(final ColumnLayout layout)
    {
        layout.add(this.inputMeter);
        layout.add(this.reductionMeter);
        layout.add(this.outputMeter);
        layout.add(this.outputKnob);
    }

    /**
     * Generic state entry point; it casts to CompressorModel.Sidechain, so any other StateNode
     * subtype throws ClassCastException here.
     */
    @Override
    public final void applyState(final StateNode settings)
    {
        this.applyState((CompressorModel.Sidechain) settings);
    }
}
