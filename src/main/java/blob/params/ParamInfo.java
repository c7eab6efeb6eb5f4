package blob.params;

/** What a watched parameter is; it carries no facts of its own. */
public final class ParamInfo {
}
