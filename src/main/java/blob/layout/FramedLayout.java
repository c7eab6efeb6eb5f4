/*
 * Draws a frame behind padded content: the frame covers the whole bounds, and the inherited padded
 * placement then insets the content.
 */
package blob.layout;

import blob.decor.FramePanel;
import blob.view.View;

/** Content inside a frame that covers its bounds. */
public final class FramedLayout extends PaddedLayout {
    private final FramePanel frame;

    public FramedLayout(View content, FramePanel frame) {
        this.content = content;
        this.frame = frame;
    }

    @Override
    public void setBounds(float x, float y, float width, float height) {
        // The frame gets the box before padding. The padding stays 0 unless setPadding is called.
        this.frame.setBounds(x, y, width, height);
        super.setBounds(x, y, width, height);
    }
}
