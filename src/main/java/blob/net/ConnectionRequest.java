package blob.net;

import blob.settings.ConnectionProfile;

/** One connection to make: the profile and how to reach it. */
public final class ConnectionRequest {
    public final ConnectionProfile profile;
    public final Transport transport = new Transport();

    public static final class Transport {
        /** The network interface to use, or null for the system's choice. */
        public String networkInterface;
    }

    public ConnectionRequest(ConnectionProfile profile) {
        this.profile = profile;
    }
}
