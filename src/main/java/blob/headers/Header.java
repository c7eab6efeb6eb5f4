package blob.headers;

import blob.labels.TextLabel;
import blob.ui.UiContext;

/** The heading strip over a panel. */
public class Header extends TextLabel {
    public Header(UiContext context) {
        super(context, "");
    }
}
