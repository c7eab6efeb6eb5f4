package blob.ports;

import blob.console.ConsoleLayout;
import blob.routing4.Channel;

/** Maps a channel side to its route number (two per channel) and a route to its address after the base. */
public final class PortMapper {
    private final int base;

    public PortMapper(int base) {
        this.base = base;
    }

    public int route(Channel group, int index, int side, ConsoleLayout layout) {
        return ((group.start + index) << 1) + side;
    }

    public int toAddress(int route) {
        return this.base + route;
    }
}
