package blob.modifier;

/** Refuses texts longer than the limit. */
public final class MaxLength implements Modifier {
    private final int length;

    public MaxLength(int length) {
        this.length = length;
    }

    @Override
    public boolean accepts(String text) {
        return text.length() <= this.length;
    }
}
