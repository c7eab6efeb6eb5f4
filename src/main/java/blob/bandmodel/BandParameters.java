package blob.bandmodel;

import blob.observable.ObservableValue;

/** One band as a band editor shows it: its name, on switch, frequency and gain. */
public interface BandParameters {
    String getShortName();

    ObservableValue<Boolean> getOnParam();

    ObservableValue<Float> getSidechainParam();

    ObservableValue<Float> getGainParam();
}
