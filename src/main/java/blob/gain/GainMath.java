package blob.gain;

import blob.fade.FadeCurve;
import blob.math.MathUtil;

public final class GainMath {
	public static float fadeToGain(float duration, float targetGain, FadeCurve route) {
		duration *= Math.max(route.rate, 0.025f);
		return MathUtil.clamp01(route.evaluate(-duration + targetGain));
	}
}
