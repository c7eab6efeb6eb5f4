package blob.app;

import blob.bus.SignalBus;
import blob.directory.PageDirectory;
import blob.mixer.MixerDefinition;
import blob.control.Controller;
import blob.mixer.ChannelSet;
import blob.session.AppSession;
import blob.theme.Theme;
import blob.ui.UiContext;
import blob.view.SessionView;

/**
 * What a page of the session screen works through: the window it shows itself in, the
 * session, and the connected console's bus.
 */
public class AppContext extends ChannelSet<Object> implements UiContext, PageDirectory {
    public final Theme theme;
    public final AppSession session;
    /** The console's DSP route messages. */
    public final Controller controller = new Controller();
    private final SessionView view;
    private Object model;

    public AppContext(SessionView view) {
        this.view = view;
        this.session = (AppSession) view.session;
        this.theme = view.context.theme;
        if (this.session.console != null) {
            this.transports = this.session.console.transports;
        }
    }

    /** The window host that shows the pages. */
    public blob.core.UiContext getOwner() {
        return this.view.context;
    }

    /** The family's page with the id, or null. */
    @Override
    public SessionView.Page getPage(int id) {
        return ((MixerDefinition) this.view.mixerType).pages.stream().filter(page -> page.id == id).findFirst().orElse(null);
    }

    /** Opens a page of the family in place of the open one. */
    public void open(SessionView.Page page) {
        this.view.open(page);
    }

    @Override
    public blob.core.UiContext host() {
        return this.view.context;
    }

    /** The console's patch model, once a page has made it. */
    public Object getModel() {
        return this.model;
    }

    public void setModel(Object model) {
        this.model = model;
    }

    @Override
    public SignalBus getBus() {
        return this.session.console.getBus();
    }

    /** A page's title follows the console family's name in the title bar. */
    @Override
    public void setTitle(String title) {
        this.host().setSubtitle(title);
    }

    /** Closing a page goes back to the session screen's list of pages. */
    @Override
    public void close() {
        this.view.closePage();
    }
}
