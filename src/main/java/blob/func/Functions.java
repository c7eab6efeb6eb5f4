package blob.func;

/** Function types of the qu5 routing model. */
public final class Functions {
    public interface Mapper<R, A> extends Provider.Mapper<R, A> {
    }
}
