package blob.groups;

/** A section of control groups of one kind T (e.g. the sub-modules of an effect). */
public class SectionGroup<T> extends ControlGroup {
    public final Class<T> type;

    public SectionGroup(Class<T> type) {
        this.type = type;
    }
}
