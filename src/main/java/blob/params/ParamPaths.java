package blob.params;

/** Key paths of channel fields. */
public final class ParamPaths {
    /** The field of the channel (index from 0) under the path: path/n/field. */
    public static String build(String path, String field, Integer index) {
        return path + "/" + (index + 1) + "/" + field;
    }
}
