package blob.panel;

import blob.connection.ConnectResult;
import blob.labels.TextLabel;
import blob.ui.UiContext;
import blob.widget.Widget;

import java.util.Collection;

/**
 * A panel that lists entries under a header (title, accessory, hint and detail lines)
 * above a footer line that tells how the list came about.
 */
public abstract class ListPanel extends Panel {
    protected final TextLabel title;
    protected final TextLabel accessory;
    protected final TextLabel hint;
    protected final TextLabel detail;
    protected final TextLabel footer;

    protected ListPanel(UiContext context, String title) {
        super(context);
        this.title = new TextLabel(context, title == null ? "" : title);
        this.accessory = new TextLabel(context, "");
        this.hint = new TextLabel(context, "");
        this.detail = new TextLabel(context, "");
        this.footer = new TextLabel(context, "");
        for (Widget header : new Widget[]{this.title, this.accessory, this.hint, this.detail, this.footer}) {
            this.addChild(header);
        }
    }

    public void setFooterText(String text) {
        this.footer.setText(text);
    }

    public void showResult(ConnectResult result) {
        this.footer.setText(result.message);
    }

    public void removeChildren(Collection<? extends Widget> widgets) {
        this.children.removeAll(widgets);
    }

    /** Places the children again, after entries came or went. */
    public void relayout() {
        this.onLayout();
    }
}
