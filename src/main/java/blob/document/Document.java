package blob.document;

/** The document of a console's devices of type T. */
public class Document<T> {
    public final Rack rack = new Rack();
    /** The console's routing of the devices, if it has one. */
    public blob.routing8.RoutingBase routing;

    public blob.routing8.RoutingBase getRouting() {
        return this.routing;
    }

    /** The devices by slot. */
    public static final class Rack {
        public Object[] devices = new Object[0];
    }
}
