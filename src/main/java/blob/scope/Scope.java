package blob.scope;

import java.util.ArrayList;
import java.util.List;

/** The lifetime of derived values: closing it releases what they hold on other values. */
public final class Scope {
    private final List<Runnable> releases = new ArrayList<>();

    public void add(Runnable release) {
        this.releases.add(release);
    }

    public void close() {
        this.releases.forEach(Runnable::run);
        this.releases.clear();
    }
}
