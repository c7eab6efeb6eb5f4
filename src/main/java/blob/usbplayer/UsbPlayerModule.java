package blob.usbplayer;

import blob.app.PageHost;
import blob.directory.PageDirectory;
import blob.menu.MenuBuilder;
import blob.page.Page;
import blob.playerview.PlayerView;
import blob.transport.Transport;
import blob.widget.Widget;

public final class UsbPlayerModule extends Page {
    private PlayerView player;

    public UsbPlayerModule(PageHost context) {
        super(context, 67);
    }

    @Override
    public final void onShow() {
        this.host.getOwner().getDisplay().wake();
        this.pages.setTitle("USB Player");
        this.pages.setSubtitle((String) null);
        Transport[] transports = this.host.transports;
        if (transports.length == 0) {
            this.pages.close();
            return;
        }
        this.player = new PlayerView(this.pages);
        this.player.bind(transports[0]);
        this.pages.setContent(this.player);
    }

    @Override
    public final void onHide() {
        if (this.player != null) {
            this.player.unbind();
            this.player = null;
        }
    }

    @Override
    public final boolean onMenuAction(int id, Widget arg) {
        if (id == 0) {
            // 119 is the page id of UsbPlayerConfig
            this.pages.open(((PageDirectory) this.resources).getPage(119));
            return true;
        }
        return false;
    }

    @Override
    public final void buildMenu(MenuBuilder factory) {
        factory.addItem(0, "Setup", "gear", 0);
    }
}
