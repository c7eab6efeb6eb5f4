package blob.modules;

import blob.bandmodel.BandParameters;
import blob.bands.BandEditor;
import blob.bindings.ValueEquals;
import blob.buttons.ToggleButton;
import blob.field.ChoiceField;
import blob.ui.UiContext;
import blob.devices.DeviceModel;
import blob.document.Document;
import blob.channel2.Dyn8Processor;
import blob.eq.EqView;
import blob.values.Values;
import blob.knobs.Knob;
import blob.labels.TextLabel;
import blob.view.View;
import blob.layout.BorderLayout;
import blob.layout.RowLayout;
import blob.layout.Layout;
import blob.layout.HeaderLayout;
import blob.layout.OverlayLayout;
import blob.layout.ColumnLayout;
import blob.moduleviews.ModuleView;
import blob.observable.ValueObserver;
import blob.observable.ObservableValue;
import blob.slots.Slot;
import blob.source.SourceSelector;
import blob.spacing.Spacer;
import blob.switches.SectionSwitch;
import blob.style.Dimens;
import blob.panel.Panel;

public final class CompressorModule extends ModuleView implements ValueObserver {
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
		multibandNode.bindState(new ValueEquals(bypassState, 0, 1));
		dynEqNode.bindState(new ValueEquals(bypassState, 1, 0));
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
	public final View createLayout() {
		var root = new BorderLayout(Dimens.gap);
		Layout pipeline;
		(pipeline = new ColumnLayout(0, Dimens.gap)).add(multibandNode);
		pipeline.add(dynEqNode);
		pipeline.add(new Spacer(context));
		pipeline.add(sidechainNode);
		root.setTop(pipeline.build());
		root.center = new OverlayLayout(mixSection, bandSection).build();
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
		private final ChoiceField rangeInput = new ChoiceField(context);
		private final ChoiceField thresholdInput = new ChoiceField(context);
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
			attackSection.bind(barState.ratioParam, "Ratio");
			releaseSection.unbind();
			releaseSection.bind(barState.attackParam, "Attack");
			holdSection.unbind();
			holdSection.bind(barState.releaseParam, "Release");
			refreshEnabled();
		}

		final void refreshEnabled() {
			boolean bypassed = bandState.isTimeScaled();
			releaseSection.setVisible(!bypassed);
			holdSection.setVisible(!bypassed);
			relayout();
		}

		@Override
		public final void addHeaderControls(RowLayout pipeline) {
			pipeline.add(thresholdInput);
			pipeline.add(rangeInput);
			pipeline.add(kneeSection);
		}

		@Override
		public final void addBandControls(RowLayout pipeline) {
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

		final class UpdateListener implements ValueObserver {
			@Override
			public final void dataChanged(Object sender, Object b) {
				refreshEnabled();
			}
		}
	}

	static final class ControlSection extends Panel {
		private final Knob gainInput = new Knob(context);
		private final ToggleButton bypassNode = new ToggleButton(context, "Bypass");
		private final TextLabel globalNode = new TextLabel(context, "Global");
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
			bypassNode.bindState(new blob.bindings.NegatedValue(kernel.enabledParam));
			gainInput.bind(kernel.trimParam);
			signalSource.setSources(kernel.filterSection.getSources(), kernel.filterSection.getSelectedSource());
		}

		@Override
		protected final View createContent() {
			Layout pipeline;
			(pipeline = new ColumnLayout(0, Dimens.gap)).add(bypassNode);
			pipeline.add(gainInput);
			pipeline.add(signalSource);
			return new HeaderLayout(globalNode, levelInput, pipeline.build()).build();
		}

		@Override
		public final View.Size getPreferredSize() {
			return createContent().getPreferredSize();
		}
	}
}
