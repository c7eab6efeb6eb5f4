package blob.console;

import blob.routing4.Channel;

/** A console's channel types as its output patch sees them, and how many outputs of each kind it has. */
public final class ConsoleModel {
    public Channel mainType;
    public Channel auxType;
    public Channel matrixType;
    public Channel groupType;
    public Channel fxSendType;
    public int hwOutputs;
    public int madiChannels;
    public int expChannels;
}
