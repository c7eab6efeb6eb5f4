package blob.modifier;

/** Refuses texts with characters that a console cannot show: only printable ASCII passes. */
public final class TextFilter implements Modifier {

    @Override
    public boolean accepts(String text) {
        return text.chars().allMatch(c -> c >= 0x20 && c < 0x7F);
    }
}
