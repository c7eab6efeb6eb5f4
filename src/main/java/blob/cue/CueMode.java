/*
 * Creates the cue mode choice parameter (Additive = 0, Exclusive = 1) and registers it on the
 * console bus. Each change sets the console cue to exclusive only when the value is 1.
 */
package blob.cue;

import blob.choice.Choice;
import blob.choice.ChoiceParam;
import blob.console.Console;
import blob.meta.Scope;
import blob.observable.ObservableValue;

@Scope(value = "con")
public final class CueMode {
  public final ObservableValue<Integer> cueMode;

  public CueMode(Console console) {
    this.cueMode = console.parameters.createChoice("Setup/Cue/Mode", 0, () -> {
      Choice[] entries = {new Choice("Additive", 0, 0), new Choice("Exclusive", 1, 1)};
      return new ChoiceParam("Cue", entries);
    });
    console.getBus().register(this.cueMode);
    this.cueMode.observe((mode, source) -> console.cue.setExclusive(mode.intValue() == 1, true));
  }
}
