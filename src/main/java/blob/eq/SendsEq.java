package blob.eq;

import blob.dsp.EqStage;

/** The EQ before a strip's pre-fader sends. */
public final class SendsEq extends EqStage {
}
