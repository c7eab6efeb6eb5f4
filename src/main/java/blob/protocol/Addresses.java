package blob.protocol;

/** Where the values of a parameter group live on the console: the group's path. */
public final class Addresses {

    /**
     * A group's paths start with its name, so the name asks for them all, and for a group that is one path
     * (WING-like "io.out.LCL.3.grp") for its own value. Paths that start with "/" (X32-like "/-stat/...") have
     * the empty group: the path "/".
     */
    public static String forPrefix(String prefix) {
        return prefix == null ? null : prefix.isEmpty() ? "/" : prefix;
    }
}
