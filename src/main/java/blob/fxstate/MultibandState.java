package blob.fxstate;

import blob.levels.LevelSource;
import blob.state.EffectState;

/** The values of a multiband and the gain reduction it reports. */
public class MultibandState extends EffectState {
    public LevelSource source;
}
