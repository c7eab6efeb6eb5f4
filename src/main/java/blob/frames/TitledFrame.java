/*
 * Shows a one-line title label above a content widget; both are added as children at construction
 * and placed on each layout pass.
 */
package blob.frames;

import blob.labels.TextLabel;
import blob.panel.Panel;
import blob.style.Dimens;
import blob.ui.UiContext;
import blob.widget.Widget;

/** A title line over a content widget. */
public final class TitledFrame<T extends Widget> extends Panel {
    public final TextLabel title;
    public final T content;

    public TitledFrame(UiContext context, T content, String title) {
        super(context);
        this.title = new TextLabel(context, title);
        this.content = content;
        this.addChild(this.title);
        this.addChild(content);
    }

    @Override
    public void onLayout() {
        this.title.setBounds(this.x, this.y, this.width, Dimens.lineHeight);
        // The content starts rowHeight below the top while the title is lineHeight tall, so any
        // difference between the two is the gap; the content takes the rest of the height.
        this.content.setBounds(this.x, this.y + Dimens.rowHeight, this.width, this.height - Dimens.rowHeight);
    }
}
