/*
 * A TextLabel that starts with empty text, for callers that set the text later.
 */
package blob.labels;

public class Label extends TextLabel {
    public Label(blob.ui.UiContext context) { super(context, ""); }
}
