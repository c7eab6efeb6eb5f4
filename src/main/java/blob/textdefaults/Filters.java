package blob.textdefaults;

import blob.filters.TextFilter;

/** The usual text filters. */
public final class Filters {
    /** A console label: printable ASCII only. */
    public static final TextFilter[] LABEL = {text -> text.replaceAll("[^\\x20-\\x7E]", "")};

    private Filters() {
    }
}
