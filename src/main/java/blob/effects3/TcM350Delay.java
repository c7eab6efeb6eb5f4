/*
 * Two-band effect in which band i binds to host parameter map i. Each band's preset choice is
 * passed to a DecayTimeParam that sets the upper bound of the decay range, and to the
 * DependentParam wrapping it, so the decay scale changes when the preset changes. The band list is
 * registered under Keys.BANDS once both bands are configured.
 */
package blob.effects3;

import blob.choice.Choice;
import blob.choices.ChoiceList;
import blob.dependent.DependentParam;
import blob.effects.EffectBand;
import blob.effects.EffectCategory;
import blob.model.ParamGroup;
import blob.model.ParamGroupList;
import blob.observable.ObservableValue;
import blob.range.DynamicRange;
import blob.range.Range;
import blob.registry.Keys;

public final class TcM350Delay extends EffectBase {

    protected TcM350Delay(ModuleHost host) {
        super(host);
    }

    @Override
    public final void initParameters() {
        final ParamGroup bands = new ParamGroupList<>(EffectBand.class);

        // Band 0 reads map 0 and band 1 reads map 1.
        for (int i = 0; i < 2; ++i) {
            TcM350Band band = new TcM350Band(i);
            band.configureParams(host.paramMap(i));
            bands.add(band, false);
        }

        addGroup(bands, Keys.BANDS);
    }

    @Override
    public final String getName() {
        return "TC M350";
    }

    @Override
    public final EffectCategory getCategory() {
        return EffectCategory.DELAY;
    }

    public final static class TcM350Band extends EffectBand.Basic {

        public TcM350Band(int bandIndex) {
            super(bandIndex);
        }

        public final void configureParams(final ModuleHost.ParamMap map) {
            // Eleven presets; each choice's two numbers equal its position, 0 for "Ambience"
            // through 10 for "Default", which are the values DecayTimeParam switches on.
            final ObservableValue<Integer> presetParam = map.param("preset").choice(new ChoiceList("Preset", new Choice[]{
                    new Choice("Ambience", 0, 0), new Choice("Church", 1, 1), new Choice("Gated", 2, 2), new Choice("Hall", 3, 3),
                    new Choice("Lo-Fi", 4, 4), new Choice("Mod", 5, 5), new Choice("Plate", 6, 6), new Choice("Room", 7, 7),
                    new Choice("Spring", 8, 8), new Choice("Tile", 9, 9), new Choice("Default", 10, 10)})
            );
            addParam("preset",  presetParam);

            addParam("pDly", 	map.param("predelay").range("Pre Delay", 0, 200, 1, false, " ms",  0,  0.5f));

            // The same presetParam instance goes both into the range and into DependentParam,
            // tying the decay scale to the selected preset.
            addParam("decay", 	new DependentParam(map.param("decay").scale(new DecayTimeParam(presetParam)), presetParam));
            addParam("contourFilter", map.param("tone").range("Color Filter", -50, 50, 1, false, "",  0, 0.5f));

            addParam("mix",    map.param("mix").range("Mix", 0, 100, 1, false, " %", 0, 1f));
        }

        // Decay time range whose upper bound follows the selected preset
        static final class DecayTimeParam extends DynamicRange {
            /**
             * Read on every createRange call.
             */
            private final ObservableValue<Integer> presetParam;

            public DecayTimeParam(final ObservableValue<Integer> presetParam) {
                super("Decay Time");
                this.presetParam = presetParam;
                // Runs only after presetParam is assigned, because createRange dereferences it; a
                // null preset value would fail on unboxing in the switch.
                refresh();
            }

            @Override
            public final Range createRange() {
                float v = 0;
                // Example: preset 3 ("Hall") gives an upper bound of 12000 ms, so decay spans 100
                // to 12000 ms. A value outside 0 to 10 matches no case and leaves v at 0.
                switch (presetParam.get()){
                    case 0: case 9: v = 2000.0f; break;
                    case 1: case 2: case 5: v = 20000.0f; break;
                    case 3: case 6:         v = 12000.0f; break;
                    case 4:         v = 7000.0f; break;
                    case 7:         v = 4970.0f; break;
                    case 8: case 10: v = 6000.0f; break;
                }
                // The lower bound is fixed at 100 ms for every preset; only the upper bound
                // varies.
                return new Range(100.0f, v, 1.0f, " ms", 0, "", 0.5f);
            }
        }
    }
}
