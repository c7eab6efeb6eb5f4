package blob.fxlayout;

/** A DynFX slot's console addresses: its parameters and its route register (a numeric address). */
public final class DynamicFxLayout {
    private final String base;
    private final int route;

    public DynamicFxLayout(String base, int route) {
        this.base = base;
        this.route = route;
    }

    public String slotAddress(int index) {
        return this.base + "/" + index;
    }

    public int routeAddress() {
        return this.route;
    }
}
