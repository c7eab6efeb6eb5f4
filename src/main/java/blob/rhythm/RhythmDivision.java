package blob.rhythm;

/** A note value that a delay time follows at the tempo: T triplet, D dotted. */
public enum RhythmDivision {
    R_1_16T("1/16T"), R_1_16("1/16"), R_1_8T("1/8T"), R_1_16D("1/16D"), R_1_8("1/8"), R_1_4T("1/4T"),
    R_1_8D("1/8D"), R_1_4("1/4"), R_1_2T("1/2T"), R_1_4D("1/4D"), R_1_2("1/2"), R_1T("1T"), R_1_2D("1/2D"),
    R_1("1"), R_1D("1D");

    public final String label;

    RhythmDivision(String label) {
        this.label = label;
    }
}
