/*
 * Draws a framed spectrum as bars over a frequency scale and a level scale, plus an optional
 * reference line. The setters hold the spectrum and reference, bind() takes the console's RTA
 * frequency scale, and draw() places each point through xOf and yOf.
 */
package blob.graph;

import blob.analysis.Spectrum;
import blob.mixer.ChannelSet;
import blob.observable.ObservableValue;
import blob.render.Canvas;
import blob.scale.Scale;
import blob.theme.TextColors;
import blob.ui.UiContext;
import blob.view.View;
import blob.widget.Widget;

/** A spectrum over log frequency, and a reference level line (a unit value of LevelAxis.SCALE). */
public class SpectrumGraph extends Widget {
	public final LevelAxis axis = new LevelAxis();
	/**
	 * Runs from 20 to 20000 until bind() replaces it with the console's scale.
	 */
	Scale frequencies = new Scale(20f, 20000f, true);
	private Spectrum spectrum;
	private ObservableValue<Float> reference;
	private float preferredWidth;
	private float preferredHeight;

	public SpectrumGraph(UiContext context) {
		super(context);
	}

	public void bind(ChannelSet<?> channels) {
		frequencies = channels.processing.rtaScale;
	}

	public void setSpectrum(Spectrum spectrum) {
		this.spectrum = spectrum;
	}

	public void setReference(ObservableValue<Float> reference) {
		this.reference = reference;
	}

	public void setPreferredSize(float width, float height) {
		preferredWidth = width;
		preferredHeight = height;
	}

	@Override
	public View.Size getPreferredSize() {
		return new View.Size(preferredWidth, preferredHeight);
	}

	float xOf(float frequency) {
		return x + width * frequencies.toUnit(frequency);
	}

	float yOf(float level) {
		// Flips the unit value so higher levels draw nearer the top: a unit value of 0.75 lands a
		// quarter of the height below y.
		return y + height * (1f - LevelAxis.SCALE.toUnit(level));
	}

	@Override
	public void draw(Canvas canvas, float parentAlpha) {
		canvas.drawRect(x, y, width, height, TextColors.secondary);
		if (reference != null) {
			// The reference is used as a unit value directly, so 0.5 draws the line at mid height.
			canvas.fillRect(x, y + height * (1f - reference.getValue()), width, 1f, TextColors.secondary);
		}
		if (spectrum != null) {
			for (Spectrum.Point point : spectrum.points) {
				float top = yOf(point.value);
				canvas.fillRect(xOf(point.frequency) - 1f, top, 3f, y + height - top, TextColors.normal);
			}
		}
	}
}
