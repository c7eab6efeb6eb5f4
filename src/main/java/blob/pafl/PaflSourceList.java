/*
 * Builds one settings section per PAFL bus, each with a single "Additive" item bound to that bus's
 * switch in the device's PaflSelector. Titles are 1-based, so a count of 2 gives "PAFL 1" and
 * "PAFL 2".
 */
package blob.pafl;

import blob.device.DeviceContext;
import blob.mixer.MixerConfig;
import blob.observable.ObservableValue;
import blob.settings.SettingsItem;
import blob.settings.SettingsSection;
import blob.ui.ListSource;
import blob.view.SectionProvider;

import java.util.ArrayList;
import java.util.List;

public final class PaflSourceList extends ListSource implements SectionProvider
{
    public PaflSourceList(DeviceContext<?> context)
    {
        this.host = context;
    }

    private final DeviceContext<?> host;

    @Override
    public final List<SettingsSection<SettingsItem<?>>> buildItems()
    {
        List<SettingsSection<SettingsItem<?>>> sections = new ArrayList<>();
        // The loop uses the same pafl.count as PaflSelector, so index i always has a matching
        // switch in busSwitches.
        for (int i = 0; i < ((MixerConfig) this.host.config).pafl.count; i++)
        {
            SettingsSection section = new SettingsSection<>(
                    "PAFL " + (i + 1));
            // The item edits the selector's own switch object, so changes pass through the
            // PaflListener to exclusivePafl.
            ObservableValue<?> busSwitch = this.host.paflSelector.busSwitches.get(i);
            section.add(new SettingsItem<>("Additive", busSwitch)
                            .withHelp("additivePafl.help"));
            sections.add(section);
        }
        return sections;
    }
}
