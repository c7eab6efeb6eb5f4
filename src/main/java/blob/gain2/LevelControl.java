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

    private final ChannelStrip track;
    private final int channelIndex;
    private final ChannelSet<?> mapper;
    private List<Pair<ChannelStrip, ObservableValue<Boolean>>> sources = new ArrayList<>();
    private final ValueObserver<Boolean> listener = (source, value) -> refresh();
    private final ValueObserver<Object> sendMoved = (source, value) -> refresh();

    public LevelControl(ChannelStrip track, int channelIndex, ChannelSet<?> mapper) {
        super(new LevelParameter());
        this.track = track;
        this.channelIndex = channelIndex;
        this.mapper = mapper;
    }

    private void refresh() {
        reset();
        for (var i : sources) {
            if (i.second.get() && mapper.getRoute(i.first, channelIndex) != null) {
                setValue(mapper.getRoute(i.first, channelIndex).level());
            }
        }
    }

    private void attach() {
        this.sources = ChannelLists.collectRoutes(track, mapper);
        for (var i : sources) {
            i.second.addObserver(listener);
            if (mapper.getRoute(i.first, channelIndex) != null) ((ObservableValue<Object>) mapper.getRoute(i.first, channelIndex).output().first).addObserver(sendMoved);
        }
        refresh();
    }

    private void detach() {
        for (var i : sources) {
            i.second.removeObserver(listener);
            if (mapper.getRoute(i.first, channelIndex) != null) ((ObservableValue<Object>) mapper.getRoute(i.first, channelIndex).output().first).removeObserver(sendMoved);
        }
    }

    @Override
    public final void addObserver(ValueObserver<Float> observer) {
        super.addObserver(observer);
        if (connections.size() == 1) {
            attach();
        }
    }

    @Override
    public final void removeObserver(ValueObserver<Float> observer) {
        super.removeObserver(observer);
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
