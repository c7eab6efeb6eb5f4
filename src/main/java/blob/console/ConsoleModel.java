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
    /** dLive-style channel types: the input channels of the patch, the mains, and the signal generator's destinations. */
    public Channel mainChannel;
    public Channel inputChannels;
    public Channel mixChannel;
    public Channel matrixChannel;
    public Channel channelX;
    public Channel channelK;
    public Channel channelW;
    public Channel channelJ;
    public Channel channelY;
    public Channel channelF;
    /**
     * Each model gets its own empty layout; the MixerConfig passed to the constructor is never
     * stored here.
     */
    private final ConsoleLayout layout = new ConsoleLayout();

    /**
     * Leaves every bus and channel type null and every output count zero.
     */
    public ConsoleModel() {
    }

    /**
     * Only the mix, main and matrix types are filled; every other type stays null and every count
     * stays zero.
     */
    public ConsoleModel(MixerConfig layout) {
        this.mixType = layout.mixes;
        this.mainType = layout.mains;
        this.matrixType = layout.matrices;
    }

    public ConsoleLayout layout() {
        return this.layout;
    }
}
