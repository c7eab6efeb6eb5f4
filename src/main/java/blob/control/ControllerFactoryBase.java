/*
 * Holds the shared state and app context that subclasses use to build one controller per console
 * channel, each controller sharing the factory's state type.
 */
package blob.control;

import blob.app.AppContext;
import blob.routing4.Channel;

/** Makes the controllers of a console's channels. */
public abstract class ControllerFactoryBase<S> {
    public final S state;
    public final AppContext context;

    protected ControllerFactoryBase(S state, AppContext context) {
        this.state = state;
        this.context = context;
    }

    public abstract ControllerBase<S> createController(Channel channel);
}
