package blob.setup;

import blob.labels.TextLabel;
import blob.ui.UiContext;

/** How to set up an Auto-EQ measurement. */
public final class SetupGuide extends TextLabel {
	public SetupGuide(UiContext context) {
		super(context, "Play pink noise through the system, place the measurement microphone and choose it as the RTA source.");
		setWrap(true);
	}
}
