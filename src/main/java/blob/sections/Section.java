package blob.sections;

/** A section of an effect's parameters; a parameter group. */
public class Section extends blob.group.ParamGroup {
}
