/*
 * Reads and writes per-computer state in one folder. The constructor loads local.properties once
 * to decide the autostart target, while screen states use one JSON file per screen id, read or
 * written on each call. I/O failures are printed to standard error rather than thrown.
 */
package blob.host;

import blob.autostart.AutostartTarget;
import blob.json.JsonFiles;
import blob.json.JsonObject;
import blob.viewstate.ViewState;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.util.Properties;

/**
 * What this computer keeps apart from the settings: the home view's state and the autostart target
 * (file local.properties beside the settings: autostart.mixer, autostart.address).
 */
public final class LocalStorage {
    private final ViewState viewState = new ViewState();
    private final AutostartTarget autostart;
    private final File folder;

    public LocalStorage(File folder) {
        this.folder = folder;
        Properties local = new Properties();
        File file = new File(folder, "local.properties");
        // A missing file leaves the properties empty, so no autostart target is made.
        if (file.isFile()) {
            try (Reader reader = Files.newBufferedReader(file.toPath())) {
                local.load(reader);
            } catch (IOException e) {
                System.err.println("Could not read " + file + ": " + e.getMessage());
            }
        }
        // The target exists only when autostart.mixer is set; autostart.address may then still be
        // null.
        if (local.getProperty("autostart.mixer") != null) {
            this.autostart = new AutostartTarget();
            this.autostart.mixerKey = local.getProperty("autostart.mixer");
            this.autostart.address = local.getProperty("autostart.address");
        } else {
            this.autostart = null;
        }
    }

    public ViewState viewState() {
        return this.viewState;
    }

    /** The state that a screen saved (file screen-ID.json), or null. */
    public JsonObject screenState(int id) {
        File file = new File(this.folder, "screen-" + id + ".json");
        try {
            // A missing file gives null, as a read failure does, so callers cannot tell the two
            // apart.
            return file.isFile() ? new JsonFiles().read(file) : null;
        } catch (IOException e) {
            System.err.println("Could not read " + file + ": " + e.getMessage());
            return null;
        }
    }

    public void saveScreenState(int id, JsonObject state) {
        File file = new File(this.folder, "screen-" + id + ".json");
        try {
            // Writes to the same screen-ID.json name that screenState reads, e.g. id 3 uses
            // screen-3.json.
            new JsonFiles().write(state, file);
        } catch (IOException e) {
            System.err.println("Could not write " + file + ": " + e.getMessage());
        }
    }

    public AutostartTarget autostartTarget() {
        return this.autostart;
    }
}
