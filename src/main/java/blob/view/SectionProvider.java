package blob.view;

import blob.settings.SettingsItem;
import blob.settings.SettingsSection;

import java.util.List;

/** Gives a settings list its sections. */
public interface SectionProvider {
    List<SettingsSection<SettingsItem<?>>> buildItems();
}
