/*
 * USB player page. On open it shows a player view bound to the page's first transport, or closes
 * itself when there is none, and on close it unbinds that view. Its menu has one Setup item that
 * opens the config page.
 */
package blob.usbplayer;

import blob.actions.MenuItem;
import blob.app.AppContext;
import blob.directory.PageDirectory;
import blob.menu.MenuBuilder;
import blob.pages.BasePage;
import blob.playerview.PlayerView;
import blob.transport.Transport;

public final class UsbPlayerModule extends BasePage {
    private PlayerView player;

    public UsbPlayerModule(AppContext context) {
        super(context, 67);
    }

    @Override
    public final void onOpen() {
        this.page.getOwner().getDisplay().wake();
        this.page.setTitle("USB Player");
        this.page.setSubtitle((String) null);
        Transport[] transports = this.page.transports;
        // With no transport the page closes before any player is made, so player stays null.
        if (transports.length == 0) {
            this.page.close();
            return;
        }
        this.player = new PlayerView(this.page);
        this.player.bind(transports[0]);
        this.page.setContent(this.player);
    }

    @Override
    public final void onClose() {
        if (this.player != null) {
            this.player.unbind();
            this.player = null;
        }
    }

    @Override
    public final boolean onMenuItemSelected(int id, MenuItem item) {
        if (id == 0) {
            // 119 is the page id of UsbPlayerConfig
            this.page.open(((PageDirectory) this.page).getPage(119));
            // Returning true marks the Setup item as handled; any other id returns false, leaving
            // it unhandled.
            return true;
        }
        return false;
    }

    @Override
    public final void createMenu(MenuBuilder menu) {
        menu.addItem(0, "Setup", "gear", 0);
    }
}
