package blob.host;

/** What holds the sections of a strip view. */
public interface SectionHost {
}
