/*
 * Builds a rack of 56 effect modules and splits their effects into the tabs the rack shows. The
 * constructor creates 24 ModuleHost slots followed by 32 MultibandModule slots, registers a
 * conductor node and a channel-name sync node on the bus, then slices the rack's effect list into
 * FX, multiband and UltraFX views. ConsoleStateSync keeps the 24 host labels and the console's
 * channel-name list in step both ways: a local name change sends the whole list, and an incoming
 * list overwrites every label.
 */
package blob.effects3;

import blob.app.AppContext;
import blob.effects.Effect;
import blob.effects.EffectModule;
import blob.effects.RackBase;
import blob.observable.ValueObserver;
import blob.options.LabeledValue;
import blob.paths.PathSet;
import blob.rack.SlotPair;
import blob.bus.SignalBus;
import blob.sync.ConsoleValueNode;

import com.google.protobuf.GeneratedMessageLite;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import serialisation.ConsoleValueOuterClass.ConsoleValue;
import serialisation.ConsoleValueOuterClass.ConsoleValueList;

public final class EffectsRack extends RackBase<ParameterBase> {
    private final List<Effect<?>> fxChannels;
    private final List<Effect<?>> multibandChannels;
    private final List<Effect<?>> ultraFxChannels;

    static final class ConsoleStateSync extends ConsoleValueNode {
        final List<ModuleHost> channels;
        /**
         * Last known name per host, in the same order and of the same size as channels, sent and
         * received as one whole list.
         */
        final String[] channelNames;

        final class ChannelChangeListener implements ValueObserver {
            private final int channelIndex;

            ChannelChangeListener(int channelIndex) {
                this.channelIndex = channelIndex;
            }

            private void publishChannelNames(Object value) {
                if (value == null) {
                    return;
                }

                ConsoleValueList.Builder list = ConsoleValueList.newBuilder();
                // Only this listener's slot is refreshed from its host label; the other slots keep
                // what was last cached or received, yet every slot is sent each time.
                channelNames[channelIndex] = channels.get(channelIndex).getLabel();

                for (String name : channelNames) {
                    // Slots that are still null go out as empty strings.
                    list.addContents(ConsoleValue.newBuilder().setString(name == null ? "" : name));
                }

                GeneratedMessageLite.Builder builder = ConsoleValue.newBuilder().setList(list);
                sendValue((ConsoleValue) builder.build());
            }

            @Override
            public final void dataChanged(Object key, Object value) {
                this.publishChannelNames(value);
            }
        }

        public ConsoleStateSync(String name, SignalBus bus, List<ModuleHost> hosts) {
            super(name, bus);
            this.channels = hosts;
            this.channelNames = new String[hosts.size()];

            for (int i = 0; i < hosts.size(); i++) {
                hosts.get(i).displayName.addObserver(new ChannelChangeListener(i));
            }
        }

        @Override
        public final void onValue(ConsoleValue value) {
            if (value.hasList()) {
                List<ConsoleValue> contents = value.getList().getContentsList();
                // Clearing first means hosts past the end of the incoming list get an empty label;
                // for example a three-name list on 24 hosts blanks hosts 3 to 23.
                Arrays.fill(this.channelNames, "");

                int count = Math.min(contents.size(), this.channelNames.length);
                for (int i = 0; i < count; i++) {
                    ConsoleValue val = contents.get(i);
                    if (val.hasString()) {
                        this.channelNames[i] = val.getString();
                    }
                }

                for (int i = 0; i < this.channelNames.length; i++) {
                    this.channels.get(i).setLabel(this.channelNames[i]);
                }

            }
        }
    }

    public EffectsRack(AppContext context) {
        PathSet paths = context.paths;
        SignalBus bus = context.getBus();
        this.conductor = context.nodeFactory.create(PathSet.rackId(), 0.5F, context.resources.get("tt"));
        bus.register(this.conductor);

        // Module indexes 0 to 23 are ModuleHosts and 24 to 55 are MultibandModules, which also
        // receive their own count 0 to 31.
        setModuleCount(56);
        this.modules = new ParameterBase[56];
        List<ModuleHost> hosts = new ArrayList<>();

        int index = 0;
        for (int i = 0; i < 24; i++) {
            ModuleHost host = new ModuleHost(this, index, paths, context);
            hosts.add(host);
            this.modules[index++] = host;
        }

        for (int i = 0; i < 32; i++) {
            this.modules[index] = new MultibandModule(this, index, i, paths, context);
            ++index;
        }

        bus.register(new ConsoleStateSync(PathSet.channelNamesId(), bus, hosts));

        List<Effect<?>> allEffects = this.effects;
        // subList returns views backed by the effect list, so these ranges must match the module
        // layout above; 56 to 56 is empty.
        fxChannels = allEffects.subList(0, 24);
        multibandChannels = allEffects.subList(24, 56);
        ultraFxChannels = allEffects.subList(56, 56);
    }

    @Override
    public final SlotPair getSlotPair(int moduleIndex, int slotId) {
        EffectModule module = this.modules[moduleIndex];
        SlotPair pair = new SlotPair(moduleIndex, this);
        // Slots are stored in pairs, so slot id k maps to entries 2k and 2k+1; for example slot id
        // 3 uses slots 6 and 7.
        pair.first = module.slots[slotId << 1];
        pair.second = module.slots[(slotId << 1) + 1];
        pair.firstState = module.slotStates[slotId << 1];
        pair.secondState = module.slotStates[(slotId << 1) + 1];
        return pair;
    }

    @Override
    public final List<LabeledValue<String>> getTabs() {
        ArrayList<LabeledValue<String>> tabs;
        (tabs = new ArrayList<>(3)).add(LabeledValue.of("FX", 0));
        if (!this.ultraFxChannels.isEmpty()) {
            tabs.add(LabeledValue.of("UltraFX", 2));
        }

        if (!this.multibandChannels.isEmpty()) {
            tabs.add(LabeledValue.of("Multiband Comp", 1));
        }

        return tabs;
    }

    @Override
    public final List<Effect<?>> getEffects(int tab) {
        if (tab == 2) {
            return this.ultraFxChannels;
        } else if (tab == 1) {
            return this.multibandChannels;
        } else {
            // Any other tab number gets a new empty list.
            return (tab == 0 ? this.fxChannels : new ArrayList<>(0));
        }
    }
}
