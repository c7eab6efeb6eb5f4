/*
 * Turns a fade duration and target gain into a 0..1 gain through the curve.
 */
package blob.gain;

import blob.fade.FadeCurve;
import blob.math.MathUtil;

public final class GainMath {
	public static float fadeToGain(float duration, float targetGain, FadeCurve curve) {
		duration *= Math.max(curve.rate, 0.025f);
		return MathUtil.clamp01(curve.evaluate(-duration + targetGain));
	}
}
