package blob.layout;

/** Where a small console keeps the sources of its local outputs. */
public final class IoLayout {
    public String inputAddress(int index) {
        return "Out/Local/" + (index + 1) + "/Source";
    }
}
