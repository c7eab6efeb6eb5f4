/*
 * Hands out the console's integer I/O values by address, each made through the parameter factory
 * given at construction.
 */
package blob.io;

import blob.observable.ObservableValue;
import blob.param.ParameterFactory;

/** The console's I/O values by address. */
public final class IoTable {
    private final ParameterFactory parameters;

    public IoTable(ParameterFactory parameters) {
        this.parameters = parameters;
    }

    public ObservableValue<Integer> get(String address, int initial) {
        return this.parameters.createInt(address, initial);
    }
}
