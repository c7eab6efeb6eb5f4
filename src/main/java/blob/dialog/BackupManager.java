/*
 * Writes the session's settings to a fixed file in the settings folder and reads them back,
 * reporting the outcome of each action with a toast.
 */
package blob.dialog;

import blob.events.EventBus;
import blob.session.AppSession;
import blob.settings.Settings;
import blob.toast.Toasts;
import blob.ui.UiContext;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;

/** Backup / Restore Settings: the settings and profiles copied to and from settings-backup.properties. */
public final class BackupManager {
    private final UiContext context;
    private final AppSession session;

    public BackupManager(UiContext context) {
        this.context = context;
        this.session = context.host().environment.session;
    }

    public File backupFile() {
        return new File(Settings.folder(), "settings-backup.properties");
    }

    public void createBackup() {
        File file = this.backupFile();
        try {
            // Creates the parent folder first, because Files.newBufferedWriter does not create
            // missing folders.
            Files.createDirectories(file.getAbsoluteFile().getParentFile().toPath());
            // The try-with-resources block closes the writer before the success toast is shown.
            try (Writer writer = Files.newBufferedWriter(file.toPath())) {
                this.session.settings.write(writer);
            }
            Toasts.show(this.context, "Backup created: " + file, 1);
        } catch (IOException e) {
            Toasts.show(this.context, "Backup failed: " + e.getMessage(), 1);
        }
    }

    public void restore() {
        File file = this.backupFile();
        // A missing backup file throws here and ends in the Restore failed toast; nothing is read
        // or saved in that case.
        try (Reader reader = Files.newBufferedReader(file.toPath())) {
            this.session.settings.read(reader);
            // The restored settings are first saved and only then announced with SETTINGS_CHANGED.
            this.session.settings.save();
            this.session.events.post(EventBus.SETTINGS_CHANGED, null, null);
            Toasts.show(this.context, "Settings restored", 1);
        } catch (IOException e) {
            Toasts.show(this.context, "Restore failed: " + e.getMessage(), 1);
        }
    }
}
