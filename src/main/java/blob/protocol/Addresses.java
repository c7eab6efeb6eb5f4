package blob.protocol;

/** Where the values of a parameter group live on the console: the group's path. */
public final class Addresses {

    /** Paths that start with "/" (X32-like "/-stat/...") have the empty group: the path "/". */
    public static String forPrefix(String prefix) {
        return prefix == null ? null : prefix + "/";
    }
}
