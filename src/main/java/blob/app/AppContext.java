package blob.app;

import blob.bus.SignalBus;
import blob.directory.PageDirectory;
import blob.mixer.MixerDefinition;
import blob.control.Controller;
import blob.mixer.ChannelSet;
import blob.param.ParameterFactory;
import blob.paths.PathSet;
import blob.range.Range;
import blob.session.AppSession;
import blob.theme.Theme;
import blob.ui.UiContext;
import blob.value.ValueSpec;
import blob.view.SessionView;

import java.util.Map;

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
    /** The console of a component that is made with the console, before any page shows; else null. */
    private final blob.console.Console console;
    private Object model;
    /** The console keys of the FX rack, the console's parameters, and formats by name ("tt" tap time). */
    public final PathSet paths = new PathSet();
    public final ParameterFactory nodeFactory = new ParameterFactory();
    public final Map<String, ValueSpec> resources = Map.of("tt", new Range(5.0F, 2700.0F, 1.0F, " ms", 0, "Tap Time", 0.5F));

    public AppContext(SessionView view) {
        this.view = view;
        this.console = null;
        this.session = (AppSession) view.session;
        this.theme = view.context.theme;
        if (this.session.console != null) {
            this.transports = this.session.console.transports;
        }
    }

    /** The context of a console's component (its bus, keys and parameters), made with the console. */
    public AppContext(blob.console.Console console) {
        this.view = null;
        this.session = null;
        this.theme = null;
        this.console = console;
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
        return (this.console != null ? this.console : this.session.console).getBus();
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
