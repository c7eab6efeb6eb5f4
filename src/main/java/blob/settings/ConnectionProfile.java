/*
 * Holds one saved console connection and converts it to and from flat Properties entries under a
 * prefix the caller gives. The keys are the prefix followed by type, name, address, search, extras
 * (a comma-joined list) and option.<name> for each option. read and write use the same key layout.
 */
package blob.settings;

import blob.net.ConnectionRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

/**
 * A saved way to reach a console: its mixer type, name, address (or search), and options.
 */
public final class ConnectionProfile {
    public int mixerType;
    public String name;
    /** Host or host:port; null when the console is to be searched. */
    public String address;
    public boolean search;
    public final List<String> extras = new ArrayList<>();
    public final Options options = new Options();

    public static final class Options {
        /**
         * A TreeMap keeps options sorted by key, so write emits them in key order.
         */
        public final Map<String, String> values = new TreeMap<>();

        public void copyFrom(Options other) {
            // Clearing first stops keys that are absent from other from lingering; afterwards this
            // map holds the same entries as other.
            this.values.clear();
            this.values.putAll(other.values);
        }
    }

    /** A profile with neither address nor search cannot connect until it is set up. */
    public boolean requiresSetup() {
        // Example: address "" with search false needs setup, while address null with search true
        // does not.
        return (this.address == null || this.address.isEmpty()) && !this.search;
    }

    public ConnectionRequest createConnection() {
        return new ConnectionRequest(this);
    }

    static ConnectionProfile read(Properties p, String prefix) {
        ConnectionProfile profile = new ConnectionProfile();
        // The type key is required: a missing or non-numeric value makes parseInt throw
        // NumberFormatException.
        profile.mixerType = Integer.parseInt(p.getProperty(prefix + "type"));
        profile.name = p.getProperty(prefix + "name");
        profile.address = p.getProperty(prefix + "address");
        // A missing search key reads as false, as does any text other than a case-insensitive
        // "true".
        profile.search = Boolean.parseBoolean(p.getProperty(prefix + "search", "false"));
        String extras = p.getProperty(prefix + "extras", "");
        // An empty extras string adds nothing, since splitting "" would give one empty item.
        if (!extras.isEmpty()) {
            profile.extras.addAll(List.of(extras.split(",")));
        }
        for (String key : p.stringPropertyNames()) {
            if (key.startsWith(prefix + "option.")) {
                // The offset 7 is the length of "option.", so with prefix "profile.0." the key
                // "profile.0.option.rate" stores the option "rate".
                profile.options.values.put(key.substring(prefix.length() + 7), p.getProperty(key));
            }
        }
        return profile;
    }

    void write(Properties p, String prefix) {
        p.setProperty(prefix + "type", Integer.toString(this.mixerType));
        Settings.put(p, prefix + "name", this.name);
        Settings.put(p, prefix + "address", this.address);
        p.setProperty(prefix + "search", Boolean.toString(this.search));
        // An empty extras list is written as an empty string, which read turns back into no items.
        p.setProperty(prefix + "extras", String.join(",", this.extras));
        for (Map.Entry<String, String> option : this.options.values.entrySet()) {
            p.setProperty(prefix + "option." + option.getKey(), option.getValue());
        }
    }
}
