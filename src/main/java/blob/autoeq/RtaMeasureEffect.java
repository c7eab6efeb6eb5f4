/*
 * Runs the measurement step of auto EQ: it shows a live RTA next to the last captured spectrum and
 * lets the user start a capture or move on. On entry the engine is prepared and function 3 is
 * started, and onHide stops it again. Pressing Measure runs a MeasureTask on a worker thread that
 * collects analyzer levels. The average is posted back to the UI thread, where onMeasurement
 * builds fresh params from it. Next step opens effect 48, after offering dummy data if nothing was
 * measured.
 */
package blob.autoeq;

import blob.analysis.MeasurementListener;
import blob.analysis.SampleCollector;
import blob.analysis.Spectrum;
import blob.app.AppContext;
import blob.ui.UiContext;
import blob.buttons.ActionButton;
import blob.concurrency.pool.Workers;
import blob.dialog.ConfirmDialog;
import blob.dialog.ProgressDialog;
import blob.engine.Processor;
import blob.graph.RtaGraph;
import blob.graph.SpectrumGraph;
import blob.host.EffectHost;
import blob.labels.TextLabel;
import blob.layout.ColumnLayout;
import blob.layout.DockLayout;
import blob.layout.RowLayout;
import blob.layout.WeightedLayout;
import blob.mixer.ChannelSet;
import blob.notify.Toast;
import blob.panel.Panel;
import blob.render.Canvas;
import blob.rta.RtaSource;
import blob.runtime.AppRuntime;
import blob.scale.Scale;
import blob.setup.SetupGuide;
import blob.source.SourceSelector;
import blob.spacing.Spacer;
import blob.ui.ClickListener;
import blob.style.Dimens;
import blob.util.LevelMath;

import java.util.Arrays;

public final class RtaMeasureEffect extends EqEffectBase implements ClickListener, MeasurementListener {

	private RtaView measureView;

	/**
	 * Progress dialog that also runs the capture. show starts the job, run collects samples on a
	 * pool thread, and cancel interrupts it. The result is delivered only when the run was not
	 * cancelled.
	 */
	static final class MeasureTask extends ProgressDialog implements Runnable {

		public MeasureTask(UiContext context, RtaSource source, RtaView listener) {
			super(context);
			this.source = source;
			this.listener = listener;
			setTitle("Measuring");
			setMessage("Collecting 50 samples...");
			collector = new SampleCollector(source.analyzer.getLevels().length);
		}

		@Override
		public final void show() {
			super.show();
			// The flag is cleared before the job is submitted, so an earlier cancel cannot
			// suppress this run.
			cancelled = false;
			Workers.executor().submit(this);
		}

		@Override
		public final void draw(Canvas drawContext, float progress) {
			setTitle(collector.getStatus());
			super.draw(drawContext, progress);
		}

		@Override
		public final void cancel() {
			// The flag is set before the interrupt so that run, once collect returns, sees it and
			// skips delivery.
			cancelled = true;
			Thread running = worker;
			if (running != null) {
				running.interrupt();
			}
			super.cancel();
		}

		@Override
		public final void run() {
			// The thread is recorded so that cancel can interrupt the blocking collect; an
			// interrupt ends collection and falls through to the cancelled check.
			worker = Thread.currentThread();
			try {
				collector.collect(source.analyzer);
			} catch (InterruptedException ignored) {}
			worker = null;
			if (cancelled) {
				return;
			}
			// the measurement and the dialog belong to the UI thread
			AppRuntime.mainHandler.post(() -> listener.onMeasurement(collector.getAverage()));
			// This is posted after the measurement, so the main handler delivers the average
			// before the dialog is dismissed.
			AppRuntime.mainHandler.post(this::dismiss);
		}

		private final RtaSource source;
		private final SampleCollector collector;
		private final MeasurementListener listener;
		private volatile Thread worker;
		private volatile boolean cancelled;
	}

	/**
	 * Measurement panel. Its Measure button (code 0) is handled here to start a capture, and its
	 * Next step button (code 1) goes to the effect. Captured averages are forwarded to the effect
	 * through onMeasurement.
	 */
	static final class RtaView extends Panel implements ClickListener, MeasurementListener {

		private final MeasurementListener listener;
		private final TextLabel setupRow;
		private final SetupGuide setupControl;
		private final TextLabel sourceRow;
		private final SourceSelector sourceSelector;
		private final TextLabel liveRow;
		private final TextLabel measurementRow;
		private final RtaGraph rtaGraph;
		private final SpectrumGraph spectrumGraph;
		private final ActionButton nextButton;
		private final ActionButton measureButton;
		private final TextLabel statusRow;
		private RtaSource currentSource;

		public RtaView(
				UiContext context,
				RtaMeasureEffect listener,
				RtaMeasureEffect host) {
			super(context);
			this.setupRow = new TextLabel(context, "Setup");
			this.setupControl = new SetupGuide(context);
			this.sourceRow = new TextLabel(context, "RTA source");
			this.sourceSelector = new SourceSelector(context, "RTA source");
			this.liveRow = new TextLabel(context, "Live");
			this.measurementRow = new TextLabel(context, "Measurement");
			this.rtaGraph = new RtaGraph(context, true);
			this.spectrumGraph = new SpectrumGraph(context);
			this.nextButton = new ActionButton(context, "Next step", 1);
			this.measureButton = new ActionButton(context, "Measure", 0);
			this.statusRow = new TextLabel(context, "Status", 1);
			this.listener = listener;
			// Measure is handled by the panel, and Next step by the effect; both listeners are
			// wired here.
			measureButton.listener = this;
			nextButton.listener = host;
			spectrumGraph.axis.reset();
			add(setupControl);
			add(setupRow);
			add(sourceRow);
			add(sourceSelector);
			add(rtaGraph);
			add(spectrumGraph);
			add(nextButton);
			add(measureButton);
			add(statusRow);
			add(liveRow);
			add(measurementRow);
		}

