package blob.groups;

/** Control groups side by side. */
public class RowGroup extends ControlGroup {
}
