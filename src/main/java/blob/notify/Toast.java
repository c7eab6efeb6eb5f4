package blob.notify;

import blob.toast.Toasts;
import blob.ui.UiContext;

/** A short message under its other name. */
public final class Toast {
    public static void show(UiContext context, String message, int duration) {
        Toasts.show(context, message, duration);
    }
}
