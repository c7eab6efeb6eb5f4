/*
 * Starts the desktop program with libGDX. main opens a 1280 by 800 window without audio, and
 * create calls boot to build the settings, licences, session and home screen on the settings
 * folder. Every later input event, resize and frame is passed to the UI context. boot can also run
 * on its own without a display. dispose stops the current screen and shuts down the session's
 * executor.
 */
package blob.app;

import blob.auth.AuthConfig;
import blob.common.TrialNotice;
import blob.core.UiContext;
import blob.home.MainScreen;
import blob.host.HostEnvironment;
import blob.host.LocalStorage;
import blob.license.Licenses;
import blob.render.Canvas;
import blob.runtime.AppRuntime;
import blob.session.AppSession;
import blob.settings.Settings;
import blob.toast.Toasts;
import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

import java.io.File;
import java.io.IOException;

/**
 * The start: opens the "Sound Desk" window and shows the home screen.
 */
public final class SoundDesk extends ApplicationAdapter {
    private final File folder;
    private UiContext context;
    private Canvas canvas;

    public SoundDesk(File folder) {
        this.folder = folder;
    }

    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Sound Desk");
        config.setWindowedMode(1280, 800);
        config.disableAudio(true);
        new Lwjgl3Application(new SoundDesk(Settings.folder()), config);
    }

    /** Builds the program on the settings folder and shows the home screen; needs no display. */
    public static UiContext boot(File folder) throws IOException {
        // Settings are read first because the runtime config, the sign-in setup and the session
        // are all built from them.
        Settings settings = Settings.load(new File(folder, "settings.properties"));
        AppRuntime.config = settings;
        Toasts.presenter = new TrialNotice();
        Licenses licenses = new Licenses(new File(folder, "licenses"));
        // Reloads the licence folder before the controller that checks licences is made.
        licenses.reload();
        AppController app = new AppController(licenses);
        app.oauth = new AuthConfig(settings).build();
        UiContext context = new UiContext();
        context.app = app;
        AppSession session = new AppSession(settings);
        // The session and the environment both point back at the context, so the context must
        // exist before either is wired.
        session.context = context;
        context.environment = new HostEnvironment(context, session, app, new LocalStorage(folder));
        // The home screen is shown last, once the environment it is built on is in place.
        context.show(new MainScreen(context.environment));
        return context;
    }

    @Override
    public void create() {
        try {
            this.context = boot(this.folder);
        } catch (IOException e) {
            // Wraps the checked exception in an unchecked one, since create cannot throw it, and
            // names the folder in the message.
            throw new IllegalStateException("Could not read the settings in " + this.folder, e);
        }
        this.canvas = new Canvas();
        // Sizes the context to the current window straight away, before any frame renders.
        this.context.resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        Gdx.input.setInputProcessor(new InputAdapter() {
            @Override
            public boolean touchDown(int x, int y, int pointer, int button) {
                // The pointer index is dropped; only the position and button reach the context.
                return SoundDesk.this.context.touchDown(x, y, button);
            }

            @Override
            public boolean touchDragged(int x, int y, int pointer) {
                return SoundDesk.this.context.touchDragged(x, y);
            }

            @Override
            public boolean touchUp(int x, int y, int pointer, int button) {
                return SoundDesk.this.context.touchUp(x, y, button);
            }

            @Override
            public boolean mouseMoved(int x, int y) {
                return SoundDesk.this.context.mouseMoved(x, y);
            }

            @Override
            public boolean scrolled(float amountX, float amountY) {
                // Only vertical scrolling is passed on; the horizontal amount is dropped.
                return SoundDesk.this.context.scrolled(amountY);
            }

            @Override
            public boolean keyDown(int keyCode) {
                return SoundDesk.this.context.keyDown(keyCode);
            }

            @Override
            public boolean keyUp(int keyCode) {
                return SoundDesk.this.context.keyUp(keyCode);
            }

            @Override
            public boolean keyTyped(char character) {
                return SoundDesk.this.context.keyTyped(character);
            }
        });
    }

    @Override
    public void resize(int width, int height) {
        this.context.resize(width, height);
    }

    @Override
    public void render() {
        this.context.render(this.canvas);
    }

    @Override
    public void dispose() {
        // A screen may not be showing, so onStop is called only when one is.
        if (this.context.currentScreen != null) {
            this.context.currentScreen.onStop();
        }
        AppSession session = this.context.environment.session;
        // Shuts down the session's executor so that its threads stop once the window closes.
        session.executor.shutdown();
    }
}
