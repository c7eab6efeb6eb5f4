/*
 * Builds the Transient Controller panel as two bands of six controls in a row group, with a link
 * toggle on parameter 12. The first band reads params 0 to 5 and the second reads 6 to 11. Each
 * second-band control is then added again under its key as a LinkedControl, tied through the link
 * toggle to the matching first-band control.
 */
package blob.fxpanels;

import blob.slots.SlotBase;
import blob.keys.ParamKeys;
import blob.effects2.EffectPanel;
import blob.effects.EffectCategory;
import blob.groups.ControlEntry;
import blob.groups.ControlGroup;
import blob.groups.RowGroup;
import blob.linking.LinkedControl;
import blob.observable.ObservableValue;

import java.util.ArrayList;

/**
 * Transient Controller UI.
 */
public final class TransientControllerUi extends EffectPanel<SlotBase<?>> {
	public final TransientBand firstBand = new TransientBand();
	public final TransientBand secondBand = new TransientBand();
	public ObservableValue<Boolean> linkParam;
	
	public TransientControllerUi(SlotBase<?> source) {
		super(source);
	}
	
	@Override
	public final void build() {
		linkParam = module.params[12].asToggle("Link");
		ControlGroup channels;
		(channels=new RowGroup()).getInfo().id = "ch";
		// Offsets 0 and 6 give each band its own six parameters; for example, the second band's
		// attack is params[7].
		firstBand.addBandControls(module, 0);
		secondBand.addBandControls(module, 6);
		//link controls
		for (ControlEntry control : new ArrayList<ControlEntry>(secondBand.getControls())) {
			bindBand(
				control.getKey(), 
				firstBand, secondBand, 
				linkParam
			);
		}
		channels.addGroup(firstBand, false);
		channels.addGroup(secondBand, false);
		addGroup(channels, false);
		addParam("link", linkParam);
	}
	
	private void bindBand(String id, TransientBand dest, TransientBand control, ObservableValue<Boolean> link) {
		// Here control is always secondBand and dest is firstBand; the new control wraps
		// secondBand's own control under the same id.
		control.addControl(
			id, 
			new LinkedControl(secondBand.getControl(id)).linkTo(
				link, dest.getControl(id)
			)
		);
	}
	
	@Override
	public final String getName() {
		return "Transient Controller";
	}

	@Override
	public final EffectCategory getCategory() {
		return EffectCategory.DYNAMICS;
	}
	
	/**
	 * Transient Controller band controls.
	 */
	public static final class TransientBand extends ControlGroup {
		
		public TransientBand() {
			super();
		}

		/**
		 * @param offset index offset
		 */
		public final void addBandControls(SlotBase<?> fx, int offset) {
			// Gains and attack span -15 to 15 and sustain spans -24 to 24, all in half steps.
			final ObservableValue preGain = fx.params[offset].asRange("Pre gain", -15, 15, 0.5f, false, " dB", 1, 0.5f);
			addControl(ParamKeys.Transient.PRE_GAIN, preGain);
			final ObservableValue attack = fx.params[offset+1].asRange("Attack", -15, 15, 0.5f, false, "", 1, 0.5f);
			addControl(ParamKeys.Transient.ATTACK, attack);
			final ObservableValue sustain = fx.params[offset+2].asRange("Sustain", -24, 24, 0.5f, false, "", 1, 0.5f);
			addControl(ParamKeys.Transient.SUSTAIN, sustain);
			final ObservableValue postGain = fx.params[offset+3].asRange("Post gain", -15, 15, 0.5f, false, " dB", 1, 0.5f);
			addControl(ParamKeys.POST_GAIN, postGain);
			addControl("trnsMd", fx.params[offset+4].asToggle("Transient"));
			final ObservableValue on = fx.params[offset+5].asToggle("On");
			addControl(ParamKeys.ENABLED, on);
		}
	}
}
