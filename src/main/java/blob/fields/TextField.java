package blob.fields;

import blob.filters.TextFilter;

/** An editable text, kept as its filters leave it. */
public class TextField {
    private String text;
    private final TextFilter[] filters;

    public TextField(String text, TextFilter[] filters) {
        this.text = text;
        this.filters = filters;
    }

    public String getText() {
        return this.text;
    }

    /** The text was edited (source not null) or shown anew (source null). */
    public void onValueChanged(Object value, Object source) {
        String text = (String) value;
        for (TextFilter filter : this.filters) {
            text = filter.apply(text);
        }
        this.text = text;
    }
}
