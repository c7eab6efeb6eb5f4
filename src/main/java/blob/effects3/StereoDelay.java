/*
 * Two-band delay in which band i binds to host parameter map i and registers the same set of time,
 * filter, feedback, mix and on parameters. The band list is registered under Keys.BANDS once both
 * bands are configured.
 */
package blob.effects3;

import blob.effects.EffectBand;
import blob.effects.EffectCategory;
import blob.ids.ParamIds;
import blob.model.ParamGroup;
import blob.model.ParamGroupList;
import blob.observable.ObservableValue;
import blob.registry.Keys;

public final class StereoDelay extends EffectBase {

    protected StereoDelay(ModuleHost host) {
        super(host);
    }

    @Override
    public final void initParameters() {
        final ParamGroup bands = new ParamGroupList<>(EffectBand.class);

        // Band 0 reads map 0 and band 1 reads map 1.
        for (int i = 0; i < 2; ++i) {
            StereoDelayBand band = new StereoDelayBand(i);
            band.configureParams(host.paramMap(i));
            bands.add(band, false);
        }

        addGroup(bands, Keys.BANDS);
    }

    @Override
    public final String getName() {
        return "Stereo Delay";
    }

    @Override
    public final EffectCategory getCategory() {
        return EffectCategory.DELAY;
    }

    public final static class StereoDelayBand extends EffectBand.Basic {

        public StereoDelayBand(int bandIndex) {
            super(bandIndex);
        }

        public final void configureParams(final ModuleHost.ParamMap map) {
            // Time spans 1 to 2000 ms and uses rangeWithMode, which takes one more trailing
            // argument than range.
            addParam("t", 		map.param("time").rangeWithMode("Time", 1, 2000, 1, false, " ms", 0, 0.3f, 3));

            // Kept in a local and registered under the shared Keys.GLOBAL_TAP_ON key.
            final ObservableValue<Boolean> globalTapParam = map.param("useGlobalTap").toggle("Global tap");
            addParam(Keys.GLOBAL_TAP_ON, globalTapParam);

            // Each cut filter is followed by its own toggle for whether it sits after the feedback
            // path; both toggles carry the same "Post Fb" label but different keys.
            addParam("lc", 	map.param("lfCut").range("Lo Cut", 10, 500, 50, true, " Hz",  0, 0));
            addParam("lcPostFb", 		map.param("lfPostFeedback").toggle("Post Fb"));

            addParam("hi", map.param("hfCut").range("Hi-Cut", 200, 20000, 50, true, " Hz",  0, 0));
            addParam("hiCutPostFb", 	map.param("hfPostFeedback").toggle("Post Fb"));

            addParam("fbk",   map.param("feedback").range("Feedback", 0, 100, 1, false, " %",  0, 0.5f));
            addParam(ParamIds.MIX_PARAM,        map.param("mix").range("Mix", 0, 100, 1, false, " %", 0, 1f));


            // The on toggle is registered under ON_PARAM as a plain toggle, without the
            // DerivedValue wrapping some other effects use.
            addParam(ParamIds.ON_PARAM,           map.param("on").toggle("On"));
        }
    }

}
