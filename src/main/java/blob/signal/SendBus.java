package blob.signal;

/** A strip's sends before or after its fader, as one signal point. */
public class SendBus {
    /** Its level in dB, when the console meters it. */
    public blob.observable.ObservableValue<Float> level;
}
