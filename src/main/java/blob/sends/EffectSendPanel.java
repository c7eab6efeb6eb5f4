package blob.sends;

import blob.app.AppContext;
import blob.channelref.ChannelRef;
import blob.timeline.Source;
import blob.edits.EditableValue;
import blob.fx.EffectSend;
import blob.layout.Layout;
import blob.layoutbuild.CellBuilder;
import blob.layoutbuild.CellLayout;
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
import blob.ui.UiConstants;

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
        CellBuilder view = new CellBuilder(UiConstants.GAP);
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
        private ObservableValue<Integer> valueSource;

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
            }
        }

        @Override
        public final Layout createContent() {
            Layout root = new RowLayout(0, UiConstants.GAP);
            root.add(modeSelector);
            root.add(routeSelector);

            if (applyToggle.isVisible()) {
                root.add(applyToggle);
            }

            return root.build();
        }

        private void updateRoute(final Integer count, final Object source) {
            routeSelector.release();
            final int numInputs = count;

            if (numInputs == 0) {
                routeSelector.setVisible(false);
                outputValue.set(0, this);
                sendValue.set(0, this);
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

            outputValue.markClean(this);
            sendValue.markClean(this);
        }

        @Override
        public final void dataChanged(Object value, Object source) {
            updateRoute((Integer) value, source);
        }

        final class ModeListener implements ValueObserver {
            private ModeListener() { }

            public final void onStateChanged() {
                final boolean flag = outputValue.isModified() || sendValue.isModified();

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
