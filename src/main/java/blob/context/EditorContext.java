package blob.context;

import blob.app.AppContext;
import blob.theme.Theme;

/** What the layout editor builds elements with. */
public final class EditorContext {
    public final Environment environment;

    public EditorContext(AppContext context) {
        this.environment = new Environment(context.theme);
    }

    /** The look that new and restored elements take. */
    public static final class Environment {
        private final Theme theme;

        Environment(Theme theme) {
            this.theme = theme;
        }

        public Theme getTheme() {
            return this.theme;
        }
    }
}
