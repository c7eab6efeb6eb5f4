package blob.panels;

import blob.ui.UiContext;
import blob.moduleviews.PagedModuleView;
import blob.modules.ModeModule;
import blob.pages.DevicePage;
import blob.devices.DeviceModel;
import blob.document.Document;
import blob.moduleviews.ModuleView;
import blob.routing8.RoutingBase;
import blob.slots.Slot;

public final class DynamicsPanel extends PagedModuleView {
    public DynamicsPanel(UiContext uiContext) {
        super(uiContext);
    }

    /** Opens a rack slot's insert mode page, over the slot's effect editor if it has one, on the rack's slots and the console's routing. */
    public static DynamicsPanel open(UiContext context, Object[] slots, int slot, RoutingBase routing, DeviceModel<?> effect, ModuleView editor) {
        // The new document refers to the given slots array and routing directly; the array is not
        // copied.
        Document<Object> document = new Document<>();
        document.rack.devices = slots;
        document.routing = routing;
        DynamicsPanel panel = new DynamicsPanel(context);
        panel.mainView = editor;
        panel.attach(effect, new Slot(slot), 0, document);
        // The editor may be null; onShown is called only when there is one.
        if (editor != null) {
            editor.onShown();
        }
        return panel;
    }

    @Override
    public final DevicePage createPage(int index) {
        return new ModeModule(context);
    }
}
