/*
 * Links the mixer device's routing state to its message bus in both directions. The constructor
 * registers a ParamListener that turns incoming source-path messages into changes on the routing
 * model, the routing bank or a strip's levels. It also attaches observers to each strip's
 * first-slot source, each routing row and each routing-bank block, so that local edits go out as
 * "dsp" messages. Values written with a null tag, as routeSignal and applyLevelToRows write them,
 * are never sent back out; observers only update the matching insert sources for them.
 * sendDspCommand applies a chosen source to a target directly and reports it.
 */
package blob.qu5;

import blob.annotation.ModuleId;
import blob.qufx.RoutingBank;
import blob.bus.SignalBus;
import blob.channel.ChannelStrip;
import blob.config.AppConstant;
import blob.device.MixerDevice;
import blob.qufx.RoutingBlock;
import blob.link.StereoLinker;
import blob.message.BusMessage;
import blob.mixer.MixerRouting;
import blob.observable.ValueObserver;
import blob.timeline.ConfigurablePort;
import blob.timeline.GroupList;
import blob.timeline.Port;
import blob.timeline.Source;
import blob.timeline.Track;

@ModuleId(value = "srcMp")
public class SignalSourceMultiplexer {

    /**
     * Holds null when the host's timeline is null; dispatch and the constructor skip row routing
     * in that case.
     */
    final SourceRoutingModel routingModel;
    /**
     * May be null; dispatch and the constructor check it before using it.
     */
    final RoutingBank mixerPlugin;
    final MixerDevice host;
    final SignalBus messenger;

    private static final String MODULE_NAME = "Qu5_SignalSourceMultiplexer";

    /**
     * Handles bus messages under the source path and picks an action by targetTrack.
     */
    final class ParamListener extends MixerRouting.AbstractMessageHandler {

        private ParamListener() {}

        @Override
        public final String getPrefix() {
            return AppConstant.sourcePath();
        }

        @Override
        public final void dispatch(
                final int param,
                final int slotId,
                final int targetTrack,
                final int value) {
            // Group 22 is the FX group built in SourceRoutingModel.buildRows, whose rack ports are
            // numbered i << 1. Only even values name a rack, so value 6 becomes rack group 3 and
            // odd values are dropped.
            if (targetTrack == 22) {
                if (mixerPlugin == null) return;

                if (value % 2 != 0) return;

                final int group = value / 2;
                mixerPlugin.setValues(param, slotId, group);

                return;
            }

            // For track 6, value is a strip id: the first strip with that id receives param and
            // slotId on its slots. If no strip matches, nothing changes.
            if (targetTrack == 6) {
                for (final ChannelStrip channel : host.strips) {
                    if (channel.meta.id == value) {
                        MixerRouting.applyLevels(
                                param,
                                slotId,
                                channel.config.slots);
                        return;
                    }
                }
                return;
            }

            if (routingModel == null) return;

            // Any other track is a routing row: param becomes its end and slotId its start.
            // routeSignal writes them with a null tag, so RowSender does not echo them.
            routingModel.routeSignal(targetTrack, value, param, slotId);
        }
    }

    /**
     * Observes the start value of the first source in a strip's first slot, as attached in the
     * constructor.
     */
    final class DspSender implements ValueObserver {

        private final ChannelStrip source;

        private DspSender(final ChannelStrip source) {
            this.source = source;
        }

