/*
 * Builds a GroupSettings for a mixer from two optional slot maps. For each map that is present, an
 * array is sized from the mixer (mute group count or DCA limit), and each entry a is filled with
 * resolve(map.get(a), false). The array is then passed to the matching setter. A null map leaves
 * that kind empty, so hasMute or hasDca reports false.
 */
package blob.effects4;

import blob.observable.ObservableValue;
import blob.mixer.Mixer;
import blob.util.Maps;

public final class SettingsBuilder<T extends Mixer<?>> extends BuilderBase<GroupSettings, T>
{
    private final Maps.BiMap<String, Integer> dcaSlots;
    private final Maps.BiMap<String, Integer> muteSlots;

    public SettingsBuilder(T channel, Maps.BiMap<String, Integer> dcaSlots, Maps.BiMap<String, Integer> muteSlots)
    {
        super(channel);
        this.dcaSlots = dcaSlots;
        this.muteSlots = muteSlots;
    }




    public final GroupSettings build()
    {
        GroupSettings settings = new GroupSettings(target);
        if (muteSlots != null)
        {
            // The size comes from the mixer's mute groups, not from the map, so every group gets
            // an entry.
            ObservableValue[] muteTargets = new ObservableValue[target.muteGroups.length];
            for (int a = 0; a < muteTargets.length; a++)
            {
                muteTargets[a] = resolve(muteSlots.get(a), false);
            }
            settings.setMuteTargets(muteTargets);
        }
        if (dcaSlots != null)
        {
            // The DCA count comes from the model's limits, so the array holds one entry per DCA
            // the model allows.
            ObservableValue[] dcaTargets = new ObservableValue[target.model.limits.dcaCount];
            for (int a = 0; a < dcaTargets.length; a++)
            {
                dcaTargets[a] = resolve(dcaSlots.get(a), false);
            }
            settings.setDcaTargets(dcaTargets);
        }
        return settings;

    }


}
