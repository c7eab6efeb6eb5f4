/*
 * A value holding the track and port currently selected on a channel strip's source slot, found in
 * the Timeline's groups for that slot. While it has observers, it subscribes to the strip's slot
 * selection, to each slot's first source start and end values, and to the Timeline, and recomputes
 * on every change. With no observers it computes on each read instead. The first added observer
 * triggers attach, and removing the last one triggers detach.
 */
package blob.timeline;

import blob.observable.ObservableValue;
import blob.observable.ValueObserver;
import blob.channel.ChannelStrip;
import blob.util.Pair;
import blob.routing.ChannelConfig;
import blob.routing.SourceSlot;
import blob.value.SimpleValue;

public final class PortSelector extends SimpleValue implements ValueObserver, Listener {
    protected final ChannelConfig descriptor;
    protected final Timeline ports;
    private ObservableValue<Integer> selectionBinding;
    private final ChannelStrip strip;
    private final SourceSlot[] slots;
    /**
     * -1 means follow the strip's slot selection; any other value fixes the slot, falling back to
     * 0 when out of range.
     */
    private final int initialIndex;
    private final int offset = 0;

    public PortSelector(Timeline provider, ChannelStrip channelStrip, int selectedIndex) {
        super(null);
        this.strip = channelStrip;
        this.ports = provider;
        this.initialIndex = selectedIndex;
        this.descriptor = channelStrip.config;
        this.slots = this.descriptor.slots;
        // Read again in attach, so detach removes the observer from whichever binding attach used.
        this.selectionBinding = this.descriptor.getSlotSelection();
    }

    public final GroupList<Port> getGroup(int groupId) {
        return this.ports.groupsFor(groupId);
    }

    public final GroupList<Port> getCurrentGroup() {
        return this.ports.groupsFor(this.currentIndex());
    }

    public final SourceSlot getCurrentSlot() {
        int currentIndex;
        // currentIndex already maps out-of-range values to 0, so this gives null only when there
        // are no slots.
        if ((currentIndex = this.currentIndex()) >= this.slots.length) {
            return null;
        }
        return this.slots[currentIndex];
    }

    @Override
    public final void addObserver(ValueObserver observer) {
        // Subscribing only on the move from zero to one observer keeps a single set of
        // subscriptions however many observers there are; attach also refreshes the value.
        if (this.observers.isEmpty()) {
            this.attach();
        }
        super.addObserver(observer);
    }

    @Override
    public final void dispose() {
        super.dispose();
        this.detach();
    }

    @Override
    public final void removeObserver(ValueObserver observer) {
        super.removeObserver(observer);
        if (this.observers.isEmpty()) {
            this.detach();
        }
    }

    private void attach() {
        // With no slots nothing is observed, the Timeline listener is not added and no refresh
        // runs.
        if (this.slots.length == 0) {
            return;
        }
        this.selectionBinding = this.descriptor.getSlotSelection();
        if (this.selectionBinding != null) {
            this.selectionBinding.addObserver(this);
        }
        SourceSlot[] slots2;
        int length = (slots2 = this.slots).length;
        for (int i = 0; i < length; ++i) {
            Source source;
            ObservableValue start;
            // Only the first source of each slot is observed, the same entry computeSelection
            // reads.
            if ((start = (source = slots2[i].getSources()[0]).getStart()) != null) {
                start.addObserver(this);
            }
            ObservableValue end;
            if ((end = source.getEnd()) != null) {
                end.addObserver(this);
            }
        }
        this.ports.addListener(this);
        this.refresh();
    }

    private void detach() {
        if (this.selectionBinding != null) {
            this.selectionBinding.removeObserver(this);
        }
        SourceSlot[] slots;
        int length = (slots = this.slots).length;
        for (int i = 0; i < length; ++i) {
            Source source;
            ObservableValue start;
            if ((start = (source = slots[i].getSources()[0]).getStart()) != null) {
                start.removeObserver(this);
            }
            ObservableValue end;
            if ((end = source.getEnd()) != null) {
                end.removeObserver(this);
            }
        }
        this.ports.removeListener(this);
    }

    @SuppressWarnings("unchecked")
    public final Pair<Track<Port>, Port> getCurrentSelection() {
        // Without observers the stored value is not kept up to date, so the selection is computed
        // fresh.
        if (this.getObserverCount() == 0) {
            return this.computeSelection();
        }
        return (Pair<Track<Port>, Port>) super.getValue();
    }

    private void refresh() {
        this.setValue(this.computeSelection(), this);
    }

    private int currentIndex() {
        int n;
        // With 4 slots and initialIndex -1, a binding value of 2 gives 2, a value of 6 gives 0,
        // and a null binding gives 0.
        if ((n = this.initialIndex) == -1) {
            if (this.selectionBinding != null) {
                n = this.selectionBinding.getValue();
            } else {
                n = 0;
            }
        }
        if (n < 0 || n >= this.slots.length) {
            return 0;
        }
        return n;
    }

    private Pair<Track<Port>, Port> computeSelection() {
        int currentIndex;
        if ((currentIndex = this.currentIndex()) >= this.slots.length) {
            return null;
        }
        Source source;
        return this.findSelection((source = this.slots[currentIndex].getSources()[0]).getStart(), source.getEnd(), currentIndex);
    }

    private Pair<Track<Port>, Port> findSelection(ObservableValue<Integer> start, ObservableValue<Integer> end, int slotIndex) {
        int portId;
        if (start == null) {
            return null;
        }
        GroupList<Port> group = this.getGroup(slotIndex);
        // For a stereo strip the lookup runs on copyActive's result, so inactive tracks are
        // skipped and ports come from the collapsed tracks.
        if (this.strip.meta.stereo) {
            group = group.copyActive();
        }
        portId = start.getValue();
        if (end == null) {
            return group.findPortAtIndex(portId);
        }
        // The end value is read as a group index and the start value as a port id: start 5 and end
        // 2 find the port with portId 5 in a track with index 2.
        int groupId = end.getValue();
        for (final Track<Port> track : group) {
            if (track.index == groupId) {
                for (final Port port : track.items) {
                    if (port.portId == portId) {
                        return new Pair<Track<Port>, Port>(track, port);
                    }
                }
            }
        }
        return null;
    }

    /**
     * The Timeline listener callback and the value observer callback both recompute, so every
     * change the selector watches ends in refresh.
     */
    @Override
    public final void onChanged() {
        this.refresh();
    }

    @Override
    public final void dataChanged(Object value, Object source) {
        this.refresh();
    }

    /**
     * Routing through getCurrentSelection makes a plain getValue also compute fresh while
     * unobserved.
     */
    @Override
    public final Object getValue() {
        return this.getCurrentSelection();
    }
}
