package blob.remote;

import blob.choice.ChoiceParam;
import blob.comms.Connection;
import blob.param.CodedChoice;
import blob.param.Parameter;
import blob.range.Range;

/**
 * A family link that binds the parameters of the input channels to their console paths
 * ("Input/<n>/<key>", n from 1): choices travel as their codes, numbers as the family converts them.
 */
public abstract class InputLink extends RemoteLink {

    protected InputLink(Connection connection) {
        super(connection);
    }

    /** Binds a parameter of the channel (from 0); its type is a ChoiceParam or the family's number type. */
    public Parameter<?> bind(int channel, String key, Object type) {
        // Channels count from 1 in the path: channel 0 with key "gMod" gives "Input/1/gMod".
        String path = "Input/" + (channel + 1) + "/" + key;
        // Anything other than a ChoiceParam goes to number(), and its default casts to Range, so
        // another type throws unless a subclass overrides it.
        Parameter<?> parameter = type instanceof ChoiceParam ? new CodedChoice(path, (ChoiceParam) type) : this.number(path, type);
        // Each parameter is registered on the bus before it is returned.
        this.bus.register(parameter);
        return parameter;
    }

    /** The number parameter at the path, converted as the family's type says; by default a value in a range. */
    protected Parameter<Float> number(String path, Object type) {
        return new Ranged(path, (Range) type);
    }

    /** A value in a range; the console holds it as its raw value when the range is held raw, else as shown. */
    private static final class Ranged extends Parameter<Float> {
        private final Range range;

        Ranged(String path, Range range) {
            super(path, Float.class, range.defaultValue);
            this.range = range;
            this.spec = range;
        }

        @Override
        public Object encode(Float value) {
            // Raw ranges send toConsole(value); other ranges send toRaw(value).
            return this.range.isRaw() ? (Object) this.range.toConsole(value) : (Object) this.range.toRaw(value);
        }

        @Override
        public void receive(Object wire) {
            // Anything that is not a Number is ignored.
            if (wire instanceof Number) {
                float number = ((Number) wire).floatValue();
                // A raw value is rounded to the nearest whole number first, so 12.6 arrives as 13.
                super.receive(this.range.isRaw() ? this.range.fromConsole(Math.round(number)) : this.range.toDisplay(number));
            }
        }
    }
}
