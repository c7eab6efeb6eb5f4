/*
 * Creates the console values for the dynamics of each input strip and of each FX rack slot,
 * registers them on the console's bus, and builds two session pages over them. The constructor
 * gives input strips an insert and its selection, gives each FX return a switch, and gives each
 * pair of returns a left and a right source. It also lists the input strips as chooser entries.
 * Per-strip effect states and per-slot Pitch Doublers are built on first use and cached in maps.
 * The pages find this object among the console's components, and they throw when it is absent.
 */
package blob.dynamics2;

import blob.any.Context;
import blob.buttons.ActionButton;
import blob.dialog.Dialog;
import blob.fxpanels.PitchDoublerUi;
import blob.modules.DualFilterModule;
import blob.modules.ModuleBase;
import blob.modules.ModuleInfo;
import blob.params.DeviceParam;
import blob.slots.SlotBase;
import blob.chains.BandChain;
import blob.channel.ChannelStrip;
import blob.choosers.Chooser;
import blob.console.Console;
import blob.effects4.InsertEffect;
import blob.fxstate.CompressorState;
import blob.fxstate.LimiterState;
import blob.fxstate.MultibandState;
import blob.items.Entry;
import blob.keyfilter.FilterEffect;
import blob.keyfilter.FilterModeController;
import blob.keystate.KeyFilterState;
import blob.modules.DynamicsModule;
import blob.modules.OutputModule;
import blob.compressor.CompressorModel;
import blob.range.Range;
import blob.processors.AudioProcessor;
import blob.keys.ParamKeys;
import blob.meter.Meter;
import blob.meter.MeterScale;
import blob.panel.Panel;
import blob.param.Parameter;
import blob.rack.RackSlot;
import blob.scale.ValueScale;
import blob.sources.FxState;
import blob.sources.SourceParams;
import blob.sources.SourceRow;
import blob.state.EffectState;
import blob.style.Dimens;
import blob.timeline.ConfigurablePort;
import blob.ui.UiContext;
import blob.values.Values;
import blob.view.SessionView;
import blob.widget.Widget;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The dynamics effects of a console's input strips and its FX rack slots: their console values, and the session pages that edit them. */
public final class DynamicsEditors {
    /**
     * Each scale pairs stored values with shown labels. A slope stores its own number, while a
     * mode or ratio stores an index, so ratio 2 shows "4:1".
     */
    private static final ValueScale SLOPES = new ValueScale(new float[] {6, 12, 18, 24}, new String[] {"6", "12", "18", "24"});
    private static final ValueScale MODES = new ValueScale(new float[] {0, 1, 2}, new String[] {"0", "1", "2"});
    private static final ValueScale RATIOS = new ValueScale(new float[] {0, 1, 2, 3, 4}, new String[] {"2:1", "3:1", "4:1", "6:1", "10:1"});
    private final Console console;
    /** The input strips, and the entries they are chosen by (None first). */
    private final List<ChannelStrip> inputs = new ArrayList<>();
    /**
     * Index 0 is None and index k is inputs.get(k-1), so the pool stays one longer than inputs.
     */
    private final Entry[] pool;
    /**
     * Both caches hold what the pages built earlier, so every later visit reuses the same
     * registered values.
     */
    private final Map<ChannelStrip, Object[]> states = new HashMap<>();
    private final Map<Integer, PitchDoublerUi> doublers = new HashMap<>();

