/*
 * Draws a frame and one bar per value in a graphic EQ parameter list. Each bar rises above or
 * hangs below the vertical centre by its gain. With no list set, only the frame is drawn.
 */
package blob.editor;

import blob.eq.ParamList;
import blob.graph.EqGraph;
import blob.observable.ObservableValue;
import blob.render.Canvas;
import blob.theme.TextColors;
import blob.ui.UiContext;
import blob.widget.Widget;

/** Graphic EQ gains as bars about 0 dB. */
public final class GeqView extends Widget {
	private ParamList values;

	public GeqView(UiContext context) {
		super(context);
	}

	public void setValues(ParamList values) {
		this.values = values;
	}

	public ParamList getValues() {
		return values;
	}

	@Override
	public void draw(Canvas canvas, float parentAlpha) {
		canvas.drawRect(x, y, width, height, TextColors.secondary);
		if (values == null) {
			return;
		}
		int count = values.params.size();
		for (int i = 0; i < count; i++) {
			float gain = ((ObservableValue<Float>) values.params.get(i)).getValue();
			// Bar height scales with |gain| over RANGE. A gain of half the range fills a quarter
			// of the height, and bars are at least 1 wide.
			float h = height / 2f * Math.abs(gain) / EqGraph.RANGE;
			canvas.fillRect(x + width * i / count, gain > 0 ? y + height / 2f - h : y + height / 2f, Math.max(1f, width / count - 2f), h, TextColors.inverse);
		}
	}
}
