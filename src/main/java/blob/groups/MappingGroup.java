/*
 * Carries a channel's bus route switches and DCA assignment switches beside the console state.
 * Both arrays stay null until their setters are called.
 */
package blob.groups;

import blob.observable.ObservableValue;
import blob.state.MixerState;

/** A channel's bus and DCA assignments on a console. */
public final class MappingGroup {
    public final MixerState state;
    public ObservableValue<Boolean>[] routes;
    public ObservableValue<Boolean>[] assignments;

    public MappingGroup(MixerState state) {
        this.state = state;
    }

    public void setRoutes(ObservableValue<Boolean>[] routes) {
        this.routes = routes;
    }

    public void setAssignments(ObservableValue<Boolean>[] assignments) {
        this.assignments = assignments;
    }
}
