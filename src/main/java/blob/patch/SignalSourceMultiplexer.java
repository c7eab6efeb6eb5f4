/*
 * Keeps routing in step between the DSP bus and the channel model. SignalListener and
 * ControlListener decode bus parameter messages and write into the effect rack, a strip's first
 * source slot or a MixerModel route port, always with a null origin. ChannelLevelObserver and
 * SendLevelObserver watch the start value of those same ports and, for a non-null origin only,
 * send a path message on "dsp". Because of that check, bus-driven writes are not echoed back.
 * Observers are attached once, in the constructor.
 */
package blob.patch;

import blob.app.AppContext;
import blob.bus.SignalBus;
import blob.channel.ChannelStrip;
import blob.command.InsertMessage;
import blob.mixer.ChannelSet;
import blob.control.Controller;
import blob.effect2.ParamSink;
import blob.event.BusEvent;
import blob.link.StereoLinker;
import blob.message.BusMessage;
import blob.nullmod.NoOpStage;
import blob.observable.ValueObserver;
import blob.protocol.ParamMessage;
import blob.registry.Registered;
import blob.routing.SourceSlot;
import blob.timeline.ConfigurablePort;
import blob.timeline.Source;
import blob.timeline.Track;
import blob.util.Bits;

import java.util.Iterator;

/**
 * Keeps the DSP routing and the channel model in step, in both directions.
 */
@Registered(id = "srcMp")
public class SignalSourceMultiplexer {
    private static final String CLASS_NAME = "SignalSourceMultiplexer";

    /**
     * Added to a slot index to form the send-level address in sendLevel: slot 5 gives 0x2045.
     */
    private static final int SEND_BASE = 0x2040;
    /**
     * ORed with the slot index in routeSignal to form the insert address.
     */
    private static final int INSERT_BASE = 0x2B00;

    final SignalBus bus;
    final Controller controller;
    final ChannelSet<?> channels;
    final ParamSink effects;
    final MixerModel mixerModel;


    public SignalSourceMultiplexer(AppContext context, Controller controller) {
        this.channels = context;
        this.controller = controller;
        this.bus = context.getBus();
        this.mixerModel = (MixerModel) context.getModel();
        // The listeners check this for null before using it.
        this.effects = (ParamSink) this.channels.effectRack;
        this.bus.register(new SignalListener());
        this.bus.register(new ControlListener());
        // Only the first source slot of each strip is watched; a strip with no slots gets no
        // observer.
        for (int i2 = 0; i2 < this.channels.strips.length; i2++) {
            ChannelStrip channel = this.channels.strips[i2];
            SourceSlot[] slots = channel.config.slots;
            if (slots.length != 0) {
                slots[0].getSource().getStart().addObserver(new ChannelLevelObserver(channel));
            }
        }
        // If getModel returns null, no route ports are watched and routeTo-bound messages are
        // dropped by both listeners.
        if (this.mixerModel != null) {
            for (Track group : this.mixerModel.routes) {
                for (Iterator it = group.items.iterator(); it.hasNext(); ) {
                    ConfigurablePort port = (ConfigurablePort) it.next();
                    port.getStart().addObserver(new SendLevelObserver(port, group));
                }
            }
        }
    }

    /**
     * routeSlot 0 clears the insert address and zeroes the send level. routeSlot 5 sends an
     * InsertMessage on "ins" carrying levelSlot and zeroes the level. Any other value routes
     * directly at level 22. For example, index 3, levelSlot 7 and routeSlot 2 send channelPath +
     * "/7/2/11011" (0x2B03), then "/3/22/8259".
     */
    public final void routeSignal(int levelSlotIndex, int levelSlot, int routeSlot) {
        int slot = INSERT_BASE | levelSlotIndex;
        if (routeSlot == 0) {
            BusMessage nullRoute;
            (nullRoute = new BusMessage()).payload = this.controller.slotPath() + "/0/0/" + slot;
            this.bus.send("dsp", nullRoute);
            sendLevel(levelSlotIndex, 0x0);
        } else if (routeSlot == 5) {
            InsertMessage effectMsg;
            (effectMsg = new InsertMessage()).payload = levelSlot;
            effectMsg.kind = 0x2B;
            effectMsg.slot = levelSlotIndex;
            effectMsg.length = 24;
            effectMsg.index = levelSlotIndex;
            this.bus.send("ins", effectMsg);
            sendLevel(levelSlotIndex, 0x0);
        } else {
            BusMessage directRoute;
            (directRoute = new BusMessage()).payload = this.controller.channelPath() + "/" + levelSlot + "/" + routeSlot + "/" + slot;
            this.bus.send("dsp", directRoute);
            sendLevel(levelSlotIndex, 22);
        }
    }

