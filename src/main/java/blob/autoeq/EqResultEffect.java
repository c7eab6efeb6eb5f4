/*
 * Turns a stored measurement and target curve into an EQ suggestion, shows it, and writes it to
 * the target channel when Apply is pressed. On entry the measured spectrum is copied and smoothed,
 * and computeCurve fits either a parametric curve or graphic EQ gains to the target curve's
 * response. It feeds the result to an EqPanel. The fitted state stays in curve or spectrumCurve
 * until onClick copies it onto the resolved ChannelStrip. The panel is rebuilt on every entry and
 * disposed in onHide.
 */
package blob.autoeq;

import blob.analysis.EqCurve;
import blob.analysis.EqFitter;
import blob.analysis.GraphicFit;
import blob.analysis.ParametricFit;
import blob.analysis.Spectrum;
import blob.app.AppContext;
import blob.ui.UiContext;
import blob.buttons.ActionButton;
import blob.channel.ChannelStrip;
import blob.choice.Option;
import blob.editor.CurveEditor;
import blob.editor.GeqView;
import blob.eq.ChannelEqBand;
import blob.eq.FilterBand;
import blob.eq.ParamList;
import blob.graph.EqGraph;
import blob.graph.LevelAxis;
import blob.graph.SpectrumGraph;
import blob.host.EffectHost;
import blob.labels.TextLabel;
import blob.layout.DockLayout;
import blob.layout.OverlayLayout;
import blob.layout.RowLayout;
import blob.layout.WeightedLayout;
import blob.mixer.ChannelSet;
import blob.notify.Toast;
import blob.panel.Panel;
import blob.param.Parameter;
import blob.scale.Scale;
import blob.smoothing.Smoother;
import blob.spacing.Spacer;
import blob.ui.ClickListener;
import blob.style.Dimens;
import blob.value.Value;

import java.util.ArrayList;
import java.util.List;

public final class EqResultEffect extends EqEffectBase implements ClickListener {

	/**
	 * Graphic fit result as a parameter list: one scaled Value per fitted gain, added in the same
	 * order as the frequencies given to ParamList.
	 */
	public static final class SpectrumCurve extends ParamList {

		public SpectrumCurve(float[] gains, float[] frequencies, Scale gainScale) {
			super(frequencies);
			List<Value> values = new ArrayList<>();
			for (float gain : gains) {
				// Each gain is passed through the scale's unit mapping and back before being
				// wrapped, so the stored value is whatever the scale produces for that gain.
				values.add(Value.scaled(gainScale.fromUnit(gainScale.toUnit(gain)), gainScale));
			}
			setParams(values);
		}
	}

	private SpectrumCurve spectrumCurve;
	private EqPanel view;
	private EqCurve curve;

	public EqResultEffect(EffectHost host) {
		super(host, 49);
		tabIndex = 1;
	}

	@Override
	public final void onEnter() {
		super.onEnter();
		context.setSubtitle("Result");
		// Without params or a resolved target there is nothing to fit, so the step closes instead
		// of building the panel.
		if (params == null || resolvedTarget == null) {
			context.close();
		} else {
			if (view == null) {
				view = new EqPanel(context, channels, this);
			}
			Smoother smoother = Smoother.forType(params.filterType);
			// Smoothing works on a copy, so params.spectrum keeps the raw measurement for later
			// entries and for saving.
			Spectrum spectrum = params.spectrum.copy();
			smoother.apply(spectrum);
			computeCurve(spectrum);
			if (view == null) {
				return; // computeCurve closed the screen
			}
			view.refresh(params, spectrum);
			context.show(view);
		}
	}

	@Override
	public final void onHide() {
		if (view != null) {
			view.dispose();
			view = null;
		}
	}

