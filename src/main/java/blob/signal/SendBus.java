package blob.signal;

/** A strip's sends before or after its fader, as one signal point. */
public class SendBus {
}
