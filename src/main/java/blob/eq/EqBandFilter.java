package blob.eq;

import blob.dsp.SignalBlock;

/** The filter of an EQ band: its type, Q and response. */
public interface EqBandFilter {
    float getUpperValue(EqPoint point, EqBand band, int level);

    float getLowerValue(EqPoint point, EqBand band, int level);

    /** Adds the band's response (dB) at the block's frequencies to the curve; true when the band is on. */
    boolean process(SignalBlock block, float[] curve, EqBand band, int frameCount, boolean initialPass);

    float getAdjustment(int frameCount);

    /** 0 bell, 4 low shelf, 5 high shelf. */
    int getFilterType(EqBand band, int frameCount);

    float getQ(int frameCount, EqBand band, int channelCount, float gain);
}
