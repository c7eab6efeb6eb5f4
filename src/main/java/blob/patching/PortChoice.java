package blob.patching;

import blob.channel.ChannelStrip;
import blob.timeline.Port;

/** The sources that an output can pick. */
public final class PortChoice {
    /** A source: its number among all sources, its key, and its label or the label of its strip. */
    public static final class Entry extends Port {
        public final String key;

        public Entry(int id, String key) {
            super(id);
            this.key = key;
        }

        public Entry(int id, String key, String label) {
            super(id, label);
            this.key = key;
        }

        public void attach(ChannelStrip strip) {
            this.attachSource(strip);
        }
    }
}
