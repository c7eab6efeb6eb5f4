package blob.params;

/** What a watched parameter is (none of its facts are used yet). */
public final class ParamInfo {
}
