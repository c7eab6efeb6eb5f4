package blob.meter;

import blob.console.ChannelSet;
import blob.model.ParameterMap;
import blob.timeline.ConfigurablePort;
import blob.timeline.GroupList;
import blob.timeline.Port;
import blob.timeline.Scheduler;
import blob.timeline.Snapshot;
import blob.timeline.Source;
import blob.timeline.Timeline;
import blob.timeline.Track;

/** The meter sources of an engine: its strips, each with the level the console last metered. */
public final class MeterTimeline extends Timeline.TimelineBase<ChannelSet> {
    /** The key prefix under which the console meters the strips. */
    public final String prefix;
    private volatile float[] levels;

    public MeterTimeline(ChannelSet engine, ParameterMap model) {
        super(engine);
        this.prefix = model.meterPrefix();
        this.levels = new float[engine.strips.length];
    }

    /** The strip's level as last metered; 0 before the first meter frame. */
    public float level(int strip) {
        return this.levels[strip];
    }

    /** Takes one level per strip in strip order; a frame of another size cannot say whose levels it holds. */
    void update(float[] levels) {
        if (levels.length == this.levels.length) {
            this.levels = levels;
        }
    }

    @Override
    public void schedulePort(Track<ConfigurablePort> track, ConfigurablePort port, Scheduler scheduler) {
    }

    @Override
    public void onSourceChanged(Source source, Object obj) {
    }

    @Override
    public GroupList<Port> groupsFor(int i) {
        return buildGroups(this.channels);
    }

    @Override
    public GroupList<ConfigurablePort> getTracks() {
        return new GroupList<>();
    }

    @Override
    public Snapshot.Tag[] getTags() {
        return new Snapshot.Tag[0];
    }
}
