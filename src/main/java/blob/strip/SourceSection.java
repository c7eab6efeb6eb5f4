/*
 * Strip section showing the input source of a channel strip. On bind the composite base binds
 * first, then an inner selector panel binds two rows. The first row's source list follows the
 * first slot, and its gain knob follows a subscribed level feed. The second row's source list, USB
 * toggle, level knob and A/D toggle are bound only when the strip has exactly two slots. The
 * selector observes the feed, rebinding the first knob on each change, and drops its observer on
 * unbind.
 */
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
    public final void bind(ChannelStrip strip, ChannelSet<?> channels) {
        super.bind(strip, channels);
        this.selector.updateSource(strip, channels);
    }

    @Override
    public final Widget[] getWidgets() {
        // Only the selector and the inherited header are reported as widgets.
        return new Widget[]{this.selector, this.header};
    }

    static final class SourceSelector extends Panel implements ValueObserver {
        private final TextLabel sourceName = new TextLabel(context, "Source");
        private final SourceField sourceList = new SourceField(context);
        private final ToggleButton adButton = new ToggleButton(context, "A/D");
        private final Knob sourceGainL = new Knob(context);
        private final SourceField sourceListR = new SourceField(context);
        private final ToggleButton usbButton = new ToggleButton(context, "USB");
        private final Knob sourceGainR = new Knob(context);
        private final FramePanel meterView = new FramePanel(context);
        private ValueFeed currentSource;
        /**
         * Shared by both gain knobs; updateSource points it at the current strip and channel set.
         */
        private final StripReference stripReference = new StripReference();

        public SourceSelector(UiContext context) {
            super(context);
            this.sourceGainL.reference = this.stripReference;
            this.sourceGainR.reference = this.stripReference;
            addChild(this.meterView);
            addChild(this.sourceName);
            addChild(this.sourceList);
            addChild(this.adButton);
            addChild(this.sourceGainL);
            addChild(this.sourceListR);
            addChild(this.usbButton);
            addChild(this.sourceGainR);
        }

        @Override
        public final void dataChanged(Object value, Object source) {
            // The value is cast to SourceValue and passed to updateLevel, which also handles null.
            updateLevel((SourceValue) value);
        }

        @Override
        public final void unbind() {
            super.unbind();
            // Removes this panel from the feed it registered with in updateSource and clears the
            // field, so a second unbind does nothing here.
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
            adRow.add(this.adButton);
            adRow.add(this.sourceGainL);
            column.add(adRow.build());
            Layout usbRow = new RowLayout(0, gap);
            usbRow.add(this.sourceListR);
            usbRow.add(this.usbButton);
            usbRow.add(this.sourceGainR);
            column.add(usbRow.build());
            return new HeaderLayout(this.sourceName, this.meterView, column.build()).build();
        }

        /** As large as its rows: the column of a section gives it that room. */
        @Override
        public final View.Size getPreferredSize() {
            // A fresh layout is built on each call only to read its size.
            return this.createContent().getPreferredSize();
        }

        private void updateLevel(SourceValue level) {
            // The knob is unbound first, so a null level leaves it disconnected as well as
            // disabled, and a new level replaces the old binding.
            this.sourceGainL.unbind();
            if (level == null) {
                this.sourceGainL.setEnabled(false);
                return;
            }
            this.sourceGainL.bindValue(level.value);
        }

        public final void updateSource(ChannelStrip strip, ChannelSet<?> channels) {
            // The supplier captures this strip, so the reference shared by both knobs refers to
            // this strip and set until the next call.
            this.stripReference.set(() -> strip, channels);
            ChannelConfig sourceConfig = strip.config;
            InputSet inputs = (InputSet) channels.getInputs();
            SourceSlot[] slots = sourceConfig.slots;
            if (slots.length > 0) {
                // Assumes the first slot has at least one source; an empty array from getSources
                // would throw here.
                Source primarySource = slots[0].getSources()[0];
                // A primary source without a start leaves the first list disabled instead of
                // bound.
                if (primarySource.getStart() != null) {
                    this.sourceList.bind(primarySource, inputs.get(0), strip, channels);
                } else {
                    this.sourceList.setEnabled(false);
                }
            } else {
                this.sourceList.setEnabled(false);
            }
            // The feed is registered and then read at once, so the first knob shows the current
            // level before any change arrives.
            this.currentSource = channels.subscribe(strip, 1);
            this.currentSource.addObserver(this);
            this.updateLevel(this.currentSource.current());
            // One slot, or more than two, disables the whole second row.
            if (slots.length == 2) {
                Source secondarySource = slots[1].getSources()[0];
                this.sourceListR.bind(secondarySource, inputs.get(1), strip, channels);
                ObservableValue usbSource = strip.preampConfig.get(ParamKeys.USB_SOURCE);
                ObservableValue usbLevel = strip.preampConfig.get(ParamKeys.USB_LEVEL);
                this.usbButton.bind(usbSource);
                this.sourceGainR.bindValue(usbLevel);
                // The A/D toggle is bound to a value derived from the USB source parameter, so
                // both buttons follow the same setting.
                this.adButton.bind(new DerivedValue(usbSource));
            } else {
                this.sourceListR.setEnabled(false);
                this.usbButton.setEnabled(false);
                this.adButton.setEnabled(false);
                this.sourceGainR.setEnabled(false);
            }
        }
    }
}
