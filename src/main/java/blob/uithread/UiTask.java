package blob.uithread;

import blob.runtime.AppRuntime;

/** Work that must run on the UI thread. */
public final class UiTask {
    private final Runnable task;

    public UiTask(Runnable task) {
        this.task = task;
    }

    public void post() {
        AppRuntime.mainHandler.post(this.task);
    }
}
