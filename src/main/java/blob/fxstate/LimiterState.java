package blob.fxstate;

import blob.levels.LevelSource;
import blob.state.EffectState;

/** The values of a limiter and the gain reduction it reports. */
public class LimiterState extends EffectState {
    public LevelSource source;
}
