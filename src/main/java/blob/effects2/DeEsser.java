/*
 * Binds the de-esser's reduction, time, frequency and filter-type controls to slot parameters 0,
 * 2, 1 and 7, and takes meter 3 of the slot as its gain curve.
 */
package blob.effects2;

import blob.keys.ParamKeys;
import blob.meter.Meter;
import blob.effects.EffectCategory;
import blob.observable.ObservableValue;
import blob.params.FrequencyParam;
import blob.slots.SlotBase;

public class DeEsser extends EffectModule<SlotBase<?>>
{
	public Meter gainCurve;

	public DeEsser(SlotBase<?> slot)
	{
		super(slot);
	}

	@Override
	public void buildParams()
	{
		// gainCurve stays null until buildParams has run.
		this.gainCurve = this.slot.meter(3);
		// Reduction spans 0 to 40 in steps of 1.
		this.addParam("reduc", this.slot.params[0].rangeParam("Reduction", 0.0f, 40.0f, 1.0f, false, "", 0, 0.0f));
		this.addParam("t", this.slot.params[2].floatParam("Time"));
		// Frequency is limited to the range 3000 to 8000.
		ObservableValue frequencyParam = this.slot.params[1].fromSpec(new FrequencyParam(3000.0f, 8000.0f));
		this.addParam(ParamKeys.FREQUENCY, frequencyParam);
		this.addParam("flt", this.slot.params[7].listParam("Filter", new String[]
		{
			"Classic", "Shelf", "Band Pass"
		}, 0));
	}

	@Override
	public final String getName()
	{
		return "De-Esser";
	}

	@Override
	public final EffectCategory getCategory()
	{
		return EffectCategory.DE_ESSER;
	}
}
