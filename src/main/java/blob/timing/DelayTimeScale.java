package blob.timing;

import blob.scales.LinearScale;

/** A delay time of 0..maxSamples samples at the sample rate, shown in ms. */
public class DelayTimeScale extends LinearScale {
    public DelayTimeScale(int maxSamples, int sampleRate) {
        super(0.0f, maxSamples * 1000.0f / sampleRate, 0.1f, " ms", 1);
    }

    @Override
    public String getLabel() {
        return "Time";
    }
}
