/*
 * Owns one boolean switch per PAFL bus and tracks which bus is selected. Each switch is created at
 * a protocol address, registered on the device bus and watched by a PaflListener holding its
 * index. select stores the index, tells each selectable strip switch the new index, then
 * re-notifies that bus's switch. The listener writes the inverse of a switch's state to the host's
 * exclusivePafl flag only when its index matches the stored selection.
 */
package blob.pafl;

import blob.channel.ChannelStrip;
import blob.control.ControlAddresses;
import blob.device.DeviceContext;
import blob.mixer.MixerConfig;
import blob.observable.ObservableValue;
import blob.observable.ValueObserver;
import blob.protocol.ProtocolService;
import blob.selection.SelectableValue;
import blob.mixer.ChannelSet;
import blob.value.SimpleValue;

import java.util.ArrayList;
import java.util.List;

public final class PaflSelector
{
    /**
     * The list index equals the bus index; PaflSourceList reads these same objects by index.
     */
    protected List<ObservableValue<Boolean>> busSwitches;
    protected final ChannelSet<?> host;
    /**
     * Starts at 0 (the int default), so bus 0 drives exclusivePafl until select is called.
     */
    protected int selected;

    public PaflSelector(DeviceContext<?> context)
    {
        this.busSwitches = new ArrayList<>();
        this.host = context;
        ControlAddresses addresses = context.services.get(ProtocolService.class)
                .getPaflAddresses();
        for (int i = 0; i < ((MixerConfig) context.config).pafl.count; i++)
        {
            // Each switch starts false and uses the protocol's PAFL address for its index.
            ObservableValue control = context.valueFactory.createBool(addresses.addressAt(i), false);
            context.getBus()
                    .register(control);
            this.busSwitches.add(control);
            // The listener is attached after registration, and each listener keeps the bus index
            // of its switch.
            control.addObserver(new PaflListener(i));
        }
    }

    public final void select(int i)
    {
        this.selected = i;
        // Tell every strip that follows the PAFL selection which bus is now active.
        for (ChannelStrip strip : this.host.strips)
        {
            ObservableValue control;
            if ((control = strip.enabled) instanceof SelectableValue)
            {
                ((SelectableValue) control).select(i);
            }
        }
        // Re-notifying with this as source makes the newly selected bus's listener, which now
        // matches selected, copy its state to exclusivePafl; an index equal to or above the size
        // skips this step.
        if (i < this.busSwitches.size())
        {
            ((SimpleValue<Boolean>) this.busSwitches.get(i))
                    .notifyObservers(this);
        }
    }

    /** The selected PAFL bus (0: the first). */
    public final int getSelected()
    {
        return this.selected;
    }

    final class PaflListener implements ValueObserver
    {
        private final int index;

        @Override
        public final void dataChanged(Object value, Object source)
        {
            // The value must be a Boolean; any other type fails the cast.
            onChanged((Boolean) value);
        }

        private void onChanged(Boolean state)
        {
            // Only the currently selected PAFL bus updates the host.
            if (PaflSelector.this.selected != this.index)
            {
                return;
            }
            // Additive and exclusive are opposites: a switch set to true makes exclusivePafl
            // false.
            PaflSelector.this.host.exclusivePafl.set(!state.booleanValue(), false);
        }

        private PaflListener(int index)
        {
            this.index = index;
        }
    }
}
