package blob.toast;

import blob.ui.UiContext;

/** Short messages; the presenter registered at start shows them. */
public final class Toasts {
    public static ToastPresenter presenter;

    public static void show(UiContext context, String message, int duration) {
        presenter.show(context.host(), message, duration);
    }
}
