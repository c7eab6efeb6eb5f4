package blob.modules;

import blob.bandmodel.BandParameters;
import blob.bands.BandEditor;
import blob.bindings.IntBooleanBinding;
import blob.buttons.ToggleButton;
import blob.choosers.ChoiceSelector;
import blob.context.UiContext;
import blob.devices.DeviceModel;
import blob.document.Document;
import blob.channel2.Dyn8Processor;
import blob.eq.EqView;
import blob.factory.Values;
import blob.knobs.Knob;
import blob.labels.HeaderLabel;
import blob.layout.LayoutNode;
import blob.layoutbuilder.BorderLayoutBuilder;
import blob.layoutbuilder.HorizontalLayoutBuilder;
import blob.layoutbuilder.LinearLayoutBuilder;
import blob.layoutbuilder.SectionLayoutBuilder;
import blob.layoutbuilder.StackLayoutBuilder;
import blob.layoutbuilder.VerticalLayoutBuilder;
import blob.moduleviews.ModuleView;
import blob.observable.DataListener;
import blob.observable.ObservableValue;
import blob.slots.Slot;
import blob.sources.SourceSelector;
import blob.spacers.Spacer;
import blob.switches.SectionSwitch;
import blob.uikit.Dimens;
import blob.widgets.CompositeWidget;

public final class CompressorModule extends ModuleView implements DataListener {
	private final BandSection bandSection = new BandSection(context);
	private final EqView mixSection = new EqView(context);
	private final ObservableValue<Integer> bypassState = Values.of(0);
	private final ToggleButton multibandNode = new ToggleButton(context, "MultiBD4");
	private final ToggleButton dynEqNode = new ToggleButton(context, "DynEQ4");
	private final ControlSection sidechainNode = new ControlSection(context);

	public CompressorModule(UiContext uiContext) {
		super(uiContext);
		bandSection.setEmbedded();
		mixSection.setEmbedded();
		setEmbedded();
		multibandNode.bindState(new IntBooleanBinding(bypassState, 0, 1));
		dynEqNode.bindState(new IntBooleanBinding(bypassState, 1, 0));
		bypassState.addListener(this);
		addChild(sidechainNode);
		addChild(bandSection);
		addChild(mixSection);
		addChild(multibandNode);
		addChild(dynEqNode);
	}

	@Override
	public final void onShown() {
		host.addFlags(4096);
	}

	@Override
	public final void onHidden() {
		host.removeFlags(4096);
	}

	@Override
	public final void bind(DeviceModel<?> barFrame, Slot voxel, int barIndex, Document<?> barChannelSet) {
		bandSection.bind(barFrame, voxel, barIndex, barChannelSet);
		var bar = (Dyn8Processor) barFrame;
		sidechainNode.applyControls(bar);
		mixSection.attach(bar.eqSection, voxel, barIndex, document);
		applyBypass(bypassState.get());
	}

	@Override
	public final LayoutNode createLayout() {
		var root = new BorderLayoutBuilder(Dimens.GAP);
		LinearLayoutBuilder pipeline;
		(pipeline = new VerticalLayoutBuilder(0, Dimens.GAP)).add(multibandNode);
		pipeline.add(dynEqNode);
		pipeline.add(new Spacer(context));
		pipeline.add(sidechainNode);
		root.setTop(pipeline.build());
		root.center = new StackLayoutBuilder(mixSection, bandSection).build();
		return root.build();
	}

	private void applyBypass(Integer bypass) {
		if (bypass == 0) {
			mixSection.setVisible(false);
			bandSection.setVisible(true);
		} else {
			mixSection.setVisible(true);
			bandSection.setVisible(false);
		}
	}

	@Override
	public final void dataChanged(Object sender, Object b) { applyBypass((Integer) sender); }

