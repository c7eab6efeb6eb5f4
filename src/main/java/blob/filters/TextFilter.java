package blob.filters;

/** Changes a text before it is kept. */
public interface TextFilter {
    String apply(String text);
}
