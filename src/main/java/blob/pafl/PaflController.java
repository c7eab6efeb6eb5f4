/*
 * Builds the PAFL controls for every mixer strip, plus a panel view that edits them. The
 * constructor gives each strip a PaflSwitch that holds one resolved value per PAFL bus. createView
 * builds a PaflView, wires it to a route through setupRouting, then fills a PaflItemSource with
 * one value per strip and a master value. Both passes walk the strip list from
 * PaflItemSource.buildItems, so its fixed order keeps the items and the values given to
 * setItemValues aligned. The view is handed to the route engine as both listener and parser, and
 * parse pushes decoded pan and gain into the values its PortBinder shares with the send surface.
 */
package blob.pafl;

import blob.addressing.AddressMapper;
import blob.api.PacketBuffer;
import blob.channel.ChannelStrip;
import blob.device.DeviceContext;
import blob.effects4.TypedEffectBase;
import blob.host.StripHost;
import blob.icons.Icon;
import blob.items.ListItem;
import blob.mixer.MixerConfig;
import blob.observable.ObservableValue;
import blob.routing8.BufferedRoute;
import blob.routing8.RouteNode;
import blob.routing8.RoutingBase;
import blob.routing8.ValueCodec;
import blob.mixer.ChannelSet;
import blob.sends2.SendDevice;
import blob.timeline.PortBinder;
import blob.ui.ListSource;
import blob.util.Pair;
import blob.values.Values;
import blob.view.PanelBase;
import blob.view.PanelSpec;

import java.util.ArrayList;
import java.util.List;

public class PaflController extends TypedEffectBase<PanelSpec, DeviceContext<?>>
{
    /**
     * Panel for one PAFL route: it holds the pan and gain values, decodes route data into them and
     * builds the send surface over them.
     */
    public static class PaflView extends PanelBase implements RouteNode.RouteListener, RouteNode.RouteParser
    {
        /**
         * Both values start at 0 and are the same objects the binder holds, so later parse calls
         * reach anything bound through the binder.
         */
        public PaflView(ChannelSet<?> owner)
        {
            this.gainControl = Values.of(Integer.valueOf(0));
            this.panControl = Values.of(Integer.valueOf(0));

            this.owner = owner;
            // Gain is passed first and pan second, the reverse of the order in which parse reads
            // them.
            this.binder = new PortBinder(this.gainControl, this.panControl, "");
        }

        @Override
        public final SendDevice createSurface()
        {
            // Each call builds a new SendDevice, but every one shares this view's owner and
            // binder.
            return new SendDevice(this.owner, this.binder);
        }

        @Override
        public void parse(RouteNode node, byte[] data, ValueCodec codec)
        {
            // The codec returns (channel, value): the first element becomes pan and the second
            // gain, so with WideCodec the single leading byte is pan and the following 16-bit
            // field is gain.
            Pair<Integer, Integer> panGain = codec.read(new PacketBuffer(data));
            int pan = panGain.first.intValue();
            int gain = panGain.second.intValue();
            // A null source is passed on both set calls, and pan is updated before gain.
            this.panControl.set(Integer.valueOf(pan), null);
            this.gainControl.set(Integer.valueOf(gain), null);
        }

        protected final ChannelSet<?> owner;

        private final ObservableValue<Integer> gainControl;
        private final ObservableValue<Integer> panControl;
    }

    /**
     * The mapper must be stored before the loop, because every address below is computed through
     * it.
     */
    public PaflController(DeviceContext<?> context, AddressMapper mapper)
    {
        super(context);

        this.mapper = mapper;
        // Each strip's PAFL switch follows the selected PAFL bus (PaflSelector.select); createView shares the first bus's flags.
        for (ListItem item : new PaflItemSource((StripHost<?>) context).buildItems())
        {
            ChannelStrip strip = (ChannelStrip) item;
            // The strip's base address comes from its block and its offset in that block; a strip
            // in slot 5 of a block starting at 4 has offset 1.
            int number = this.mapper.addressOf(strip.slot.source, strip.slot.index - strip.slot.source.start);
            List<ObservableValue<Integer>> buses = new ArrayList<>();
            // There is one value per bus index from 0 to count - 1; a count of 0 gives each strip
            // a switch with an empty list.
            for (int bus = 0; bus < ((MixerConfig) context.config).pafl.count; bus++)
            {
                // The per-bus address combines the strip's base address with the bus index, and is
                // resolved with the true flag.
                buses.add(this.resolve(this.mapper.resolve(this.mapper.addressOf(number, bus)), true));
            }
            strip.enabled = new PaflSwitch(buses);
        }
    }

