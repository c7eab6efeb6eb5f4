/*
 * Draws the values of a ValueHistory as a polyline across the widget, scaled into a min..max
 * range. layout rebuilds the whole line. Each push notification from the bound history scrolls the
 * line one step, using the two values read from head. bind must be called before layout or any
 * push, since both use the history and the polyline it sets.
 */
package blob.mixer;

import blob.app.AppContext;
import blob.history.HistoryListener;
import blob.history.ValueHistory;
import blob.math.MathUtil;
import blob.style.Dimens;
import blob.render.Canvas;
import blob.shape.Polyline;
import blob.widget.Widget;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

public final class ScaleSlider extends Widget implements HistoryListener {
	private float minValue = -20;
	private float valueRange = 20;
	private ValueHistory valueSource;
	private Polyline ticks;
	private final float handleSize;
	private float step;
	private TextureRegion trackTexture = context.resources.textures().blank;
	/**
	 * Set while layout rebuilds the line, so onPush skips updateTicks, which would also move the
	 * history's shared cursor.
	 */
	private boolean mutex;

	public ScaleSlider(AppContext owner, float handleSize) {
		super(owner);
		this.handleSize = handleSize;
	}

	public final void bind(ValueHistory valueSource, float min, float max) {
		this.minValue = min;
		this.valueRange = max - min;
		this.valueSource = valueSource;
		valueSource.setListener(this);
		this.ticks = new Polyline(valueSource.values.length - 1, Dimens.unit);
	}

	@Override
	public final void dispose() {
		if (valueSource == null)
			return;
		valueSource.setListener(null);
	}

	@Override
	public final void layout() {
		this.mutex = true;

		valueSource.cursor = valueSource.head;
		ticks.reset();
		int count = valueSource.values.length;
		// With 100 values, 99 intervals take the line from the full width down to 0.
		this.step = width / (count - 1);
		float tickX = width;
		ticks.moveTo(tickX, normalize(valueSource.next()) * height);
		tickX -= step;
		for (int i = 1; i < count; i++) {
			ticks.lineTo(tickX, normalize(valueSource.next()) * height);
			tickX -= step;
		}
		this.trackTexture = ticks.render(surface);
		this.mutex = false;
	}

	private void updateTicks() {
		if (mutex)
			return;
		valueSource.cursor = valueSource.head;
		// Scrolls the line by one step and adds the two values read from head at the right edge.
		ticks.scroll(0 - step, width, normalize(valueSource.next()) * height, width - step,
				normalize(valueSource.next()) * height);
	}

	@Override
	public final void onPush() {
		updateTicks();
	}

	@Override
	public final boolean keyDown(int keycode) {
		// key code 48 pushes a random level
		if (keycode == 48) {
			// The pushed value lies in (-20, 0].
			valueSource.push((float) (Math.random() * -20.0f));
			return true;
		}
		return super.keyDown(keycode);
	}

	private float normalize(float v) {
		// 0 is the top: with the default -20..0 range, -5 gives 1 - 15/20 = 0.25.
		return 1.0f - MathUtil.clamp01((v - minValue) / valueRange);
	}

	@Override
	public final void draw(Canvas g, float p) {
		// handleSize is used as the draw color.
		g.setColor(handleSize);
		g.draw(trackTexture, x, y);
	}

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