	static final class BandSection extends BandEditor {
		private final Knob attackSection = new Knob(context);
		private final Knob releaseSection = new Knob(context);
		private final Knob holdSection = new Knob(context);
		private final ToggleButton kneeSection = new ToggleButton(context, "Soft Knee");
		private final ChoiceSelector rangeInput = new ChoiceSelector(context);
		private final ChoiceSelector thresholdInput = new ChoiceSelector(context);
		private final UpdateListener updateListener = new UpdateListener();
		private Dyn8Processor.DynamicsSection bandState;

		public BandSection(UiContext uiContext) {
			super(uiContext);
			addChild(kneeSection);
			addChild(thresholdInput);
			addChild(rangeInput);
			addChild(attackSection);
			addChild(releaseSection);
			addChild(holdSection);
		}

		@Override
		public final void bind(DeviceModel barFrame, Slot voxel, int barIndex, Document barChannelSet) {
			bandState = ((Dyn8Processor) barFrame).dynamicsSection;
			thresholdInput.bind(bandState.slopeParam);
			rangeInput.bind(bandState.timeParam);
			kneeSection.bindState(bandState.linkParam);
			bandGraph.bind(bandState.bands, bandState.slopeParam, barChannelSet);
			super.setBands(bandState.bands);
			bandState.timeParam.addListener(updateListener);
			refreshEnabled();
		}

		@Override
		public final void unbind() {
			super.unbind();
            if (bandState != null)
				bandState.timeParam.removeListener(updateListener);
		}

		private void applyBandState(Dyn8Processor.BandSettings barState) {
			super.showBand(barState);
			attackSection.unbind();
			attackSection.bind(barState.ratioParam);
			releaseSection.unbind();
			releaseSection.bind(barState.attackParam);
			holdSection.unbind();
			holdSection.bind(barState.releaseParam);
			refreshEnabled();
		}

		final void refreshEnabled() {
			boolean bypassed = bandState.isBypassed();
			releaseSection.setVisible(!bypassed);
			holdSection.setVisible(!bypassed);
			relayout();
		}

		@Override
		public final void addHeaderControls(HorizontalLayoutBuilder pipeline) {
			pipeline.add(thresholdInput);
			pipeline.add(rangeInput);
			pipeline.add(kneeSection);
		}

		@Override
		public final void addBandControls(HorizontalLayoutBuilder pipeline) {
			pipeline.add(typeControl);
			pipeline.add(frequencyControl);
			pipeline.add(attackSection);
			pipeline.add(gainControl);
            if (releaseSection.isVisible())
				pipeline.add(releaseSection);
            if (holdSection.isVisible())
				pipeline.add(holdSection);
		}

		@Override
		public final void showBand(BandParameters band) {
			applyBandState((Dyn8Processor.BandSettings) band);
		}

		final class UpdateListener implements DataListener {
			@Override
			public final void dataChanged(Object sender, Object b) {
				refreshEnabled();
			}
		}
	}

	static final class ControlSection extends CompositeWidget {
		private final Knob gainInput = new Knob(context);
		private final ToggleButton bypassNode = new ToggleButton(context, "Bypass");
		private final HeaderLabel globalNode = new HeaderLabel(context, "Global");
		private final SourceSelector signalSource = new SourceSelector(context, "Signal source");
		private final SectionSwitch levelInput = new SectionSwitch(context);

		public ControlSection(UiContext uiContext) {
			super(uiContext);
			addChild(levelInput);
			addChild(globalNode);
			addChild(gainInput);
			addChild(bypassNode);
			addChild(signalSource);
		}

		public final void applyControls(Dyn8Processor kernel) {
			bypassNode.bindState(kernel.enabledParam);
			gainInput.bind(kernel.trimParam);
			signalSource.setSources(kernel.filterSection.getSources(), kernel.filterSection.getSelectedSource());
		}

		@Override
		public final LayoutNode buildLayout() {
			LinearLayoutBuilder pipeline;
			(pipeline = new VerticalLayoutBuilder(0, Dimens.GAP)).add(bypassNode);
			pipeline.add(gainInput);
			pipeline.add(signalSource);
			return new SectionLayoutBuilder(globalNode, levelInput, pipeline.build()).build();
		}
	}
}
