package blob.remote;

import blob.session.Session;

/** A session run for a remote console: its description. */
public abstract class RemoteSession extends Session {
    public Object descriptor;
}
