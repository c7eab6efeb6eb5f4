package blob.fxeditors;

import blob.bus.SignalBus;

/** The console's FX meter streams, which an editor asks for while it shows. */
public final class FxMeters {
    private final SignalBus bus;

    public FxMeters(SignalBus bus) {
        this.bus = bus;
    }

    public void subscribe(int stream) {
        this.bus.meters("FX/Meters/" + stream, 50);
    }

    public void unsubscribe(int stream) {
        this.bus.meters("FX/Meters/" + stream, 0);
    }
}
