package blob.effects4;

import blob.any.Context;
import blob.buttons.ToggleButton;
import blob.channel.ChannelStrip;
import blob.choice.Choice;
import blob.console.Console;
import blob.field.ChoiceField;
import blob.labels.TextLabel;
import blob.observable.ObservableValue;
import blob.observable.ValueObserver;
import blob.panel.Panel;
import blob.param.Parameter;
import blob.paths.PathSet;
import blob.rack.RackModule;
import blob.sources.SourceOption;
import blob.style.Dimens;
import blob.timeline.ConfigurablePort;
import blob.timeline.TimelineSource;
import blob.ui.UiContext;
import blob.values.Values;
import blob.view.SessionView;
import blob.widget.Widget;

import java.util.ArrayList;
import java.util.List;

/**
 * The insert of an input channel that takes a module of the console's FX rack: its switch and its
 * routing selection (option in the group, group: None 0 or FX 1) are console values.
 */
public final class RackInsert extends InsertEffect {
    static final Choice FX = new Choice("FX", 0, 0);
    static final int MODULES = 24;
    private final Parameter<Integer> port;
    private final Parameter<Integer> group;

    RackInsert(Console console, String prefix) {
        super(console);
        // Port holds the option (0 None, n module n); group is 0 for None and 1 for FX.
        this.port = console.parameters.createInt(prefix + "Port", 0);
        this.group = console.parameters.createInt(prefix + "Group", 0);
        Parameter<Boolean> on = console.parameters.createBool(prefix + "On", false);
        // All three go on the bus as console values.
        for (Parameter<?> value : List.of(this.port, this.group, on)) {
            console.getBus().register(value);
        }
        configure(on);
        setSelection(new ConfigurablePort(this.port, this.group, "Insert"));
    }

    /** The insert's settings are console values already; there is nothing more to apply. */
    @Override
    public void apply(Context context) {
    }

    /** Chooses the option (0 None, n the rack's module n); an insert before or after that had the module gets None. */
    public void choose(int option) {
        // Any other insert holding the same module is set to None first, through choose, so this
        // insert ends up the only holder. The cast expects every conflicting insert to be a
        // RackInsert.
        for (InsertRef conflict : this.findRouteConflicts(new TimelineSource(Values.of(option), Values.of(option == 0 ? 0 : 1), ""), this.host)) {
            ((RackInsert) conflict.insert).choose(0);
        }
        this.group.set(option == 0 ? 0 : 1, this);
        this.port.set(option, this);
    }

    /** Gives the console's rack its FX modules (each addressed by its effect type) and each input strip an insert. */
    public static Object install(Console console) {
        PathSet paths = new PathSet();
        for (int i = 0; i < MODULES; ++i) {
            Parameter<Integer> type = console.parameters.createInt(paths.typeOf(i), 0);
            console.getBus().register(type);
            // Modules are numbered 0..23 under the FX group.
            console.racks.modules.add(new RackModule<>(i, FX, type));
        }
        List<ChannelStrip> inputs = console.stripsOf(console.layout.channels);
        for (int i = 0; i < inputs.size(); ++i) {
            // Each input strip gets one insert at index 0, such as "Ch/1/FxIns/" for the first
            // strip; the page reads it back from there.
            inputs.get(i).setInserts(new InsertEffect[] {new RackInsert(console, "Ch/" + (i + 1) + "/FxIns/")});
        }
        return console.racks;
    }

    /** The inserts page: each input strip's insert switch and its choice of None or a rack module. */
    public static Widget page(SessionView view) {
        SourceOption[] options = new SourceOption[MODULES + 1];
        options[0] = new SourceOption("None");
        for (int i = 1; i <= MODULES; ++i) {
            options[i] = new SourceOption("Rack " + i);
        }
        List<Widget> rows = new ArrayList<>();
        UiContext context = view.context;
        for (ChannelStrip strip : view.console.stripsOf(view.console.layout.channels)) {
            // Fails with ClassCastException if the strip's first insert is not a RackInsert.
            RackInsert insert = (RackInsert) strip.getInserts()[0];
            rows.add(new TextLabel(context, strip.toString()));
            ToggleButton on = new ToggleButton(context, "Insert");
            on.bind(insert.enabled);
            rows.add(on);
            ChoiceField choice = new ChoiceField(context, "Insert");
            // Reads the port but writes through choose, so picking a module takes it from other
            // inserts. Option n matches port n.
            choice.bindOptions(new ObservableValue<Integer>() {
                @Override
                public Integer getValue() {
                    return insert.port.get();
                }

                @Override
                public void set(Integer option, Object source) {
                    insert.choose(option);
                }

                @Override
                public void addObserver(ValueObserver<Integer> observer) {
                    insert.port.addObserver(observer);
                }

                @Override
                public void removeObserver(ValueObserver<Integer> observer) {
                    insert.port.removeObserver(observer);
                }
            }, options);
            rows.add(choice);
        }
        Panel page = new Panel(context) {
            @Override
            public void onLayout() {
                for (int i = 0; i < rows.size(); ++i) {
                    // Three widgets per strip (name, switch, choice), so i % 3 is the column and i
                    // / 3 the strip's row. A width of 1.9 units leaves a gap in each 2-unit cell.
                    rows.get(i).setBounds(this.x + i % 3 * Dimens.buttonUnit * 2.0F, this.y + i / 3 * Dimens.rowHeight, Dimens.buttonUnit * 1.9F, Dimens.lineHeight);
                }
            }
        };
        rows.forEach(page::addChild);
        return page;
    }
}
