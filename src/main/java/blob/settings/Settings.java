/*
 * Loads and saves the program's settings as one Java Properties file. load starts from defaults
 * and reads the file only when it exists as a regular file; read parses each known key with a
 * default, hands the profiles to ProfileStore, and copies every "pref." key into prefs. write
 * mirrors read, leaving out string values that are null, and save writes to the stored file after
 * creating its folder. The other getters give stored fields or fixed values.
 */
package blob.settings;

import blob.prefs.DisplayPreferences;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.util.Properties;

/**
 * The program's settings and connection profiles, kept in settings.properties in the user's folder.
 */
public final class Settings implements LayerSizeSource, UserSettings {
    /** Autostart runs once per run of the program. */
    public static boolean autostartDone;
    /**
     * Profiles share the same Properties object as the other keys, in both read and write.
     */
    public final ProfileStore profiles = new ProfileStore();
    public int autostartMixerType = -1;
    public String autostartAddress;
    public String networkInterface;
    /**
     * Same default that read uses when the key is missing.
     */
    public String discoveryAddress = "127.0.0.1";
    public boolean secureAuth;
    /** Strips per fader layer: 4..40, or 200 to fit. */
    public int layerSize = 200;
    public File file;
    public final DisplayPreferences display = new DisplayPreferences();
    public final blob.setup.SetupOptions setup = new blob.setup.SetupOptions();
    /** Local preferences ("pref." keys). */
    public final Properties prefs = new Properties();

    public Settings() {
    }

    /** The folder of the settings: the sounddesk.home property, else .sounddesk in the user's home. */
    public static File folder() {
        String home = System.getProperty("sounddesk.home");
        // With the property unset, the folder is .sounddesk under user.home.
        return home != null ? new File(home) : new File(System.getProperty("user.home"), ".sounddesk");
    }

    public static Settings load(File file) throws IOException {
        Settings settings = new Settings();
        settings.file = file;
        // A missing file keeps the defaults, but the file is still stored, so a later save creates
        // it.
        if (file.isFile()) {
            try (Reader reader = Files.newBufferedReader(file.toPath())) {
                settings.read(reader);
            }
        }
        return settings;
    }

    public void read(Reader reader) throws IOException {
        Properties p = new Properties();
        p.load(reader);
        // Integer.parseInt throws NumberFormatException on a non-numeric value, so
        // "layer.size=abc" makes load fail rather than fall back to 200.
        this.autostartMixerType = Integer.parseInt(p.getProperty("autostart.type", "-1"));
        this.autostartAddress = p.getProperty("autostart.address");
        this.networkInterface = p.getProperty("network.interface");
        // Every field is overwritten, so a key missing from the file resets it to its default, or
        // to null for the keys read without one.
        this.discoveryAddress = p.getProperty("discovery.address", "127.0.0.1");
        this.secureAuth = Boolean.parseBoolean(p.getProperty("auth.secure", "false"));
        this.layerSize = Integer.parseInt(p.getProperty("layer.size", "200"));
        this.sendButtons = Boolean.parseBoolean(p.getProperty("mixer.sendButtons", "false"));
        this.framedButtons = Boolean.parseBoolean(p.getProperty("mixer.framedButtons", "false"));
        this.profiles.read(p);
        // Keys keep their full "pref." prefix, and prefs is not cleared first, so a second read
        // merges into the first.
        p.stringPropertyNames().stream().filter(k -> k.startsWith("pref.")).forEach(k -> this.prefs.setProperty(k, p.getProperty(k)));
    }

    public void write(Writer writer) throws IOException {
        Properties p = new Properties();
        p.setProperty("autostart.type", Integer.toString(this.autostartMixerType));
        put(p, "autostart.address", this.autostartAddress);
        put(p, "network.interface", this.networkInterface);
        put(p, "discovery.address", this.discoveryAddress);
        p.setProperty("auth.secure", Boolean.toString(this.secureAuth));
        p.setProperty("layer.size", Integer.toString(this.layerSize));
        p.setProperty("mixer.sendButtons", Boolean.toString(this.sendButtons));
        p.setProperty("mixer.framedButtons", Boolean.toString(this.framedButtons));
        this.profiles.write(p);
        p.putAll(this.prefs);
        p.store(writer, "Sound Desk settings");
    }

    /**
     * Null values are left out, so read gets null back for them and the round trip holds.
     */
    static void put(Properties p, String key, String value) {
        if (value != null) {
            p.setProperty(key, value);
        }
    }

    /** The mixer view: send-target buttons instead of Snd->Fader, framed buttons. */
    public boolean sendButtons;
    public boolean framedButtons;

    /**
     * Neither this value nor the audio settings are read or written by read and write; they last
     * only while the program runs.
     */
    private final blob.observable.ObservableValue<Boolean> expanded = blob.values.Values.of(false);
    private final blob.audio.AudioSettings audio = new blob.audio.AudioSettings();

    public blob.observable.ObservableValue<Boolean> expandedPanel() {
        return this.expanded;
    }

    public blob.audio.AudioSettings getAudio() {
        return this.audio;
    }

    /** The range of the strip volume controls. */
    public float[] getVolumeRange() {
        // A new array each call, so callers can change it without touching later results.
        return new float[] {0.0F, 1.0F};
    }

    public boolean useSendButtons() {
        return this.sendButtons;
    }

    public boolean useFramedButtons() {
        return this.framedButtons;
    }

    @Override
    public int getLayerSize() {
        return this.layerSize;
    }

    /** The trial's and the idle timeout's minutes: the 10 that the trial message names. */
    public int getTimeoutMinutes() {
        return 10;
    }

    /**
     * Synchronized so two saves don't write the file at once; settings made with the constructor,
     * not load, have no file and save nothing.
     */
    public synchronized void save() throws IOException {
        if (this.file == null) {
            return;
        }
        // getAbsoluteFile gives a relative path a parent folder, which is created before writing.
        Files.createDirectories(this.file.getAbsoluteFile().getParentFile().toPath());
        try (Writer writer = Files.newBufferedWriter(this.file.toPath())) {
            this.write(writer);
        }
    }
}
