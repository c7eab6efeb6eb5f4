package blob.routing8;

/** A console's routing tables as they travel in binary packets. */
public abstract class RoutingBase {
    /** How a (channel, value) pair of the tables is laid out. */
    public abstract ValueCodec getEncoder();
}
