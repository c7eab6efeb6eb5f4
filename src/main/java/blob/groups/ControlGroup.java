package blob.groups;

/** A group of an effect's controls (see group.ParamGroup). */
public class ControlGroup extends blob.group.ParamGroup {
}
