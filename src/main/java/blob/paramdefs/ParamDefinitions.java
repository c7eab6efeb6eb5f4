package blob.paramdefs;

import blob.qumixer.QuMixer;

import java.util.LinkedHashMap;
import java.util.Map;

/** The parameters of a mixer by key, each with its type: a choice.ChoiceParam or a range.Range. */
public abstract class ParamDefinitions {
    public final Map<String, Object> definitions = new LinkedHashMap<>();

    /** Definitions for the parameters of this mixer, which binds them. */
    protected ParamDefinitions(QuMixer mixer) {
    }
}
