/*
 * Bundles what the mixer view's parts reach from an application context into two groups. Engine is
 * built on the session's console and hands out that same console as both the channels and the
 * meter source, with an audio system built on it. App keeps the context so it can ask the host
 * about licensing.
 */
package blob.view;

import blob.app.AppContext;
import blob.audio.AudioSystem;
import blob.console.Console;
import blob.factory.StripFactory;
import blob.runtime.AppRuntime;
import blob.settings.Settings;

/** What the mixer view's parts reach through their context: the console and the program. */
public final class Services {
    public final Engine engine;
    public final App app;

    public Services(AppContext context) {
        engine = new Engine(context.session.console);
        app = new App(context);
    }

    public static final class Engine {
        public final Preferences preferences = new Preferences();
        public final Console channels;
        public final AudioSystem audio;
        public final Console meterSource;

        Engine(Console console) {
            channels = console;
            audio = new AudioSystem(console);
            meterSource = console;
        }
    }

    public static final class Preferences {
        /**
         * Refers to the runtime's shared config object rather than holding settings of its own.
         */
        public final Settings settings = AppRuntime.config;
    }

    public static final class App {
        public final StripFactory stripFactory = new StripFactory();
        private final AppContext context;

        App(AppContext context) {
            this.context = context;
        }

        /** The pro version is the licensed program. */
        public boolean isPro() {
            // Asked on each call, so a change at the host shows at once.
            return context.host().app.isLicensed();
        }
    }
}
