package blob.session;

/** A session that an engine runs in. */
public abstract class Session {
}
