/*
 * Models one output whose source is chosen by two parameters stored under io.out.<prefix>.<n>: a
 * group short name and a one-based input number. The output observes both values. On any change it
 * resolves the pair against a shared list of source groups and writes the chosen port, or null,
 * into outputSelect.
 */
package blob.routing6;

import blob.bus.SignalBus;
import blob.binding.IndexedChoice;
import blob.console.Console;
import blob.format.LevelFormat;
import blob.observable.ObservableValue;
import blob.observable.ValueObserver;
import blob.options.OptionSet;
import blob.param.Constraint;
import blob.timeline.ConfigurablePort;
import blob.timeline.GroupList;
import blob.timeline.Port;
import blob.timeline.Track;
import blob.update.ValueUpdates;
import blob.text.Numbers;
import blob.values.Values;

public final class OutputRouter extends ConfigurablePort implements ValueObserver {
    private final GroupList<Port> sourceList;
    public final ObservableValue<Port> outputSelect = Values.of(null);
    /**
     * Position n names group n of the list that RoutingMap.buildRouting produces, running from OFF
     * at 0 to MON at 18, so the index of the stored short name picks the matching group.
     */
    private static String[] GROUP_NAMES = new String[] {"OFF", "LCL", "AUX", "AES", "A", "B", "C", "SC", "USB", "CRD", "MOD", "PLAY",
            "OSC", "BUS", "MAIN", "MTX", "USR", "SEND", "MON"};

    public OutputRouter(Console ctx, GroupList<Port> list, String prefix, String name, int index) {
        super(index + 1);
        sourceList = list;
        setLabel(name + " " + Numbers.format(index + 1));
        format = new LevelFormat();
        SignalBus bus = ctx.getBus();
        String key = "io.out." + prefix + "." + (index + 1);
        ObservableValue groupParam = ctx.params.stringParam(key + ".grp", "OFF", new Constraint[0]);
        bus.register(groupParam);
        ObservableValue inputParam = ctx.params.intParam(key + ".in", 1);
        bus.register(inputParam);
        setPrimaryValue(inputParam);
        ObservableValue groupBinding = new IndexedChoice(groupParam, GROUP_NAMES, (OptionSet) null);
        setSecondaryValue(groupBinding);
        groupBinding.addObserver(this);
        inputParam.addObserver(this);
        // Resolves once at construction, so outputSelect reflects the stored parameters before any
        // change notification arrives.
        updateSelection(null);
    }

    private void updateSelection(Object ref) {
        // The value from getEnd picks the group. The value from getStart minus one picks the item,
        // so input 1 selects item 0, while input 0 or a number past the group's size leaves
        // outputSelect null.
        Track<Port> track = this.sourceList.getGroup(this.getEnd().getValue().intValue());
        int portId;
        if ((portId = this.getStart().getValue().intValue() - 1) >= 0 && portId < track.items.size()) {
            Port source = track.items.get(portId);
            ValueUpdates.apply(this.outputSelect, source, ref);
        } else {
            this.outputSelect.setValue((Port) null, ref);
        }
    }

    @Override
    public final void dataChanged(Object previous, Object current) {
        // Any change to either observed value re-resolves the whole selection, and the new value
        // is passed on as the update's reference.
        this.updateSelection(current);
    }
}
