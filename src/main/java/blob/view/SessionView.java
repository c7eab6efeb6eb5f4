/*
 * Shows the session's start list, a status label and one button per page of the mixer family, and
 * swaps in a page when one is clicked. Two kinds of page can be open: a widget built by a Page's
 * content function, held in shown, and a BasePage that shows itself through the context and keeps
 * per-id state in states. endPage closes whichever is open, and opening, relisting and stopping
 * all go through it first. Back leaves an open page; otherwise it closes an offline session or
 * asks before disconnecting.
 */
package blob.view;

import blob.buttons.ActionButton;
import blob.common.DisconnectDialogs;
import blob.console.Console;
import blob.host.HostEnvironment;
import blob.labels.TextLabel;
import blob.menu.MenuBuilder;
import blob.mixer.MixerDefinition;
import blob.mixertype.MixerType;
import blob.pages.BasePage;
import blob.panel.Panel;
import blob.screen.AppScreen;
import blob.session.AppSession;
import blob.state.StateBundle;
import blob.uithread.UiTask;
import blob.style.Dimens;
import blob.widget.Widget;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

/**
 * The screen of an open session: the connection, and the pages of the console family.
 * Back asks before it disconnects.
 */
public class SessionView extends AppScreen {
    public final HostEnvironment host;
    public final MixerType mixerType;
    public final boolean offline;
    public final Console console;
    /** The open page that shows itself through its own host, if any, and the pages' saved states. */
    private BasePage page;
    private final Map<Integer, StateBundle> states = new HashMap<>();
    /** The widget of the family page that is open, let go of when it closes. */
    private Widget shown;

    /** A page of a console family, made for the open session. */
    public static final class Page {
        public final int id;
        public final String title;
        public final Function<SessionView, Widget> content;

        public Page(int id, String title, Function<SessionView, Widget> content) {
            this.id = id;
            this.title = title;
            this.content = content;
        }
    }

    public SessionView(HostEnvironment host, MixerType mixerType, boolean offline) {
        super(host, 5);
        this.host = host;
        this.mixerType = mixerType;
        this.offline = offline;
        // status reads a null console as offline.
        this.console = (Console) this.channels;
    }

    /** Steps through the active fader layer of the console, when its family has layers. */
    public blob.layer.LayerTracker getLayers() {
        // Returns the tracker of the first LayerManager among the console's components, or null
        // when there is none.
        for (Object component : this.console.components) {
            if (component instanceof blob.layer.LayerManager layers) {
                return layers.getTracker();
            }
        }
        return null;
    }

    public String status() {
        if (this.offline || this.console == null) {
            return "Offline";
        }
        AppSession session = (AppSession) this.session;
        // When the connected device has no name, its host takes the name's place, so the host
        // appears twice.
        return "Connected to " + (session.connected.name == null ? session.connected.host : session.connected.name)
                + " (" + session.connected.host + ", firmware " + session.connected.firmware + ")";
    }

    @Override
    public void onStart() {
        ((AppSession) this.session).view = this;
        // An expired trial on a live session posts its timeout to the UI thread instead of running
        // it inside start.
        if (!this.offline && ((AppSession) this.session).trial != null && ((AppSession) this.session).trial.expired) {
            new UiTask(((AppSession) this.session).trial::timeout).post();
        }
        this.context.setTitle(this.mixerType.getName());
        this.context.setSubtitle(this.offline ? "Offline" : null);
        Panel pages = new Panel(this.context) {
            @Override
            public void onLayout() {
                // Children stack from two gaps below the top, one rowHeight apart, each at least
                // two button units wide.
                float top = this.y + Dimens.gap * 2.0F;
                for (Widget child : this.children) {
                    child.setBounds(this.x + Dimens.gap * 2.0F, top, Math.max(Dimens.buttonUnit * 2.0F, child.getPreferredSize().width), Dimens.lineHeight);
                    top += Dimens.rowHeight;
                }
            }
        };
        pages.addChild(new TextLabel(this.context, this.status()));
        for (Page page : ((MixerDefinition) this.mixerType).pages) {
            ActionButton open = new ActionButton(this.context, page.title, page.id);
            // The listener ignores the id and opens the page captured by the loop.
            open.listener = id -> this.open(page);
            pages.addChild(open);
        }
        this.context.setContent(pages);
    }

    @Override
    public void onStop() {
        // Closing the page first lets it unbind and save its state before the session drops its
        // view.
        this.endPage();
        ((AppSession) this.session).view = null;
    }

    public void open(Page page) {
        // The previous page is closed first, so its widget unbinds and its state is saved before
        // new content replaces it.
        this.endPage();
        this.context.setSubtitle(page.title);
        this.shown = page.content.apply(this);
        this.context.setContent(this.shown);
    }

    /** Opens a page that shows itself through its host, with its saved state; returns what it shows. */
    public Widget openPage(BasePage page) {
        this.page = page;
        // Each page id keeps one bundle, created empty on the first open and reused after that, so
        // state survives closing and reopening.
        page.restoreState(this.states.computeIfAbsent(page.id, id -> new StateBundle()));
        page.onOpen();
        // Returns whatever content the context holds after onOpen has run.
        return (Widget) this.context.content;
    }

    private void endPage() {
        if (this.shown != null) {
            this.shown.unbind();
            this.shown = null;
        }
        BasePage open = this.page;
        // page is cleared before the callbacks run, so they see no open page.
        this.page = null;
        if (open != null) {
            // The bundle for this id exists because openPage created it.
            open.saveState(this.states.get(open.id));
            open.onClose();
        }
    }

    /** Closes the open page and lists the pages again. */
    public void closePage() {
        this.endPage();
        // Rebuilding through onStart also sets the title and subtitle again and refreshes the
        // status.
        this.onStart();
    }

    @Override
    public void onCreateMenu(MenuBuilder menu) {
        if (this.page != null) {
            this.page.createMenu(menu);
        }
    }

    @Override
    public boolean onMenuItemSelected(int id, Widget item) {
        // Menu selections reach only an open BasePage; with none open, nothing is handled.
        return this.page != null && this.page.onMenuItemSelected(id, null);
    }

    @Override
    public boolean goBack() {
        // Back first leaves an open page of either kind and returns to the list.
        if (this.shown != null || this.page != null) {
            this.closePage();
            return true;
        }
        if (this.offline) {
            this.session.lifecycle.close();
            return true;
        }
        DisconnectDialogs.confirmDisconnect(this.context, this.session);
        return true;
    }
}
