package blob.addressing;

import blob.routing4.Channel;

/**
 * Numbers a console's PAFL controls: the master is 0, each strip follows by its place among all
 * strips; the routing table has its own number. A number becomes an address above the base.
 */
public final class AddressMapper {
    private final int base;
    private final int route;

    public AddressMapper(int base, int route) {
        this.base = base;
        this.route = route;
    }

    /** The console address of the number. */
    public int resolve(int number) {
        return this.base + number;
    }

    /** The number of the strip at the offset in its channel type. */
    public int addressOf(Channel block, int offset) {
        return this.addressOf(block.start + offset + 1);
    }

    /** The number of the control at the index (0: the master). */
    public int addressOf(int index) {
        return index;
    }

    /** The number on the PAFL bus (0: the first): each further bus numbers its controls 512 above the one before, clear of the routing table. */
    public int addressOf(int number, int bus) {
        return number + bus * 512;
    }

    /** The number of the routing table. */
    public int routeAddress() {
        return this.route;
    }
}
