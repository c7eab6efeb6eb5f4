package blob.layout;

import blob.style.Dimens;
import blob.view.View;

/** Content with a gap around it. */
public final class InsetLayout extends PaddedLayout {
    public InsetLayout(View content) {
        this.content = content;
        this.setPadding(Dimens.gap);
    }
}
