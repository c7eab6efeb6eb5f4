package blob.device;

import java.util.List;

/** What a routing device works on: the console's configuration and, when it has FX, its rack lists. */
public final class DeviceSession {
    public final Object config;
    public final RoutingTable routingTable;

    public DeviceSession(Object config, RoutingTable routingTable) {
        this.config = config;
        this.routingTable = routingTable;
    }

    /** The console's FX units: list 0 the FX racks, list 1 the Ultra FX units. */
    public static final class RoutingTable {
        private final List<?>[] lists;

        public RoutingTable(List<?>... lists) {
            this.lists = lists;
        }

        public List<?> listFor(int index) {
            return this.getList(index);
        }

        public List<?> getList(int index) {
            return this.lists[index];
        }
    }
}
