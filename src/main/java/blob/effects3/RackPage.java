/*
 * Builds the FX rack page from the rack's tabs, modules and loaded effects, and rebuilds it whole
 * whenever something changes. show clears the children and adds, in order, one button per tab, one
 * button per module of the current tab, the chosen module's name and type fields when it is a
 * ModuleHost, and a control per parameter of its loaded effect, then lays everything out in a
 * grid. The current tab and the chosen module are the page's only state, and a tab button resets
 * the chosen module. While the page is bound it observes each ModuleHost's type, so loading a new
 * effect redraws the page; unbind stops that.
 */
package blob.effects3;

import blob.app.AppContext;
import blob.binding.ParamBinding;
import blob.buttons.ActionButton;
import blob.buttons.ToggleButton;
import blob.console.Console;
import blob.effects.Effect;
import blob.field.ChoiceField;
import blob.graphic.BandGroup;
import blob.knobs.Knob;
import blob.labels.TextLabel;
import blob.model.ParamGroup;
import blob.observable.ObservableValue;
import blob.observable.ValueObserver;
import blob.options.LabeledValue;
import blob.panel.Panel;
import blob.param.Parameter;
import blob.range.Range;
import blob.sources.SourceOption;
import blob.style.Dimens;
import blob.textinput.TextInput;
import blob.ui.UiContext;
import blob.uithread.UiTask;
import blob.value.ValueSpec;
import blob.view.SessionView;
import blob.widget.Widget;

import java.util.Collection;
import java.util.List;

/** The FX rack page: a tab per kind of module, the modules of the tab, and the chosen module's name, effect and parameters. */
public final class RackPage extends Panel {
    private final EffectsRack rack;
    /**
     * The value of the current tab, as given by the rack's tab list; it starts at 0.
     */
    private int tab;
    /**
     * The module whose details show below the module buttons, or null for none.
     */
    private ParameterBase chosen;
    /** Shows the page anew when a module's type changes, on either side (on the UI thread). */
    private final ValueObserver<Integer> follow = (code, source) -> new UiTask(this::show).post();

    /** The console's rack, made with the console so that its modules' types are read at connect. */
    public static EffectsRack install(Console console) {
        return new EffectsRack(new AppContext(console));
    }

    /** The page of the session's rack. */
    public static RackPage open(SessionView view) {
        // The rack is the first EffectsRack among the console's components; orElseThrow throws
        // NoSuchElementException when there is none.
        return new RackPage(view.context, (EffectsRack) view.console.components.stream().filter(EffectsRack.class::isInstance).findFirst().orElseThrow());
    }

    public RackPage(UiContext context, EffectsRack rack) {
        super(context);
        this.rack = rack;
        // Observers go on before the first show, so a type change that arrives while the page is
        // up redraws it.
        this.follow(true);
        this.show();
    }

    /** Follows the modules' types, or lets go of them. */
    private void follow(boolean on) {
        // Only ModuleHost modules have a type parameter to follow; a MultibandModule sets its
        // effect once when it is made.
        for (ParameterBase module : this.rack.modules) {
            if (module instanceof ModuleHost host && on) {
                host.type.addObserver(this.follow);
            } else if (module instanceof ModuleHost host) {
                host.type.removeObserver(this.follow);
            }
        }
    }

    @Override
    public void unbind() {
        super.unbind();
        // Removing the observers stops type changes from posting redraws for a page that is no
        // longer shown.
        this.follow(false);
    }

    /** Shows the tab's modules, and the chosen module below them. */
    private void show() {
        // Every call rebuilds everything from the rack, so no widget outlives a change of tab or
        // module.
        this.children.clear();
        for (LabeledValue<String> tab : this.rack.getTabs()) {
            this.button(tab.label, () -> {
                this.tab = tab.value;
                // A new tab drops the chosen module, since that module may belong to another tab.
                this.chosen = null;
                this.show();
            });
        }
        List<Effect<?>> effects = this.rack.getEffects(this.tab);
        // Tab 1's modules start at rack index 24, so its first effect (i = 0) belongs to module
        // 24; other tabs start at 0.
        int first = this.tab == 1 ? 24 : 0;
        for (int i = 0; i < effects.size(); ++i) {
            ParameterBase module = this.rack.modules[first + i];
            Effect<?> effect = effects.get(i);
            // The label counts channels from 1: a module with channel index 3 holding a chorus
            // reads "4: Chorus", and an empty module reads "None".
            this.button((module.getChannelIndex() + 1) + ": " + (effect == null ? "None" : effect.getName()), () -> {
                this.chosen = module;
                this.show();
            });
        }
        if (this.chosen instanceof ModuleHost host) {
            TextInput name = new TextInput(this.context, "Name");
            name.bind(host.displayName);
            this.addChild(name);
            ChoiceField type = new ChoiceField(this.context, "Effect");
            // The options follow the type names in type-code order, so option i selects type code
            // i.
            SourceOption[] options = new SourceOption[ModuleHost.TYPE_NAMES.items.length];
            for (int i = 0; i < options.length; ++i) {
                options[i] = new SourceOption(ModuleHost.TYPE_NAMES.items[i].label);
            }
            type.bindOptions(host.type, options);
            this.addChild(type);
        }
        if (this.chosen instanceof MultibandModule unit) {
            unit.host.showMeters();
        }
        if (this.chosen != null) {
            // The effect is read from rack.effects at the module's index, which ModuleHost.load
            // and the MultibandModule constructor set.
            Effect<?> effect = this.rack.effects.get(this.chosen.index);
            // A multiband compressor's parameters are grouped by band, each group under a label
            // with the band's name.
            if (effect instanceof MultibandCompressor compressor) {
                for (MultibandCompressor.MultibandBand band : compressor.bands) {
                    this.addChild(new TextLabel(this.context, band.getName()));
                    this.controls(band.params.values());
                }
            } else if (effect != null) {
                this.controls(effect.params.values());
            }
        }
        this.onLayout();
    }

