package blob.protocol;

/** Where the values of a parameter group live on the console: the group's path. */
public final class Addresses {

    public static String forPrefix(String prefix) {
        return prefix == null || prefix.isEmpty() ? null : prefix + "/";
    }
}
