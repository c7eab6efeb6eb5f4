package blob.group;

/** A group of like parameter groups (see ParamGroup). */
public class ArrayGroup extends ParamGroup {
}
