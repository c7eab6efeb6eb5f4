package blob.console;

import blob.mixer.MixerConfig;
import blob.routing4.Channel;

/** The bus types of a console that its output patch takes sources from, and how many outputs of each kind it has. */
public class ConsoleModel {
    public Channel mixType;
    public Channel stereoMixType;
    public Channel mainType;
    public Channel subType;
    public Channel matrixType;
    public Channel auxType;
    public Channel groupType;
    public Channel fxSendType;
    public int hwOutputs;
    public int madiChannels;
    public int expChannels;

    public ConsoleModel() {
    }

    public ConsoleModel(MixerConfig layout) {
        this.mixType = layout.mixes;
        this.mainType = layout.mains;
        this.matrixType = layout.matrices;
    }
}
