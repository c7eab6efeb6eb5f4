package blob.track;

import blob.binding.Binding;
import blob.binding.BindingTarget;
import blob.channel.ChannelStrip;
import blob.console.Console;
import blob.keys.ParamKeys;
import blob.observable.ObservableValue;
import blob.param.Parameter;
import blob.ref.Reference;
import blob.tree.Branch;
import blob.values.Values;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The console's strips as a project: a track per channel type, a channel per strip whose solo is
 * the strip's and whose enabled, colour, index and volume are console values of its own.
 */
public final class ConsoleProject extends Branch implements Project {
    private final List<Channel> channels = new ArrayList<>();
    private final Track[] tracks;
    private final ObservableValue<Integer> selected = Values.of(0);

    public ConsoleProject(Console console) {
        Map<Object, StripTrack> byType = new LinkedHashMap<>();
        for (ChannelStrip strip : console.strips) {
            StripTrack track = byType.computeIfAbsent(strip.slot.source, type -> new StripTrack(strip.slot.source.shortName));
            Channel.ChannelImpl channel = new Channel.ChannelImpl(strip);
            String prefix = strip.slot.source.shortName + "/" + (track.channels.size() + 1) + "/Track/";
            channel.bindEnabled(value(console, console.parameters.createBool(prefix + ParamKeys.ENABLED, true)));
            channel.bindColor(value(console, console.parameters.createInt(prefix + ParamKeys.COLOR, 0)));
            channel.bindSolo(strip.enabled);
            channel.bindIndex(value(console, console.parameters.createInt(prefix + ParamKeys.Mix.INDEX, this.channels.size())));
            channel.bindVolume(value(console, console.parameters.createFloat(prefix + ParamKeys.Mix.VOLUME, 0.75F)));
            channel.getTrack().set(track, this);
            track.channels.add(channel);
            track.addChild(channel, false);
            this.channels.add(channel);
        }
        this.tracks = byType.values().toArray(new Track[0]);
        this.setTracks(this.tracks);
    }

    private static <T> Parameter<T> value(Console console, Parameter<T> parameter) {
        console.signals().register(parameter);
        return parameter;
    }

    @Override
    public List<Channel> getChannels() {
        return this.channels;
    }

    @Override
    public Track[] getTracks() {
        return this.tracks;
    }

    @Override
    public ObservableValue<Integer> getSelectedIndex() {
        return this.selected;
    }

    @Override
    public List<Binding<BindingTarget<?>>> getBindings() {
        return List.of();
    }

    /** The strips of one channel type. */
    private static final class StripTrack extends Branch implements Track {
        private final String name;
        private final List<Channel> channels = new ArrayList<>();
        private final ObservableValue<Boolean> muted = Values.of(false);

        StripTrack(String name) {
            this.name = name;
            this.getMeta().id = name;
        }

        @Override
        public String getName() {
            return this.name;
        }

        @Override
        public ObservableValue<Boolean> getMuted() {
            return this.muted;
        }

        @Override
        public List<Channel> getChannels() {
            return this.channels;
        }

        @Override
        public List<Reference<ChannelStrip>> getPlugins() {
            return List.of();
        }
    }
}
