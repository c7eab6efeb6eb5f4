/*
 * Shows a labelled list cell whose caption is a channel's device label over its display name, both
 * read from the device list. initialize records the index and the current list, then watches that
 * channel's NAME parameter so each change calls updateText. release stops the watcher.
 */
package blob.sends;

import blob.app.AppContext;
import blob.cells.Cell;
import blob.channelref.ChannelFields;
import blob.channelref.ChannelRef;
import blob.devices.DeviceList;
import blob.devinfo.DeviceInfo;
import blob.params.ParamInfo;
import blob.params.ParamListener;
import blob.params.ParamPaths;
import blob.ui.ClickListener;
import blob.watch.ParamWatcher;

public class AbstractChannelView extends Cell.Labeled implements ParamListener {

    protected int channelIndex;
    protected DeviceList<?> deviceList;
    private ParamWatcher nameWatcher;

    public AbstractChannelView(AppContext container) {
        super(container);
    }

    @Override
    public void initialize(ChannelRef info, ClickListener listener) {
        this.channelIndex = info.index;
        // The list is captured once here, so this cell keeps reading the list that was current at
        // initialize.
        deviceList = DeviceList.current;
        // channelIndex and deviceList are set before super.initialize runs.
        super.initialize(info, listener);

        nameWatcher = new ParamWatcher(ParamPaths.build(deviceList.path(), ChannelFields.NAME, Integer.valueOf(channelIndex)), this);
        nameWatcher.attach(deviceList);
        // Fills the caption right away instead of waiting for the first name change.
        updateText(null, null, null);
    }

    @Override
    public final void release() {
        super.release();

        if (nameWatcher != null) {
            nameWatcher.stop();
        }
    }

    @Override
    public final void updateText(ParamInfo info, String text, Object value) {
        // The arguments are ignored and the caption is rebuilt from the list. For example, a label
        // "Mic" and a name "Vox" give "Mic\nVox"; with a null label only "Vox" is shown.
        final DeviceInfo device = (DeviceInfo) deviceList.details[channelIndex];
        String caption = "";

        if (device.label != null) {
            caption = device.label + "\n";
        }
        caption += deviceList.entries.get(channelIndex).displayName();
        textLabel.setText(caption);
    }
}
