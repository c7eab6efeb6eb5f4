package blob.lookup;

import blob.observable.ObservableValue;
import blob.param.Parameter;
import blob.routing4.Channel;
import blob.state.MixerState;

/** Makes the values of the ports that channels take their signal from. */
public final class PortLookup {

    /** The port of this key, of the channel's side, on the console; the caller binds it. */
    public ObservableValue<Integer> bindPort(String key, int initial, Query query) {
        return new Parameter<>(query.state.pathOf(query.channel, key) + "/" + query.side, Integer.class, initial);
    }

    /** A channel's side on a console. */
    public static final class Query {
        final MixerState state;
        final Channel channel;
        final int side;

        public Query(MixerState state, Channel channel, int side) {
            this.state = state;
            this.channel = channel;
            this.side = side;
        }
    }
}