    /** Gives the input strips their insert and the FX returns their FX switch and sources, as console values. */
    public DynamicsEditors(Console console) {
        this.console = console;
        List<Entry> entries = new ArrayList<>(List.of(new Entry("None")));
        for (ChannelStrip strip : console.strips) {
            // Only strips whose slot comes from the layout's channel range count as inputs.
            // Numbering is 1-based from the start of that range, so with start 0, index 4 gives
            // "Ch/5/Ins/".
            if (strip.slot.source == console.layout.channels) {
                String path = "Ch/" + (strip.slot.index - console.layout.channels.start + 1) + "/Ins/";
                // the strip's first (pre) insert when the family gave it some
                InsertEffect insert = strip.getInserts().length > 0 ? strip.getInserts()[0] : new InsertEffect(console) {
                    @Override
                    public void apply(Context ctx) {
                        // its values reach the console as they change
                    }
                };
                // Only the fallback insert gets an ON switch and is installed on the strip; a
                // strip that already has inserts keeps them.
                if (strip.getInserts().length == 0) {
                    insert.configure(this.add(console.parameters.createBool(path + ParamKeys.ON, false)));
                    strip.setInserts(new InsertEffect[] {insert});
                }
                // Every input's insert, whether its own or the fallback, gets an "fx" selection
                // that starts at 0.
                insert.setSelection(new ConfigurablePort(this.add(console.parameters.createInt(path + "fx", 0)), null, "Insert"));
                this.inputs.add(strip);
                entries.add(new Entry(strip.config.name.getValue()));
            }
        }
        this.pool = entries.toArray(new Entry[0]);
        int returns = console.layout.fxReturns.start;
        // There is one source pair for every two returns. Integer division means a width of 8
        // gives 4 pairs, and an odd width leaves the last return without one.
        SourceParams[] sources = new SourceParams[console.layout.fxReturns.width / 2];
        for (int i = 0; i < console.layout.fxReturns.width; ++i) {
            // Each return gets its own switch, FxR/1 up to FxR/width.
            console.strips[returns + i].fxState = new FxState(this.add(console.parameters.createBool("FxR/" + (i + 1) + "/fx", false)));
        }
        for (int i = 0; i < sources.length; ++i) {
            sources[i] = new SourceParams(this.add(console.parameters.createInt("Fx/" + (i + 1) + "/SrcL", 0)),
                    this.add(console.parameters.createInt("Fx/" + (i + 1) + "/SrcR", 0)));
        }
        // The sends row starts at the first return and has no items. The number of source pairs
        // sets how many slots the rack page shows.
        console.sendsRow = new SourceRow(returns, new Object[0]);
        console.sourceRow = new SourceRow(0, sources);
    }

    private <T> Parameter<T> add(Parameter<T> parameter) {
        this.console.getBus().register(parameter);
        return parameter;
    }

    /**
     * Registers the parameter before storing it under the key, so every value put into a state
     * reaches the console.
     */
    private <T> void put(EffectState state, String key, Parameter<T> parameter) {
        state.put(key, this.add(parameter));
    }

    /** The strip's limiter, compressor, multiband effect and key filter, made as the strip is first edited. */
    Object[] statesOf(ChannelStrip strip) {
        // The first call for a strip creates and registers all of its values, and later calls
        // return the same array. The path number is the strip's position in inputs plus one.
        return this.states.computeIfAbsent(strip, s -> {
            String path = "Ch/" + (this.inputs.indexOf(s) + 1) + "/";
            LimiterState limiter = new LimiterState();
            this.dynamics(limiter, path + "Lim/", ParamKeys.Dynamics.THRESHOLD, "peak", ParamKeys.LEVEL);
            // The limiter's mode is stored apart from its levels and starts at 0.
            this.put(limiter, ParamKeys.MODE, this.console.parameters.createInt(path + "Lim/" + ParamKeys.MODE, 0));
            limiter.source = this.meter(path + "Lim/");
            CompressorState compressor = new CompressorState();
            this.dynamics(compressor, path + "Comp/", ParamKeys.Dynamics.THRESHOLD, ParamKeys.Dynamics.ATTACK, "t", "bias", ParamKeys.LEVEL, "bal");
            compressor.source = this.meter(path + "Comp/");
            BandChain<MultibandState> multiband = new BandChain<>();
            multiband.source = this.meter(path + "Mb/");
            // Two bands are made, each with a threshold, level, release and gain, a ratio shown
            // through RATIOS, and its own meter.
            for (int band = 1; band <= 2; ++band) {
                MultibandState state = new MultibandState();
                String at = path + "Mb/" + band + "/";
                this.dynamics(state, at, ParamKeys.Dynamics.THRESHOLD, ParamKeys.LEVEL, ParamKeys.Dynamics.RELEASE, ParamKeys.Dynamics.GAIN);
                Parameter<Integer> ratio = this.console.parameters.createInt(at + "ratio", 0);
                ratio.scale = RATIOS;
                this.put(state, "ratio", ratio);
                state.source = this.meter(at);
                multiband.getChildren().add(state);
            }
            // The mode and slope go straight into the key filter state rather than into an
            // EffectState. The mode starts at index 1 and the slope at 12.
            Parameter<Integer> mode = this.add(this.console.parameters.createInt(path + "Key/mode", 1));
            mode.scale = MODES;
            Parameter<Float> slope = this.add(this.console.parameters.createFloat(path + "Key/slope", 12.0F));
            slope.scale = SLOPES;
            AudioProcessor output = new AudioProcessor();
            this.dynamics(output, path + "Out/", AudioProcessor.INPUT, AudioProcessor.OUTPUT, ParamKeys.MIX);
            this.put(output, ParamKeys.PHASE, this.console.parameters.createBool(path + "Out/" + ParamKeys.PHASE, false));
            output.meterSource = this.meter(path + "Out/");
            CompressorModel dynamics = new CompressorModel();
            String at = path + "Dyn/";
            // Only the threshold gets an explicit range of 0 to 1 in steps of 0.01. The other
            // values start from plain defaults.
            dynamics.threshold = this.add(this.console.parameters.createFloat(at + ParamKeys.Dynamics.THRESHOLD, new Range(0, 1, 0.01F, "Threshold")));
            dynamics.attack = this.add(this.console.parameters.createFloat(at + ParamKeys.Dynamics.ATTACK, 0.5F));
            dynamics.release = this.add(this.console.parameters.createFloat(at + ParamKeys.Dynamics.RELEASE, 0.5F));
            dynamics.ratio = this.add(this.console.parameters.createFloat(at + "ratio", 0.75F));
            dynamics.knee = this.add(this.console.parameters.createFloat(at + "knee", 0.25F));
            dynamics.exponential = this.add(this.console.parameters.createBool(at + "exp", false));
            this.put(dynamics, ParamKeys.GAIN, this.console.parameters.createFloat(at + ParamKeys.GAIN, 0.5F));
            // The page depends on this order: 0 limiter, 1 compressor, 2 multiband chain, 3 key
            // filter, 4 output, 5 dynamics model. The key filter's resonance starts at 0.
            return new Object[] {limiter, compressor, multiband, new KeyFilterState(mode, this.add(this.console.parameters.createFloat(path + "Key/res", 0.0F)), slope), output, dynamics};
        });
    }

