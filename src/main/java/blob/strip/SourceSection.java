package blob.strip;

import blob.binding.StripReference;
import blob.buttons.ToggleButton;
import blob.channel.ChannelStrip;
import blob.channels.SourceValue;
import blob.decor.FramePanel;
import blob.feed.ValueFeed;
import blob.field.SourceField;
import blob.host.SectionHost;
import blob.inputs.InputSet;
import blob.keys.ParamKeys;
import blob.knobs.Knob;
import blob.labels.TextLabel;
import blob.layout.ColumnLayout;
import blob.layout.HeaderLayout;
import blob.layout.Layout;
import blob.layout.RowLayout;
import blob.mixer.ChannelSet;
import blob.observable.ObservableValue;
import blob.observable.ValueObserver;
import blob.panel.Panel;
import blob.routing.ChannelConfig;
import blob.routing.SourceSlot;
import blob.section.CompositeSection;
import blob.style.Dimens;
import blob.timeline.Source;
import blob.ui.UiContext;
import blob.values.DerivedValue;
import blob.view.View;
import blob.widget.Widget;

public final class SourceSection extends CompositeSection {
    private final SourceSelector selector = new SourceSelector(this.context);

    public SourceSection(UiContext context) {
        super(context);
        addChild(this.selector);
    }

    @Override
    public final void attach(SectionHost listener) {
    }

    @Override
    public final void bind(ChannelStrip mixer, ChannelSet<?> chain) {
        super.bind(mixer, chain);
        this.selector.updateSource(mixer, chain);
    }

    @Override
    public final Widget[] getWidgets() {
        return new Widget[]{this.selector, this.header};
    }

    static final class SourceSelector extends Panel implements ValueObserver {
        private final TextLabel sourceName = new TextLabel(context, "Source");
        private final SourceField sourceList = new SourceField(context);
        private final ToggleButton adLabel = new ToggleButton(context, "A/D");
        private final Knob sourceGainL = new Knob(context);
        private final SourceField sourceListR = new SourceField(context);
        private final ToggleButton usbLabel = new ToggleButton(context, "USB");
        private final Knob sourceGainR = new Knob(context);
        private final FramePanel meterView = new FramePanel(context);
        private ValueFeed currentSource;
        private final StripReference sharedTuple = new StripReference();

        public SourceSelector(UiContext context) {
            super(context);
            this.sourceGainL.reference = this.sharedTuple;
            this.sourceGainR.reference = this.sharedTuple;
            addChild(this.meterView);
            addChild(this.sourceName);
            addChild(this.sourceList);
            addChild(this.adLabel);
            addChild(this.sourceGainL);
            addChild(this.sourceListR);
            addChild(this.usbLabel);
            addChild(this.sourceGainR);
        }

        @Override
        public final void dataChanged(Object source, Object data) {
            updateLevel((SourceValue) source);
        }

        @Override
        public final void unbind() {
            super.unbind();
            if (this.currentSource != null) {
                this.currentSource.removeObserver(this);
                this.currentSource = null;
            }
        }

        @Override
        public final View createContent() {
            float gap = Dimens.gap;
            Layout column = new ColumnLayout(0, gap);
            Layout adRow = new RowLayout(0, gap);
            adRow.add(this.sourceList);
            adRow.add(this.adLabel);
            adRow.add(this.sourceGainL);
            column.add(adRow.build());
            Layout usbRow = new RowLayout(0, gap);
            usbRow.add(this.sourceListR);
            usbRow.add(this.usbLabel);
            usbRow.add(this.sourceGainR);
            column.add(usbRow.build());
            return new HeaderLayout(this.sourceName, this.meterView, column.build()).build();
        }

        /** As large as its rows: the column of a section gives it that room. */
        @Override
        public final View.Size getPreferredSize() {
            return this.createContent().getPreferredSize();
        }

        private void updateLevel(SourceValue level) {
            this.sourceGainL.unbind();
            if (level == null) {
                this.sourceGainL.setEnabled(false);
                return;
            }
            this.sourceGainL.bindValue(level.value);
        }

        public final void updateSource(ChannelStrip mixer, ChannelSet<?> chain) {
            this.sharedTuple.set(() -> mixer, chain);
            ChannelConfig sourceConfig = mixer.config;
            InputSet sourceTuple = (InputSet) chain.getInputs();
            SourceSlot[] send = sourceConfig.slots;
            if (send.length > 0) {
                Source primarySource = send[0].getSources()[0];
                if (primarySource.getStart() != null) {
                    this.sourceList.bind(primarySource, sourceTuple.get(0), mixer, chain);
                } else {
                    this.sourceList.setEnabled(false);
                }
            } else {
                this.sourceList.setEnabled(false);
            }
            this.currentSource = chain.subscribe(mixer, 1);
            this.currentSource.addObserver(this);
            this.updateLevel(this.currentSource.current());
            if (send.length == 2) {
                Source secondarySource = send[1].getSources()[0];
                this.sourceListR.bind(secondarySource, sourceTuple.get(1), mixer, chain);
                ObservableValue usbSource = mixer.preampConfig.get(ParamKeys.USB_SOURCE);
                ObservableValue usbLevel = mixer.preampConfig.get(ParamKeys.USB_LEVEL);
                this.usbLabel.bind(usbSource);
                this.sourceGainR.bindValue(usbLevel);
                this.adLabel.bind(new DerivedValue(usbSource));
            } else {
                this.sourceListR.setEnabled(false);
                this.usbLabel.setEnabled(false);
                this.adLabel.setEnabled(false);
                this.sourceGainR.setEnabled(false);
            }
        }
    }
}
