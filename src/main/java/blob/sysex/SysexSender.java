package blob.sysex;

import blob.bus.SignalBus;

/** An FX slot's console addresses under its base: type register 4096, parameters, path levels, and its preset dump. */
public class SysexSender {
    private final String base;

    public SysexSender(String base) {
        this.base = base;
    }

    public String address(int id) {
        return this.base + "/" + id;
    }

    public int paramId(int index) {
        return index;
    }

    public int mainLevelId() {
        return 4097;
    }

    public int sideLevelId() {
        return 4098;
    }

    /** Sends a preset's data to the slot. */
    public void upload(byte[] data, SignalBus bus) {
        bus.publish(this.base + "/Preset", data);
    }
}
