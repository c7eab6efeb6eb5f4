package blob.quprotocol;

import blob.comms.Connection;
import blob.param.Parameter;
import blob.range.Range;
import blob.remote.InputLink;

/**
 * The Qu link: binds the parameters of the input channels to their console paths
 * ("Input/<n>/<key>", n from 1) on the console's signal bus.
 */
public final class QuProtocolEngine extends InputLink {
    public QuProtocolEngine(Connection connection) {
        super(connection);
    }

    @Override
    protected Parameter<Float> number(String path, Object type) {
        return new Ranged(path, (Range) type);
    }

    /** A value in a range; the console holds it as its raw value when the range is held raw, else as shown. */
    private static final class Ranged extends Parameter<Float> {
        private final Range range;

        Ranged(String path, Range range) {
            super(path, Float.class, range.defaultValue);
            this.range = range;
        }

        @Override
        public Object encode(Float value) {
            return this.range.isRaw() ? (Object) this.range.toConsole(value) : (Object) this.range.toRaw(value);
        }

        @Override
        public void receive(Object wire) {
            if (wire instanceof Number) {
                float number = ((Number) wire).floatValue();
                super.receive(this.range.isRaw() ? this.range.fromConsole(Math.round(number)) : this.range.toRaw(number));
            }
        }
    }
}