    /** The rack slot's Pitch Doubler on the slot's parameters Fx/n/pd/0..13 and its voices' switches, made as it is first edited. */
    PitchDoublerUi doubler(int slot) {
        return this.doublers.computeIfAbsent(slot, n -> {
            // Slot n's parameters live at Fx/(n+1)/pd/i, so slot 0 uses Fx/1/pd/0..15.
            DeviceParam[] params = new DeviceParam[16];
            for (int i = 0; i < params.length; ++i) {
                params[i] = (DeviceParam) this.add(new DeviceParam(this.console.getBus(), "Fx/" + (n + 1) + "/pd/" + i, 0.0F));
            }
            // An anonymous slot whose only module is the Pitch Doubler UI, built over the sixteen
            // parameters. It lists no modules to choose from.
            SlotBase<Console> unit = new SlotBase<>(null, n, 0, params, this.console) {
                @Override
                public ModuleBase<?> createModule(int type) {
                    return new PitchDoublerUi(this);
                }

                @Override
                public ModuleInfo[] getModules() {
                    return new ModuleInfo[0];
                }
            };
            // The module is read only after this call, and the casts that follow expect a
            // PitchDoublerUi, the only type createModule makes.
            unit.dataChanged(26, this);
            // each voice's own switch (Fx/n/pd/14 and 15), which the editor's voice header shows
            List<PitchDoublerUi.PitchVoice> voices = ((PitchDoublerUi) unit.module).getVoices();
            for (int voice = 0; voice < voices.size(); ++voice) {
                // Voice k uses params[14 + k], so at most two voices fit into the sixteen
                // parameters.
                voices.get(voice).addControl(ParamKeys.ON, params[14 + voice].asToggle(voices.get(voice).getInfo().title));
            }
            return (PitchDoublerUi) unit.module;
        });
    }

    /** The effect's switch and its levels from 0 to 1, under the path. */
    private void dynamics(EffectState state, String path, String... levels) {
        // Every effect gets an ACTIVE switch that starts off, and each named level starts at 0.5.
        this.put(state, ParamKeys.ACTIVE, this.console.parameters.createBool(path + ParamKeys.ACTIVE, false));
        for (String key : levels) {
            this.put(state, key, this.console.parameters.createFloat(path + key, 0.5F));
        }
    }

    /** The gain reduction that the console reports under the path. */
    private blob.levels.LevelSource meter(String path) {
        // The source reads the parameter on every call, so it always reflects the latest value the
        // console sent.
        Parameter<Float> reduction = this.add(this.console.parameters.createFloat(path + "gr", 0.0F));
        return reduction::getValue;
    }

