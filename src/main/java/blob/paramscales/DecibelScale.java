package blob.paramscales;

import blob.scales.LinearScale;

/** A level in dB over min..max, under a label. */
public class DecibelScale extends LinearScale {
    private final String label;

    public DecibelScale(String label, float min, float max, float step, int decimals) {
        super(min, max, step, " dB", decimals);
        this.label = label;
    }

    @Override
    public String getLabel() {
        return this.label;
    }
}
