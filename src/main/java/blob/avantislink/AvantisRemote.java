package blob.avantislink;

import blob.choice.ChoiceParam;
import blob.comms.Connection;
import blob.param.CodedChoice;
import blob.param.ParamType;
import blob.param.Parameter;
import blob.remote.RemoteLink;

/**
 * The Avantis link: binds the processing parameters of the input channels to their console paths
 * ("Input/<n>/<key>", n from 1) on the console's signal bus.
 */
public final class AvantisRemote extends RemoteLink {
    public AvantisRemote(Connection connection) {
        super(connection);
    }

    /** Binds a parameter of the channel (from 0); its type is a ChoiceParam or a ParamType. */
    public Parameter<?> bind(int channel, String key, Object type) {
        String path = "Input/" + (channel + 1) + "/" + key;
        Parameter<?> parameter = type instanceof ChoiceParam ? new CodedChoice(path, (ChoiceParam) type) : new Scaled(path, (ParamType) type);
        this.bus.register(parameter);
        return parameter;
    }

    /** A number that its type converts between the shown value and the console's. */
    private static final class Scaled extends Parameter<Float> {
        private final ParamType type;

        Scaled(String path, ParamType type) {
            super(path, Float.class, type.toRaw(0.0f));
            this.type = type;
        }

        @Override
        public Object encode(Float value) {
            return this.type.toRaw(value);
        }

        @Override
        public void receive(Object wire) {
            if (wire instanceof Number) {
                super.receive(this.type.toDisplay(((Number) wire).floatValue()));
            }
        }
    }
}
