package blob.channelbase;

import blob.app.AppContext;
import blob.bus.SignalBus;
import blob.channel.ChannelStrip;
import blob.control.ControllerBase;
import blob.control.ControllerFactoryBase;
import blob.effects.PanGroup;
import blob.effects.RouteGroup;
import blob.groups.LabelGroup;
import blob.groups.LevelPanel;
import blob.groups.MappingGroup;
import blob.groups.MeterGroup;
import blob.groups.MixGroup;
import blob.groups.ParamPanel;
import blob.modules.SectionModule;
import blob.observable.ObservableValue;
import blob.panel.PanelState;
import blob.routes.RoutingTableBase;
import blob.routing4.Channel;
import blob.state.MixerState;
import blob.views.ViewFactory;

/**
 * The controller of one channel: it makes the channel's strip, then its view, whose sections
 * the builder hooks make; their values are bound through the console's signal bus.
 */
public abstract class AbstractChannelController<V, S extends MixerState> extends ControllerBase<S> {
    public final Options options = new Options();
    public final Channel channel;
    public final int channelType;
    public final RoutingTableBase routing;
    /** Binds values to the console. */
    public final SignalBus binder;
    protected final AppContext context;
    /** The strip made for the channel; null until the view is made. */
    public ChannelStrip strip;
    private final ViewFactory<V> views;

    protected AbstractChannelController(ControllerFactoryBase<S> factory, Channel channel, RoutingTableBase routing, ViewFactory<V> views) {
        super(factory.state);
        this.channel = channel;
        // The channel id is read once, when the controller is made.
        this.channelType = channel.channelId;
        this.routing = routing;
        this.views = views;
        this.context = factory.context;
        // The bus is read from the state once, when the controller is made.
        this.binder = this.state.getBus();
    }

    /** How the console's firmware shapes the channel. */
    public static final class Options {
        public int variant;
        public boolean swap;
    }

    @Override
    public final V createView() {
        // The strip is made and stored before the view factory runs, so the views can read it.
        this.configure(this.createStrip());
        return this.views.create(this);
    }

    public void configure(ChannelStrip strip) {
        // An override must still store the strip, or it stays null after the view is made.
        this.strip = strip;
    }

    public boolean isFeatureEnabled(int index) {
        // Every feature counts as enabled unless a subclass decides otherwise.
        return true;
    }

    public String getName() {
        return this.channel.name;
    }

    /** The console's path of this channel's parameter. */
    public final String path(String key) {
        // The path comes from the state, for this controller's channel.
        return this.state.pathOf(this.channel, key);
    }

    public abstract ObservableValue<Boolean> createEnabledBinding();

    public abstract LabelGroup buildLabels();

    public abstract MeterGroup buildMeterGroup();

    public abstract PanelState<?> createPanelState();

    public abstract SectionModule buildLevelGroup();

    public abstract LevelPanel createReserveGroup();

    public abstract SectionModule buildSendGroup();

    public abstract ParamPanel createAuxGroup();

    public abstract RouteGroup buildRouteGroup();

    public abstract PanGroup createPanGroup();

    public abstract MixGroup buildMixGroup();

    public abstract MappingGroup buildMappingGroup();

    public abstract ChannelStrip createStrip();
}
