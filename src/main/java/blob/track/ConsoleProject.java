/*
 * Builds a project view of the console's strips. The constructor groups strips into one track per
 * source type, in order of first appearance. For each strip it makes a channel: enabled, colour,
 * index and volume are new console parameters registered on the bus, and solo is the strip's own
 * enabled value. page() finds the project among the console's components and lays out a grid with
 * one heading row per track and one row of controls per channel.
 */
package blob.track;

import blob.binding.Binding;
import blob.buttons.ActionButton;
import blob.buttons.ToggleButton;
import blob.knobs.Knob;
import blob.effects3.RackPage.Position;
import blob.labels.TextLabel;
import blob.panel.Panel;
import blob.style.Dimens;
import blob.tree.Node;
import blob.view.SessionView;
import blob.widget.Widget;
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
    /**
     * Starts at 0, and nothing here changes it.
     */
    private final ObservableValue<Integer> selected = Values.of(0);

    public ConsoleProject(Console console) {
        // Keyed by the source object; the linked map keeps tracks in the order their first strip
        // appears.
        Map<Object, StripTrack> byType = new LinkedHashMap<>();
        for (ChannelStrip strip : console.strips) {
            StripTrack track = byType.computeIfAbsent(strip.slot.source, type -> new StripTrack(strip.slot.source.shortName));
            Channel.ChannelImpl channel = new Channel.ChannelImpl(strip);
            // The number counts strips of this type before this one, plus 1: the third strip with
            // shortName "Ch" gets "Ch/3/Track/".
            String prefix = strip.slot.source.shortName + "/" + (track.channels.size() + 1) + "/Track/";
            channel.bindEnabled(value(console, console.parameters.createBool(prefix + ParamKeys.ENABLED, true)));
            channel.bindColor(value(console, console.parameters.createInt(prefix + ParamKeys.COLOR, 0)));
            // Solo is not a new parameter but the strip's own enabled value.
            channel.bindSolo(strip.enabled);
            // The default index is the strip's position among all channels so far, so the first
            // strip overall gets 0.
            channel.bindIndex(value(console, console.parameters.createInt(prefix + ParamKeys.Mix.INDEX, this.channels.size())));
            channel.bindVolume(value(console, console.parameters.createFloat(prefix + ParamKeys.Mix.VOLUME, 0.75F)));
            channel.getTrack().set(track, this);
            track.channels.add(channel);
            // Added without replace, so no existing child with the same id is removed.
            track.addChild(channel, false);
            this.channels.add(channel);
        }
        // The track array is fixed here; later changes to the map would not reach it.
        this.tracks = byType.values().toArray(new Track[0]);
        this.setTracks(this.tracks);
    }

    /** The page of the project: under each track's name, a row per channel with its switch, colour, solo, index and volume. */
    public static Widget page(SessionView view) {
        // Throws NoSuchElementException if no component of the console is a ConsoleProject.
        ConsoleProject project = (ConsoleProject) view.console.components.stream().filter(ConsoleProject.class::isInstance).findFirst().orElseThrow();
        List<List<Widget>> rows = new ArrayList<>();
        for (Track track : project.tracks) {
            rows.add(List.of(new TextLabel(view.context, track.getName())));
            for (Channel channel : track.getChannels()) {
                // The casts below assume each channel is a tree Node; getValue returns null for a
                // key with no bound value.
                Node node = (Node) channel;
                ToggleButton enabled = new ToggleButton(view.context, "On");
                enabled.bind((ObservableValue<Boolean>) node.getValue(ParamKeys.ENABLED));
                ObservableValue<Integer> color = (ObservableValue<Integer>) node.getValue(ParamKeys.COLOR);
                ActionButton colorButton = new ActionButton(view.context, "") {
                    @Override
                    public String getText() {
                        // The label is computed on each call, so it follows the current colour.
                        return "Colour " + color.get();
                    }
                };
                // Cycles the colour through 0 to 15, so 15 wraps to 0; the button is passed as the
                // source.
                colorButton.listener = id -> color.set((color.get() + 1) % 16, colorButton);
                ToggleButton solo = new ToggleButton(view.context, "Solo");
                solo.bind((ObservableValue<Boolean>) node.getValue(ParamKeys.SOLO));
                TextLabel indexLabel = new TextLabel(view.context, "");
                ((ObservableValue<Object>) node.getValue(ParamKeys.Mix.INDEX)).observe((index, source) -> indexLabel.setText("Index " + index));
                Knob volume = new Knob(view.context);
                volume.bind(new Position((ObservableValue<Float>) node.getValue(ParamKeys.Mix.VOLUME)), "Volume");
                // Each row is the strip's text followed by five controls, six columns in all.
                rows.add(List.of(new TextLabel(view.context, channel.getStrip().toString()), enabled, colorButton, solo, indexLabel, volume));
            }
        }
        Panel page = new Panel(view.context) {
            @Override
            public void onLayout() {
                // Cell (r, c) sits at gap*2 + c*buttonUnit*1.1 across and gap*2 + r*rowHeight
                // down, so column 2 starts 2.2 button units right of the first margin; every cell
                // is buttonUnit wide and lineHeight tall.
                for (int r = 0; r < rows.size(); ++r) {
                    for (int c = 0; c < rows.get(r).size(); ++c) {
                        rows.get(r).get(c).setBounds(this.x + Dimens.gap * 2.0F + c * Dimens.buttonUnit * 1.1F, this.y + Dimens.gap * 2.0F + r * Dimens.rowHeight,
                                Dimens.buttonUnit, Dimens.lineHeight);
                    }
                }
            }
        };
        // Children are added row by row, left to right, matching the order onLayout walks.
        rows.forEach(row -> row.forEach(page::addChild));
        return page;
    }

    /**
     * Returns the same parameter after registering it, so it can be passed straight into a bind
     * call.
     */
    private static <T> Parameter<T> value(Console console, Parameter<T> parameter) {
        console.getBus().register(parameter);
        return parameter;
    }

    @Override
    public List<Channel> getChannels() {
        // Returns the internal list itself, not a copy.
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
        // This project has no bindings.
        return List.of();
    }

    /** The strips of one channel type. */
    private static final class StripTrack extends Branch implements Track {
        private final String name;
        private final List<Channel> channels = new ArrayList<>();
        /**
         * Starts false and is tied to no strip here.
         */
        private final ObservableValue<Boolean> muted = Values.of(false);

        StripTrack(String name) {
            this.name = name;
            // The track name doubles as the node id, so value paths under this track start with
            // it.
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
            // A strip track lists no plugins.
            return List.of();
        }
    }
}
