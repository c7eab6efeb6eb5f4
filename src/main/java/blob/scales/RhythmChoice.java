package blob.scales;

import blob.choice.ChoiceItem;
import blob.rhythm.RhythmDivision;

/** A rhythm option: the note value at its place in the list. */
public final class RhythmChoice extends ChoiceItem {
    public final RhythmDivision division;

    public RhythmChoice(RhythmDivision division, int index) {
        super(division.label, index, index);
        this.division = division;
    }
}
