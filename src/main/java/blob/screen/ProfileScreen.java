package blob.screen;

import blob.host.HostEnvironment;
import blob.settings.ConnectionProfile;

/** A screen that works on one connection profile. */
public abstract class ProfileScreen extends AppScreen {
    public final ConnectionProfile profile;

    protected ProfileScreen(HostEnvironment environment, int id, ConnectionProfile profile) {
        super(environment, id);
        this.profile = profile;
    }
}
