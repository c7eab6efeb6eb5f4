package blob.fx;

import blob.info.EffectInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A desk's effect racks and the units of each. */
public final class EffectSet {
    private final List<EffectInfo> infos = new ArrayList<>();
    private final Map<Integer, List<EffectParam<?>>> params = new HashMap<>();

    /** Adds a rack of the type with count units. */
    public EffectSet add(int id, String name, int count) {
        this.infos.add(new EffectInfo(id, name));
        List<EffectParam<?>> units = new ArrayList<>();
        for (int i = 0; i < count; ++i) {
            units.add(new EffectParam<>(i));
        }
        this.params.put(id, units);
        return this;
    }

    public Iterable<EffectInfo> getInfos() {
        return this.infos;
    }

    public List<EffectParam<?>> getParams(int type) {
        return this.params.getOrDefault(type, List.of());
    }
}
