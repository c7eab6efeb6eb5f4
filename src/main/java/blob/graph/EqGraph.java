package blob.graph;

import blob.labels.TextLabel;
import blob.render.Canvas;
import blob.style.Dimens;
import blob.theme.TextColors;
import blob.ui.UiContext;
import blob.widget.Widget;

/** The frame of an EQ curve: gain -15..15 dB over 20 Hz..20 kHz, with its legend. */
public final class EqGraph extends Widget {
	public static final float RANGE = 15f;
	public final TextLabel legend;

	public EqGraph(UiContext context, boolean grid, boolean labels) {
		super(context);
		legend = new TextLabel(context, "Gain (dB) over frequency (Hz)");
	}

	/** The legend sits inside the frame's top edge. */
	@Override
	public void onLayout() {
		super.onLayout();
		legend.setBounds(x + Dimens.gap, y, width - Dimens.gap * 2f, Dimens.lineHeight);
	}

	@Override
	public void draw(Canvas canvas, float parentAlpha) {
		canvas.drawRect(x, y, width, height, TextColors.secondary);
		canvas.fillRect(x, y + height / 2f, width, 1f, TextColors.secondary);
	}
}
