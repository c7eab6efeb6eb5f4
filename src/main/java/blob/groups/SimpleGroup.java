package blob.groups;

/** A plain group of parameters. */
public final class SimpleGroup extends ParamGroup {
}
