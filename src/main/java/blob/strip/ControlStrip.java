/*
 * Holds a fixed label and a public list of parameter controls that callers append to; the list
 * keeps the order in which controls were added.
 */
package blob.strip;

import blob.control.ParamControl;

import java.util.ArrayList;
import java.util.List;

/** A labelled row of controls. */
public class ControlStrip {
    public final String label;
    public final List<ParamControl> controls = new ArrayList<>();

    public ControlStrip(String label) {
        this.label = label;
    }

    public void addControl(ParamControl control) {
        this.controls.add(control);
    }
}
