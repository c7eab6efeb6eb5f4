/*
 * Declares what is read from one compressor band: observable dynamics settings and a bypass
 * switch, input and output meters, a long and a short name, and an update hook that takes an
 * untyped value.
 */
package blob.compressor;

import blob.meter.Meter;
import blob.observable.ObservableValue;

/** One band of a multiband compressor: its values, meters and names. */
public interface CompressorBand {
    Meter getOutputMeter();

    Meter getInputMeter();

    ObservableValue<Float> getAttack();

    ObservableValue<Float> getRelease();

    ObservableValue<Float> getRange();

    ObservableValue<Float> getHold();

    ObservableValue<Boolean> getBypass();

    ObservableValue<Float> getGain();

    ObservableValue<Float> getThreshold();

    ObservableValue<Float> getRatio();

    void onUpdate(Object value);

    String getName();

    String getShortName();
}
