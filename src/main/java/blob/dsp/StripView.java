package blob.dsp;

import blob.tree.Node;

/** What a strip shows: its parts. */
public interface StripView {
    Node[] getItems();
}
