/*
 * Builds the FX rack page from the console's EffectBank. The page holds a global delay time knob
 * and one button per slot, and for the chosen slot it adds a type field, a source label, routing
 * buttons and one control per effect value. rack() creates the bank on the first call and stores
 * it among the console's components, so later pages reuse it. show() discards and rebuilds every
 * child when a slot is chosen, or when the chosen slot's selector or type changes, and then lays
 * them out in a grid.
 */
package blob.effect2;

import blob.app.AppContext;
import blob.buttons.ActionButton;
import blob.buttons.ToggleButton;
import blob.effects2.DelayEditor;
import blob.effects3.RackPage.Position;
import blob.errors.RoutingException;
import blob.field.ChoiceField;
import blob.knobs.Knob;
import blob.labels.TextLabel;
import blob.modules.ModuleBase;
import blob.modules.ModuleInfo;
import blob.observable.ObservableValue;
import blob.options.LabeledValue;
import blob.panel.Panel;
import blob.param.Parameter;
import blob.patch.MixerModel;
import blob.patch.SignalSourceMultiplexer;
import blob.protocol.FxSender;
import blob.slots.SlotBase;
import blob.sources.SourceOption;
import blob.style.Dimens;
import blob.timeline.Port;
import blob.tree.Node;
import blob.timeline.Track;
import blob.values.Values;
import blob.view.SessionView;
import blob.widget.Widget;
import blob.ui.UiContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The 8-slot FX rack page: the slots, the global delay time, and the chosen slot's effect, source, route and effect editor. */
public final class RackPage extends Panel {
    private final EffectBank bank;
    /**
     * The slot whose details are shown. It stays null until a slot button is pressed, so at first
     * only the slot buttons appear.
     */
    private EffectSlot chosen;

    /** The console's rack, made on its first showing with the patch model and route sync it routes through. */
    public static EffectBank rack(SessionView view) {
        // Finding a stored bank returns it at once, so the bus parameters and observers below are
        // set up only once per console.
        EffectBank bank = (EffectBank) view.console.components.stream().filter(EffectBank.class::isInstance).findFirst().orElse(null);
        if (bank != null) {
            return bank;
        }
        // The context takes the console's strips, layout and effect rack before the mixer model is
        // built from it.
        AppContext app = new AppContext(view);
        app.strips = view.console.strips;
        app.layout = view.console.layout;
        app.effectRack = view.console.effectRack;
        app.setModel(new MixerModel(16, 12, app));
        app.services.add(new SignalSourceMultiplexer(app, app.controller));
        // Writes a slot's type to the bus under a 1-based path, so slot 0 goes to FX/1/Type.
        app.services.add((FxSender) (slot, type) -> app.getBus().write("FX/" + (slot + 1) + "/Type", type));
        EffectBank made = new EffectBank(app, app.controller);
        for (int i = 0; i < made.modules.length; ++i) {
            EffectSlot slot = made.modules[i];
            // Each slot gets an int parameter on the same 1-based path. A change coming in from
            // the bus sets the slot's selector with a null source.
            Parameter<Integer> type = view.console.parameters.createInt("FX/" + (i + 1) + "/Type", 4);
            app.getBus().register(type);
            type.addObserver((value, source) -> slot.selector.set(value, null));
            // Copied into an effectively final local so that each lambda keeps its own slot
            // number.
            int index = i;
            // When the console rack slot's type changes, the bank receives that slot's current
            // count together with the new type.
            app.effectRack.rackSlots.get(i).type.addObserver((value, source) -> made.setValues(app.effectRack.rackSlots.get(index).count.getValue(), value, index));
        }
        // Stored here so the next rack() call finds this bank instead of building another.
        view.console.components.add(made);
        return made;
    }

    public static RackPage open(SessionView view) {
        return new RackPage(view, rack(view));
    }

    RackPage(SessionView view, EffectBank bank) {
        super(view.context);
        this.bank = bank;
        for (EffectSlot slot : bank.modules) {
            // Selector and type are watched on every slot, and shown() ignores any slot that is
            // not the chosen one.
            slot.selector.addObserver((value, source) -> this.shown(slot));
            slot.typeParam.addObserver((value, source) -> this.shown(slot));
        }
        this.show();
    }

    private void shown(EffectSlot slot) {
        if (slot == this.chosen) {
            this.show();
        }
    }

    /** Shows the slots, and the chosen slot below them. */
    private void show() {
        // Every call drops all children and builds them again, so nothing kept only in a widget
        // survives a rebuild.
        this.children.clear();
        Knob global = new Knob(this.context);
        global.bind(this.bank.globalParam.param(new DelayEditor.DelayTimeParam("Global")), "Global");
        this.addChild(global);
        for (EffectSlot slot : this.bank.modules) {
            // The label is 1-based. For example, slotId 2 with no module reads "3: None".
            this.button((slot.slotId + 1) + ": " + (slot.module == null ? "None" : slot.module.getName()), () -> {
                this.chosen = slot;
                this.show();
            });
        }
        if (this.chosen != null) {
            this.slot(this.chosen);
        }
        // Layout runs after the rebuild so the new children get their positions.
        this.onLayout();
    }

