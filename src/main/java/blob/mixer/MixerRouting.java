package blob.mixer;

import blob.channel.ChannelStrip;
import blob.message.Reply;
import blob.protocol.ConsoleListener;
import blob.routing.SourceSlot;
import blob.timeline.Source;

/** The console's DSP routing messages and a strip's source slot. */
public final class MixerRouting {
    /**
     * Hears the console's routing keys "prefix/port/group/address" and dispatches them as
     * (group, port, address high byte, address low byte).
     */
    public abstract static class AbstractMessageHandler implements ConsoleListener {
        public abstract String getPrefix();

        public abstract void dispatch(int param, int slotId, int targetTrack, int value);

        @Override
        public void onValueReceived(String address, Object value) {
            if (!address.startsWith(this.getPrefix() + "/")) {
                return;
            }
            String[] parts = address.substring(this.getPrefix().length() + 1).split("/");
            if (parts.length != 3) {
                return;
            }
            int target = Integer.parseInt(parts[2]);
            this.dispatch(Integer.parseInt(parts[1]), Integer.parseInt(parts[0]), 0xFF & (target >> 8), target & 0xFF);
        }

        @Override
        public void onReply(Reply reply) {
        }

        @Override
        public void onBytes(byte[] data, int offset) {
        }

        @Override
        public void onPacketParsed(Object packet) {
        }
    }

    /** Sets the strip's first source slot: its group and port. */
    public static void applyLevels(int group, int port, SourceSlot[] slots) {
        if (slots.length == 0) {
            return;
        }
        Source source = slots[0].getSources()[0];
        source.getEnd().set(group, null);
        source.getStart().set(port, null);
    }

    public static Source getChannelPort(ChannelStrip strip) {
        return strip.config.slots[0].getSources()[0];
    }
}
