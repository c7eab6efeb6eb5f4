package blob.text;

import blob.labels.TextLabel;
import blob.ui.UiContext;

/** A caption over a control (see TextLabel). */
public class Caption extends TextLabel {
    public Caption(UiContext context, String text) {
        super(context, text);
    }
}
