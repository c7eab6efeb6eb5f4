package blob.specs;

/** What a new document element is: its kind ("group" or a control), name and text. */
public final class ElementSpec {
    public final String kind;
    public final String name;
    public final String text;

    public ElementSpec(String kind, String name, String text) {
        this.kind = kind;
        this.name = name;
        this.text = text;
    }
}
