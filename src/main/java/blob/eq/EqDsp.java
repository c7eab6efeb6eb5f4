package blob.eq;

import blob.dsp.SignalBlock;
import blob.range.Range;

/** The response of EQ bands, in dB, at the frequencies of a curve. */
public final class EqDsp {
    private EqDsp() {
    }

    /** Adds the band's response to the curve while the band is on. */
    public static void processBand(EqBandFilter filter, SignalBlock block, float[] curve, int frameCount, EqBandControls band) {
        if (!Boolean.TRUE.equals(band.getBypassParam().getValue())) {
            return;
        }
        float gain = gainDb(band);
        float centre = band.getFrequencyParam().getValue();
        float q = filter.getQ(frameCount, band, 0, gain);
        int type = filter.getFilterType(band, frameCount);
        for (int i = 0; i < curve.length; ++i) {
            float ratio = block.frequencies[i] / centre;
            if (type == 4) {
                curve[i] += gain / (1.0f + ratio * ratio);
            } else if (type == 5) {
                curve[i] += gain / (1.0f + 1.0f / (ratio * ratio));
            } else {
                float off = q * (ratio - 1.0f / ratio);
                curve[i] += gain / (1.0f + off * off);
            }
        }
    }

    /** The band's gain in dB, from the position of its value in its range. */
    static float gainDb(EqBandControls band) {
        Range range = band.getGainParam().getRange();
        float position = range.toNormalized(band.getGainParam().getValue());
        return range.min + position * (range.max - range.min);
    }
}
