package blob.meter;

/** The marks of a meter scale: their values, labels and formats. */
public interface MeterScale {
    float[] getValues();

    String[] getLabels();

    Meter.Format getValueFormat();

    Meter.Format getLabelFormat();

    Meter.Format getUnitFormat();
}
