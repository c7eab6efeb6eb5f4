package blob.sends;

/** The options of a send panel. */
public final class SendOptions {
}
