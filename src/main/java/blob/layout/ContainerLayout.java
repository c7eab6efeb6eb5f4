package blob.layout;

import blob.style.Dimens;
import blob.view.View;

/** A group of views with a gap of space around it. */
public class ContainerLayout extends PaddedLayout {

    public ContainerLayout(View content) {
        this.content = content;
        this.setPadding(Dimens.gap);
    }
}
