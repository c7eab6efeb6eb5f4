package blob.protocol;

/** The key under which a console link offers its FX services. */
public interface FxProtocol {
}
