package blob.param;

/** An engine's editor parameters by key. */
public interface ParamMap {
}