    private void slot(EffectSlot slot) {
        this.addChild(typeField(this.context, slot));
        LabeledValue<String>[] sources = slot.getSourceOptions();
        TextLabel source = new TextLabel(this.context, "");
        // Shows the label of the first source whose value matches countParam, or "No src" when
        // none matches, followed by the type value.
        source.setText("Source: " + Arrays.stream(sources).filter(o -> o.value == slot.countParam.getValue()).map(o -> o.label).findFirst().orElse("No src") + " " + slot.typeParam.getValue());
        this.addChild(source);
        for (LabeledValue<String> option : sources) {
            this.button(option.label, () -> {
                // Source 0 routes at once to channel 0 in mode 0. Any other source appends one
                // button per port of its tracks, each routing that port with the source's value as
                // the mode. The next show() drops these buttons again.
                if (option.value == 0) {
                    this.route(slot, 0, 0);
                    return;
                }
                for (Track<Port> track : slot.getParams(option.value)) {
                    for (Port port : track.items) {
                        this.button(track.name + " " + port.getLabel(), () -> this.route(slot, port.portId, option.value));
                    }
                }
                // Needed because these buttons are added outside show(), which would otherwise be
                // the one to lay them out.
                this.onLayout();
            });
        }
        if (slot.module != null) {
            for (ObservableValue<?> value : values(slot.module)) {
                this.control(value);
            }
        }
    }

    private void route(EffectSlot slot, int channel, int mode) {
        // A failed routing is printed and otherwise ignored; the page stays as it was.
        try {
            slot.setRouting(channel, mode);
        } catch (RoutingException ex) {
            ex.printStackTrace();
        }
    }

    private void control(ObservableValue<?> value) {
        Widget control = control(this.context, value);
        // Values that control() cannot handle are skipped.
        if (control != null) {
            this.addChild(control);
        }
    }

    /** The effect's values, then those of its groups (bands, voices, echo taps) and of its sections, in order. */
    public static List<ObservableValue<?>> values(ModuleBase<?> module) {
        // The order as built is: the module's own params, then each section's values in full, then
        // the groups (plus an EffectModule's children), each walked depth-first.
        List<ObservableValue<?>> values = new ArrayList<>(module.params.values());
        List<Node> groups = new ArrayList<>(module.groups);
        if (module instanceof blob.effects2.EffectModule) {
            groups.addAll(((blob.effects2.EffectModule<?>) module).children);
            ((blob.effects2.EffectModule<?>) module).sections.forEach(section -> values.addAll(values(section)));
        }
        groups.forEach(group -> values(group, values));
        return values;
    }

    /**
     * Preorder walk: a node's values come before those of its children, in child order.
     */
    private static void values(Node node, List<ObservableValue<?>> values) {
        values.addAll(node.getValues());
        node.getChildren().forEach(child -> values(child, values));
    }

    /** The slot's effect type, chosen among its modules. */
    public static ChoiceField typeField(UiContext context, SlotBase<?> slot) {
        ModuleInfo[] modules = slot.getModules();
        ChoiceField type = new ChoiceField(context, "Effect");
        // Finds the position of the selector's id among the module ids. For example, ids 5, 7, 9
        // with selector 7 give 1. An unknown id gives −1, which is clamped to 0, so the first
        // module is shown.
        ObservableValue<Integer> index = Values.of(Math.max(0, Arrays.stream(modules).map(m -> m.id).toList().indexOf(slot.selector.getValue())));
        // Picking an entry writes that module's id to the selector, with the field as the source.
        index.addObserver((value, source) -> slot.selector.set(modules[value].id, type));
        type.bindOptions(index, Arrays.stream(modules).map(m -> new SourceOption(m.name)).toArray(SourceOption[]::new));
        return type;
    }

    /** The control of an effect's value: a toggle, a choice or a knob. */
    @SuppressWarnings("unchecked")
    public static Widget control(UiContext context, ObservableValue<?> value) {
        // The order of tests matters: a wrapped toggle is unwrapped and tested again, a Boolean
        // becomes a switch before any descriptor is checked, and a Float that has a descriptor
        // becomes a choice, not a knob.
        if (value instanceof blob.values.ToggleAdapter adapter) {
            // a switch held as a number is still a switch
            return control(context, adapter.toggle());
        } else if (value.getValue() instanceof Boolean) {
            // Uses the spec's label, or "On" when there is no spec.
            ToggleButton toggle = new ToggleButton(context, value.getSpec() == null ? "On" : value.getSpec().getLabel());
            toggle.bind((ObservableValue<Boolean>) value);
            return toggle;
        } else if (value.getDescriptor() != null) {
            ChoiceField field = new ChoiceField(context, value.getDescriptor().title);
            field.bindOptions((ObservableValue<Integer>) value, Arrays.stream(value.getDescriptor().items).map(i -> new SourceOption(i.label)).toArray(SourceOption[]::new));
            return field;
        } else if (value.getValue() instanceof Float) {
            Knob knob = new Knob(context);
            // The Float value is wrapped in a Position before the knob binds it.
            knob.bind(new Position((ObservableValue<Float>) value), value.getSpec() == null ? "" : value.getSpec().getLabel());
            return knob;
        }
        // Returns null for any other kind of value; callers must check for it.
        return null;
    }

    private void button(String text, Runnable action) {
        ActionButton button = new ActionButton(this.context, text);
        // The button's id is ignored; every press just runs the action.
        button.listener = id -> action.run();
        this.addChild(button);
    }

    @Override
    public void onLayout() {
        blob.effects3.RackPage.layOutGrid(this);
    }
}
