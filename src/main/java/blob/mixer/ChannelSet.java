package blob.mixer;

import blob.bus.SignalBus;
import blob.login.Authenticator;
import blob.login.UserList;

/**
 * The connected console's model: its signal bus, and the users that may log in to it.
 */
public abstract class ChannelSet<T> {
    public UserList users = new UserList();
    public Authenticator authenticator;

    public abstract SignalBus getBus();

    public final SignalBus signals() {
        return this.getBus();
    }

    public final SignalBus getSignalBus() {
        return this.getBus();
    }

    public boolean isOffline() {
        return this.getBus().isOffline();
    }
}