    private void button(String text, Runnable action) {
        ActionButton button = new ActionButton(this.context, text);
        // The button's id is ignored; each button runs only its own action.
        button.listener = id -> action.run();
        this.addChild(button);
    }

    /** A control for each value; groups (with their child groups and bands, each band under its number) and lists of groups give their values' controls. */
    @SuppressWarnings("unchecked")
    private void controls(Collection<?> params) {
        // The checks run in this order, so a value holding a Boolean becomes a toggle even when it
        // has choices. A value that holds neither a Boolean nor a Float and is not a choice
        // parameter gets no control.
        for (Object param : params) {
            if (param instanceof ParamGroup group) {
                if (group instanceof blob.effects.EffectBand.Basic band) {
                    this.addChild(new TextLabel(this.context, "Band " + (band.index + 1)));
                }
                // Each of a BandGroup's band values gets one knob, named by the value's label plus
                // the band number; the third band's knob gets the suffix " 3".
                if (group instanceof BandGroup bands && bands.bands != null) {
                    this.addChild(new TextLabel(this.context, bands.getInfo().title));
                    for (int i = 0; i < bands.bands.size(); ++i) {
                        this.knob((ObservableValue<Float>) bands.bands.get(i), " " + (i + 1));
                    }
                }
                // A group's own values come before its child groups, so nested groups show after
                // their parent's controls.
                this.controls(group.params.values());
                this.controls(group.children);
            } else if (param instanceof List<?> list) {
                this.controls(list);
            } else if (param instanceof ObservableValue<?> value && value.get() instanceof Boolean) {
                // Without a spec the toggle falls back to the label "On".
                ToggleButton toggle = new ToggleButton(this.context, value.getSpec() == null ? "On" : value.getSpec().getLabel());
                toggle.bind((ObservableValue<Boolean>) value);
                this.addChild(toggle);
            } else if (param instanceof Parameter<?> choice && choice.choices != null) {
                ChoiceField field = new ChoiceField(this.context, choice.choices.title);
                SourceOption[] options = new SourceOption[choice.choices.items.length];
                for (int i = 0; i < options.length; ++i) {
                    options[i] = new SourceOption(choice.choices.items[i].label);
                }
                field.bindOptions((ObservableValue<Integer>) choice, options);
                this.addChild(field);
            } else if (param instanceof ObservableValue<?> value && value.get() instanceof Float) {
                this.knob((ObservableValue<Float>) value, "");
            }
        }
    }

    /** A knob for the value, named by its label and the suffix. */
    private void knob(ObservableValue<Float> value, String suffix) {
        Knob knob = new Knob(this.context);
        ValueSpec spec = value.getSpec();
        // The knob works through Position, which maps the value to 0..1.
        knob.bind(new Position(value), (spec == null ? "" : spec.getLabel()) + suffix);
        this.addChild(knob);
    }

    @Override
    public void onLayout() {
        layOutGrid(this);
    }

    /** Places the panel's children in rows, each two button units wide. */
    public static void layOutGrid(Panel panel) {
        // Each cell is two button units wide plus a gap. With a unit of 50 and a gap of 10, a
        // 450-wide panel fits 450 / 110 = 4 columns, so child 5 goes to column 1 of row 1.
        // Math.max keeps at least one column on a narrow panel, which also keeps i % columns from
        // dividing by zero.
        float width = Dimens.buttonUnit * 2.0F;
        int columns = Math.max(1, (int) (panel.width / (width + Dimens.gap)));
        int i = 0;
        for (Widget child : panel.children()) {
            child.setBounds(panel.x + i % columns * (width + Dimens.gap), panel.y + i / columns * Dimens.rowHeight, width, Dimens.lineHeight);
            ++i;
        }
    }

    /** A value as the position (0..1) of a knob: through its range, or itself when it is held as a position. */
    public static final class Position implements ObservableValue<Float> {
        private final ObservableValue<Float> value;

        public Position(ObservableValue<Float> value) {
            this.value = value;
        }

        private Range range() {
            ValueSpec spec = this.value.getSpec();
            // A Scaled binding takes its range from its provider, and a spec that is itself a
            // Range is used as is; any other spec gives no range.
            return spec instanceof ParamBinding.Scaled scaled ? scaled.provider.getRange() : spec instanceof Range range ? range : null;
        }

        @Override
        public Float getValue() {
            Range range = this.range();
            // Without a range the value is taken to be a position already and is passed through
            // unchanged.
            return range == null ? this.value.get() : range.toNormalized(this.value.get());
        }

        @Override
        public void set(Float position, Object source) {
            Range range = this.range();
            this.value.set(range == null ? position : range.fromNormalized(position), source);
        }

        @Override
        public void addObserver(ValueObserver<Float> observer) {
            // Observers are added to and removed from the wrapped value itself.
            this.value.addObserver(observer);
        }

        @Override
        public void removeObserver(ValueObserver<Float> observer) {
            this.value.removeObserver(observer);
        }
    }
}
