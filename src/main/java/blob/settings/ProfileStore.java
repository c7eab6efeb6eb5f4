/*
 * Keeps an ordered list of connection profiles, guarded by this object's lock. It moves the list
 * to and from Properties under the prefixes profile.0., profile.1. and so on, with each
 * ConnectionProfile reading and writing its own keys. Callers get copies, so iterating never sees
 * later changes.
 */
package blob.settings;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

/** The saved connection profiles, in the order they were made. */
public final class ProfileStore implements Iterable<ConnectionProfile> {
    private final List<ConnectionProfile> profiles = new ArrayList<>();

    public synchronized void save(ConnectionProfile profile) {
        // A profile is added only once, as judged by equals; saving one that is already held keeps
        // its position.
        if (!this.profiles.contains(profile)) {
            this.profiles.add(profile);
        }
    }

    public synchronized void remove(ConnectionProfile profile) {
        this.profiles.remove(profile);
    }

    /**
     * Returns the first profile of the type in list order, or null when none matches.
     */
    public synchronized ConnectionProfile findByType(int mixerType) {
        for (ConnectionProfile profile : this.profiles) {
            if (profile.mixerType == mixerType) {
                return profile;
            }
        }
        return null;
    }

    public synchronized List<ConnectionProfile> list() {
        return new ArrayList<>(this.profiles);
    }

    @Override
    public Iterator<ConnectionProfile> iterator() {
        // Iterates a snapshot taken under the lock.
        return this.list().iterator();
    }

    synchronized void read(Properties p) {
        this.profiles.clear();
        // Reading stops at the first index that has no type key, so any profile after a gap is not
        // read.
        for (int i = 0; p.getProperty("profile." + i + ".type") != null; ++i) {
            this.profiles.add(ConnectionProfile.read(p, "profile." + i + "."));
        }
    }

    synchronized void write(Properties p) {
        // Indexes follow list order from 0, so read restores the same order.
        for (int i = 0; i < this.profiles.size(); ++i) {
            this.profiles.get(i).write(p, "profile." + i + ".");
        }
    }
}
