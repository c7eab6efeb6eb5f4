package blob.model;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** A named group of parameters by key, with child groups. */
public class ParamGroup {
    public final Map<String, Object> params = new LinkedHashMap<>();
    public final List<Object> children = new ArrayList<>();

    public final void addParam(String key, Object value) {
        this.params.put(key, value);
    }

    public void add(Object child, boolean replace) {
        this.children.add(child);
    }
}
