package blob.license;

import blob.mixertype.MixerType;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The licences of this installation, read from the licenses folder beside the settings.
 * A licence file is only accepted when its signature verifies; this build holds no key
 * to verify one, so no licence is ever loaded and every mixer type stays unlicensed.
 */
public final class Licenses {
    private final File folder;
    private final List<String> loaded = new ArrayList<>();
    private volatile ActivationStatus status = new ActivationStatus(0, null);

    public Licenses(File folder) {
        this.folder = folder;
    }

    public File folder() {
        return this.folder;
    }

    public ActivationStatus status() {
        return this.status;
    }

    public List<String> loaded() {
        return Collections.unmodifiableList(this.loaded);
    }

    public boolean covers(MixerType mixerType) {
        return this.loaded.contains(mixerType.getKey());
    }

    public void reload() {
        this.loaded.clear();
        File[] files = this.folder.listFiles();
        if (files != null && files.length > 0) {
            this.status = new ActivationStatus(2, new IOException("The license " + files[0].getName() + " could not be verified"));
        } else {
            this.status = new ActivationStatus(1, null);
        }
    }
}
