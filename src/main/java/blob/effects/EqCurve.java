package blob.effects;

import blob.tree.Node;

/** An EQ of a strip whose curve can be shown, such as a graphic EQ. */
public class EqCurve extends Node {
    private blob.eq.ChannelEqBand[] bands = new blob.eq.ChannelEqBand[0];
    private float[] frequencies = new float[0];
    private java.util.List<blob.param.Parameter> gains = new java.util.ArrayList<>();

    /** The bands of a parametric EQ. */
    public blob.eq.ChannelEqBand[] getBands() {
        return this.bands;
    }

    public void setBands(blob.eq.ChannelEqBand[] bands) {
        this.bands = bands;
    }

    /** A graphic EQ's band frequencies (Hz) and their gains. */
    public float[] getFrequencies() {
        return this.frequencies;
    }

    public java.util.List<blob.param.Parameter> getGains() {
        return this.gains;
    }

    public void setGraphic(float[] frequencies, java.util.List<blob.param.Parameter> gains) {
        this.frequencies = frequencies;
        this.gains = gains;
    }
}
