/*
 * Curve view for the limiter with its own fixed meter scale. The scale returns a new array of
 * seven values on each call and returns null for labels and for all three formats.
 */
package blob.dynamics2;

import blob.curves.CurveView;
import blob.levels.LevelSource;
import blob.meter.Meter;
import blob.meter.MeterScale;
import blob.ui.UiContext;

public final class LimiterEffect extends CurveView
{
	public LimiterEffect(UiContext context)
	{
		super(context, new MeterScale()
		{
			@Override
			public final float[] getValues()
			{
				return new float[]{ -20, -102, -205, -410, -615, -1024, -1635 };
			}


			@Override
			public final String[] getLabels()
			{
				return null;
			}


			@Override
			public final Meter.Format getValueFormat()
			{
				return null;
			}


			@Override
			public final Meter.Format getLabelFormat()
			{
				return null;
			}


			@Override
			public final Meter.Format getUnitFormat()
			{
				return null;
			}
		});
	}


	@Override
	public final void updateGain()
	{
		LevelSource control = gainControl;
		if (control == null)
		{ return; }
		float input = control.getValue();
		// Gain is the control value times -2048, so 0 gives 0 and 0.5 gives -1024; with no control
		// attached, the previous gain stays.
		gain = -2048 * input;
	}
}
