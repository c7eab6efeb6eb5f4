package blob.naming;

/** The keys of a console's numbered parameters: the prefix, a slash and the number from 1. */
public final class ParamNames {
    public String key(String prefix, int index) {
        return prefix + "/" + (index + 1);
    }
}
