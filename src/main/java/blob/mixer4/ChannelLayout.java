package blob.mixer4;

import java.util.ArrayList;
import java.util.List;

/** The colour slots that a mixer model gives its channels. */
public abstract class ChannelLayout {
    /** The colours of the slot set with this index. */
    public abstract List<ChannelColor> getSlots(int index);

    /** The names of the colours of the first slot set. */
    public List<String> getNames() {
        List<String> names = new ArrayList<>();
        for (ChannelColor color : this.getSlots(0)) {
            names.add(color.getName());
        }
        return names;
    }
}
