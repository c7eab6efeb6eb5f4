/*
 * Shows a list cell for one effect send: its source mode, its route, and an Apply button that
 * appears only while there are unapplied edits. initialize takes the send at the cell's index and
 * binds a SendEditor to it. SendEditor wraps the send's count, start and end parameters in
 * editable copies and mirrors console changes into them. It rebuilds the route selector when the
 * count changes. Apply writes start and end through setRouting and marks all three copies clean.
 * ModeListener compares their modified flags with the button's visibility and rebuilds only when
 * the two differ.
 */
package blob.sends;

import blob.app.AppContext;
import blob.channelref.ChannelRef;
import blob.timeline.Source;
import blob.edits.EditableValue;
import blob.fx.EffectSend;
import blob.layout.Layout;
import blob.layoutbuild.CellBuilder;
import blob.layoutbuild.CellLayout;
import blob.layout.ColumnLayout;
import blob.layout.RowLayout;
import blob.net.NotConnectedException;
import blob.observable.ValueObserver;
import blob.observable.ObservableValue;
import blob.panel.Panel;
import blob.timeline.Port;
import blob.timeline.Track;
import blob.timeline.GroupList;
import blob.devices.DeviceList;
import blob.selectors.ModeSelector;
import blob.selectors.RouteSelector;
import blob.toast.Toasts;
import blob.buttons.ActionButton;
import blob.ui.ClickListener;
import blob.style.Dimens;
import blob.view.View;

public final class EffectSendPanel extends AbstractChannelView {
    
    private final SendEditor sendEditor = new SendEditor(context);

    public EffectSendPanel(AppContext container) {
        super(container);
        add(sendEditor);
    }

    @Override
    public final void initialize(ChannelRef info, ClickListener listener) {
        super.initialize(info, listener);
        // super.initialize has to run first, because it sets channelIndex, which selects the send
        // from the details array.
        final EffectSend send = (EffectSend) source.current.details[channelIndex];
        sendEditor.bind(send, source);
    }

    @Override
    public final CellLayout createCellLayout() {
        // The send editor fills the cell body, with the inherited text label as its caption.
        CellBuilder cell = new CellBuilder(Dimens.gap);
        cell.setBody(sendEditor);
        cell.label = textLabel;
        return cell.build();
    }

    /**
     * Passes itself to routeSelector.bindRoutes as the Source. Its getStart and getEnd return the
     * editable copies, not the send's raw parameters.
     */
    static final class SendEditor extends Panel implements ClickListener, ValueObserver, Source {

        private final ModeSelector modeSelector = new ModeSelector(context, "Mode");
        private final RouteSelector routeSelector = new RouteSelector(context);
        private final ActionButton applyButton = new ActionButton(context, "Apply", 0);
        private EffectSend send;
        private DeviceList<?> devices;
        /**
         * updateRoute sets endValue to a group index and startValue to a port id from that group.
         */
        private EditableValue<Integer> endValue;
        private EditableValue<Integer> startValue;
        private final ModeListener modeListener = new ModeListener();
        private EditableValue<Integer> countValue;
        /** The edits follow the console's values as they come. */
        private final ValueObserver<Integer> followCount = (value, source) -> countValue.set(value, source);
        private final ValueObserver<Integer> followEnd = (value, source) -> endValue.set(value, source);
        private final ValueObserver<Integer> followStart = (value, source) -> startValue.set(value, source);

        public SendEditor(AppContext container) {
            super(container);
            applyButton.listener = this;
            applyButton.setVisible(false);

            add(modeSelector);
            add(routeSelector);
            add(applyButton);
        }

        /**
         * The editable copies are created before any observer is attached. countValue reports to
         * this editor, so a mode change reaches dataChanged and updateRoute. startValue reports
         * only to modeListener.
         */
        public final void bind(final EffectSend send, final DeviceList<?> source) {
            this.send = send;
            this.devices = source;
            endValue = new EditableValue<>(send.endParam);
            startValue = new EditableValue<>(send.startParam);
            startValue.addListener(modeListener);

            countValue = new EditableValue<>(send.getCountParam());
            countValue.addListener(this);
            modeSelector.bindWithOptions(countValue, send.getSourceOptions());
            // Observers sit on the send's raw parameters, so values arriving from the console are
            // written into the copies with the console as their source.
            send.getCountParam().addObserver(followCount);
            send.endParam.addObserver(followEnd);
            send.startParam.addObserver(followStart);

            // Uses a null source, so the initial pass keeps the stored start and end and only
            // rechecks the Apply button.
            updateRoute(countValue.get(), null);
        }

