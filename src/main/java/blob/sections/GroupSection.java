package blob.sections;

/** A section that only groups other sections. */
public class GroupSection extends Section {
}
