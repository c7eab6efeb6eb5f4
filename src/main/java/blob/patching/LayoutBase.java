package blob.patching;

import blob.choice.Choice;
import blob.choice.ChoiceParam;
import blob.device.Device;
import blob.param.Parameter;
import blob.timeline.ConfigurablePort;
import blob.timeline.GroupList;
import blob.timeline.Port;
import blob.timeline.Track;
import blob.value.SimpleValue;

import java.util.ArrayList;
import java.util.List;

/** Builds a routing layout of a device: outputs whose picked source is a console value. */
public abstract class LayoutBase<L, D extends Device> {
    protected final D device;

    protected LayoutBase(D device) {
        this.device = device;
    }

    /** The labels of all sources, in their order. */
    protected static String[] portNames(GroupList<Port> sources) {
        List<String> names = new ArrayList<>();
        for (Track<Port> track : sources) {
            for (Port port : track.items) {
                names.add(port.getLabel());
            }
        }
        return names.toArray(new String[0]);
    }

    /** An output whose picked source, a number among the sources, is the console value under the key. */
    protected ConfigurablePort createPort(String[] sources, String key, String suffix, String label) {
        Choice[] choices = new Choice[sources.length];
        for (int i = 0; i < sources.length; ++i) {
            choices[i] = new Choice(sources[i], i, i);
        }
        Parameter<Integer> source = new Parameter<>(key, Integer.class, 0);
        source.choices = new ChoiceParam(label, choices);
        this.device.getBus().register(source);
        ConfigurablePort port = new ConfigurablePort(source, SimpleValue.of(0), label);
        port.suffix = suffix;
        return port;
    }
}
