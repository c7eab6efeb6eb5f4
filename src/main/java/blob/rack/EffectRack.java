package blob.rack;

import blob.effect2.ParamSink;

import java.util.ArrayList;
import java.util.List;

/** The console's FX rack slots; the console's rack route messages set what each slot takes. */
public class EffectRack implements ParamSink {
    public final List<RackSlot> rackSlots = new ArrayList<>();

    public EffectRack(int slots) {
        for (int i = 0; i < slots; ++i) {
            this.rackSlots.add(new RackSlot(i));
        }
    }

    @Override
    public void setValues(int count, int type, int channel) {
        this.rackSlots.get(channel).count.set(count, null);
        this.rackSlots.get(channel).type.set(type, null);
    }

    @Override
    public void reset(int channel) {
        this.setValues(0, 0, channel);
    }
}
