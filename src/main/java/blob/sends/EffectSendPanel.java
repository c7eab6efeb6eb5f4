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
        final EffectSend device = (EffectSend) source.current.details[channelIndex];
        sendEditor.bind(device, source);
    }

    @Override
    public final CellLayout createCellLayout() {
        CellBuilder view = new CellBuilder(Dimens.gap);
        view.setBody(sendEditor);
        view.label = textLabel;
        return view.build();
    }

    static final class SendEditor extends Panel implements ClickListener, ValueObserver, Source {

        private final ModeSelector modeSelector = new ModeSelector(context, "Mode");
        private final RouteSelector routeSelector = new RouteSelector(context);
        private final ActionButton applyToggle = new ActionButton(context, "Apply", 0);
        private EffectSend sendInfo;
        private DeviceList<?> sourceRef;
        private EditableValue<Integer> outputValue;
        private EditableValue<Integer> sendValue;
        private final ModeListener modeListener = new ModeListener();
        private EditableValue<Integer> valueSource;
        /** The edits follow the console's values as they come. */
        private final ValueObserver<Integer> followCount = (value, source) -> valueSource.set(value, source);
        private final ValueObserver<Integer> followEnd = (value, source) -> outputValue.set(value, source);
        private final ValueObserver<Integer> followStart = (value, source) -> sendValue.set(value, source);

        public SendEditor(AppContext container) {
            super(container);
            applyToggle.listener = this;
            applyToggle.setVisible(false);

            add(modeSelector);
            add(routeSelector);
            add(applyToggle);
        }

        public final void bind(final EffectSend send, final DeviceList<?> source) {
            this.sendInfo = send;
            this.sourceRef = source;
            outputValue = new EditableValue<>(send.endParam);
            sendValue = new EditableValue<>(send.startParam);
            sendValue.addListener(modeListener);

            valueSource = new EditableValue<>(send.getCountParam());
            valueSource.addListener(this);
            modeSelector.bindWithOptions(valueSource, send.getSourceOptions());
            send.getCountParam().addObserver(followCount);
            send.endParam.addObserver(followEnd);
            send.startParam.addObserver(followStart);

            updateRoute(valueSource.get(), null);
        }

        @Override
        public final void release() {
            super.release();

            if (valueSource != null) {
                valueSource.removeListener(this);
            }

            if (sendValue != null) {
                sendValue.removeListener(modeListener);
                sendInfo.getCountParam().removeObserver(followCount);
                sendInfo.endParam.removeObserver(followEnd);
                sendInfo.startParam.removeObserver(followStart);
            }
        }

        /** The mode and Apply, the route under them at the cell's width. */
        @Override
        public final Layout createContent() {
            Layout row = new RowLayout(0, Dimens.gap);
            row.add(modeSelector);

            if (applyToggle.isVisible()) {
                row.add(applyToggle);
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
            routeSelector.release();
            final int numInputs = count;

            if (numInputs == 0) {
                routeSelector.setVisible(false);
                if (source == modeSelector) {
                    outputValue.set(0, this);
                    sendValue.set(0, this);
                }
                return;
            }

            final GroupList<Port> groupList = sendInfo.getParams(numInputs);

            if (source == modeSelector) {
                final Track<Port> group = groupList.getGroup(0);
                outputValue.set(group.index, this);
                sendValue.set(((Port) group.items.get(0)).portId, this);
            }
            else {
                modeListener.onStateChanged();
            }
            
            routeSelector.bindRoutes(this, groupList, sourceRef);
        }

        @Override
        public final ObservableValue<Integer> getStart() {
            return sendValue;
        }

        @Override
        public final ObservableValue<Integer> getEnd() {
            return outputValue;
        }

        @Override
        public final String getName() {
            return "";
        }

        @Override
        public final void onClick(int id) {
            try {
                sendInfo.setRouting(sendValue.get(), outputValue.get());
            }
            catch (NotConnectedException e) {
                Toasts.show(context, "You must be connected to a mixer", 0);
                return;
            }

            valueSource.markClean(this);
            outputValue.markClean(this);
            sendValue.markClean(this);
            modeListener.onStateChanged();
        }

        @Override
        public final void dataChanged(Object value, Object source) {
            updateRoute((Integer) value, source);
            modeListener.onStateChanged();
            rebuild();
        }

        final class ModeListener implements ValueObserver {
            private ModeListener() { }

            public final void onStateChanged() {
                final boolean flag = valueSource.isModified() || outputValue.isModified() || sendValue.isModified();

                if (applyToggle.isVisible() != flag) {
                    applyToggle.setVisible(flag);
                    rebuild();
                }
            }

            @Override
            public final void dataChanged(Object value, Object source) {
                final Integer newValue = (Integer) value;
                onStateChanged();
            }
        }
    }
}
