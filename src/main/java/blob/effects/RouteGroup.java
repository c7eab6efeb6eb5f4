package blob.effects;

import blob.observable.ObservableValue;

/** A channel's routes and the channel types that they may go to. */
public final class RouteGroup {
    public final ObservableValue<Integer>[] routes;
    public final int[] targets;

    public RouteGroup(ObservableValue<Integer>[] routes, int[] targets) {
        this.routes = routes;
        this.targets = targets;
    }
}
