package blob.layout;

import blob.view.View;

/** The whole content of a page; it keeps its height when the window is lower. */
public class RootLayout extends ScrollLayout {

    public RootLayout(View content) {
        super(content);
    }
}
