package blob.routing;

import blob.screen.AppScreen;
import blob.screen.ScreenProvider;

/** Turns window ids into screens. */
public abstract class Routes {

    public abstract AppScreen create(int id);

    /** The program's own windows, made by the screen provider. */
    public static final class Standard extends Routes {
        private final ScreenProvider provider;

        public Standard(ScreenProvider provider) {
            this.provider = provider;
        }

        @Override
        public AppScreen create(int id) {
            return this.provider.create(id);
        }
    }
}
