package blob.moduleviews;

import blob.devices.DeviceModel;
import blob.document.Document;
import blob.panel.Panel;
import blob.slots.Slot;
import blob.ui.UiContext;
import blob.view.View;

/** The view of a device in a slot, placed by the view that createLayout() gives. */
public abstract class ModuleView extends Panel {
    protected ModuleView(UiContext context) {
        super(context);
    }

    /** Shows the view inside another one's. */
    public void setEmbedded() {
    }

    public abstract void bind(DeviceModel<?> device, Slot slot, int index, Document<?> document);

    /** Lets go of the device shown before and shows this one. */
    public void attach(DeviceModel<?> device, Slot slot, int index, Document<?> document) {
        this.release();
        this.bind(device, slot, index, document);
    }

    public abstract View createLayout();

    /** Whether the view takes the whole width it is given. */
    public boolean fillsWidth() {
        return false;
    }

    @Override
    protected View createContent() {
        return this.createLayout();
    }
}
