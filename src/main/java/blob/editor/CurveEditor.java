/*
 * Draws an EQ response curve and its band markers inside the widget's bounds, and when editable
 * lets the pointer drag the nearest band. The processing's filter scale maps a 0–1 position to a
 * frequency and back, and gainY maps a gain to a height. A press picks a band into dragged, each
 * move writes frequency and gain back to that band's values, and release or exit clears it.
 * dragged is the only state the pointer methods share.
 */
package blob.editor;

import blob.analysis.DefaultProcessing;
import blob.analysis.EqCurve;
import blob.eq.FilterBand;
import blob.graph.EqGraph;
import blob.render.Canvas;
import blob.theme.TextColors;
import blob.ui.UiContext;
import blob.view.View;
import blob.widget.Widget;

import java.util.List;

/** An EQ curve over its graph; when editable, a band is dragged to its frequency and gain. */
public class CurveEditor extends Widget {
	private final EqGraph graph;
	private final boolean editable;
	private EqCurve curve;
	private DefaultProcessing processing = new DefaultProcessing();
	private FilterBand dragged;
	private float preferredWidth;
	private float preferredHeight;

	public CurveEditor(UiContext context, EqGraph graph, boolean editable, int points, List<?> filterTypes) {
		super(context);
		this.graph = graph;
		this.editable = editable;
	}

	public void setCurve(EqCurve curve, DefaultProcessing processing) {
		this.curve = curve;
		this.processing = processing;
	}

	public EqCurve getCurve() {
		return curve;
	}

	public void setPreferredSize(float width, float height) {
		preferredWidth = width;
		preferredHeight = height;
	}

	@Override
	public View.Size getPreferredSize() {
		return new View.Size(preferredWidth, preferredHeight);
	}

	@Override
	public void onLayout() {
		// Keeps the graph in the same bounds as this widget on every layout pass.
		graph.setBounds(x, y, width, height);
	}

	@Override
	public void draw(Canvas canvas, float parentAlpha) {
		if (curve == null) {
			return;
		}
		// Samples every second pixel column. With width 200, column 100 gives unit 0.5, which the
		// scale turns into a frequency whose response sets the dot's height.
		for (int i = 0; i < width; i += 2) {
			float gain = curve.responseAt(processing.filterScale.valueAt(i / width));
			canvas.fillRect(x + i, gainY(gain), 2f, 2f, TextColors.inverse);
		}
		for (FilterBand band : curve.getBands()) {
			// Each band gets a 6×6 marker centred on its frequency and gain.
			canvas.fillRect(x + width * processing.filterScale.toUnit(band.frequency().getValue()) - 3f, gainY(band.gain().getValue()) - 3f, 6f, 6f, TextColors.normal);
		}
	}

	private float gainY(float gain) {
		// Clamps the gain to ±RANGE and maps it linearly: a gain of 0 lands mid-height, +RANGE
		// lands at the top edge y, and −RANGE lands at the bottom.
		return y + height * (0.5f - Math.max(-EqGraph.RANGE, Math.min(EqGraph.RANGE, gain)) / (2f * EqGraph.RANGE));
	}

	@Override
	public boolean touchDown(float screenX, float screenY, int button) {
		// Turns screen coordinates into integer offsets from the widget's corner, which is the
		// form the pointer methods expect.
		return onPointerPressed(0, (int) (screenX - x), (int) (screenY - y), 0);
	}

	@Override
	public void touchDragged(float screenX, float screenY) {
		onPointerMoved(0, (int) (screenX - x), (int) (screenY - y));
	}

	@Override
	public void touchUp(float screenX, float screenY, int button) {
		onPointerReleased(0, (int) (screenX - x), (int) (screenY - y), 0);
	}

	/** Picks the band nearest in frequency. */
	public boolean onPointerPressed(int modifiers, int relx, int rely, int touchEventType) {
		// Returns false so the press goes unconsumed when editing is off or there is no band to
		// drag.
		if (!editable || curve == null || curve.getBands().length == 0) {
			return false;
		}
		// Chooses the band nearest in horizontal distance. On a tie the earlier band is kept,
		// because only a strictly smaller distance replaces it.
		dragged = curve.getBands()[0];
		for (FilterBand band : curve.getBands()) {
			if (Math.abs(xOf(band) - relx) < Math.abs(xOf(dragged) - relx)) {
				dragged = band;
			}
		}
		return true;
	}

	private float xOf(FilterBand band) {
		return width * processing.filterScale.toUnit(band.frequency().getValue());
	}

	public boolean onPointerMoved(int modifiers, int relx, int rely) {
		// Returns early with no drag in progress, and also on a zero size, which the divisions
		// below would turn into infinities.
		if (dragged == null || width <= 0f || height <= 0f) {
			return false;
		}
		// The x offset is clamped to 0–1 of the width before the scale turns it into a frequency.
		// This widget is passed as the source of the change.
		dragged.frequency().setValue(processing.filterScale.valueAt(Math.max(0f, Math.min(1f, relx / width))), this);
		// The top edge gives +RANGE, the middle gives 0 and the bottom gives −RANGE. The result is
		// clamped the same way gainY clamps when drawing.
		dragged.gain().setValue(Math.max(-EqGraph.RANGE, Math.min(EqGraph.RANGE, (0.5f - rely / height) * 2f * EqGraph.RANGE)), this);
		return true;
	}

	public boolean onPointerReleased(int modifiers, int relx, int rely, int touchEventType) {
		dragged = null;
		return true;
	}

	public boolean onPointerExited() {
		dragged = null;
		return true;
	}
}
