package blob.moduleviews;

import blob.devices.DeviceModel;
import blob.document.Document;
import blob.pages.DevicePage;
import blob.slots.Slot;
import blob.ui.UiContext;
import blob.view.View;
import blob.widget.Widget;

/** A device's view made of a page (createPage) that holds the device's main view. */
public abstract class PagedModuleView extends ModuleView {
    /** The device's own view, shown inside the page. */
    public ModuleView mainView;
    private DevicePage page;

    protected PagedModuleView(UiContext context) {
        super(context);
    }

    public abstract DevicePage createPage(int index);

    @Override
    public void bind(DeviceModel<?> device, Slot slot, int index, Document<?> document) {
        if (this.page != null) {
            this.removeChild(this.page);
        }
        this.page = this.createPage(index);
        if (this.page instanceof DevicePage.Simple simple) {
            simple.document = document;
            simple.mainView = this.mainView;
        }
        if (this.mainView != null) {
            // bound, not attached: attaching would also let go of what the view binds itself (its view switches)
            this.mainView.document = document;
            this.mainView.bind(device, slot, index, document);
            this.page.addChild(this.mainView);
        }
        this.addChild(this.page);
        this.page.bind(slot, null);
    }

    /** The page shown, or null before a device is bound. */
    public DevicePage getPage() {
        return this.page;
    }

    @Override
    public View createLayout() {
        return this.page;
    }
}
