/*
 * Adds two helpers to the mixer base class. Params makes boolean, text, integer and choice
 * parameters by key through one parameter factory. Descriptors hands out fixed choice lists for
 * colour, icon and a few named settings. Each instance owns its own factory, while the choice
 * lists are static and shared by all instances.
 */
package blob.device;

import blob.choice.Choice;
import blob.choice.ChoiceParam;
import blob.observable.ObservableValue;
import blob.param.Constraint;
import blob.param.ParameterFactory;

import java.util.Map;
import java.util.function.Supplier;

/** A console model whose parameters are made by key, with the choice lists (descriptors) they take. */
public abstract class ChannelSet<T> extends blob.mixer.ChannelSet<T> {
    public final Params params = new Params();
    public final Descriptors descriptors = new Descriptors();

    /** Makes the console's parameters by key. */
    public static final class Params {
        /**
         * Every parameter this instance makes comes from this single factory.
         */
        private final ParameterFactory factory = new ParameterFactory();

        public ObservableValue<Boolean> boolParam(String key, boolean initial) {
            return this.factory.createBool(key, initial);
        }

        public ObservableValue<String> stringParam(String key, String initial, Constraint... constraints) {
            return this.factory.createText(key, initial, constraints);
        }

        public ObservableValue<Integer> intParam(String key, int initial) {
            return this.factory.createInt(key, initial);
        }

        /**
         * The choice list arrives as a supplier and is passed to the factory as is.
         */
        public ObservableValue<Integer> choiceParam(String key, int initial, Supplier<ChoiceParam> choices) {
            return this.factory.createChoice(key, initial, choices);
        }
    }

    /** The console's choice lists: colours, icons, and others by name. */
    public static final class Descriptors {
        private static final ChoiceParam COLORS = new ChoiceParam("Colour", Choice.fromLabels(new String[] {"Off", "Red", "Green", "Yellow", "Blue", "Magenta", "Cyan", "White"}));
        private static final ChoiceParam ICONS = new ChoiceParam("Icon", Choice.fromLabels(new String[] {"None", "Mic", "Guitar", "Bass", "Drums", "Keys", "Vocal", "Speaker"}));
        /**
         * Map.of builds a fixed map that cannot be changed afterwards, so only these two names are
         * known.
         */
        private static final Map<String, ChoiceParam> NAMED = Map.of("usrTap", new ChoiceParam("Tap", Choice.fromLabels(new String[] {"Pre", "Post"})),
                "usrLrMode", new ChoiceParam("L/R", Choice.fromLabels(new String[] {"L", "R", "L+R"})));

        public ChoiceParam colors() {
            return COLORS;
        }

        public ChoiceParam icons() {
            return ICONS;
        }

        /**
         * Returns null for any name that is not a key of the map, for example "usrMode".
         */
        public ChoiceParam byName(String name) {
            return NAMED.get(name);
        }
    }
}
