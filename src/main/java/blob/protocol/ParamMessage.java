package blob.protocol;

/** A DSP route message "path/index/type/address" from the console. */
public final class ParamMessage {
    public final int index;
    public final int type;
    public final int address;

    public ParamMessage(int index, int type, int address) {
        this.index = index;
        this.type = type;
        this.address = address;
    }
}
