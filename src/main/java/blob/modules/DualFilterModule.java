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
    private final FilterSection leftFilter = new FilterSection(context);
    private final FilterSection rightFilter = new FilterSection(context);
    private final blob.knobs.Knob spectrumSection = new blob.knobs.Knob(context);

    public DualFilterModule(blob.ui.UiContext uiContext) {
        super(uiContext);
        addChild(leftFilter);
        addChild(rightFilter);
        addChild(spectrumSection);
    }

    @Override
    public final void bind(blob.devices.DeviceModel<?> frame, blob.slots.Slot vox, int barIndex, blob.document.Document<?> barChannelSet) {
        applyFilters((blob.fxpanels.PitchDoublerUi) frame);
    }

    @Override
    public final boolean fillsWidth() { return true; }
    private void applyFilters(blob.fxpanels.PitchDoublerUi frame) {
        List<PitchVoice> filters = frame.getVoices();
        leftFilter.applyChannel(filters.get(0));
        rightFilter.applyChannel(filters.get(1));
        spectrumSection.bind(frame.parameter("w"));
    }

    /** As large as its voices side by side ask. */
    @Override
    public View.Size getPreferredSize() {
        return createLayout().getPreferredSize();
    }

    @Override
    public final blob.view.View createLayout() {
        var root = new blob.layout.RowLayout(0, Dimens.gap * 10.0f);
        root.add(leftFilter);
        root.add(spectrumSection);
        root.add(rightFilter);
        return new blob.layout.PaddedLayout(root.build()).build();
    }

	static final class FilterSection extends Panel {
		public final TextLabel filterSelect = new TextLabel(context, "");
		public final SectionSwitch bypassToggle = new SectionSwitch(context);
		public final Slider frequencyInput = new Slider(context);
		public final Slider resonanceInput = new Slider(context);
		public final TextLabel pitchSelect = new TextLabel(context, "Pitch Mod");
		public final SectionSwitch pitchBypass = new SectionSwitch(context);
		public final ToggleButton.Compact modulationToggle = new ToggleButton.Compact(context);
		public final Knob depthInput = new Knob(context);
		public final Knob rateInput = new Knob(context);
		public final Knob mixInput = new Knob(context);

		public FilterSection(UiContext uiContext) {
			super(uiContext);
			addChild(bypassToggle);
			addChild(filterSelect);
			addChild(frequencyInput);
			addChild(resonanceInput);
			addChild(pitchSelect);
			addChild(pitchBypass);
			addChild(modulationToggle);
			addChild(depthInput);
			addChild(rateInput);
			addChild(mixInput);
		}

		@Override
		public final void onLayout() {
			createContent().setBounds(x, y, width, height);
		}

		/** As large as its header, sliders and Pitch Mod section ask. */
		@Override
		public View.Size getPreferredSize() {
			return createContent().getPreferredSize();
		}

		public final void applyChannel(PitchVoice barParams) {
			filterSelect.setText(barParams.getInfo().title);
			frequencyInput.attach(barParams.getControl("t"));
			resonanceInput.attach(barParams.getControl("pitch"));
			bypassToggle.bind(barParams.getControl(ParamKeys.ON));
			pitchBypass.bind(barParams.getControl("modOn"));
			modulationToggle.bind(barParams.getControl("modOn"));
			rateInput.bind(barParams.getControl("mpR"));
			depthInput.bind(barParams.getControl("mpD"));
			mixInput.bind(barParams.getControl(ParamKeys.LEVEL));
		}

		@Override
		protected final View createContent() {
			var pipeline = new RowLayout(0, 10.0f * Dimens.unit);
			PaddedLayout modulation;
			(modulation = new PaddedLayout()).setPadding(0.0f * Dimens.unit);
			modulation.size = 100.0f * Dimens.unit;
			modulation.content = frequencyInput;
			modulation.build();
			pipeline.add(modulation);
			pipeline.add(resonanceInput);
			var detail = new RowLayout(0, Dimens.unit);
			ColumnLayout modulationPipeline;
			(modulationPipeline = new ColumnLayout(0, Dimens.unit)).add(modulationToggle);
			modulationPipeline.add(depthInput);
			modulationPipeline.build();
			detail.add(modulationPipeline);

			ColumnLayout pitchPipeline;
			(pitchPipeline = new ColumnLayout(0, Dimens.unit)).add(rateInput);
			pitchPipeline.add(mixInput);
			pitchPipeline.build();
			detail.add(pitchPipeline);
			detail.build();
			pipeline.add(new HeaderLayout(pitchSelect, pitchBypass, detail).build());
			pipeline.build();
			return new HeaderLayout(filterSelect, bypassToggle, pipeline).build();
		}
	}
}
