package blob.fxpanels;

import blob.channel2.EffectModule;
import blob.filters.FilterPanel;
import blob.dynamics.DbOffsetScale;
import blob.paramhost.ParamModule;

/**
 * Stereo filter UI.
 */
public final class StereoFilterUi extends FilterPanel {

	public StereoFilterUi(EffectModule source) {
		super(source);
	}
	
	@Override
	public final void build() {
		((ParamModule) module).getParam(0).scale = new DbOffsetScale();
		((ParamModule) module).getParam(2).scale = new DbOffsetScale();
		super.build();
	}
}
