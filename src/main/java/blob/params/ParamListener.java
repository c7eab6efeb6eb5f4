package blob.params;

/** Told the text of a watched parameter. */
public interface ParamListener {
    void updateText(ParamInfo info, String text, Object value);
}
