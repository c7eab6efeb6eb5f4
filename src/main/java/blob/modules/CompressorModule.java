/*
 * Edits a dynamics processor with a global control column on top and, below it, either a
 * band-by-band dynamics editor or an EQ view in the same spot. shownView holds which of the two is
 * visible: 0 shows the band editor and any other value shows the EQ view. A change to shownView
 * reaches dataChanged, which swaps the two. bind passes the device to the band editor first, then
 * casts it to Dyn8Processor for the global controls and the EQ, and last reapplies the current
 * view. The nested BandSection hides its attack and release knobs while its band state reports
 * time scaling.
 */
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
	private final EqView eqSection = new EqView(context);
	/**
	 * Starts at 0, so the band editor is the first view shown; the two toggles are bound to it
	 * through ValueEquals with their value pairs swapped.
	 */
	private final ObservableValue<Integer> shownView = Values.of(0);
	private final ToggleButton multibandToggle = new ToggleButton(context, "MultiBD4");
	private final ToggleButton dynEqToggle = new ToggleButton(context, "DynEQ4");
	private final ControlSection globalSection = new ControlSection(context);

	public CompressorModule(UiContext uiContext) {
		super(uiContext);
		bandSection.setEmbedded();
		eqSection.setEmbedded();
		setEmbedded();
		multibandToggle.bind(new ValueEquals(shownView, 0, 1));
		dynEqToggle.bind(new ValueEquals(shownView, 1, 0));
		// Registering here makes each later change of shownView call dataChanged, which swaps the
		// visible section.
		shownView.addListener(this);
		addChild(globalSection);
		addChild(bandSection);
		addChild(eqSection);
		addChild(multibandToggle);
		addChild(dynEqToggle);
	}

	@Override
	public final void onShown() {
		// Sets host flag 4096 while this module is on screen; onHidden clears the same bit, so the
		// two calls must stay paired.
		host.addFlags(4096);
	}

	@Override
	public final void onHidden() {
		host.removeFlags(4096);
	}

	@Override
	public final void bind(DeviceModel<?> device, Slot slot, int index, Document<?> doc) {
		bandSection.bind(device, slot, index, doc);
		// The cast assumes the device is a Dyn8Processor; any other device throws
		// ClassCastException here, after the band editor has already been bound.
		var processor = (Dyn8Processor) device;
		globalSection.applyControls(processor);
		eqSection.attach(processor.eqSection, slot, index, document);
		// Reapplies the stored view so visibility matches shownView even when nothing set
		// shownView during this bind and no listener fired.
		showView(shownView.get());
	}

	@Override
	public final View createLayout() {
		var root = new BorderLayout(Dimens.gap);
		Layout pipeline;
		(pipeline = new ColumnLayout(0, Dimens.gap)).add(multibandToggle);
		pipeline.add(dynEqToggle);
		pipeline.add(new Spacer(context));
		pipeline.add(globalSection);
		root.setTop(pipeline.build());
		// Both sections share the center, and showView keeps exactly one of them visible, so the
		// overlay shows either the band editor or the EQ view.
		root.center = new OverlayLayout(eqSection, bandSection).build();
		return root.build();
	}

	/**
	 * view is unboxed for the comparison, so a null value would throw; 0 shows the band editor,
	 * and 1 or any other nonzero value shows the EQ view.
	 */
	private void showView(Integer view) {
		if (view == 0) {
			eqSection.setVisible(false);
			bandSection.setVisible(true);
		} else {
			eqSection.setVisible(true);
			bandSection.setVisible(false);
		}
	}

	/**
	 * The sender is cast to Integer and used as the new view index.
	 */
	@Override
	public final void dataChanged(Object sender, Object b) { showView((Integer) sender); }

	static final class BandSection extends BandEditor {
		private final Knob ratioKnob = new Knob(context);
		private final Knob attackKnob = new Knob(context);
		private final Knob releaseKnob = new Knob(context);
		private final ToggleButton kneeToggle = new ToggleButton(context, "Soft Knee");
		private final ChoiceField rangeInput = new ChoiceField(context);
		private final ChoiceField thresholdInput = new ChoiceField(context);
		private final UpdateListener updateListener = new UpdateListener();
		/**
		 * Set by bind and read by unbind and refreshEnabled; refreshEnabled assumes bind has
		 * already run.
		 */
		private Dyn8Processor.DynamicsSection bandState;

		public BandSection(UiContext uiContext) {
			super(uiContext);
			addChild(kneeToggle);
			addChild(thresholdInput);
			addChild(rangeInput);
			addChild(ratioKnob);
			addChild(attackKnob);
			addChild(releaseKnob);
		}

		@Override
		public final void bind(DeviceModel device, Slot slot, int index, Document document) {
			bandState = ((Dyn8Processor) device).dynamicsSection;
			thresholdInput.bind(bandState.slopeParam);
			rangeInput.bind(bandState.timeParam);
			kneeToggle.bind(bandState.linkParam);
			bandGraph.bind(bandState.bands, bandState.slopeParam, document);
			super.setBands(bandState.bands);
			// Listening on timeParam makes each change of that setting re-run refreshEnabled,
			// which hides or shows the attack and release knobs.
			bandState.timeParam.addListener(updateListener);
			refreshEnabled();
		}

		@Override
		public final void unbind() {
			// The listener is removed only when bind has set bandState; otherwise nothing was
			// registered.
			super.unbind();
            if (bandState != null)
				bandState.timeParam.removeListener(updateListener);
		}

		private void applyBandState(Dyn8Processor.BandSettings band) {
			super.showBand(band);
			// Each knob is unbound before it is rebound, so it stops tracking the previous band's
			// parameter when another band is shown.
			ratioKnob.unbind();
			ratioKnob.bind(band.ratioParam, "Ratio");
			attackKnob.unbind();
			attackKnob.bind(band.attackParam, "Attack");
			releaseKnob.unbind();
			releaseKnob.bind(band.releaseParam, "Release");
			refreshEnabled();
		}

		final void refreshEnabled() {
			// When the band state reports time scaling, the attack and release knobs are hidden;
			// relayout then rebuilds the band row, where addBandControls skips hidden knobs.
			boolean timeScaled = bandState.isTimeScaled();
			attackKnob.setVisible(!timeScaled);
			releaseKnob.setVisible(!timeScaled);
			relayout();
		}

		@Override
		public final void addHeaderControls(RowLayout pipeline) {
			pipeline.add(thresholdInput);
			pipeline.add(rangeInput);
			pipeline.add(kneeToggle);
		}

		@Override
		public final void addBandControls(RowLayout pipeline) {
			pipeline.add(typeControl);
			pipeline.add(frequencyControl);
			pipeline.add(ratioKnob);
			pipeline.add(gainControl);
            // Hidden knobs are left out of the row instead of leaving gaps, so the row depends on
            // refreshEnabled having run first.
            if (attackKnob.isVisible())
				pipeline.add(attackKnob);
            if (releaseKnob.isVisible())
				pipeline.add(releaseKnob);
		}

		@Override
		public final void showBand(BandParameters band) {
			// Each band handed over here is cast to BandSettings, so the bands must come from the
			// Dyn8Processor bound in bind.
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
		private final Knob trimKnob = new Knob(context);
		private final ToggleButton bypassToggle = new ToggleButton(context, "Bypass");
		private final TextLabel globalLabel = new TextLabel(context, "Global");
		private final SourceSelector signalSource = new SourceSelector(context, "Signal source");
		private final SectionSwitch levelInput = new SectionSwitch(context);

		public ControlSection(UiContext uiContext) {
			super(uiContext);
			addChild(levelInput);
			addChild(globalLabel);
			addChild(trimKnob);
			addChild(bypassToggle);
			addChild(signalSource);
		}

		public final void applyControls(Dyn8Processor processor) {
			// The bypass toggle shows the inverse of enabledParam: it reads on while the processor
			// is disabled.
			bypassToggle.bind(new blob.bindings.NegatedValue(processor.enabledParam));
			trimKnob.bind(processor.trimParam);
			// The source selector takes the list of sources and the current choice from the
			// processor's filter section at bind time.
			signalSource.setSources(processor.filterSection.getSources(), processor.filterSection.getSelectedSource());
		}

		@Override
		protected final View createContent() {
			Layout pipeline;
			(pipeline = new ColumnLayout(0, Dimens.gap)).add(bypassToggle);
			pipeline.add(trimKnob);
			pipeline.add(signalSource);
			return new HeaderLayout(globalLabel, levelInput, pipeline.build()).build();
		}

		@Override
		public final View.Size getPreferredSize() {
			// Builds a fresh content layout just to measure it, so the size follows the current
			// children.
			return createContent().getPreferredSize();
		}
	}
}
