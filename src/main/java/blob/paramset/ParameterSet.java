package blob.paramset;

import blob.color.ColorParam;
import blob.engine.DeviceEngine;
import blob.param.ParamMap;
import blob.param.Parameter;
import blob.remote.InputLink;

import java.util.LinkedHashMap;
import java.util.Map;

/** The editor parameter definitions of a device engine, by key. */
public abstract class ParameterSet implements ParamMap {
    public final Map<String, Object> values = new LinkedHashMap<>();
    private final DeviceEngine engine;

    protected ParameterSet(DeviceEngine engine) {
        this.engine = engine;
    }

    /** Binds the definitions for an input channel (from 0) through the link; a colour is chosen from the engine's palette. */
    public final Map<String, Parameter<?>> bind(InputLink link, int channel) {
        Map<String, Parameter<?>> parameters = new LinkedHashMap<>();
        this.values.forEach((key, type) -> parameters.put(key, link.bind(channel, key,
                type instanceof ColorParam color ? this.engine.model.palette(color.title, color.color) : type)));
        return parameters;
    }
}
