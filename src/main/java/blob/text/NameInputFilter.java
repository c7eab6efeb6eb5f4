package blob.text;

import blob.modifier.Modifier;

/** Refuses names with characters that a console name cannot hold: quotes, backslashes, slashes. */
public final class NameInputFilter implements Modifier {

    @Override
    public boolean accepts(String text) {
        return text.chars().noneMatch(c -> c == '"' || c == '\\' || c == '/');
    }
}
