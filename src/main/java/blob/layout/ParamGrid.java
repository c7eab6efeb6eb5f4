package blob.layout;

/** A group of parameter groups (see group.ParamGroup). */
public class ParamGrid extends blob.group.ParamGroup {
}
