package blob.binding;

import blob.format.ValueFormat;
import blob.routing8.BufferedRoute;

/** Binds a value to a route register: decodes the register's bytes to the value and encodes it back. */
public abstract class RouteBinding {
    public final BufferedRoute route;

    protected RouteBinding(BufferedRoute route) {
        this.route = route;
    }

    public abstract ValueFormat getFormat();

    public abstract Object decode(Object o);

    public abstract Object encode(Object o);
}