	/**
	 * The fitter gets the smoothed spectrum and the measured gain, and the target curve is sampled
	 * at the spectrum's own points so both arrays line up. Only one of curve or spectrumCurve is
	 * refreshed per call, chosen by eqMode, and onClick later reads the one matching the same
	 * mode.
	 */
	private void computeCurve(Spectrum spectrum) {
		Scale frequencyDomain = channels.processing.filterScale;
		EqFitter fitter = new EqFitter(spectrum, params.gain);
		// response of the target curve at the spectrum's points
		float[] targetResponse = params.toCurve().responseAt(spectrum);
		// if parametric
		if (params.eqMode == MODE_PARAMETRIC) {
			// create EQ curve that fits the target curve
			ParametricFit.Result result = fitter.fitParametric(resolvedTarget, frequencyDomain, targetResponse);
			// The curve takes its band count from the fit result and uses the channel set's
			// processing, not the default one used for the target curve.
			curve = new EqCurve(result.bands.length, channels.processing);
			FilterBand[] points = curve.getBands();
			for (int i = 0; i < result.bands.length; i++) {
				fitter.applyFit(points[i], result.bands[i]);
			}
			view.updateSpectrum(result.spectrum);
			view.updateCurve(curve, channels);
		} else {
			blob.effects.EqCurve geq;
			// A graphic fit needs a graphic EQ on the target strip; without one the step reports
			// it and closes.
			if ((geq = resolvedTarget.findGraphicEq(channels)) == null) {
				Toast.show(context, "GEQ not available", 0);
				context.close();
				return;
			}
			GraphicFit.Result result = fitter.fitGraphic(
					geq,
					targetResponse);
			// The gain scale comes from the first gain parameter, so the graphic EQ must expose at
			// least one gain.
			spectrumCurve = new SpectrumCurve(
					result.gains,
					geq.getFrequencies(),
					geq.getGains().get(0).getScale());
			view.updateSpectrum(result.spectrum);
			view.updateFilters(spectrumCurve);
		}
	}

	@Override
	public final void onClick(int code) {
		// what strip?
		ChannelStrip strip = resolvedTarget;
		// parametric?
		if (params.eqMode == MODE_PARAMETRIC) {
			applyParametric(strip);
		} else {
			applyGraphic(strip);
		}
		// message the user
		Toast.show(context, "EQ applied to " + strip.toString(), 0);
	}

	/**
	 * Bands are paired by index: fitted band i is written to band i of the strip's eq1. The strip
	 * must have at least as many bands as the fitted curve. Frequency, gain and Q are copied after
	 * the filter type is set.
	 */
	private void applyParametric(ChannelStrip strip) {
		ChannelEqBand[] eqBands = strip.eq1.getBands();
		for (int i = 0; i < curve.getBands().length; i++) {
			FilterBand point = curve.getBands()[i];
			ChannelEqBand band = eqBands[i];
			Parameter filterParam = band.type();
			if (filterParam != null && filterParam.getScale() != null) {
				Option[] options = filterParam.getScale().getOptions();
				// Every option of kind 0 is written in turn, so when several qualify the last one
				// is the value left on the band.
				for (int j = 0; j < options.length; j++) {
					Option option = options[j];
					if (option.kind == 0) {
						filterParam.setValue(option.value, this);
					}
				}
			}
			band.frequency().setValue(point.frequency().getValue(), this);
			band.gain().setValue(point.gain().getValue(), this);
			band.q().setValue(point.q().getValue(), this);
		}
	}

	private void applyGraphic(ChannelStrip strip) {
		blob.effects.EqCurve geq = strip.findGraphicEq(channels);
		if (geq == null) {
			Toast.show(context, "GEQ missing", 0);
			return;
		}
		List<Parameter> gains = geq.getGains();
		List<Parameter> values = spectrumCurve.params;
		// Copying stops at the shorter list, so extra EQ bands or extra fitted values are left
		// untouched.
		for (int i = 0; i < Math.min(gains.size(), values.size()); i++) {
			gains.get(i).setValue(values.get(i).getValue(), this);
		}
	}

	/**
	 * Two-row result screen: the measurement and read-only target curve on top, and the result
	 * spectrum and result EQ below. The EQ cell shows either the parametric editor or the graphic
	 * view, depending on which update method ran.
	 */
	static final class EqPanel extends Panel {

		private final TextLabel measurementRow;
		private final SpectrumGraph measureGraph;
		private final ActionButton applyButton;
		private final TextLabel resultEqRow;
		private final CurveEditor resultEditor;
		private final TextLabel targetCurveRow;
		private final CurveEditor targetCurveEditor;
		private final GeqView resultFilterView;
		private final TextLabel resultSpectrumRow;
		private final SpectrumGraph resultSpectrumGraph;
		private final EqGraph resultGraph;
		private final ChannelSet<?> channels;
		protected EqParams params;

