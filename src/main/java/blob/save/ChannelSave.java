package blob.save;

/** A saved source channel and whether it is offered. */
public final class ChannelSave {
    /**
     * Which source channel this is; enabled says whether it is offered.
     */
    public int id;
    public boolean enabled;
}
