package blob.mixer;

import blob.address.ParameterPaths;
import blob.app.AppContext;
import blob.avantis.AvantisDevice;
import blob.console.Console;
import blob.cue.CueMode;
import blob.devices.DeviceType;
import blob.devices.ModelOption;
import blob.mixertype.MixerType;
import blob.qudevice.QuDevice;
import blob.slot.CqPlatform;
import blob.scene.ScenePage;
import blob.snippets.SnippetPage;
import blob.widget.Widget;
import blob.view.SessionView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;

/**
 * A console family that the program can control, and the registry of all of them.
 */
public final class MixerDefinition extends MixerType implements MixerInfo {
    private static final Registry REGISTRY = new Registry(
            new MixerVendor("Allen & Heath",
                    new MixerDefinition(1, "qu5", "Qu").device(new QuDevice()),
                    new MixerDefinition(2, "sq", "SQ"),
                    new MixerDefinition(3, "cq", "CQ").device(new CqPlatform()),
                    new MixerDefinition(4, "dlive", "dLive"),
                    new MixerDefinition(6, "avantis", "Avantis").device(new AvantisDevice())),
            new MixerVendor("Behringer",
                    new MixerDefinition(10, "x32", "X32 / M32"),
                    new MixerDefinition(11, "wing", "WING")),
            new MixerVendor("Yamaha",
                    new MixerDefinition(12, "yamaha", "Yamaha")
                            .page(0, "Scenes", view -> new ScenePage(view.console, new ParameterPaths()).createView(view.context))
                            .component(CueMode::new)));
    /** Types that are not listed; the secret-mode commands "sd" and "fl" open them. */
    private static final MixerDefinition[] HIDDEN = {new MixerDefinition(21, "sd", "SD"), new MixerDefinition(27, "fl", "FL")};
    /** The pages of the session screen for this family. */
    public final List<SessionView.Page> pages = new ArrayList<>();
    /** What each console of this family has as long as it lives (scope "con"). */
    public final List<Function<Console, Object>> components = new ArrayList<>();

    public MixerDefinition(int id, String key, String name) {
        super(id, key, name);
    }

    /** The family's device definition, when the program has one. */
    public DeviceType device;

    MixerDefinition device(DeviceType device) {
        this.device = device;
        return this;
    }

    @Override
    public int firmwareSupport(String firmware) {
        return this.device == null ? super.firmwareSupport(firmware) : this.device.firmwareSupport(firmware);
    }

    MixerDefinition page(int id, String title, Function<SessionView, Widget> content) {
        this.pages.add(new SessionView.Page(id, title, content));
        return this;
    }

    MixerDefinition component(Function<Console, Object> component) {
        this.components.add(component);
        return this;
    }

    static {
        REGISTRY.findByKey("x32").pages.add(new SessionView.Page(113, "Snippets", view -> view.openPage(new SnippetPage(new AppContext(view)))));
    }

    public static Registry registry() {
        return REGISTRY;
    }

    public int getTypeId() {
        return this.getId();
    }

    @Override
    public List<ModelOption> getVariants() {
        return this.device == null ? List.of(new ModelOption(this.getName(), 0)) : this.device.getOptions();
    }

    public static final class Registry {
        public final MixerVendor[] vendors;

        Registry(MixerVendor... vendors) {
            this.vendors = vendors;
        }

        public List<MixerDefinition> all() {
            List<MixerDefinition> all = new ArrayList<>();
            for (MixerVendor vendor : this.vendors) {
                Collections.addAll(all, vendor.mixers);
            }
            Collections.addAll(all, HIDDEN);
            return all;
        }

        public MixerDefinition findByKey(String key) {
            for (MixerDefinition definition : this.all()) {
                if (definition.getKey().equals(key)) {
                    return definition;
                }
            }
            return null;
        }
    }
}
