package blob.config;

/** The settings of a console channel, by its id. */
public final class ChannelConfig {
    public final int id;

    public ChannelConfig(int id) {
        this.id = id;
    }
}
