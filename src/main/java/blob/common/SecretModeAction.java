/*
 * Prompts for a text command in a native text input and runs the matching debug action. The submit
 * callback returns true after handling any input, and unrecognized commands do nothing.
 */
package blob.common;

import blob.core.UiContext;
import blob.home.MainScreen;
import blob.dialogs.TextInputDialog;
import blob.meta.Retained;
import blob.navigation.Screen;
import blob.runtime.AppRuntime;

public final class SecretModeAction {
    @Retained
    private final UiContext context;

    public SecretModeAction(UiContext context) {
        this.context = context;
    }

    public final void run() {
        TextInputDialog dialog = this.context.display.nativeBridge.createTextInput(this.context, "Secret mode", "", "", "Ok");
        dialog.setOnSubmit((s) -> {
            handleSecretCommand(s);
            return true;
        });
        dialog.open();
    }

    // Debug commands: block the UI thread, crash, or open the profile editor for a fixed mixer type
    private void handleSecretCommand(String cmd) {
        if ("anr".equals(cmd)) {
            // Posts a ten-second sleep to the main handler, so that thread is blocked for that
            // time.
            AppRuntime.mainHandler.post(() -> {
                try {
                    Thread.sleep(10000L);
                } catch (InterruptedException e) {
                }
            });
        } else if ("crash".equals(cmd)) {
            // Thrown synchronously from inside the submit callback.
            throw new RuntimeException("Crash test");
        } else {
            if ("crashAsync".equals(cmd)) {
                // Throws on a new thread, so the exception is uncaught on that thread instead of
                // in the dialog callback.
                new Thread(() -> {
                    throw new RuntimeException("Crash test");
                }).start();
            }

            // "crashAsync" falls through to these checks, but it matches neither of them.
            if ("sd".equals(cmd)) {
                Screen target;
                // Acts only when the main screen is current; on any other screen the command is
                // ignored.
                if ((target = this.context.currentScreen) instanceof MainScreen) {
                    ((MainScreen)target).openConnectionEditor(21);
                }

            } else if ("fl".equals(cmd)) {
                Screen target;
                if ((target = this.context.currentScreen) instanceof MainScreen) {
                    ((MainScreen)target).openConnectionEditor(27);
                }

            }
        }
    }
}
