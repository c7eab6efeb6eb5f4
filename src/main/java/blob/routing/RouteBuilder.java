package blob.routing;

import blob.controller.ChannelController;
import blob.effects.RouteGroup;
import blob.groups.SectionBuilder;
import blob.observable.ObservableValue;

/** Builds a channel's route group: its routes, each the channel type that it goes to. */
public final class RouteBuilder extends SectionBuilder<RouteGroup, ChannelController> {
    private final int count;

    public RouteBuilder(ChannelController controller, int count) {
        super(controller);
        this.count = count;
    }

    /** The console's switch that enables routing. */
    public static String enabledKey() {
        return "route/enabled";
    }

    @SuppressWarnings("unchecked")
    public RouteGroup build() {
        ObservableValue<Integer>[] routes = new ObservableValue[this.count];
        for (int i = 0; i < this.count; ++i) {
            routes[i] = bindIndex(owner.routing.route(i), 0, null);
        }
        return new RouteGroup(routes, owner.routing.targetsFor(owner.channelType));
    }
}