    private void sendLevel(int slot, int level) {
        BusMessage levelMsg;
        (levelMsg = new BusMessage()).payload = controller.channelPath() + "/" + slot + "/" + level + "/" + (slot + SEND_BASE);
        this.bus.send("dsp", levelMsg);
    }

    final class ChannelLevelObserver implements ValueObserver {
        private final ChannelStrip channel;

        private ChannelLevelObserver(ChannelStrip channel) {
            this.channel = channel;
        }

        /**
         * A null origin marks a write made from the bus side, so nothing is sent back. Start and
         * end are read before stereo linking.
         */
        private void onLevelChanged(Object source) {
            if (source == null) {
                return;
            }
            Source port = getChannelPort(channel);
            int start = port.getStart().get();
            int end = port.getEnd().get();
            // A stereo strip is linked with the strip that follows its slot index in
            // `channels.strips`.
            if (channel.meta.stereo) {
                StereoLinker.link(
                        port,
                        getChannelPort(channels.strips[channel.slot.index + 1]),
                        1,
                        null
                );
            }
            // Keeps only the low byte of the strip slot: slot 0x105 gives 0x2005.
            int levelSlot = 0x2000 | (channel.meta.slot & 0xFF);
            if (end == 0) {
                BusMessage clearMsg;
                (clearMsg = new BusMessage()).payload = controller.slotPath() + "/0/0/" + levelSlot;
                bus.send("dsp", clearMsg);
            } else {
                BusMessage levelMsg;
                (levelMsg = new BusMessage()).payload = controller.channelPath() + "/" + start + "/" + end + "/" + levelSlot;
                bus.send("dsp", levelMsg);
            }
        }

        @Override
        public final void dataChanged(Object value, Object source) {
            onLevelChanged(source);
        }
    }

    /**
     * Splits the 16-bit address into a message type (high byte) and an index (low byte). Address
     * 0x2B07 gives type 0x2B and index 7; message.type and message.index become route and bus.
     */
    public abstract static class AbstractMessageHandler extends NoOpStage {

        @Override
        public final void onMessage(BusEvent event) {
            Object[] objArr = event.args;
            ParamMessage message = (ParamMessage) objArr[0];
            int index = message.index;
            int address = message.address;
            int status = message.type;
            dispatch(status, index, 0xFF & (address >> 8), address & 0xFF);
        }

        protected abstract void dispatch(int route, int bus, int messageType, int index);
    }

    final class SignalListener extends AbstractMessageHandler {

        private SignalListener() {
        }

        @Override
        public final String getLabel() {
            return String.valueOf(SignalSourceMultiplexer.this.controller.channelPath());
        }

        /**
         * Type 0x2B goes to the effect rack and type 32 to the first strip whose slot equals
         * index; a type-32 message with no matching strip is dropped. Every other type is resolved
         * through mixerModel.routeTo.
         */
        @Override
        protected final void dispatch(int route, int bus, int messageType, int index) {
            if (messageType == 0x2B) {
                if (SignalSourceMultiplexer.this.effects == null) {
                    return;
                }
                SignalSourceMultiplexer.this.effects.setValues(route, bus, index);
            } else if (messageType == 32) {
                ChannelStrip ch;
                ChannelStrip[] channelStripArr = SignalSourceMultiplexer.this.channels.strips;
                int length = channelStripArr.length;
                for (int i3 = 0; i3 < length; i3++) {
                    ch = channelStripArr[i3];
                    if (ch.meta.slot == index) {
                        SignalSourceMultiplexer.applyLevels(route, bus, ch.config.slots);
                        return;
                    }
                }
            } else if (SignalSourceMultiplexer.this.mixerModel == null) {
            } else {
                SignalSourceMultiplexer.this.mixerModel.routeTo(messageType, index, route, bus);
            }
        }
    }

