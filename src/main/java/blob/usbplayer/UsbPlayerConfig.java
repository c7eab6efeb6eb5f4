/*
 * Setup page for the USB player: it routes a left and a right output, each to an input port and a
 * name, and picks the first transport's play mode. The routing panel is built lazily on open and
 * bound to the page's channel set. Close unbinds and discards the panel, so each open after a
 * close starts with a new one.
 */
package blob.usbplayer;

import blob.app.AppContext;
import blob.mixer.ChannelSet;
import blob.config.Param;
import blob.decor.FramePanel;
import blob.field.ChoiceField;
import blob.labels.TextLabel;
import blob.pages.BasePage;
import blob.panel.AppAccess;
import blob.panel.Panel;
import blob.routing.OutputRouting;
import blob.routingui.RoutingControls;
import blob.selector.ListSelector;
import blob.style.Dimens;
import blob.timeline.Port;
import blob.transport.Transport;
import blob.ui.UiContext;
import blob.usb.UsbTransport;

public final class UsbPlayerConfig extends BasePage {
    private RoutingPanel panel;

    public UsbPlayerConfig(AppContext context) {
        super(context, 119);
    }

    @Override
    public final void onOpen() {
        this.page.setTitle("USB Player");
        this.page.setSubtitle("Config");
        // Reuses the existing panel when onOpen runs again without an onClose in between.
        if (this.panel == null) {
            this.panel = new RoutingPanel(this.page);
        }
        // The page itself is passed as the channel set whose transports are read.
        this.panel.bindInput(this.page);
        this.page.setContent(this.panel);
    }

    @Override
    public final void onClose() {
        if (this.panel != null) {
            this.panel.unbind();
            this.panel = null;
        }
    }

    public static final class RoutingPanel extends Panel {
        private final ListSelector leftControl = new ListSelector(context);
        private final ListSelector leftSourceNames = new ListSelector(context);
        private final ListSelector rightControl = new ListSelector(context);
        private final ListSelector rightSourceNames = new ListSelector(context);
        private final ChoiceField modeSelector = new ChoiceField(context);
        private final TextLabel sourceLeft = new TextLabel(context, "Source L", 0, 1);
        private final TextLabel sourceRight = new TextLabel(context, "Source R", 0, 1);
        private final TextLabel modes = new TextLabel(context, "Modes", 0, 1);
        private final FramePanel leftFrame = new FramePanel(context);
        private final FramePanel rightFrame = new FramePanel(context);
        private final OutputRouting outRouting;

        public RoutingPanel(UiContext context) {
            super(context);
            ChannelSet set = new AppAccess(context).app.console;
            // The routing component is looked up by key and cast; the left and right selectors are
            // filled from the same port list and the same labels.
            this.outRouting = (OutputRouting) set.components.get("outRouting");
            Port[] inputs = this.outRouting.getPorts(set, false);
            RoutingControls.populate(context, this.leftControl, inputs, set);
            String[] sourceNames = this.outRouting.getLabels();
            this.leftSourceNames.setLabels(sourceNames);
            RoutingControls.populate(context, this.rightControl, inputs, set);
            this.rightSourceNames.setLabels(sourceNames);
            addChild(this.leftFrame);
            addChild(this.rightFrame);
            addChild(this.sourceLeft);
            addChild(this.sourceRight);
            addChild(this.leftControl);
            addChild(this.rightControl);
            addChild(this.leftSourceNames);
            addChild(this.rightSourceNames);
            addChild(this.modes);
            addChild(this.modeSelector);
        }

        // Lays out the left group, the right group and the mode column side by side.
        @Override
        public final void onLayout() {
            float spacing = Dimens.gap;
            float padding = Dimens.unit;
            float doublePadding = padding * 2.0f;
            float rowHeight = Dimens.rowHeight;
            float labelHeight = Dimens.headerHeight * 0.75f;
            // Splits the width into seven cells after padding and seven gaps. With width 700,
            // padding 10 and gap 5, 105 is removed, leaving cells of 85, and a group then spans 20
            // + 10 + 170 = 200.
            float cellWidth = (width - (padding * 2.0f + doublePadding * 2.0f + spacing * 7.0f + padding)) / 7.0f;
            // The body takes what remains after three gaps and the label row.
            float bodyHeight = height - spacing * 3.0f - labelHeight;
            float xCursor = x + 7.0f;
            float yTop = y + spacing;
            float groupWidth = doublePadding + padding + cellWidth * 2.0f;
            this.sourceLeft.setBounds(xCursor, yTop, groupWidth, labelHeight);
            float yBody = yTop + labelHeight;
            // The frame reaches one gap beyond the body on every side.
            this.leftFrame.setBounds(xCursor - spacing, yBody - spacing, groupWidth + spacing * 2.0f, bodyHeight + spacing * 2.0f);
            this.leftControl.setBounds(xCursor, yBody, doublePadding + cellWidth - spacing, bodyHeight);
            // The two advances, doublePadding + cellWidth and padding + cellWidth, add up to
            // groupWidth, so the right group starts one group width after the left one. Each
            // widget is narrower than its step by one or two gaps.
            xCursor += doublePadding + cellWidth;
            this.leftSourceNames.setBounds(xCursor, yBody, padding + cellWidth - spacing * 2.0f, bodyHeight);
            xCursor += padding + cellWidth;
            yTop = y + spacing;
            this.sourceRight.setBounds(xCursor, yTop, groupWidth, labelHeight);
            yBody = yTop + labelHeight;
            this.rightFrame.setBounds(xCursor - spacing, yBody - spacing, groupWidth + spacing * 2.0f, bodyHeight + spacing * 2.0f);
            this.rightControl.setBounds(xCursor, yBody, doublePadding + cellWidth - spacing, bodyHeight);
            xCursor += doublePadding + cellWidth;
            this.rightSourceNames.setBounds(xCursor, yBody, padding + cellWidth - spacing * 2.0f, bodyHeight);
            xCursor += padding + cellWidth;
            yTop = y + spacing;
            // The mode column is one cell plus padding wide, and its selector sits one row high
            // under the label.
            this.modes.setBounds(xCursor, yTop, padding + cellWidth, labelHeight);
            this.modeSelector.setBounds(xCursor, yTop + labelHeight, padding + cellWidth, rowHeight);
        }

        public final void bindInput(ChannelSet<?> set) {
            Transport[] transports = set.transports;
            // With no transports nothing on the panel is bound.
            if (transports.length == 0) {
                return;
            }
            // Output 0 feeds the left column and output 1 the right; each binds its source target
            // to a port list and its name to a names list.
            this.leftControl.bind(this.outRouting.outputs[0].get(Param.Target.source));
            this.leftSourceNames.bind(this.outRouting.outputs[0].get(Param.Label.name));
            this.rightControl.bind(this.outRouting.outputs[1].get(Param.Target.source));
            this.rightSourceNames.bind(this.outRouting.outputs[1].get(Param.Label.name));
            // The first transport must be a UsbTransport; its play mode offers Single and Folder.
            UsbTransport transport = (UsbTransport) transports[0];
            this.modeSelector.bind(transport.playMode, new String[]{"Single", "Folder"});
        }
    }
}
