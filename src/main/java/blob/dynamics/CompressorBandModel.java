/*
 * Declares what one band of a multiband compressor exposes: two meters, observable input level, on
 * state and dynamics settings, a full and a short label, and a setter taking an untyped value.
 */
package blob.dynamics;

import blob.meter.Meter;
import blob.observable.ObservableValue;

/** One band of a multiband compressor: its values and its meters. */
public interface CompressorBandModel {
    Meter getSideChain();

    Meter getMainChain();

    ObservableValue<Float> getInputLevel();

    ObservableValue<Boolean> getEnabled();

    ObservableValue<Float> getGain();

    ObservableValue<Float> getKnee();

    ObservableValue<Float> getThreshold();

    ObservableValue<Float> getRatio();

    ObservableValue<Float> getAttack();

    ObservableValue<Float> getRelease();

    String getLabel();

    String getShortLabel();

    void setValue(Object value);
}
