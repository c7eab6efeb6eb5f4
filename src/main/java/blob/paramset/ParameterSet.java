package blob.paramset;

import blob.engine.DeviceEngine;
import blob.param.ParamMap;

import java.util.LinkedHashMap;
import java.util.Map;

/** The editor parameter definitions of a device engine, by key. */
public abstract class ParameterSet implements ParamMap {
    public final Map<String, Object> values = new LinkedHashMap<>();

    protected ParameterSet(DeviceEngine engine) {
    }
}
