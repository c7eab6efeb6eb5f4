/*
 * A numbered group with an ordered list of fader specs that starts empty and is filled by callers.
 */
package blob.strips;

import blob.controls.FaderSpec;

import java.util.ArrayList;
import java.util.List;

/** A layer of faders. */
public final class StripGroup {
    public final int id;
    public final List<FaderSpec> members = new ArrayList<>();

    public StripGroup(int id) {
        this.id = id;
    }
}
