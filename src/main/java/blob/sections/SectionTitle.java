package blob.sections;

/** The title of a settings section. */
public final class SectionTitle {
    public final int id;
    public final String title;

    public SectionTitle(int id, String title) {
        this.id = id;
        this.title = title;
    }
}
