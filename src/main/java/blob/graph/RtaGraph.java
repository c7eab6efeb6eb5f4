/*
 * Draws the console's live RTA levels as bars over the base spectrum graph. Each band is eased
 * toward its latest level. Until bind() sets the source, only the base graph is drawn.
 */
package blob.graph;

import blob.mixer.ChannelSet;
import blob.render.Canvas;
import blob.rta.RtaSource;
import blob.theme.TextColors;
import blob.ui.UiContext;

/** The console's live RTA bands, averaged over the axis's frames. */
public final class RtaGraph extends SpectrumGraph {
	private RtaSource rta;
	private float[] shown = new float[0];

	public RtaGraph(UiContext context, boolean bands) {
		super(context);
	}

	@Override
	public void bind(ChannelSet<?> channels) {
		super.bind(channels);
		rta = channels.rta;
	}

	@Override
	public void draw(Canvas canvas, float parentAlpha) {
		super.draw(canvas, parentAlpha);
		if (rta == null) {
			return;
		}
		float[] levels = rta.analyzer.getLevels();
		if (shown.length != levels.length) {
			shown = levels.clone();
		}
		for (int i = 0; i < levels.length; i++) {
			// Eases by 1/averaging of the gap: with averaging 4, shown 0 and level 8 give 2, then
			// 3.5.
			shown[i] += (levels[i] - shown[i]) / axis.averaging;
			float top = yOf(shown[i]);
			canvas.fillRect(x + width * i / levels.length, top, Math.max(1f, width / levels.length - 1f), y + height - top, TextColors.inverse);
		}
	}
}
