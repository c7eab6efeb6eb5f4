/*
 * Edits a compressor in a dynamics editor panel with three sections and a transfer curve drawn by
 * CurveNode. The sections hold attack, release and exponential mode, then threshold, ratio and
 * knee, then makeup gain. bind lets the base panel bind first, then casts the processor to
 * CompressorModel and feeds each section. CurveNode listens to the threshold, ratio and knee
 * values, redraws the curve on any change, and maps drags of its two handles back onto those
 * values.
 */
package blob.modules;

import blob.buttons.ToggleButton;
import blob.compressor.CompressorModel;
import blob.ui.UiContext;
import blob.curves.CurveView;
import blob.document.Document;
import blob.dynamics.DynamicsEditor;
import blob.gain.GainPanel;
import blob.geometry.Point;
import blob.graphics.Path;
import blob.knobs.Knob;
import blob.view.View;
import blob.channel.ChannelStrip;
import blob.observable.ValueObserver;
import blob.processors.AudioProcessor;
import blob.func.Provider;

public final class DynamicsModule extends DynamicsEditor.Panel {
    private final SidechainSection sidechain = new SidechainSection(context);
    private final DetectorSection detector = new DetectorSection(context);
    private final GainPanel gainSection = new GainPanel(context);

	public DynamicsModule(UiContext uiContext, Provider<String> id) {
		super(uiContext, id);
        addChild(sidechain);
		addChild(detector);
		addChild(gainSection);
	}

    @Override
    public final CurveView createCurveView(UiContext uiContext, Provider<String> id) {
        // Returns a CurveNode built through the one-argument constructor, which uses the default
        // waveform.
        return new CurveNode(uiContext);
    }

    @Override
    public final void bind(AudioProcessor processor, ChannelStrip channel, Document<?> document) {
        super.bind(processor, channel, document);
        // Any processor that is not a CompressorModel throws ClassCastException here, after the
        // base class has already bound it.
        CompressorModel compressor = (CompressorModel) processor;
        sidechain.applySidechain(compressor);
		detector.applyDetector(compressor);
		// Makeup gain is read through the generic processor interface, not from the compressor
		// model.
		gainSection.bind(processor.getMakeupGain(), channel);
    }

    @Override
    public final View[] createLayouts() {
        // The sections are returned in this order: sidechain timing, detector, then gain.
        return new View[] { sidechain, detector, gainSection };
    }

    static final class SidechainSection extends DynamicsEditor.Section {
		private final Knob attackInput = new Knob(context);
		private final Knob releaseInput = new Knob(context);
        private final ToggleButton exponentialToggle = new ToggleButton(context, "Exp");

		SidechainSection(UiContext uiContext) {
			super(uiContext);
			addChild(attackInput);
			addChild(releaseInput);
			addChild(exponentialToggle);
		}

		public final void applySidechain(CompressorModel model) {
            attackInput.bind(model.attack);
            releaseInput.bind(model.release);
            exponentialToggle.bind(model.exponential);
        }
	}

    static final class DetectorSection extends DynamicsEditor.Section {
        private final Knob thresholdInput = new Knob(context);
        private final Knob ratioInput = new Knob(context);
        private final Knob kneeInput = new Knob(context);

        DetectorSection(UiContext uiContext) {
            super(uiContext);
            addChild(ratioInput);
            addChild(thresholdInput);
            addChild(kneeInput);
        }

        public final void applyDetector(CompressorModel model) {
			thresholdInput.bind(model.threshold);
			ratioInput.bind(model.ratio);
			kneeInput.bind(model.knee);
        }
    }

    public static final class CurveNode extends CurveView implements ValueObserver {
        /**
         * The model last bound; null until the first bind. unbind uses it to remove the three
         * listeners.
         */
        private CompressorModel target;

        public CurveNode(UiContext uiContext) {
			super(uiContext, true);
		}

		public CurveNode(UiContext uiContext, boolean useDefaultWaveform) {
            super(uiContext, useDefaultWaveform);
        }

        /**
         * Left empty: the curve needs only the processor passed to bind, not the channel.
         */
        @Override
        public final void attachChannel(ChannelStrip channel, Document<?> document) { }

        @Override
        public final void bind(AudioProcessor processor, ChannelStrip channel, Document<?> document) {
            bindModel((CompressorModel) processor);
        }

        private void bindModel(CompressorModel model) {
			setTitle(model.getDisplayName());
			target = model;
			model.knee.addListener(this);
			model.ratio.addListener(this);
			model.threshold.addListener(this);
			// The graph's range is set from the threshold's range before the first draw.
			graph.setRange(model.threshold.getRange());
			// Draws once right away, because the listeners fire only on later changes.
			updateCurve();
        }

        @Override
        public final void unbind() {
            super.unbind();
            // Returns early when nothing was bound, after the base unbind has already run.
            if (target == null)
                return;
			target.knee.removeListener(this);
			target.ratio.removeListener(this);
			target.threshold.removeListener(this);
        }

        @Override
        public final void onHandleMoved(int index, CurveView.Handle point, float startX, float startY, float endX, float endY) {
            // Handle 0 is the threshold point, and its x moves only the threshold. Handle 1 is the
            // ratio point: its x sets the ratio and its y sets the knee through applyY. Other
            // indexes, and drags before any bind, are ignored.
            if (index == 0) {
                if (target == null)
					return;
				applyX(target.threshold, endX);
            } else if (index == 1) {
                if (target == null)
					return;
				applyX(target.ratio, endX);
				applyY(target.ratio, target.knee, endY);
            }
        }

        @Override
        public final void updateCurve() {
            // target must already be set, since the ratio, threshold and knee are all read from
            // it.
            float ratioValue = positionOf(target.ratio);
            float thresholdValue = positionOf(target.threshold);
            float kneeOffset = curveOffset(target.threshold, target.knee);
            Path path = createPath(3);
            float originX = graph.bounds.x;
            float originY = graph.bounds.y;
            float graphHeight = graph.bounds.height;
            float graphWidth = graph.bounds.width;
            // The threshold point uses the same position value on both axes.
            float thresholdX = toX(thresholdValue) + originX;
            float thresholdY = toY(thresholdValue) + originY;
            Point center = pointAt(0.0f);
            // The path runs from pointAt(0) to the threshold point, then to the ratio point, then
            // on past the graph's edge.
            path.moveTo(center.x, center.y);
            path.lineTo(thresholdX, thresholdY);
            setHandle(0, thresholdX, thresholdY);
            float kneeX = toX(ratioValue) + originX;
            // The knee shifts the ratio point by kneeOffset times the graph height; for example,
            // an offset of 0.1 on a 200-pixel graph shifts it by 20 pixels in y.
            float kneeY = toY(ratioValue) + originY + kneeOffset * graphHeight;
            // The drawn point's y is capped at graphHeight, while the handle keeps the uncapped
            // kneeY.
            path.lineTo(kneeX, Math.min(graphHeight, kneeY));
            setHandle(1, kneeX, kneeY);
            // The last segment goes one graph width to larger x and one graph height to smaller y
            // from the ratio point, so it always reaches past the graph.
            path.lineTo(kneeX + graphWidth, kneeY - graphHeight);
			setPath(path);
        }

        @Override
        public final void dataChanged(Object sender, Object changeFlags) {
            // Any change of knee, ratio or threshold redraws the whole curve; the arguments are
            // not used.
            updateCurve();
        }
    }
}
