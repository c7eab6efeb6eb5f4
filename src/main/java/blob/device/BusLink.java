package blob.device;

import blob.channel.ChannelStrip;
import blob.console.ChannelSet;
import blob.param.Parameter;
import blob.routing4.Channel;

/**
 * Binds the level of each bus of a group to the console: bus i of the group is the console's
 * bus first + i under the key.
 */
public final class BusLink {
    public BusLink(ChannelSet engine, Channel group, String key, int first) {
        int i = first;
        for (ChannelStrip strip : engine.stripsOf(group)) {
            Parameter<Float> level = engine.store.bind(key + "/" + i++ + "/Level", 0.0f);
            engine.registry.register(level);
            strip.processor.bind("level", level);
        }
    }
}
