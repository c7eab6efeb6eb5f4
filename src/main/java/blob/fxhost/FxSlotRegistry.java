package blob.fxhost;

import blob.bus.SignalBus;
import blob.fxlayout.DynamicFxLayout;
import blob.fxlayout.UltraFxLayout;
import blob.id.ParamSource;
import blob.protocol.FxSender;
import blob.sends.SendSource;
import blob.sysex.SysexSender;

/**
 * Where a console keeps its FX rack, under a key prefix: each FX, Ultra FX and DynFX slot's addresses,
 * the rack's global tempo and the DynFX sources; it sends a slot's FX type to the slot's type register.
 */
public final class FxSlotRegistry implements FxSender {
    private final String prefix;
    private final int fxCount;
    private final int routeBase;
    private final SignalBus bus;
    private final SendSource sends;

    public FxSlotRegistry(String prefix, int fxCount, int routeBase, SignalBus bus, SendSource sends) {
        this.prefix = prefix;
        this.fxCount = fxCount;
        this.routeBase = routeBase;
        this.bus = bus;
        this.sends = sends;
    }

    public ParamSource globalSource() {
        return new ParamSource(this.prefix + "/Global");
    }

    public SysexSender sourceAt(int fx) {
        return new SysexSender(this.prefix + "/FX/" + (fx + 1));
    }

    public UltraFxLayout ultraLayoutAt(int ultra) {
        return new UltraFxLayout(this.prefix + "/UFX/" + (ultra + 1));
    }

    public SendSource sendSource() {
        return this.sends;
    }

    public DynamicFxLayout dynamicLayoutAt(int dyn) {
        return new DynamicFxLayout(this.prefix + "/DynFX/" + (dyn + 1), this.routeBase + dyn);
    }

    /** Sets the slot's type register as the console would; the slot follows it. */
    @Override
    public void sendFxType(int slot, int type) {
        this.bus.write((slot < this.fxCount ? this.sourceAt(slot) : this.ultraLayoutAt(slot - this.fxCount)).address(4096), type);
    }
}
