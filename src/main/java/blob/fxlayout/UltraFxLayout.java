package blob.fxlayout;

import blob.sysex.SysexSender;

/** An Ultra FX slot's console addresses. */
public final class UltraFxLayout extends SysexSender {
    public UltraFxLayout(String base) {
        super(base);
    }
}
