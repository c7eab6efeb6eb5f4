package blob.rack;

/** The two slots of a rack module that work as a pair, with their states. */
public class SlotPair {
    public final int module;
    public final Object rack;
    public Object first;
    public Object second;
    public Object firstState;
    public Object secondState;

    public SlotPair(int module, Object rack) {
        this.module = module;
        this.rack = rack;
    }
}
