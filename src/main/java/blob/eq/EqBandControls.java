package blob.eq;

import blob.meter.Meter;
import blob.observable.ObservableValue;

/** The values of an EQ band that its curve and editor show. */
public interface EqBandControls extends EqBand {
    int getIndex();

    EqBandFilter getFilter();

    Meter getMeterData();

    ObservableValue<Boolean> getBypassParam();

    ObservableValue<Float> getFrequencyParam();

    ObservableValue<Float> getGainParam();

    ObservableValue<Float> getCurveParam();

    String getTitle();

    String getShortLabel();

    ObservableValue<Integer> getTypeParam();

    void handleState(EqBand band, int mode, Object data);

    void sendState(Object data);
}
