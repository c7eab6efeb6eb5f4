package blob.context;

import blob.console.ConsoleModel;
import blob.param.ParameterFactory;
import blob.range.Range;

/** What a console's modules are built from: its parameter factory, value ranges and channel model. */
public final class ConsoleContext {
    public final ParameterFactory paramFactory;
    public final Ranges ranges = new Ranges();
    public final ConsoleModel model;

    public ConsoleContext(ParameterFactory paramFactory, ConsoleModel model) {
        this.paramFactory = paramFactory;
        this.model = model;
    }

    /** The ranges of the modules' values. */
    public static final class Ranges {
        public final Range trimRange = new Range(-24.0F, 24.0F, 0.5F, "dB", 1, "Trim");
        public final Range panRange = new Range(-1.0F, 1.0F, 0.01F, "Balance");
    }
}