        private void sendDspUpdate(final Object tag) {
            // A null tag means the value was written without a sender, so no message goes out.
            if (tag == null) {
                return;
            }

            final Source level = MixerRouting.getChannelPort(source);
            final int start = level.getStart().get();
            final int end = level.getEnd().get();

            // A linked strip's partner is the strip at the next position, so position + 1 must lie
            // inside host.strips. The pair is linked before the message is built.
            if (source.meta.linked) {
                final Source linkedLevel = MixerRouting.getChannelPort(
                        host.strips[source.meta.position + 1]);
                StereoLinker.link(level,
                        linkedLevel,
                        1,
                        null);
            }

            // The address puts 6 in the high byte and the strip id's low byte below it. For
            // example, id 0x113 gives channel 0x13 and address 0x613, which is 1555.
            final int channel = source.meta.id & 0xFF;
            final int address = (0x6 << 8) | channel;
            // When end is 0 the start is not reported, and the path carries 0/0.
            if (end == 0) {
                final BusMessage message = new BusMessage();
                message.path = AppConstant.sourcePath()
                        + "/0/0/" + address;
                messenger.send("dsp", message);
            } else {
                final BusMessage message = new BusMessage();
                message.path = AppConstant.sourcePath()
                        + "/" + start + "/" + end + "/" + address;
                messenger.send("dsp", message);
            }
        }

        @Override
        public final void dataChanged(final Object sender, final Object tag) {
            sendDspUpdate(tag);
        }
    }

    /**
     * Observes the start value of one routing row. Start is written last by resetLevels, so end
     * already holds its new value when this fires.
     */
    final class RowSender implements ValueObserver {

        final ConfigurablePort row;
        final Track<ConfigurablePort> track;

        private RowSender(final ConfigurablePort row,
                          final Track<ConfigurablePort> track) {
            this.row = row;
            this.track = track;
        }

        private void sendRowUpdate(final Object tag) {
            final int end = row.getEnd().get();
            final int start = row.getStart().get();

            // For null-tagged changes, nothing is sent. If end is 5 or 11 (the Input or Mix groups
            // of buildSourceOptions(22)), the insert source whose port id equals start is pointed
            // back at this row: its end becomes the track index and its start the row's port id.
            if (tag == null) {
                if (end == 5 || end == 11) {
                    final var newOptions = routingModel
                            .buildSourceOptions(track.index);
                    applyLevelToRows(
                            start,
                            track.index,
                            row.portId,
                            newOptions);
                }
                return;
            }

            final int address;
            // Packs the track index in the high byte and the port id in the low byte. For example,
            // track 4 and port 3 give 0x0403, which is 1027.
            address = ((track.index & 0xFF) << 8) | (row.portId & 0xFF);
            final BusMessage message = new BusMessage();
            message.path = AppConstant.sourcePath()
                    + "/" + start + "/" + end
                    + "/" + address;
            messenger.send("dsp", message);
        }

        @Override
        public final void dataChanged(Object sender, Object tag) {
            sendRowUpdate(tag);
        }
    }

    /**
     * Observes a routing block's output value and mirrors null-tagged changes into the insert
     * sources of the strips feeding it.
     */
    final class LinkListener
            implements ValueObserver {

        private final RoutingBlock output;

        private LinkListener(final RoutingBlock output) {
            this.output = output;
        }

        private void onOutputChanged(
                Integer index, final Object tag) {
            // Acts only when the block's source type is 5 or 11. It searches the FX rows (group
            // 22) for the one whose slot index equals the block's output id, and stops at the
            // first match.
            if (tag == null) {
                int type = output.sourceType.get();
                if (type == 5 || type == 11) {
                    var group = routingModel.rows.findGroup(22);
                    for (final var i : group.items) {
                        if (i.slot.index == output.getOutputId()) {
                            final var newOptions = routingModel
                                    .buildSourceOptions(group.index);
                            // The new output value is matched as a port id in the options. The
                            // matching insert source gets end 22 and start equal to the FX row's
                            // port id.
                            applyLevelToRows(
                                    index,
                                    22,
                                    i.portId,
                                    newOptions);
                            break;
                        }
                    }
                }
            }
        }

        @Override
        public final void dataChanged(Object sender, Object tag) {
            // The sender carries the new output value; a sender that is not an Integer throws
            // ClassCastException here.
            var value = (Integer) sender;
            onOutputChanged(value, tag);
        }
    }

