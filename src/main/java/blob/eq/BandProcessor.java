package blob.eq;

import blob.observable.ObservableValue;

import java.util.HashMap;
import java.util.Map;

/** A dynamic EQ's bands: the gain range each band moves in, and the last state each band sent. */
public final class BandProcessor implements BandModel {
    private final Host host;
    public final Map<Integer, Object> states = new HashMap<>();

    public BandProcessor(Host host, Object options) {
        this.host = host;
    }

    /** The band's set gain (dB) when it boosts, else 0. */
    @Override
    public float getUpperValue(EqPoint point, EqBand band, int level) {
        return Math.max(0.0f, EqDsp.gainDb((EqBandControls) band));
    }

    /** The band's set gain (dB) when it cuts, else 0. */
    @Override
    public float getLowerValue(EqPoint point, EqBand band, int level) {
        return Math.min(0.0f, EqDsp.gainDb((EqBandControls) band));
    }

    @Override
    public void bandStateChanged(EqBand band, int index, Object state) {
        this.states.put(index, state);
    }

    /** The EQ that owns the bands. */
    public interface Host {
        void applyState(int index, Object state);

        EqBand[] getBands();

        ObservableValue<Boolean> getBypassParam();
    }
}
