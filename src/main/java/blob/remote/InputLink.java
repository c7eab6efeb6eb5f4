package blob.remote;

import blob.choice.ChoiceParam;
import blob.comms.Connection;
import blob.param.CodedChoice;
import blob.param.Parameter;

/**
 * A family link that binds the parameters of the input channels to their console paths
 * ("Input/<n>/<key>", n from 1): choices travel as their codes, numbers as the family converts them.
 */
public abstract class InputLink extends RemoteLink {

    protected InputLink(Connection connection) {
        super(connection);
    }

    /** Binds a parameter of the channel (from 0); its type is a ChoiceParam or the family's number type. */
    public Parameter<?> bind(int channel, String key, Object type) {
        String path = "Input/" + (channel + 1) + "/" + key;
        Parameter<?> parameter = type instanceof ChoiceParam ? new CodedChoice(path, (ChoiceParam) type) : this.number(path, type);
        this.bus.register(parameter);
        return parameter;
    }

    /** The number parameter at the path, converted as the family's type says. */
    protected abstract Parameter<Float> number(String path, Object type);
}
