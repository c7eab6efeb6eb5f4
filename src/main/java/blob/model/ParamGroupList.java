package blob.model;

/** A group whose children are groups of one type. */
public class ParamGroupList<T> extends ParamGroup {
    public final Class<T> type;

    public ParamGroupList(Class<T> type) {
        this.type = type;
    }
}
