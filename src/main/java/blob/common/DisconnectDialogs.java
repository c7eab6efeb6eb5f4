/*
 * Static helpers for dialogs that end a session or open layer views. A confirmed disconnect
 * autosaves first and closes the session only if the autosave succeeded. Autosave failures are
 * shown in a blocking message and then rethrown so callers can stop. Opening a layer offers a
 * choice between a separate window and the editor when the window manager supports multiple
 * windows, and otherwise goes straight to the editor.
 */
package blob.common;

import blob.base.BaseSession;
import blob.core.UiContext;
import blob.dialog.Dialog;
import blob.dialog.ListDialog;
import blob.dialog.MessageDialog;
import blob.layeredit.LayerEditor;
import blob.layers.LayerWindow;
import blob.screen.AppScreen;

import java.io.IOException;

public final class DisconnectDialogs {

    public static void confirmDisconnect(UiContext context, BaseSession session) {
        (new MessageDialog(context)).setMessage("Do you want to disconnect / close the app?").setPositiveButton("Yes", which -> {
            try {
                autosave(context, session);
            } catch (IOException e) {
                // The autosave error has already been shown by autosave, so returning here just
                // leaves the session open.
                return;
            }

            session.lifecycle.close();
        }).setNegativeButton("No", null).setTitle("Disconnect?").show();
    }

    public static void autosave(UiContext context, BaseSession session) throws IOException {
        try {
            session.autosave();
        } catch (IOException e) {
            Dialog dialog = MessageDialog.create(context, "Autosave", e.getMessage());
            dialog.blocking = true;
            dialog.show();
            // Rethrows after showing the message so that callers such as the disconnect
            // confirmation skip closing the session.
            throw e;
        }
    }

    public static void showRestrictedError(UiContext context) {
        Dialog dialog = MessageDialog.create(context, "Error", "Not available in restricted access mode");
        dialog.blocking = true;
        dialog.show();
    }

    public static void activateWidget(UiContext context, AppScreen screen) {
        screen.mode = 2;
        context.show(screen);
    }

    public static void openLayer(UiContext context, int channelIndex) {
        if (context.platform.windowManager.isMultiWindowSupported()) {
            (new ListDialog(context, "Layer", new String[]{"Open in window", "Edit"}, which -> {
                // Index 0 is "Open in window"; any other index opens the editor.
                if (which == 0) {
                    openLayerWindow(context, channelIndex);
                } else {
                    openLayerEditor(context, channelIndex);
                }

            })).show();
        } else {
            openLayerEditor(context, channelIndex);
        }

    }

    private static void openLayerWindow(UiContext context, int channelIndex) {
        LayerWindow layer = (LayerWindow)context.createWindow(52);
        layer.layerIndex = channelIndex;
        // The window id is unique per channel; for example, channel 3 gives "layer-3".
        String id = "layer-" + channelIndex;
        context.platform.windowManager.open(id, layer, window -> {
        });
    }

    private static void openLayerEditor(UiContext context, int channelIndex) {
        LayerEditor layerEditor = (LayerEditor)context.createWindow(20);
        layerEditor.layerIndex = channelIndex;
        context.show(layerEditor);
    }
}
