package blob.avantislink;

import blob.comms.Connection;
import blob.param.ParamType;
import blob.param.Parameter;
import blob.remote.InputLink;
import blob.value.ValueSpec;

/**
 * The Avantis link: binds the processing parameters of the input channels to their console paths
 * ("Input/<n>/<key>", n from 1) on the console's signal bus.
 */
public final class AvantisRemote extends InputLink {
    public AvantisRemote(Connection connection) {
        super(connection);
    }

    @Override
    protected Parameter<Float> number(String path, Object type) {
        return new Scaled(path, (ParamType) type);
    }

    /** A number that its type converts between the shown value and the console's. */
    private static final class Scaled extends Parameter<Float> {
        private final ParamType type;

        Scaled(String path, ParamType type) {
            super(path, Float.class, type.toRaw(0.0f));
            this.type = type;
            this.spec = type instanceof ValueSpec spec ? spec : null;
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
