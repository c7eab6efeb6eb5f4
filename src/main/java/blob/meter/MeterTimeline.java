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

/** The meter sources of an engine: its strips. */
public final class MeterTimeline extends Timeline.TimelineBase<ChannelSet> {
    public MeterTimeline(ChannelSet engine, ParameterMap model) {
        super(engine);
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