    /**
     * Builds a new view and item source on each call; routing is wired before the providers are
     * set.
     */
    public PaflView createView()
    {
        PaflView view = new PaflView(this.context);
        setupRouting(view);

        PaflItemSource flagsSource = new PaflItemSource((StripHost<?>) this.context);

        List ctrls = new ArrayList<>();
        for (ListItem section : flagsSource.buildItems())
        {
            int gainOffset;
            ChannelStrip group;
            // Position of the strip inside its block.
            gainOffset = (group = (ChannelStrip) section).slot.index - group.slot.source
                    .start;
            // Unlike the constructor, this address has no bus index; it is built from the strip's
            // block and offset alone.
            ctrls.add(this.resolve(this.mapper.resolve(this.mapper.addressOf(group.slot.source, gainOffset)), true));
        }
        // The values are added in buildItems order, which is the order the item source lists its
        // strips.
        flagsSource.setItemValues(ctrls);
        // The master value uses address 0 and resolves with false, where each per-strip value uses
        // true.
        flagsSource.setMasterValue(this.resolve(this.mapper.resolve(this.mapper.addressOf(0)), false));
        view.setProviders(new PanelSpec.Provider[]{flagsSource});

        return view;
    }

    /**
     * The route holds 3 bytes, one pair for a codec whose byteLength is 3, such as WideCodec, and
     * it is decoded with the routing's own encoder.
     */
    protected final void setupRouting(PaflView view)
    {
        RoutingBase routing = (RoutingBase) ((DeviceContext) this.context).getRouting();
        BufferedRoute route = new BufferedRoute(this.context.getBus(), this.mapper.resolve(this.mapper.routeAddress()), 3);
        // The route is registered on the bus before the RouteNode is built around it.
        this.context.getBus().register(route);
        // The view fills both the listener and the parser slots, so decoded data reaches
        // PaflView.parse.
        RouteNode engine = new RouteNode(route, 0, view, view, false, routing.getEncoder());
        engine.bind(view.binder);
    }

    /**
     * Supplies the strips as list items in one fixed category order, from inputs through to
     * outputs.
     */
    public static final class PaflItemSource extends ListSource implements PanelSpec.Provider
    {
        public PaflItemSource(StripHost<?> context)
        {
            this.source = context;
        }

        @Override
        public final List<ListItem> buildItems()
        {
            // This concatenation order decides item order everywhere the list is used; reordering
            // it moves strips in the view and in the constructor loop together.
            List items;
            (items = new ArrayList<>()).addAll(this.source.stripsOf(((MixerConfig) this.source.config).inputs));
            items.addAll(this.source.stripsOf(((MixerConfig) this.source.config).stereoInputs));
            items.addAll(this.source.stripsOf(((MixerConfig) this.source.config).fxReturns));
            items.addAll(this.source.stripsOf(((MixerConfig) this.source.config).auxes));
            items.addAll(this.source.stripsOf(((MixerConfig) this.source.config).groups));
            items.addAll(this.source.stripsOf(((MixerConfig) this.source.config).matrices));
            items.addAll(this.source.stripsOf(((MixerConfig) this.source.config).mains));
            items.addAll(this.source.stripsOf(((MixerConfig) this.source.config).monitors));
            items.addAll(this.source.stripsOf(((MixerConfig) this.source.config).outputs));

            return items;
        }

        @Override
        public final Icon getIcon()
        {
            // No icon is provided for this panel.
            return null;
        }

        private final StripHost<?> source;
    }

    /**
     * Turns strip blocks, offsets and bus indices into addresses that are then resolved to values.
     */
    protected final AddressMapper mapper;
}
