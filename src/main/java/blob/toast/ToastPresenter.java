/*
 * Shows a short message in a window host for a duration.
 */
package blob.toast;

import blob.core.UiContext;

public interface ToastPresenter {
    void show(UiContext context, String message, int duration);
}
