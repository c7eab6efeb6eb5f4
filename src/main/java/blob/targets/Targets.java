/*
 * Splits the bank's strips into consecutive runs of one channel type with offsets that follow on
 * from each other.
 */
package blob.targets;

import blob.mixer.ChannelSet;
import blob.model.Entry;
import blob.routing4.Channel;

import java.util.ArrayList;
import java.util.List;

/** Groups the bank's strips into runs of one channel type. */
public final class Targets {
    public static List<Channel.Segment> group(Entry<Target>[] items, ChannelSet<?> channels) {
        List<Channel.Segment> runs = new ArrayList<>();
        Channel.Segment run = null;
        Channel type = null;
        for (Entry<Target> item : items) {
            Channel source = item.getValue().strip.slot.source;
            int offset = item.getValue().strip.slot.index - source.start;
            // A new run starts when the type changes or the offset does not follow the current
            // run's last offset. For offsets 0, 1, 2, 5 of one type, this gives a run of width 3
            // at offset 0 and a run of width 1 at offset 5. Empty input gives an empty list.
            if (run == null || source != type || offset != run.offset + run.width) {
                type = source;
                run = new Channel.Segment(source);
                run.offset = offset;
                run.sourceOffset = offset;
                run.width = 0;
                runs.add(run);
            }
            run.width++;
        }
        return runs;
    }
}
