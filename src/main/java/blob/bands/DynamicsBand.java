package blob.bands;

import blob.bandmodel.BandParameters;
import blob.meter.Meter;
import blob.observable.ObservableValue;

/** One band of a multiband dynamics section: its values and its meters. */
public interface DynamicsBand extends BandParameters {
    Meter getInputStage();

    Meter getOutputStage();

    ObservableValue<Float> getAltParam();

    ObservableValue<Float> getLevelParam();

    ObservableValue<Float> getKneeParam();

    ObservableValue<Float> getAttackParam();

    ObservableValue<Float> getReleaseParam();

    String getLabel();

    void setValue(Object value);
}
