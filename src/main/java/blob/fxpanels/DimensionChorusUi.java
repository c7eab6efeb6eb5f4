/*
 * Builds the Dimension Chorus panel from two slot parameters: a mode choice and a wet-only toggle.
 */
package blob.fxpanels;

import blob.slots.SlotBase;
import blob.keys.ParamKeys;
import blob.effects2.EffectPanel;
import blob.effects.EffectCategory;
import blob.observable.ObservableValue;
import blob.options.ChoiceItem;
import blob.paramscales.ChoiceScale;

/**
 * Dimension Chorus UI.
 */
public final class DimensionChorusUi extends EffectPanel<SlotBase<?>> {
	
	public DimensionChorusUi(SlotBase<?> source) {
		super(source);
	}
	
	@Override
	public final void build() {
		// Parameter 0 takes six modes, Off, 1 to 4 and E, stored as 0 to 5, with Off as the
		// default entry.
		final ObservableValue modeParam = module.params[0].asChoice(
			new ChoiceScale(
				"Mode",
				new ChoiceItem[] {
					new ChoiceItem("Off", 0, 0),
					new ChoiceItem("1", 1, 1),
					new ChoiceItem("2", 2, 2),
					new ChoiceItem("3", 3, 3),
					new ChoiceItem("4", 4, 4),
					new ChoiceItem("E", 5, 5)
				}, 
				0
			)
		);
		addParam(ParamKeys.MODE, modeParam);
		addParam("wetOnly", module.params[1].asToggle("Wet only"));
	}

	@Override
	public final String getName() {
		return "Dimension Chorus";
	}

	@Override
	public final EffectCategory getCategory() {
		return EffectCategory.MODULATION;
	}
}
