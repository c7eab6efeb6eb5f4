package blob.console;

import blob.mixer.MixerConfig;
import blob.routing4.Channel;

/** The bus types of a console that its output patch takes sources from. */
public class ConsoleModel {
    public final Channel mixType;
    public Channel stereoMixType;
    public final Channel mainType;
    public Channel subType;
    public final Channel matrixType;

    public ConsoleModel(MixerConfig layout) {
        this.mixType = layout.mixes;
        this.mainType = layout.mains;
        this.matrixType = layout.matrices;
    }
}
