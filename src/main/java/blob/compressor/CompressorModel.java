package blob.compressor;

import blob.observable.ObservableValue;
import blob.processors.AudioProcessor;

/** A compressor: attack, release, exponential release, threshold, ratio and knee, with its makeup gain. */
public final class CompressorModel extends AudioProcessor {
    public ObservableValue<Float> attack;
    public ObservableValue<Float> release;
    public ObservableValue<Boolean> exponential;
    public ObservableValue<Float> threshold;
    public ObservableValue<Float> ratio;
    public ObservableValue<Float> knee;

    public String getDisplayName() {
        return "Compressor";
    }
}
