/*
 * Shows the Qu FX rack as one row per slot, holding a number label and buttons for module, source
 * and output, followed by a global delay label. The page observes each slot's selector, source
 * type, source channel and output value, and also the bank's global delay. Any change makes
 * dataChanged rebuild every button text. Button presses open list dialogs, and each pick writes
 * back to the slot's selector, its routing or its output value. The observers added in the
 * constructor are removed again in unbind.
 */
package blob.qufx;

import blob.buttons.ActionButton;
import blob.comms.CommandException;
import blob.dialog.ListDialog;
import blob.labels.TextLabel;
import blob.modules.ModuleInfo;
import blob.observable.ObservableValue;
import blob.observable.ValueObserver;
import blob.options.LabeledValue;
import blob.panel.Panel;
import blob.qumixer.QuMixer;
import blob.style.Dimens;
import blob.timeline.Port;
import blob.timeline.Track;
import blob.toast.Toasts;
import blob.ui.UiContext;
import blob.view.SessionView;
import blob.widget.Widget;

import java.util.ArrayList;
import java.util.List;

/** The Qu FX rack: per slot its module and its source; choosing a source routes the slot through the multiplexer. */
@SuppressWarnings("unchecked")
public final class QuRackPage extends Panel implements ValueObserver {
    /**
     * Taken from the mixer's routing bank; the length of its modules array sets how many slots the
     * page shows.
     */
    private final RoutingBank bank;
    /**
     * These three arrays are indexed like the bank's modules: types[i], sources[i] and outputs[i]
     * all belong to slot i.
     */
    public final ActionButton[] types;
    public final ActionButton[] sources;
    /** Each slot's output: the channel whose insert it returns into. */
    public final ActionButton[] outputs;
    public final TextLabel delay;

    public QuRackPage(UiContext context, QuMixer mixer) {
        super(context);
        this.bank = (RoutingBank) mixer.routingBank;
        RoutingBlock[] slots = this.bank.modules;
        this.types = new ActionButton[slots.length];
        this.sources = new ActionButton[slots.length];
        this.outputs = new ActionButton[slots.length];
        // Four children are added per slot (label, module, source, output), which lets onLayout
        // put each slot on its own row.
        for (int i = 0; i < slots.length; ++i) {
            RoutingBlock slot = slots[i];
            this.addChild(new TextLabel(context, "FX " + (i + 1)));
            this.types[i] = new ActionButton(context, "");
            // Each lambda captures the slot rather than i, so every button acts on its own slot;
            // the id argument is ignored.
            this.types[i].listener = id -> this.chooseModule(slot);
            this.addChild(this.types[i]);
            this.sources[i] = new ActionButton(context, "");
            this.sources[i].listener = id -> this.chooseSource(slot);
            this.addChild(this.sources[i]);
            this.outputs[i] = new ActionButton(context, "");
            this.outputs[i].listener = id -> this.chooseOutput(slot);
            this.addChild(this.outputs[i]);
            // One page observes every slot, and dataChanged is not told which slot changed, so it
            // redraws them all.
            slot.outputValue.addObserver(this);
            slot.selector.addObserver(this);
            slot.sourceType.addObserver(this);
            slot.sourceChannel.addObserver(this);
        }
        this.delay = new TextLabel(context, "");
        this.addChild(this.delay);
        this.bank.globalDelay.addObserver(this);
        // Fills in every button text once, since no observed value has changed yet; dataChanged
        // ignores the null arguments.
        this.dataChanged(null, null);
    }

    /**
     * Factory for the session view; the session model must be a QuMixer, or the cast throws
     * ClassCastException.
     */
    public static Widget create(SessionView view) {
        return new QuRackPage(view.context, (QuMixer) view.host.session.model);
    }

    private void chooseModule(RoutingBlock slot) {
        // The dialog index maps back to modules[index], and the module's id is written to the
        // selector with this page as the change's source.
        ModuleInfo[] modules = slot.getModules();
        String[] names = new String[modules.length];
        for (int i = 0; i < modules.length; ++i) {
            names[i] = modules[i].name;
        }
        new ListDialog(this.context, "FX " + (slot.channelIndex + 1), names, index -> slot.selector.set(modules[index].id, this)).show();
    }

