package blob.layout;

/** A group of parameters (see group.ParamGroup). */
public class ParamGroup extends blob.group.ParamGroup {
}