		public EqPanel(
				UiContext context,
				ChannelSet channels,
				EqResultEffect host) {
			super(context);
			this.applyButton = new ActionButton(context, "Apply", 0);
			this.measurementRow = new TextLabel(context, "Measurement");
			this.measureGraph = new SpectrumGraph(context);
			this.targetCurveRow = new TextLabel(context, "Target curve");
			this.resultEqRow = new TextLabel(context, "Result EQ");
			this.resultSpectrumRow = new TextLabel(context, "Result spectrum");
			this.resultSpectrumGraph = new SpectrumGraph(context);
			this.channels = channels;
			List filterTypes = channels.project.filterTypes;
			EqGraph targetGraph = new EqGraph(context, true, true);
			// the target curve is shown read-only
			targetCurveEditor = new CurveEditor(context, targetGraph, false, 50, filterTypes) {
				@Override
				public final boolean onPointerMoved(int modifiers, int relx, int rely) {
					return false;
				}

				@Override
				public final boolean onPointerPressed(int modifiers, int relx, int rely, int touchEventType) {
					return false;
				}

				@Override
				public final boolean onPointerReleased(int modifiers, int relx, int rely, int touchEventType) {
					return false;
				}

				@Override
				public final boolean onPointerExited() {
					return false;
				}
			};
			resultGraph = new EqGraph(context, true, true);
			// The result widgets start hidden; updateCurve reveals the graph and editor, and
			// updateFilters reveals the graphic view.
			resultGraph.setVisible(false);
			resultEditor = new CurveEditor(context, resultGraph, true, 50, filterTypes);
			resultEditor.setVisible(false);
			resultFilterView = new GeqView(context);
			resultFilterView.setVisible(false);
			applyButton.listener = host;
			add(applyButton);
			add(measurementRow);
			add(measureGraph);
			add(targetCurveRow);
			add(targetGraph.legend);
			add(targetGraph);
			add(targetCurveEditor);
			add(resultSpectrumRow);
			add(resultSpectrumGraph);
			add(resultEqRow);
			add(resultGraph.legend);
			add(resultGraph);
			add(resultEditor);
			add(resultFilterView);
		}

		public final void refresh(EqParams eqParams, Spectrum spectrum) {
			params = eqParams;
			measureGraph.bind(channels);
			resultSpectrumGraph.bind(channels);
			// The measured gain, mapped to the level axis's unit range, becomes the measurement
			// graph's reference.
			Value reference = Value.of(LevelAxis.SCALE.toUnit(eqParams.gain));
			measureGraph.setReference(reference);
			measureGraph.setSpectrum(spectrum);
			EqCurve curve = eqParams.toCurve();
			targetCurveEditor.setCurve(curve, curve.processing);
		}

		public final void updateSpectrum(Spectrum spectrum) {
			resultSpectrumGraph.setSpectrum(spectrum);
		}

		public final void updateCurve(EqCurve curve, ChannelSet<?> channels) {
			resultEditor.setCurve(curve, channels.processing);
			resultGraph.setVisible(true);
			resultEditor.setVisible(true);
		}

		public final void updateFilters(SpectrumCurve spectrumCurve) {
			resultFilterView.setValues(spectrumCurve);
			resultFilterView.setVisible(true);
		}

		@Override
		public final void layout() {
			// The layout tree is rebuilt on every call from the fixed widgets. Each row splits 1
			// to 1.5 between its left and right cells, and the two rows share the height equally.
			// The Apply button sits at the right of the footer after a spacer.
			DockLayout measurementCell = new DockLayout(0);
			measurementCell.setHeader(measurementRow);
			measurementCell.center = measureGraph;
			DockLayout targetCurveCell = new DockLayout(0);
			targetCurveCell.setHeader(targetCurveRow);
			targetCurveCell.center = targetCurveEditor;
			WeightedLayout graphHeader = new WeightedLayout(2);
			graphHeader.add(measurementCell.build(), 1);
			graphHeader.add(targetCurveCell.build(), 1.5f);
			DockLayout spectrumCell = new DockLayout(0);
			spectrumCell.setHeader(resultSpectrumRow);
			spectrumCell.center = resultSpectrumGraph;
			DockLayout resultFilterCell = new DockLayout(0);
			resultFilterCell.setHeader(resultEqRow);
			// The editor and the graphic view share one cell; since only one is made visible per
			// entry, they do not overlap on screen.
			OverlayLayout resultLayers = new OverlayLayout(resultEditor, resultFilterView);
			resultFilterCell.center = resultLayers.build();
			WeightedLayout resultHeader = new WeightedLayout(2);
			resultHeader.add(spectrumCell.build(), 1);
			resultHeader.add(resultFilterCell.build(), 1.5f);
			WeightedLayout grid = new WeightedLayout(1);
			grid.add(graphHeader.build(), 1);
			grid.add(resultHeader.build(), 1);
			DockLayout root = new DockLayout(Dimens.spacing);
			root.center = grid.build();
			RowLayout buttonBar = new RowLayout(4, Dimens.spacing);
			buttonBar.add(new Spacer(context));
			buttonBar.add(applyButton);
			root.setFooter(buttonBar.build());
			root.build().setBounds(x, y, width, height);
		}
	}

	@Override
	public final boolean goBack() {
		// Back pops this step: the reference below it shows again.
		return false;
	}
}
