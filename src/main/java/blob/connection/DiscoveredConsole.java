package blob.connection;

/** A console that answered: where it is and what it said about itself. */
public final class DiscoveredConsole {
    public final String host;
    public final int port;
    public final String firmware;
    /** The console's own name; null when it gave none. */
    public final String name;
    public final String model;
    public boolean loginRequired;
    /** The console's user accounts. */
    public final java.util.List<String> users = new java.util.ArrayList<>();

    public DiscoveredConsole(String host, int port, String name, String model, String firmware) {
        this.host = host;
        this.port = port;
        this.name = name == null || name.isEmpty() ? null : name;
        this.model = model;
        this.firmware = firmware;
    }
}
