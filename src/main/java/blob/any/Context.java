package blob.any;

/** What an insert effect applies its settings in. */
public interface Context {
}
