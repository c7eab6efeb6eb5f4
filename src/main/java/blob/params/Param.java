package blob.params;

/** Parameter keys of a strip. */
public final class Param {
    public static final String LEVEL = blob.keys.ParamKeys.LEVEL;
}
