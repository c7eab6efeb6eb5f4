/*
 * Abstract meter widget that keeps 100 normalized peak values and 100 normalized RMS values and
 * draws them as a filled area and a line. Subclasses push samples in refresh, which a frame timer
 * ticked from draw calls. They then call redraw, which renders both shapes to textures. draw tints
 * those textures with the skin's colors.
 */
package blob.mixer;

import blob.app.AppContext;
import blob.history.ValueHistory;
import blob.math.MathUtil;
import blob.meterskin.MeterColors;
import blob.meterskin.MeterSkin;
import blob.metering.MeterSource;
import blob.style.Dimens;
import blob.render.Canvas;
import blob.shape.AreaPath;
import blob.shape.Polyline;
import blob.timer.FrameTimer;
import blob.widget.Widget;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

public abstract class LevelMeter extends Widget {
	protected final ValueHistory peaks = new ValueHistory(100, 1f);
	protected final ValueHistory rms = new ValueHistory(100, 1f);
	private final Polyline rmsLine;
	private final AreaPath peakLine = new AreaPath(100);
	private float step;
	private final MeterSkin meter;
	private float minLevel;
	private float levelRange;
	private final FrameTimer refreshTimer = new FrameTimer(this::refresh, 33L, 0L);

	private TextureRegion peakTexture = context.resources.textures().blank;
	private TextureRegion rmsTexture = context.resources.textures().blank;

	public LevelMeter(AppContext owner, MeterSkin meter) {
		super(owner);
		this.meter = meter;
		this.rmsLine = new Polyline(100, Dimens.unit * 2);
	}

	/**
	 * Maps dB into the skin range, with 0 at the top. With minDb -60 and maxDb 0, -12 dB gives 1 -
	 * 48/60 = 0.2; values outside the range clamp to 0 or 1.
	 */
	protected final float toNormalized(float db) {
		return 1.0f - MathUtil.clamp01((db - minLevel) / levelRange);
	}

	/**
	 * The range comes from the skin spec; this method does not read the source argument.
	 */
	public void setRange(MeterSource source) {
		this.minLevel = meter.spec.minDb;
		this.levelRange = meter.spec.maxDb - meter.spec.minDb;
	}

	private void updatePeaks(ValueHistory history) {
		// The walk is rewound to head, so every redraw starts reading at the same end.
		history.cursor = history.head;
		peakLine.reset();
		// The area closes against the bottom edge, which overrides the baseline set in layout.
		peakLine.baseline = height;
		float x = meter.spec.bounds.width;
		float y = height;
		peakLine.moveTo(x, y);
		for (int i = 1; i < 100; i++) {
			float peakY = history.next() * height;
			peakLine.lineTo(x, peakY);
			x -= step;
		}
		peakTexture = peakLine.render(surface);
	}

	private void updateRms(ValueHistory history) {
		history.cursor = history.head;
		this.rmsLine.reset();
		float x = meter.spec.bounds.width;
		rmsLine.moveTo(x, (history.next()) * height);

		for (int i = 1; i < 100; i++) {
			rmsLine.lineTo(x, (history.next()) * height);
			x -= step;
		}
		this.rmsTexture = rmsLine.render(surface);
	}

	protected final void redraw() {
		updatePeaks(peaks);
		updateRms(rms);
	}

	@Override
	public void layout() {
		// 98 steps make the 99 plotted x positions run from the full width down to 0.
		step = meter.spec.bounds.width / 98.0f;
		peakLine.baseline = meter.spec.fill.baseline;
	}

	@Override
	public final void draw(Canvas g, float p) {
		refreshTimer.tick(g, surface);
		MeterColors c = meter.getColors();

		g.setColor(c.peakColor);
		g.draw(peakTexture, x, y);
		g.setColor(c.rmsColor);
		g.draw(rmsTexture, x, y);
	}

	protected abstract void refresh();

	@Override
	public final boolean touchDown(float x, float y, int button) {
		return false;
	}

	@Override
	public final void mouseMoved(float x, float y) {
	}

	@Override
	public final void touchUp(float x, float y, int button) {
	}
}
