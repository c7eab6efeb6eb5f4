/*
 * Shows a two-voice pitch doubler as two identical voice panels with a shared width knob between
 * them. bind casts the device to PitchDoublerUi, hands the first voice to the left panel and the
 * second to the right, and binds the knob to the device's "w" parameter. Each FilterSection binds
 * its sliders, knobs and switches to its voice's controls by key. It lays them out as a titled
 * header over a time slider, a pitch slider and a Pitch Mod group.
 */
package blob.modules;

import blob.buttons.ToggleButton;
import blob.ui.UiContext;
import blob.fxpanels.PitchDoublerUi.PitchVoice;
import blob.keys.ParamKeys;
import blob.knobs.Knob;
import blob.labels.TextLabel;
import blob.view.View;
import blob.layout.PaddedLayout;
import blob.layout.RowLayout;
import blob.layout.HeaderLayout;
import blob.layout.ColumnLayout;
import blob.slider.Slider;
import blob.switches.SectionSwitch;
import blob.style.Dimens;
import blob.panel.Panel;

import java.util.List;

public final class DualFilterModule extends blob.moduleviews.ModuleView {
    private final FilterSection leftVoice = new FilterSection(context);
    private final FilterSection rightVoice = new FilterSection(context);
    private final blob.knobs.Knob widthKnob = new blob.knobs.Knob(context);

    public DualFilterModule(blob.ui.UiContext uiContext) {
        super(uiContext);
        addChild(leftVoice);
        addChild(rightVoice);
        addChild(widthKnob);
    }

    @Override
    public final void bind(blob.devices.DeviceModel<?> device, blob.slots.Slot slot, int index, blob.document.Document<?> document) {
        // Any device that is not a PitchDoublerUi throws ClassCastException here.
        applyVoices((blob.fxpanels.PitchDoublerUi) device);
    }

    @Override
    public final boolean fillsWidth() { return true; }
    private void applyVoices(blob.fxpanels.PitchDoublerUi doubler) {
        // Indexes 0 and 1 are read without a size check, so the doubler must report at least two
        // voices; any voices after the second get no panel.
        List<PitchVoice> voices = doubler.getVoices();
        leftVoice.applyVoice(voices.get(0));
        rightVoice.applyVoice(voices.get(1));
        widthKnob.bind(doubler.parameter("w"));
    }

    /** As large as its voices side by side ask. */
    @Override
    public View.Size getPreferredSize() {
        return createLayout().getPreferredSize();
    }

    @Override
    public final blob.view.View createLayout() {
        // The gap is ten times the standard gap, which sets the two voice panels well apart from
        // the width knob between them.
        var root = new blob.layout.RowLayout(0, Dimens.gap * 10.0f);
        root.add(leftVoice);
        root.add(widthKnob);
        root.add(rightVoice);
        return new blob.layout.PaddedLayout(root.build()).build();
    }

	static final class FilterSection extends Panel {
		public final TextLabel titleLabel = new TextLabel(context, "");
		public final SectionSwitch bypassToggle = new SectionSwitch(context);
		public final Slider timeInput = new Slider(context);
		public final Slider pitchInput = new Slider(context);
		public final TextLabel pitchModLabel = new TextLabel(context, "Pitch Mod");
		public final SectionSwitch pitchBypass = new SectionSwitch(context);
		public final ToggleButton.Compact modulationToggle = new ToggleButton.Compact(context);
		public final Knob depthInput = new Knob(context);
		public final Knob rateInput = new Knob(context);
		public final Knob levelInput = new Knob(context);

		public FilterSection(UiContext uiContext) {
			super(uiContext);
			addChild(bypassToggle);
			addChild(titleLabel);
			addChild(timeInput);
			addChild(pitchInput);
			addChild(pitchModLabel);
			addChild(pitchBypass);
			addChild(modulationToggle);
			addChild(depthInput);
			addChild(rateInput);
			addChild(levelInput);
		}

		@Override
		public final void onLayout() {
			// Rebuilds the content layout on every layout pass and gives it this panel's own
			// bounds, so no layout object is kept between passes.
			createContent().setBounds(x, y, width, height);
		}

		/** As large as its header, sliders and Pitch Mod section ask. */
		@Override
		public View.Size getPreferredSize() {
			return createContent().getPreferredSize();
		}

		public final void applyVoice(PitchVoice voice) {
			titleLabel.setText(voice.getInfo().title);
			timeInput.attach(voice.getControl("t"));
			pitchInput.attach(voice.getControl("pitch"));
			// The voice's on control drives the switch in the header of the whole panel.
			bypassToggle.bind(voice.getControl(ParamKeys.ON));
			// pitchBypass and modulationToggle are both bound to the same "modOn" control, so the
			// Pitch Mod header switch and the compact toggle show the same state.
			pitchBypass.bind(voice.getControl("modOn"));
			modulationToggle.bind(voice.getControl("modOn"));
			rateInput.bind(voice.getControl("mpR"));
			depthInput.bind(voice.getControl("mpD"));
			levelInput.bind(voice.getControl(ParamKeys.LEVEL));
		}

		@Override
		protected final View createContent() {
			var pipeline = new RowLayout(0, 10.0f * Dimens.unit);
			PaddedLayout modulation;
			(modulation = new PaddedLayout()).setPadding(0.0f * Dimens.unit);
			// The time slider sits in a box of fixed size, 100 units with zero padding, so its
			// size does not follow the pitch slider.
			modulation.size = 100.0f * Dimens.unit;
			modulation.content = timeInput;
			modulation.build();
			pipeline.add(modulation);
			pipeline.add(pitchInput);
			var detail = new RowLayout(0, Dimens.unit);
			ColumnLayout modulationPipeline;
			(modulationPipeline = new ColumnLayout(0, Dimens.unit)).add(modulationToggle);
			modulationPipeline.add(depthInput);
			modulationPipeline.build();
			detail.add(modulationPipeline);

			ColumnLayout pitchPipeline;
			(pitchPipeline = new ColumnLayout(0, Dimens.unit)).add(rateInput);
			// The second column holds rate above level and sits beside the column with the
			// modulation toggle above depth.
			pitchPipeline.add(levelInput);
			pitchPipeline.build();
			detail.add(pitchPipeline);
			detail.build();
			pipeline.add(new HeaderLayout(pitchModLabel, pitchBypass, detail).build());
			pipeline.build();
			// The header pairs the voice title with its on switch and wraps the slider row
			// together with the Pitch Mod group.
			return new HeaderLayout(titleLabel, bypassToggle, pipeline).build();
		}
	}
}