        @Override
        public final void release() {
            super.release();

            // A null countValue means bind never ran, so there is nothing to detach.
            if (countValue != null) {
                countValue.removeListener(this);
            }

            // startValue is set in bind together with the raw-parameter observers, so a non-null
            // value means all four detachments apply.
            if (startValue != null) {
                startValue.removeListener(modeListener);
                send.getCountParam().removeObserver(followCount);
                send.endParam.removeObserver(followEnd);
                send.startParam.removeObserver(followStart);
            }
        }

        /** The mode and Apply, the route under them at the cell's width. */
        @Override
        public final Layout createContent() {
            Layout row = new RowLayout(0, Dimens.gap);
            row.add(modeSelector);

            // Apply takes room only while shown. ModeListener rebuilds when it toggles, so this
            // row is recomputed.
            if (applyButton.isVisible()) {
                row.add(applyButton);
            }

            Layout root = new ColumnLayout(0, Dimens.gap);
            root.add(row.build());
            root.add(routeSelector);
            return root.build();
        }

        @Override
        public final View.Size getPreferredSize() {
            return createContent().getPreferredSize();
        }

        private void updateRoute(final Integer count, final Object source) {
            // The previous route binding is released before the selector is rebound or hidden.
            routeSelector.release();
            final int numInputs = count;

            // A count of 0 hides the route. If the change came from the mode selector, start and
            // end are also reset to 0.
            if (numInputs == 0) {
                routeSelector.setVisible(false);
                if (source == modeSelector) {
                    endValue.set(0, this);
                    startValue.set(0, this);
                }
                return;
            }

            final GroupList<Port> groupList = send.getParams(numInputs);

            // A new mode picked by the user defaults the route to group 0 and its first port. For
            // example, a group with index 3 whose first port id is 12 sets end to 3 and start to
            // 12.
            if (source == modeSelector) {
                final Track<Port> group = groupList.getGroup(0);
                endValue.set(group.index, this);
                startValue.set(group.items.get(0).portId, this);
            }
            else {
                // Changes from other sources, such as console updates or the initial bind, keep
                // start and end and only recheck the Apply button.
                modeListener.onStateChanged();
            }
            
            routeSelector.bindRoutes(this, groupList, devices);
        }

        @Override
        public final ObservableValue<Integer> getStart() {
            return startValue;
        }

        @Override
        public final ObservableValue<Integer> getEnd() {
            return endValue;
        }

        @Override
        public final String getName() {
            return "";
        }

        @Override
        public final void onClick(int id) {
            try {
                // Start and end go out as they stand in the editable copies. The count is not
                // sent, only marked clean below.
                send.setRouting(startValue.get(), endValue.get());
            }
            catch (NotConnectedException e) {
                // When not connected, a toast appears and nothing is marked clean, so Apply stays
                // visible.
                Toasts.show(context, "You must be connected to a mixer", 0);
                return;
            }

            // Marking all three clean before the check lets onStateChanged hide the Apply button.
            countValue.markClean(this);
            endValue.markClean(this);
            startValue.markClean(this);
            modeListener.onStateChanged();
        }

        @Override
        public final void dataChanged(Object value, Object source) {
            // Called for countValue changes; source tells updateRoute whether the mode selector
            // caused the change.
            updateRoute((Integer) value, source);
            modeListener.onStateChanged();
            rebuild();
        }

        final class ModeListener implements ValueObserver {
            private ModeListener() { }

            public final void onStateChanged() {
                // Any one of the three copies holding an unapplied edit is enough to show Apply.
                final boolean modified = countValue.isModified() || endValue.isModified() || startValue.isModified();

                // Rebuilds only when visibility actually flips, so repeated edits do not force a
                // relayout.
                if (applyButton.isVisible() != modified) {
                    applyButton.setVisible(modified);
                    rebuild();
                }
            }

            @Override
            public final void dataChanged(Object value, Object source) {
                onStateChanged();
            }
        }
    }
}