    private static DynamicsEditors of(SessionView view) {
        // Takes the first DynamicsEditors among the components. orElseThrow raises
        // NoSuchElementException when there is none.
        return (DynamicsEditors) view.console.components.stream().filter(DynamicsEditors.class::isInstance).findFirst().orElseThrow();
    }

    /** The Dynamics page: the chosen input strip's limiter, compressor with its gain-reduction bar, and multiband band. */
    public static Widget page(SessionView view) {
        DynamicsEditors editors = of(view);
        UiContext context = view.context;
        DynamicsBase.EffectImpl limiter = new DynamicsBase.EffectImpl(context, null);
        // The default effect child is removed before the limiter effect replaces it, so only one
        // of them is drawn.
        limiter.removeChild(limiter.effect);
        limiter.effect = new LimiterEffect(context);
        limiter.addChild(limiter.effect);
        // A one-element holder, so the curve lambda and the chooser share the current strip's
        // states. It stays null until the chooser's first change.
        Object[][] shown = new Object[1][];
        FilterEffect keyFilter = new FilterEffect(context, true);
        FilterModeController keyMode = new FilterModeController(context, true);
        OutputModule output = new OutputModule(context);
        DynamicsModule dynamics = new DynamicsModule(context, () -> "Dyn");
        DynamicsPanel compressor = new DynamicsPanel(context, in -> {
            EffectState state = (EffectState) shown[0][1];
            float threshold = state.<Float>get(ParamKeys.Dynamics.THRESHOLD).get();
            // Below the threshold the input passes unchanged; above it, the slope is 1/(1 +
            // 19·bias). With threshold 0.5 and bias 1, an input of 0.7 gives 0.5 + 0.2/20 = 0.51,
            // while with bias 0 it stays 0.7.
            return in < threshold ? in : threshold + (in - threshold) / (1.0F + 19.0F * state.<Float>get("bias").get());
        });
        CompressorEffect reduction = new CompressorEffect(context);
        MultibandBase.EffectImpl multiband = new MultibandBase.EffectImpl(context, new GainScale());
        Chooser strip = new Chooser(context, "Channel") {
            @Override
            public void onChange(Integer index, Object origin) {
                // The chooser lists the pool without None, so its index maps straight into inputs:
                // index 0 is the first input strip.
                ChannelStrip chosen = editors.inputs.get(index);
                shown[0] = editors.statesOf(chosen);
                limiter.bindSource((EffectState) shown[0][0]);
                compressor.bindState((EffectState) shown[0][1]);
                reduction.gainControl = ((CompressorState) shown[0][1]).source;
                multiband.bindSource((BandChain<?>) shown[0][2], false);
                // Detaching first releases the previous strip's key filter, and updateFilter
                // redraws for the new one. keyMode is handled the same way below.
                keyFilter.detach();
                keyFilter.attach((KeyFilterState) shown[0][3], chosen, view.console);
                keyFilter.updateFilter();
                output.bind((AudioProcessor) shown[0][4], chosen, null);
                dynamics.bind((AudioProcessor) shown[0][5], chosen, null);
                keyMode.detach();
                // Reports 0 when the strip has no left meter.
                keyMode.attach((KeyFilterState) shown[0][3], () -> chosen.leftMeter == null ? 0 : chosen.leftMeter.get());
            }
        };
        // The selection is a fresh local value starting at 0, not a console parameter, so it is
        // not saved.
        strip.connect(Values.of(0), java.util.Arrays.copyOfRange(editors.pool, 1, editors.pool.length));
        return new Panel(context) {
            {
                addChild(strip);
                addChild(limiter);
                addChild(compressor);
                addChild(reduction);
                addChild(multiband);
                addChild(keyFilter);
                addChild(keyMode);
                addChild(output);
                addChild(dynamics);
            }

            @Override
            public void onLayout() {
                // Rows below the top start one row height plus a third of the panel down. The
                // dynamics module fills the right two-thirds of that top band.
                float top = this.y + Dimens.rowHeight;
                dynamics.setBounds(this.x + this.width / 3.0F, this.y, this.width * 2.0F / 3.0F, this.height / 3.0F);
                top += this.height / 3.0F;
                // the multiband column is as wide as its ratio row at least; the other four share the rest
                float band = Math.max((this.width - Dimens.BAR_WIDTH) / 5.0F, multiband.createContent().getPreferredSize().width);
                // For example, with width 1000 and a bar width of 40, band is at least 192, and w
                // = (1000 - 40 - 192) / 4 = 192.
                float w = (this.width - Dimens.BAR_WIDTH - band) / 4.0F;
                strip.setBounds(this.x, this.y, w, Dimens.lineHeight);
                float h = this.y + this.height - top;
                limiter.setBounds(this.x, top, w, h);
                compressor.setBounds(this.x + w, top, w, h);
                // Across the row come the limiter, the compressor, the reduction bar, the
                // multiband column, the key filter stacked over its mode as two w-by-w squares,
                // and then the output.
                reduction.setBounds(this.x + 2.0F * w, top, Dimens.BAR_WIDTH, h);
                multiband.setBounds(this.x + 2.0F * w + Dimens.BAR_WIDTH, top, band, h);
                keyFilter.setBounds(this.x + 2.0F * w + band + Dimens.BAR_WIDTH, top, w, w);
                keyMode.setBounds(this.x + 2.0F * w + band + Dimens.BAR_WIDTH, top + w, w, w);
                output.setBounds(this.x + 3.0F * w + band + Dimens.BAR_WIDTH, top, w, h);
            }
        };
    }

