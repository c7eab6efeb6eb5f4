package blob.routing;

import blob.config.Param;
import blob.console.Console;
import blob.mixer.ChannelSet;
import blob.observable.ObservableValue;
import blob.param.Parameter;
import blob.timeline.Port;

import java.util.HashMap;
import java.util.Map;

/** The outputs of a routing block (the USB player's L and R): each one's source port and name, as console values. */
public final class OutputRouting {
    /**
     * One output for each name, in the order given.
     */
    public final Output[] outputs;

    /** An output's values by what they are. */
    public static final class Output {
        private final Map<Param, ObservableValue<Integer>> values = new HashMap<>();

        public ObservableValue<Integer> get(Param param) {
            return this.values.get(param);
        }
    }

    public OutputRouting(Console console, String prefix, String... names) {
        this.outputs = new Output[names.length];
        for (int i = 0; i < names.length; ++i) {
            this.outputs[i] = new Output();
            // Each output gets a source and a name, each a console int at prefix + name + "/" +
            // key. Both start at 0 and are registered on the bus.
            for (Param param : new Param[] {Param.Target.source, Param.Label.name}) {
                Parameter<Integer> value = console.parameters.createInt(prefix + names[i] + "/" + param.key, 0);
                console.getBus().register(value);
                this.outputs[i].values.put(param, value);
            }
        }
    }

    /** The sources an output can take: none, then each strip of the console. */
    public Port[] getPorts(ChannelSet<?> set, boolean taps) {
        // There is one more port than strips: port 0 is "Off" and strip i is port i + 1, so 3
        // strips give 4 ports.
        Port[] ports = new Port[set.strips.length + 1];
        ports[0] = new Port(0, "Off");
        for (int i = 0; i < set.strips.length; ++i) {
            ports[i + 1] = Port.create(i + 1, set.strips[i]);
        }
        return ports;
    }

    /** The names an output can go by. */
    public String[] getLabels() {
        String[] labels = new String[this.outputs.length];
        for (int i = 0; i < labels.length; ++i) {
            // Letters go by index: output 0 is "Player L" and 1 is "Player R". More than 8 outputs
            // throws StringIndexOutOfBoundsException.
            labels[i] = "Player " + "LRABCDEF".charAt(i);
        }
        return labels;
    }
}
