package blob.patch;

import blob.effect2.EffectBank;
import blob.signal.SendBus;

/** An FX rack slot's patch point: its two outputs and two inputs. */
public final class PatchPoint {
    public final int channel;
    public final EffectBank bank;
    public SendBus firstOutput;
    public SendBus secondOutput;
    public SendBus firstInput;
    public SendBus secondInput;

    public PatchPoint(int channel, EffectBank bank) {
        this.channel = channel;
        this.bank = bank;
    }
}
