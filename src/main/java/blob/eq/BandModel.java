package blob.eq;

/** Where a dynamic EQ's bands take their range of gain and report their state. */
public interface BandModel {
    float getUpperValue(EqPoint point, EqBand band, int level);

    float getLowerValue(EqPoint point, EqBand band, int level);

    void bandStateChanged(EqBand band, int index, Object state);
}
