package blob.fxstate;

import blob.levels.LevelSource;
import blob.state.EffectState;

/** The values of a compressor and the gain reduction it reports. */
public class CompressorState extends EffectState {
    public LevelSource source;
}
