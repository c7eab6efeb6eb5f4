package blob.control;

/**
 * The console's DSP route messages: each payload is a path with its arguments, "Clear/0/0/slot"
 * clears a slot, "Route/a/b/slot" routes it; USB player and recorder routes go under "USB/...".
 */
public final class Controller {
    /** The console key of the FX rack's global delay time. */
    public String getGlobalId() {
        return "FX/Global";
    }

    /** The console key of an FX rack slot's parameter. */
    public String getParamId(int slot, int index) {
        return "FX/" + (slot + 1) + "/" + index;
    }

    public String slotPath() {
        return "Clear";
    }

    public String channelPath() {
        return "Route";
    }

    public String mixerRoute(int mode) {
        return "USB/Mixer/" + mode;
    }

    public String modeRoute(int mode) {
        return "USB/Mode/" + mode;
    }

    public String channelRoute(int index, int subIndex) {
        return "USB/Channel/" + index + "/" + subIndex;
    }

    public String playbackRoute(int mode) {
        return "USB/Playback/" + mode;
    }

    public String routeFor(int source) {
        return "USB/Source/" + source;
    }

    public String altRouteFor(int source) {
        return "USB/AltSource/" + source;
    }

    public String sourceRoute(int index) {
        return "USB/Record/" + index;
    }

    public String busRoute(int index) {
        return "USB/Bus/" + index;
    }

    /** The console's USB status bits: bit 0 preparing, bit 2 ready. */
    public String usbStatusParameter() {
        return "USB/Status";
    }
}