		@Override
		public final void layout() {
			RowLayout sourceLine = new RowLayout(0, Dimens.spacing);
			sourceLine.alignment = 1;
			sourceLine.add(sourceRow);
			sourceLine.add(sourceSelector);
			sourceLine.add(new Spacer(context));
			sourceLine.add(statusRow);
			sourceLine.add(measureButton);
			DockLayout setupCell = new DockLayout(Dimens.spacing);
			rtaGraph.setPreferredSize(
					Dimens.UNIT_WIDTH * 4,
					Dimens.UNIT_HEIGHT * 3);
			spectrumGraph.setPreferredSize(
					Dimens.UNIT_WIDTH * 4,
					Dimens.UNIT_HEIGHT * 3);
			setupCell.setTop(
					new ColumnLayout(
							setupRow,
							setupControl,
							sourceLine.build())
							.build());
			WeightedLayout topRow = new WeightedLayout(2);
			DockLayout liveRtaRow = new DockLayout(0);
			liveRtaRow.setHeader(liveRow);
			liveRtaRow.center = rtaGraph;
			topRow.add(liveRtaRow.build(), 1);
			DockLayout measureCell = new DockLayout(0);
			measureCell.setHeader(measurementRow);
			measureCell.center = spectrumGraph;
			topRow.add(measureCell.build(), 1.5f);
			setupCell.center = topRow.build();
			RowLayout buttonBar = new RowLayout(4, Dimens.spacing);
			buttonBar.add(new Spacer(context));
			buttonBar.add(nextButton);
			setupCell.setFooter(buttonBar.build());
			setupCell.build().setBounds(x, y, width, height);
		}

		public final void bind(ChannelSet<?> channels) {
			// The source must be bound before Measure is pressed, because the click hands
			// currentSource to the task.
			currentSource = channels.rta;
			sourceSelector.setSource(channels.rta.input);
			rtaGraph.bind(channels);
			spectrumGraph.bind(channels);
			rtaGraph.axis.setAveraging(50);
		}

		@Override
		public final void onMeasurement(float[] spectrum) {
			listener.onMeasurement(spectrum);
		}

		@Override
		public final void onClick(int code) {
			if (code == 0) {
				// A new task and dialog are created for each press, so each capture starts with an
				// empty collector.
				new MeasureTask(context, currentSource, this).show();
			}
		}
	}

	public RtaMeasureEffect(EffectHost host) {
		super(host, 47);
		tabIndex = 1;
	}

	@Override
	public final void onEnter() {
		// This check runs before super.onEnter, so without an RTA the step closes before any
		// title, target or view is set up.
		if (channels.rta == null) {
			Toast.show(context, "RTA not available", 0);
			context.close();
			return;
		}
		super.onEnter();
		context.setSubtitle("Measure");
		if (measureView == null) {
			measureView = new RtaView(context, this, this);
		}
		measureView.bind(channels);
		Processor engine = channels.getEngine().getProcessor();
		// The engine is prepared before function 3 starts, and onHide stops the same function with
		// the same empty argument array.
		engine.prepare();
		engine.startFunction(3, new int[0]);
		context.show(measureView);
	}

	@Override
	public final void onHide() {
		channels.getEngine().getProcessor().stopFunction(3, new int[0]);
		if (measureView != null) {
			measureView.dispose();
			measureView = null;
		}
	}

	@Override
	public final void onMeasurement(float[] measurement) {
		// Each capture replaces params with a fresh object, so the spectrum and gain come only
		// from this measurement. The target, mode and smoothing return to their defaults, and the
		// bands reset to four default bands.
		params = new EqParams();
		params.spectrum = buildSpectrum(measurement);
		params.gain = LevelMath.average(measurement);
		if (measureView != null) { // the step may have been left while it measured
			measureView.spectrumGraph.setSpectrum(params.spectrum);
		}
	}

	private Spectrum buildSpectrum(float[] levels) {
		Spectrum spectrum = new Spectrum();
		spectrum.points = new Spectrum.Point[levels.length];
		Scale rtaScale = channels.processing.rtaScale;
		for (int i = 0; i < levels.length; i++) {
			float value = levels[i];
			// Index i maps to position i / length on the RTA scale. For 100 levels, i = 50 reads
			// valueAt(0.5), and the last point reads valueAt(0.99), so 1.0 is never reached.
			float frequency = rtaScale.valueAt(i * (1f / spectrum.points.length));
			spectrum.points[i] = new Spectrum.Point(value, frequency);
		}
		return spectrum;
	}

	@Override
	public final void onClick(int code) {
		if (params == null) {
			// With no capture yet, the user can continue with 100 levels all at -30. Accepting
			// stores them through onMeasurement and then reruns onClick with code 1, which now
			// finds params set and opens the next step.
			ConfirmDialog dialog = new ConfirmDialog(context, "No measurement started. Continue with dummy data?");
			dialog.setTitle("Warning");
			dialog.setPositive("Yes", button -> {
				float[] signal = new float[100];
				Arrays.fill(signal, -30f);
				onMeasurement(signal);
				onClick(1);
			});
			dialog.setNegative("No", null);
			dialog.show();
			return;
		}
		if (code == 1) {
			// Only code 1 advances; the cast requires effect 48 to be an EqEffectBase.
			EqEffectBase effect = (EqEffectBase) context.findEffect(48);
			context.open(effect);
		}
	}
}
