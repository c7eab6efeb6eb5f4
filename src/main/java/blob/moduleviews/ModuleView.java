package blob.moduleviews;

import blob.devices.DeviceModel;
import blob.document.Document;
import blob.panel.Panel;
import blob.slots.Slot;
import blob.ui.UiContext;
import blob.view.View;

/** The view of a device in a slot, placed by the view that createLayout() gives. */
public abstract class ModuleView extends Panel {
    /** What hosts the view: the flags it asks for while it is shown. */
    public final Host host = new Host();
    /** The document of the device shown. */
    protected Document<?> document;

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
        this.document = document;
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

    /** The view came on screen, or left it. */
    public void onShown() {
    }

    public void onHidden() {
    }

    /** The flags that the views of a host ask for. */
    public static final class Host {
        public int flags;

        public void addFlags(int flags) {
            this.flags |= flags;
        }

        public void removeFlags(int flags) {
            this.flags &= ~flags;
        }
    }
}