    /** The FX Rack page: each slot's Insert FX and Source FX panels. */
    public static Widget rackPage(SessionView view) {
        DynamicsEditors editors = of(view);
        List<FxPanelBase> panels = new ArrayList<>();
        // Each slot gets an Insert FX panel followed by a Source FX panel, so the panels alternate
        // left and right.
        for (int i = 0; i < view.console.sourceRow.items.length; ++i) {
            for (FxPanelBase panel : new FxPanelBase[] {new InsertFxPanel(view.context), new SourceFxPanel(view.context)}) {
                panel.channels = view.console;
                // Both panels see the whole pool, None included.
                panel.attach(new RackSlot(i, editors.pool), null);
                panels.add(panel);
            }
        }
        List<ActionButton> doublers = new ArrayList<>();
        for (int i = 0; i < view.console.sourceRow.items.length; ++i) {
            // The button's id is the slot index, and it reaches the listener as the slot.
            ActionButton open = new ActionButton(view.context, "Pitch Doubler " + (i + 1), i);
            open.listener = slot -> {
                DualFilterModule editor = new DualFilterModule(view.context);
                // The doubler is cached, so reopening a slot shows the same values, although each
                // click builds a new editor and dialog.
                editor.attach(editors.doubler(slot), null, slot, null);
                Dialog dialog = new Dialog(view.context) {
                    @Override
                    public float preferredWidth(float availableWidth) {
                        return availableWidth;
                    }

                }.setTitle(open.getText());
                dialog.addWidget(editor);
                dialog.show();
            };
            doublers.add(open);
        }
        return new Panel(view.context) {
            {
                panels.forEach(this::addChild);
                doublers.forEach(this::addChild);
            }

            @Override
            public void onLayout() {
                // There are two panels per row. The max guards against zero slots. For example, 3
                // slots give 6 panels, 3 rows and h = height / 3. Each panel gives up one line
                // height at its bottom.
                float h = this.height / Math.max(1, panels.size() / 2);
                for (int i = 0; i < panels.size(); ++i) {
                    panels.get(i).setBounds(this.x + i % 2 * this.width / 2.0F, this.y + i / 2 * h, this.width / 2.0F, h - Dimens.lineHeight);
                    if (i % 2 == 0) {
                        // Only the left panel of each row gets its slot's Pitch Doubler button,
                        // placed in the line freed under it.
                        doublers.get(i / 2).setBounds(this.x, this.y + (i / 2 + 1) * h - Dimens.lineHeight, Dimens.buttonUnit * 2.0F, Dimens.lineHeight);
                    }
                }
            }
        };
    }

    /** Gain reduction marks in dB. */
    private static final class GainScale implements MeterScale {
        @Override
        public float[] getValues() {
            // Values and labels pair by position, so -0.25 is marked "6" and -1 is marked "24".
            return new float[] {0, -0.25F, -0.5F, -0.75F, -1};
        }

        @Override
        public String[] getLabels() {
            return new String[] {"0", "6", "12", "18", "24"};
        }

        @Override
        public Meter.Format getValueFormat() {
            // Prints the raw float, and labels use the same format.
            return value -> String.valueOf(value);
        }

        @Override
        public Meter.Format getLabelFormat() {
            return this.getValueFormat();
        }

        @Override
        public Meter.Format getUnitFormat() {
            return value -> "dB";
        }
    }
}
