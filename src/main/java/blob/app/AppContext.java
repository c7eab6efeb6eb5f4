package blob.app;

import blob.bus.SignalBus;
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
public class AppContext extends ChannelSet<Object> implements UiContext {
    public final Theme theme;
    public final AppSession session;
    private final SessionView view;
    /** The console keys of the FX rack, the console's parameters, and formats by name ("tt" tap time). */
    public final PathSet paths = new PathSet();
    public final ParameterFactory nodeFactory = new ParameterFactory();
    public final Map<String, ValueSpec> resources = Map.of("tt", new Range(5.0F, 2700.0F, 1.0F, " ms", 0, "Tap Time", 0.5F));

    public AppContext(SessionView view) {
        this.view = view;
        this.session = (AppSession) view.session;
        this.theme = view.context.theme;
    }

    @Override
    public blob.core.UiContext host() {
        return this.view.context;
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
