package blob.packet;

/** One frame as it came from the console: its request letter, key and value. */
public final class Packet {
    public final char type;
    public final String key;
    public final Object value;

    public Packet(char type, String key, Object value) {
        this.type = type;
        this.key = key;
        this.value = value;
    }
}
