package blob.pages;

import blob.document.Document;
import blob.panel.Panel;
import blob.slots.Slot;
import blob.ui.ClickListener;
import blob.ui.UiContext;
import blob.view.View;

/** A page of a device's view, for the device in a slot of a document. */
public abstract class DevicePage extends Panel {
    protected DevicePage(UiContext context) {
        super(context);
    }

    public abstract void bind(Slot slot, ClickListener listener);

    public abstract View createLayout();

    @Override
    protected View createContent() {
        return this.createLayout();
    }

    /** A page with the slot's document and the device's main view under its own controls. */
    public abstract static class Simple extends DevicePage {
        public Document<?> document;
        public View mainView;
        protected Slot slot;

        protected Simple(UiContext context) {
            super(context);
        }

        @Override
        public void bind(Slot slot, ClickListener listener) {
            this.slot = slot;
        }
    }
}
