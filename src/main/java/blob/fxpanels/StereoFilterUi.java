/*
 * Filter panel that puts dB-offset scales on two parameters before the shared filter build runs.
 */
package blob.fxpanels;

import blob.channel2.EffectModule;
import blob.filters.FilterPanel;
import blob.dynamics.DbOffsetScale;
import blob.slots.SlotBase;

/**
 * Stereo filter UI.
 */
public final class StereoFilterUi extends FilterPanel {

	public StereoFilterUi(EffectModule source) {
		super(source);
	}
	
	@Override
	public final void build() {
		((SlotBase) module).getParam(0).scale = new DbOffsetScale();
		((SlotBase) module).getParam(2).scale = new DbOffsetScale();
		// The scales for parameters 0 and 2 are set first so they are in place when the parent
		// builds its controls.
		super.build();
	}
}
