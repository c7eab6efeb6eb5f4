package blob.section;

import blob.channel.ChannelStrip;
import blob.layout.ColumnLayout;
import blob.mixer.ChannelSet;
import blob.stripheader.ChannelHeader;
import blob.style.Dimens;
import blob.ui.UiContext;
import blob.widget.Widget;

/** A section made of parts shown one under the other, under the strip's name. */
public abstract class CompositeSection extends BasicSection {
    protected final ChannelHeader header;

    protected CompositeSection(UiContext context) {
        super(context);
        this.header = new ChannelHeader(context);
        addChild(this.header);
    }

    @Override
    public void bind(ChannelStrip strip, ChannelSet<?> channels) {
        this.header.bind(strip);
    }

    /** The parts, top first. */
    public abstract Widget[] getWidgets();

    /** The parts' room, one under the other. */
    @Override
    public blob.view.View.Size getPreferredSize() {
        ColumnLayout column = new ColumnLayout(0, Dimens.gap);
        for (Widget widget : this.getWidgets()) {
            column.add(widget);
        }
        return column.getPreferredSize();
    }

    @Override
    public void layoutChildren() {
        ColumnLayout column = new ColumnLayout(0, Dimens.gap);
        for (Widget widget : this.getWidgets()) {
            column.add(widget);
        }
        column.setBounds(this.x, this.y, this.width, this.height);
    }
}