    /**
     * Uses the same end/start convention as MixerModel.applyRoute, but without the top-bit
     * folding; the null origin keeps ChannelLevelObserver silent. An empty slot array is ignored.
     */
    public static void applyLevels(int route, int bus, SourceSlot[] slots) {
        if (slots.length == 0) {
            return;
        }
        Source port = slots[0].getSource();
        port.getEnd().set(Integer.valueOf(route), null);
        port.getStart().set(Integer.valueOf(bus), null);
    }

    final class SendLevelObserver implements ValueObserver {
        final Track<ConfigurablePort> group;
        final ConfigurablePort item;

        private SendLevelObserver(ConfigurablePort port, Track<ConfigurablePort> track) {
            this.item = port;
            this.group = track;
        }

        private void onLevelChanged(Object source) {
            if (source == null) {
                return;
            }
            int end = this.item.getEnd().get();
            int start = this.item.getStart().get().intValue();
            // The top bit of the start value stands for the next type up.
            if (Bits.isSet(start, 31)) {
                // For example, start 0x80000003 with end 0x16 becomes start 3 and end 0x17, which
                // reverses applyRoute.
                start &= Integer.MAX_VALUE;
                end++;
            }
            // Low byte of the track index, then low byte of the port id: SLink track 0x1C with
            // port 5 gives 0x1C05.
            int slot = (this.group.index & 0xFF) << 8 | (this.item.portId & 0xFF);
            if (end == 0) {
                BusMessage clearMsg;
                (clearMsg = new BusMessage()).payload = SignalSourceMultiplexer.this.controller.slotPath() + "/0/0/" + slot;
                SignalSourceMultiplexer.this.bus.send("dsp", clearMsg);
            } else {
                BusMessage levelMsg;
                (levelMsg = new BusMessage()).payload = SignalSourceMultiplexer.this.controller.channelPath() + "/" + start + "/" + end + "/" + slot;
                SignalSourceMultiplexer.this.bus.send("dsp", levelMsg);
            }
        }

        @Override
        public final void dataChanged(Object value, Object source) {
            onLevelChanged(source);
        }
    }

    final class ControlListener extends NoOpStage {
        private ControlListener() {
        }

        @Override
        public final String getLabel() {
            return String.valueOf(SignalSourceMultiplexer.this.controller.slotPath());
        }

        /**
         * Decodes the address the same way as AbstractMessageHandler but ignores the payload
         * values. It resets the rack slot, or sets the strip's or route port's route and bus to 0,
         * again with a null origin.
         */
        @Override
        public final void onMessage(BusEvent event) {
            Object[] objArr = event.args;
            ParamMessage message = (ParamMessage) objArr[0];
            int address = message.address;
            int messageType = 0xFF & (address >> 8);
            int index = address & 0xFF;
            if (messageType == 0x2B) {
                if (SignalSourceMultiplexer.this.effects == null) {
                    return;
                }
                SignalSourceMultiplexer.this.effects.reset(index);
            } else if (messageType == 32) {
                ChannelStrip ch;
                ChannelStrip[] channelStripArr = SignalSourceMultiplexer.this.channels.strips;
                int length = channelStripArr.length;
                for (int i4 = 0; i4 < length; i4++) {
                    ch = channelStripArr[i4];
                    if (ch.meta.slot == index) {
                        SignalSourceMultiplexer.applyLevels(0, 0, ch.config.slots);
                        return;
                    }
                }
            } else if (SignalSourceMultiplexer.this.mixerModel == null) {
            } else {
                SignalSourceMultiplexer.this.mixerModel.routeTo(messageType, index, 0, 0);
            }
        }
    }

    /**
     * Expects at least one slot; an empty array throws ArrayIndexOutOfBoundsException.
     */
    public static Source getChannelPort(ChannelStrip strip) {
        return strip.config.slots[0].getSource();
    }
}
