package blob.effects4;

import blob.observable.ObservableValue;
import blob.mixer.Mixer;
import blob.util.Maps;

public final class SettingsBuilder<T extends Mixer<?>> extends BuilderBase<GroupSettings, T>
{
    private final Maps.BiMap<String, Integer> slotIndexes;
    private final Maps.BiMap<String, Integer> altSlotIndexes;

    public SettingsBuilder(T channel, Maps.BiMap<String, Integer> slotIndexes, Maps.BiMap<String, Integer> altSlotIndexes)
    {
        super(channel);
        this.slotIndexes = slotIndexes;
        this.altSlotIndexes = altSlotIndexes;
    }




    public final GroupSettings build()
    {
        GroupSettings settings = new GroupSettings(target);
        if (altSlotIndexes != null)
        {
            ObservableValue[] mts = new ObservableValue[target.muteGroups.length];
            for (int a = 0; a < mts.length; a++)
            {
                mts[a] = resolve(altSlotIndexes.get(a), false);
            }
            settings.setMuteTargets(mts);
        }
        if (slotIndexes != null)
        {
            ObservableValue[] dcas = new ObservableValue[target.model.limits.dcaCount];
            for (int a = 0; a < dcas.length; a++)
            {
                dcas[a] = resolve(slotIndexes.get(a), false);
            }
            settings.setDcaTargets(dcas);
        }
        return settings;

    }


}
