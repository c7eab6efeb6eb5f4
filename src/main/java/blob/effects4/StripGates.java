/*
 * Builds one gate per input strip of the console. Each gate has a side-chain whose source, tap and
 * single key filter are console values registered on the console's bus under Ch/n/Gate/. As a
 * FilterHost it maps key-filter positions to frequencies for filter displays. The static page
 * finds the console's StripGates and lays out one grid row per strip. It binds the key panel, gate
 * knobs and tap chooser to whichever strip button was clicked last.
 */
package blob.effects4;

import blob.buttons.ToggleButton;
import blob.channel.ChannelStrip;
import blob.choice.Choice;
import blob.choice.ChoiceParam;
import blob.choice.Option;
import blob.console.Console;
import blob.field.ChoiceField;
import blob.filter.Filter;
import blob.filter.FilterHelper;
import blob.filter.FilterHost;
import blob.filter.FilterSet;
import blob.buttons.ActionButton;
import blob.keyfilter.FilterPanel;
import blob.choosers.Chooser;
import blob.formats.Formats;
import blob.items.Entry;
import blob.knobs.Knob;
import blob.observable.ObservableValue;
import blob.panel.Panel;
import blob.param.Parameter;
import blob.range.Range;
import blob.source.SourceId;
import blob.sources.SourceOption;
import blob.style.Dimens;
import blob.view.SessionView;
import blob.widget.Widget;

import java.util.ArrayList;
import java.util.List;

/** The gates of a console's input strips, each with its side-chain source, tap and key filter as console values. */
public final class StripGates implements FilterHost {
    /**
     * One gate per input strip, in strip order; page() indexes it in step with the strips of
     * console.layout.channels.
     */
    public final List<GateEffect> gates = new ArrayList<>();
    /** The key filter's types. */
    private static final ChoiceParam KEY_TYPES = new ChoiceParam("Key filter", Choice.fromLabels(new String[] {"Low cut", "High cut", "Band pass"}));
    private final Console console;

    public StripGates(Console console) {
        this.console = console;
        List<ChannelStrip> inputs = console.stripsOf(console.layout.channels);
        // One source option per input strip, its index equal to the strip's position; the one
        // array is handed to every side-chain, so all gates offer the same list.
        Option<SourceId>[] sources = new Option[inputs.size()];
        for (int i = 0; i < sources.length; ++i) {
            sources[i] = new Option<>(inputs.get(i).toString(), i, new SourceId(inputs.get(i).getLabel()));
        }
        for (int i = 1; i <= inputs.size(); ++i) {
            // Paths number strips from 1, so the first strip's gate switch is Ch/1/Gate/On.
            String at = "Ch/" + i + "/Gate/";
            GateEffect gate = new GateEffect();
            gate.setEnabled(this.value(at + "On", Boolean.class, false));
            gate.setThreshold(this.range(at + "Thr", new Range(-80.0F, 0.0F, 0.1F, " dB", 1, "Threshold", 0.0F)));
            gate.setRange(this.range(at + "Rng", new Range(-80.0F, 0.0F, 0.5F, " dB", 1, "Range", 0.0F)));
            gate.setAttack(this.range(at + "Att", new Range(0.0F, 120.0F, 0.1F, " ms", 1, "Attack", 0.0F)));
            gate.setHold(this.range(at + "Hld", new Range(0.0F, 2000.0F, 1.0F, " ms", 0, "Hold", 0.0F)));
            gate.setRelease(this.range(at + "Rel", new Range(4.0F, 4000.0F, 1.0F, " ms", 0, "Release", 0.0F)));
            // The tap is made before the side-chain so the anonymous class below returns the same
            // parameter that setTap stores.
            Parameter<Integer> tap = this.value(at + "Tap", Integer.class, 0);
            SidechainEffect sidechain = new SidechainEffect(this) {
                @Override
                public ObservableValue<Integer> getTap() {
                    return tap;
                }

                @Override
                public Option<SourceId>[] getSourceOptions() {
                    return sources;
                }
            };
            // The default source i - 1 is the strip's own option index, so each gate is keyed by
            // its own input until changed; strip 3 starts at option 2.
            sidechain.setSource(this.value(at + "Src", Integer.class, i - 1));
            sidechain.setTap(tap);
            // createChoice bypasses value() and range(), so the key type is registered on the bus
            // here by hand.
            Parameter<Integer> type = this.console.parameters.createChoice(at + "Key/Type", 0, () -> KEY_TYPES);
            this.console.getBus().register(type);
            Parameter<Float> frequency = this.range(at + "Key/Freq", new Range(20.0F, 20000.0F, 1.0F, " Hz", 0, "Key Freq", 0.0F));
            // The key filter set holds one filter, switched by Key/On, whose type and frequency
            // are the two parameters just made.
            sidechain.setFilters(new FilterSet(this.value(at + "Key/On", Boolean.class, false), new Filter() {
                @Override
                public ObservableValue<Integer> getType() {
                    return type;
                }

                @Override
                public ObservableValue<Float> getFrequency() {
                    return frequency;
                }
            }));
            gate.configureSidechain(sidechain);
            this.gates.add(gate);
        }
    }

    /**
     * Makes a plain console value at the path and registers it on the console's bus; used for the
     * switches, tap and source.
     */
    private <T> Parameter<T> value(String path, Class<T> type, T initial) {
        Parameter<T> value = new Parameter<>(path, type, initial);
        this.console.getBus().register(value);
        return value;
    }

    /**
     * Like value(), but the float comes from the console's parameter factory with its range, whose
     * title later labels the page's knobs.
     */
    private Parameter<Float> range(String path, Range range) {
        Parameter<Float> value = this.console.parameters.createFloat(path, range);
        this.console.getBus().register(value);
        return value;
    }

