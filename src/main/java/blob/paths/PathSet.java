package blob.paths;

/** The console keys of the FX rack of a named-parameter console. */
public class PathSet {
    /** The rack's conductor: its global tap time. */
    public static String rackId() {
        return "FX/Tap";
    }

    /** The list of the FX channels' names. */
    public static String channelNamesId() {
        return "FX/Names";
    }

    /** The keys of a module start with this. */
    public String moduleOf(int module) {
        return "FX/" + (module + 1) + "/";
    }

    /** The effect type loaded in a module. */
    public String typeOf(int module) {
        return this.moduleOf(module) + "Type";
    }

    /** A named parameter of a channel (or band) of a module. */
    public String paramOf(int module, int channel, String name) {
        return this.moduleOf(module) + channel + "/" + name;
    }
}
