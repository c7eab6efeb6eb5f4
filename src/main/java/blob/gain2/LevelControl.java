/*
 * Mirrors the level of one route as a float control. For each source strip it looks up the route
 * into a fixed channel index and reads that route's level. It does this only while the control has
 * observers. When the first observer is added, it collects the source routes and subscribes to
 * each source's boolean flag and to each route's output value. When the last observer is removed,
 * it unsubscribes again. Every notification re-reads the level through refresh.
 */
package blob.gain2;

import blob.util.Pair;
import blob.observable.ObservableValue;
import blob.observable.ValueObserver;
import blob.channel.ChannelLists;
import blob.channel.ChannelStrip;
import blob.control.ParamControl;
import blob.mixer.ChannelSet;
import blob.param.FloatParameter;

import java.util.ArrayList;
import java.util.List;

public final class LevelControl extends ParamControl {

    private final ChannelStrip strip;
    private final int channelIndex;
    private final ChannelSet<?> channels;
    /**
     * Pairs each source strip with its boolean flag. The list starts empty, so detaching before
     * any attach does nothing. Attach replaces the whole list.
     */
    private List<Pair<ChannelStrip, ObservableValue<Boolean>>> sources = new ArrayList<>();
    /**
     * Both observers are kept in fields so that detach can remove the exact instances that attach
     * added.
     */
    private final ValueObserver<Boolean> listener = (value, source) -> refresh();
    private final ValueObserver<Object> sendMoved = (value, source) -> refresh();

    public LevelControl(ChannelStrip strip, int channelIndex, ChannelSet<?> channels) {
        super(new LevelParameter());
        this.strip = strip;
        this.channelIndex = channelIndex;
        this.channels = channels;
    }

    /**
     * Resets the value, then writes the level of every source whose flag is true and that has a
     * route into channelIndex. If several sources qualify, the last one in list order sets the
     * final value. If none qualifies, the value stays as reset leaves it.
     */
    private void refresh() {
        reset();
        for (var route : sources) {
            if (route.second.get() && channels.getRoute(route.first, channelIndex) != null) {
                setValue(channels.getRoute(route.first, channelIndex).level());
            }
        }
    }

    private void attach() {
        // Routes are collected again on each attach, so routes created while the control was
        // unobserved are picked up.
        this.sources = ChannelLists.collectRoutes(strip, channels);
        for (var route : sources) {
            route.second.addObserver(listener);
            if (channels.getRoute(route.first, channelIndex) != null) ((ObservableValue<Object>) channels.getRoute(route.first, channelIndex).output().first).addObserver(sendMoved);
        }
        // Reads the current level at once, so the first observer sees an up-to-date value without
        // waiting for a change.
        refresh();
    }

    private void detach() {
        for (var route : sources) {
            route.second.removeObserver(listener);
            if (channels.getRoute(route.first, channelIndex) != null) ((ObservableValue<Object>) channels.getRoute(route.first, channelIndex).output().first).removeObserver(sendMoved);
        }
    }

    @Override
    public final void addObserver(ValueObserver<Float> observer) {
        super.addObserver(observer);
        // A size of exactly one means the count just went from zero to one, so attach runs once
        // per period of being observed.
        if (connections.size() == 1) {
            attach();
        }
    }

    @Override
    public final void removeObserver(ValueObserver<Float> observer) {
        super.removeObserver(observer);
        // Subscriptions are dropped only after the last observer leaves.
        if (connections.isEmpty()) {
            detach();
        }
    }

    @Override
    public final void release() {
        super.release();
        detach();
    }

    public static final class LevelParameter extends FloatParameter {
        public LevelParameter() {
            super(-15, 15, 0.2f, " dB", 1, "Level", 0.5f);
        }
    }
}