    /** A source type, then (unless none) one of its sources. */
    private void chooseSource(RoutingBlock slot) {
        LabeledValue<String>[] options = slot.getSourceOptions();
        String[] labels = new String[options.length];
        for (int i = 0; i < options.length; ++i) {
            labels[i] = options[i].label;
        }
        new ListDialog(this.context, "Source FX " + (slot.channelIndex + 1), labels, index -> {
            int type = options[index].value;
            // Type 0 means no source: it routes the slot with source 0 and type 0 and skips the
            // second dialog.
            if (type == 0) {
                this.route(slot, 0, 0);
                return;
            }
            // ports and names are filled in step, so pick i in the second dialog maps to
            // ports.get(i). All tracks of the type are flattened into one list, and each entry is
            // labelled with its group.
            List<Port> ports = new ArrayList<>();
            List<String> names = new ArrayList<>();
            for (Track<Port> track : slot.getParams(type)) {
                for (Port port : track.items) {
                    ports.add(port);
                    names.add(Port.describeWithGroup(port, track));
                }
            }
            new ListDialog(this.context, labels[index], names.toArray(new String[0]), i -> this.route(slot, ports.get(i).portId, type)).show();
        }).show();
    }

    /** The channel, of those that take an insert, whose insert the slot's output returns into. */
    private void chooseOutput(RoutingBlock slot) {
        List<Port> ports = new ArrayList<>();
        List<String> names = new ArrayList<>();
        // getParams(5) gives the candidate channels, flattened as in chooseSource; the pick writes
        // the port id to outputValue instead of going through setRouting.
        for (Track<Port> track : slot.getParams(5)) {
            for (Port port : track.items) {
                ports.add(port);
                names.add(Port.describeWithGroup(port, track));
            }
        }
        new ListDialog(this.context, "Output FX " + (slot.channelIndex + 1), names.toArray(new String[0]), i -> slot.outputValue.set(ports.get(i).portId, this)).show();
    }

    /**
     * A CommandException from setRouting becomes a "Not connected" toast instead of propagating;
     * nothing else changes here.
     */
    private void route(RoutingBlock slot, int source, int type) {
        try {
            slot.setRouting(source, type);
        } catch (CommandException e) {
            Toasts.show(this.context, "Not connected", 1);
        }
    }

    @Override
    public void dataChanged(Object value, Object source) {
        // Ignores its arguments and rebuilds the text of every slot.
        RoutingBlock[] slots = this.bank.modules;
        for (int i = 0; i < slots.length; ++i) {
            this.types[i].setText(slots[i].module.getName());
            String type = "No src";
            for (LabeledValue<String> option : slots[i].getSourceOptions()) {
                // An option matches when its value equals the slot's count parameter value and is
                // non-zero; if several match, the last one sets the text. Example: a match
                // labelled "Input" with source channel 3 gives "Input " plus the port's label, or
                // "Input 3" when no track has item 3.
                if (option.value == (Integer) slots[i].getCountParam().getValue() && option.value != 0) {
                    // the source by its name, where the slot's list has it
                    Port port = null;
                    for (Track<Port> track : slots[i].getParams(option.value)) {
                        // Keeps the first track that has an item for the source channel and
                        // ignores later tracks once one is found.
                        port = port == null ? track.getItem(slots[i].sourceChannel.getValue()) : port;
                    }
                    type = option.label + " " + (port == null ? slots[i].sourceChannel.getValue() : port.getLabel());
                }
            }
            this.sources[i].setText(type);
            String output = "Out " + slots[i].outputValue.getValue();
            // Unlike the source lookup, every track is checked and the last one with an item for
            // the output value wins. With none, the text shows the raw number, e.g. "Out 7".
            for (Track<Port> track : slots[i].getParams(5)) {
                Port port = track.getItem(slots[i].outputValue.getValue());
                output = port == null ? output : "Out " + port.getLabel();
            }
            this.outputs[i].setText(output);
        }
        // Rounds the delay to whole milliseconds, e.g. 12.6 gives "Global delay 13 ms".
        this.delay.setText("Global delay " + Math.round(this.bank.globalDelay.getValue()) + " ms");
    }

    @Override
    public void onLayout() {
        // Places children on a grid of four equal-width columns by their index, at column i % 4
        // and row i / 4. Example: child 9 is slot 2's module button at column 1, row 2. The delay
        // label, added last at index 4 × slots, starts a new row at column 0. Rows are spaced by
        // rowHeight, but each child is lineHeight tall.
        float row = Dimens.rowHeight;
        int columns = 4;
        List<Widget> children = this.children();
        for (int i = 0; i < children.size(); ++i) {
            float width = Dimens.buttonUnit * 2.5F;
            children.get(i).setBounds(this.x + Dimens.gap + (i % columns) * (width + Dimens.gap), this.y + Dimens.gap + (i / columns) * row, width, Dimens.lineHeight);
        }
    }

    @Override
    public void unbind() {
        // Removes the same observers the constructor added, then runs the panel's own unbind.
        for (RoutingBlock slot : this.bank.modules) {
            slot.selector.removeObserver(this);
            slot.sourceType.removeObserver(this);
            slot.sourceChannel.removeObserver(this);
            slot.outputValue.removeObserver(this);
        }
        this.bank.globalDelay.removeObserver(this);
        super.unbind();
    }
}