    @Override
    public float getParameterValue(int param, int option) {
        return 0.0F;
    }

    /** A key filter's frequency spreads 20 Hz to 20 kHz evenly in octaves over its travel. */
    @Override
    public float convert(int option, Filter filter, int param, float position) {
        // Position 0 gives 20 Hz, 1 gives 20 × 1000 = 20000 Hz, 0.5 gives 20 × √1000 ≈ 632 Hz; the
        // type and other parameters pass the position through unchanged.
        return param == FilterHelper.FREQUENCY ? (float) (20.0 * Math.pow(1000.0, position)) : position;
    }

    @Override
    public float getScale(int param) {
        return 1.0F;
    }

    /**
     * With FilterHelper.compute this yields up to 100 frequencies at positions i/99, fewer if the
     * caller's array is shorter.
     */
    @Override
    public int getSteps(Filter filter, int param) {
        return 100;
    }

    /** The gates page: each input strip's gate and key filter switches and its side-chain source; the chosen strip's key filter, gate levels and tap beside them. */
    public static Widget page(SessionView view) {
        // The page works on the console's first StripGates component; if there is none,
        // orElseThrow throws NoSuchElementException.
        StripGates owner = (StripGates) view.console.components.stream().filter(StripGates.class::isInstance).findFirst().orElseThrow();
        List<Widget> rows = new ArrayList<>();
        FilterPanel keys = new FilterPanel(view.context);
        keys.setActive(false);
        Knob[] values = {new Knob(view.context), new Knob(view.context), new Knob(view.context)};
        Chooser tap = new Chooser(view.context, "Tap");
        // The knobs and the tap chooser stay hidden until a strip button is clicked, since nothing
        // is bound to them before that.
        List<Widget> chosen = new ArrayList<>(List.of(values));
        chosen.add(tap);
        for (Widget value : chosen) {
            value.setVisible(false);
        }
        for (int i = 0; i < owner.gates.size(); ++i) {
            GateEffect gate = owner.gates.get(i);
            SidechainSource sidechain = gate.getSidechainFilter();
            ActionButton strip = new ActionButton(view.context, "Ch " + (i + 1));
            ChannelStrip holder = view.console.stripsOf(view.console.layout.channels).get(i);
            // A click points the key panel, the three knobs and the tap chooser at this strip's
            // gate; the strip clicked last stays shown.
            strip.listener = id -> {
                keys.bindSource(sidechain, holder);
                keys.rebuild();
                // Order matters: knob 0 shows threshold, 1 hold and 2 range, each labelled with
                // the strip's text and its range's title.
                List<ObservableValue<Float>> levels = List.of(gate.threshold, gate.hold, gate.range);
                for (int k = 0; k < values.length; ++k) {
                    values[k].bind(levels.get(k), holder + " " + ((Range) levels.get(k).getSpec()).title);
                    values[k].setFormatter(new Formats.Decimal(view.context, 6, 1));
                }
                // Tap value 0 shows as Pre and 1 as Post.
                tap.connect(sidechain.getTap(), new Entry[] {new Entry("Pre"), new Entry("Post")});
                chosen.forEach(value -> value.setVisible(true));
            };
            // Each strip adds four widgets in this order: strip button, Gate, Key, source; the
            // grid layout below relies on that count.
            rows.add(strip);
            ToggleButton on = new ToggleButton(view.context, "Gate");
            on.bind(gate.getActive());
            ToggleButton key = new ToggleButton(view.context, "Key");
            key.bind(((SidechainEffect) sidechain).getActive());
            ChoiceField source = new ChoiceField(view.context, "Key source");
            // One option per converter item of the side-chain, labelled with that item's label.
            SourceOption[] options = new SourceOption[sidechain.getConverter().items.length];
            for (int o = 0; o < options.length; ++o) {
                options[o] = new SourceOption(sidechain.getConverter().items[o].label);
            }
            source.bindOptions(sidechain.getSource(), options);
            rows.addAll(List.of(on, key, source));
        }
        Panel strips = new Panel(view.context) {
            @Override
            public void onLayout() {
                for (int i = 0; i < rows.size(); ++i) {
                    // Four cells per row give each strip one line: cell i goes to column i % 4 and
                    // row i / 4, so strip 2's Key toggle (index 6) lands in column 2, row 1; cells
                    // sit 2 button units apart and are 1.9 wide.
                    rows.get(i).setBounds(this.x + i % 4 * Dimens.buttonUnit * 2.0F, this.y + i / 4 * Dimens.rowHeight, Dimens.buttonUnit * 1.9F, Dimens.lineHeight);
                }
            }
        };
        rows.forEach(strips::addChild);
        /* The rows scroll on the left; the chosen strip's key filter and gate values stay beside them. */
        Panel page = new Panel(view.context) {
            @Override
            public void onLayout() {
                // The grid takes 8 button units, exactly its four 2-unit columns; the key panel
                // fills the rest of the width for four rows.
                strips.setBounds(this.x, this.y, Dimens.buttonUnit * 8.0F, this.height);
                keys.setBounds(this.x + Dimens.buttonUnit * 8.0F, this.y, this.width - Dimens.buttonUnit * 8.0F, Dimens.rowHeight * 4.0F);
                for (int k = 0; k < chosen.size(); ++k) {
                    // The three knobs and the tap chooser stack under the key panel, at rows 4 to
                    // 7 of the page.
                    chosen.get(k).setBounds(keys.x, this.y + Dimens.rowHeight * (4.0F + k), Dimens.buttonUnit * 3.9F, Dimens.lineHeight);
                }
            }
        };
        page.addChild(strips);
        page.addChild(keys);
        chosen.forEach(page::addChild);
        return page;
    }
}
