/*
 * Runs the full DynamicsSettings constructor, then puts a new five-model "gqM" list. This means
 * 12-PEQ is offered whatever the neq flag says, with 23 instead of 4 as its second argument.
 */
package blob.dynamics;

import blob.choice.Choice;
import blob.choice.ChoiceParam;
import blob.model.AvantisModelD;

/**
 * DynamicsSettings with the 12-PEQ model always available.
 */
public final class ExtendedDynamicsSettings extends DynamicsSettings {
    public ExtendedDynamicsSettings(AvantisModelD context) {
        super(context);

        parameters.put("gqM", new ChoiceParam("Model", new Choice[]{
                new Choice("Const. Q", 0, 0),
                new Choice("Prop. Q", 1, 1),
                new Choice("Digi", 2, 2),
                new Choice("Hybrid", 3, 3),
                new Choice("12-PEQ", 23, 4)}));
    }
}
