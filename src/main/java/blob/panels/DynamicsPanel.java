package blob.panels;

import blob.ui.UiContext;
import blob.moduleviews.PagedModuleView;
import blob.modules.ModeModule;
import blob.pages.DevicePage;

public final class DynamicsPanel extends PagedModuleView {
    public DynamicsPanel(UiContext uiContext) {
        super(uiContext);
    }

    @Override
    public final DevicePage createPage(int index) {
        return new ModeModule(context);
    }
}
