package blob.modules;

import blob.buttons.ToggleButton;
import blob.context.UiContext;
import blob.engine.VoiceParams;
import blob.inserts.InsertKeys;
import blob.knobs.Knob;
import blob.labels.HeaderLabel;
import blob.layout.LayoutNode;
import blob.layoutbuilder.FixedSizeLayoutBuilder;
import blob.layoutbuilder.HorizontalLayoutBuilder;
import blob.layoutbuilder.SectionLayoutBuilder;
import blob.layoutbuilder.VerticalLayoutBuilder;
import blob.sliders.HorizontalSlider;
import blob.sliders.Slider;
import blob.switches.SectionSwitch;
import blob.uikit.Dimens;
import blob.widgets.CompositeWidget;

import java.util.List;

public final class DualFilterModule extends blob.moduleviews.ModuleView {
    private final FilterSection leftFilter = new FilterSection(context);
    private final FilterSection rightFilter = new FilterSection(context);
    private final blob.knobs.Knob spectrumSection = new blob.knobs.Knob(context);

    public DualFilterModule(blob.context.UiContext uiContext) {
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
        List<VoiceParams> filters = frame.getVoices();
        leftFilter.applyChannel(filters.get(0));
        rightFilter.applyChannel(filters.get(1));
        spectrumSection.bindNamed(frame, "w");
    }

    @Override
    public final blob.layout.LayoutNode createLayout() {
        var root = new blob.layoutbuilder.HorizontalLayoutBuilder(0, Dimens.GAP * 10.0f);
        root.add(leftFilter);
        root.add(spectrumSection);
        root.add(rightFilter);
        return new blob.layoutbuilder.FrameLayoutBuilder(root.build()).build();
    }

	static final class FilterSection extends CompositeWidget {
		public final HeaderLabel filterSelect = new HeaderLabel(context, "");
		public final SectionSwitch bypassToggle = new SectionSwitch(context);
		public final Slider frequencyInput = new HorizontalSlider(context);
		public final Slider resonanceInput = new HorizontalSlider(context);
		public final HeaderLabel pitchSelect = new HeaderLabel(context, "Pitch Mod");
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
		public final void relayout() {
			buildLayout().setBounds(boundsX, boundsY, boundsWidth, boundsHeight);
		}

		public final void applyChannel(VoiceParams barParams) {
			filterSelect.setText(barParams.getName());
			frequencyInput.bindProperty(barParams, "t");
			resonanceInput.bindProperty(barParams, "pitch");
			modulationToggle.bindKey(barParams, "modOn");
			rateInput.bindNamed(barParams, "mpR");
			depthInput.bindNamed(barParams, "mpD");
			mixInput.bindNamed(barParams, InsertKeys.MIX);
		}

		@Override
		public final LayoutNode buildLayout() {
			resonanceInput.setWidth(300.0f * Dimens.SCALE);
			frequencyInput.setWidth(200.0f * Dimens.SCALE);
			var pipeline = new HorizontalLayoutBuilder(0, 10.0f * Dimens.SCALE);
			FixedSizeLayoutBuilder modulation;
			(modulation = new FixedSizeLayoutBuilder()).setPadding(0.0f * Dimens.SCALE);
			modulation.size = 100.0f * Dimens.SCALE;
			modulation.content = frequencyInput;
			modulation.build();
			pipeline.add(modulation);
			pipeline.add(resonanceInput);
			var detail = new HorizontalLayoutBuilder(0, Dimens.SCALE);
			VerticalLayoutBuilder modulationPipeline;
			(modulationPipeline = new VerticalLayoutBuilder(0, Dimens.SCALE)).add(modulationToggle);
			modulationPipeline.add(depthInput);
			modulationPipeline.build();
			detail.add(modulationPipeline);

			VerticalLayoutBuilder pitchPipeline;
			(pitchPipeline = new VerticalLayoutBuilder(0, Dimens.SCALE)).add(rateInput);
			pitchPipeline.add(mixInput);
			pitchPipeline.build();
			detail.add(pitchPipeline);
			detail.build();
			pipeline.add(new SectionLayoutBuilder(pitchSelect, pitchBypass, detail).build());
			pipeline.build();
			return new SectionLayoutBuilder(filterSelect, bypassToggle, pipeline).build();
		}
	}
}