    public SignalSourceMultiplexer(final MixerDevice host) {
        this.host = host;
        this.messenger = host.getBus();
        this.routingModel = (SourceRoutingModel) host.getTimeline();
        this.mixerPlugin = (RoutingBank) host.routingBank;

        messenger.register(new ParamListener());
        // Strips with no slots are skipped, because the observer hangs on slots[0].
        for (int i = 0; i < host.strips.length; ++i) {
            final ChannelStrip channel = host.strips[i];
            if (channel.config.slots.length == 0) {
                continue;
            }

            channel.config.slots[0]
                    .getSources()[0].getStart()
                    .addObserver(new DspSender(channel));
        }

        if (routingModel != null) {
            for (final var track : routingModel.rows) {
                for (final var row : track.items) {
                    row.getStart().addObserver(new RowSender(
                            row,
                            track));
                }
            }
        }

        if (mixerPlugin != null) {
            for (RoutingBlock slot : mixerPlugin.modules) {
                slot
                        .outputValue
                        .addObserver(new LinkListener(slot));
            }
        }
    }

    /**
     * Chooses by target. Target 0 sends a clear for the group. Target 5 or 11 wires the channel's
     * first insert to the rack at position group and reports it. Any other target sends an
     * output-path message.
     */
    public final void sendDspCommand(
            final int group, final int index, final int target) {
        if (target == 0) {
            final BusMessage message = new BusMessage();
            message.path = AppConstant.clearPath() + "/" + group + "/0/0";
            messenger.send("dsp", message);
            return;
        }

        // Each insert source i gets the FX group index as end and inputRow.portId + i as start.
        // For example, a two-input insert on the second rack (port 2) gets ports 2 and 3. The
        // writes use this as the tag, so observers treat them as local edits.
        if (target == 5 || target == 11) {
            final var channel = host.getChannel(index);
            final var effect = channel.getInserts()[0];

            final var inputGroup = host.getTimeline()
                    .buildSelectionOptions(effect).findGroup(22);
            if (inputGroup == null) return;
            // group is a position in the list, not a port id.
            final var inputRow = inputGroup.items.get(group);
            final var inputs = effect.getSources();
            for (int i = 0; i < inputs.length; ++i) {
                final var input = inputs[i];
                input.getEnd().setValue(inputGroup.index, this);
                input.getStart().setValue(inputRow.portId + i, this);
            }

            // Group 20 is the FX group that buildOutputList adds, with one port per rack in the
            // same order.
            final var outputGroup = routingModel.buildOutputList(channel).findGroup(20);
            final var outputPort = outputGroup.items.get(group);
            effect.selection.getEnd().setValue(outputGroup.index, this);
            effect.selection.getStart().setValue(outputPort.portId, this);
            // the rack's input row takes the channel's insert send, as the console then reports it
            final BusMessage message = new BusMessage();
            message.path = AppConstant.sourcePath()
                    + "/" + index + "/" + target
                    + "/" + ((inputGroup.index & 0xFF) << 8 | (inputRow.portId & 0xFF));
            messenger.send("dsp", message);
            // The routing bank receives the same choice after the message is sent.
            mixerPlugin.setValues(target, index, group);
            return;
        }

        final BusMessage message = new BusMessage();
        message.path = AppConstant.outputPath()
                + "/" + index
                + "/0/" + group;
        messenger.send("dsp", message);
    }

    /**
     * Scans the groups in order for the first port whose id equals portId and has a location. It
     * writes group as end and index as start to that insert source, both with a null tag. Ports
     * without a location are passed over, and if nothing matches, nothing is written.
     */
    static void applyLevelToRows(int portId, int group, int index,
                                           final GroupList<Port> options) {
        for (final var track : options) {
            for (final var source : track.items) {
                if (source.portId == portId) {
                    if (source.location == null) continue;
                    final var slot = source.location.second;
                    final var targetLevel = source.location.first.getSources()[slot];
                    targetLevel.getEnd().setValue(group, null);
                    targetLevel.getStart().setValue(index, null);
                    return;
                }
            }
        }
    }
}
