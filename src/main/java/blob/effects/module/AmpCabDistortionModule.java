/*
 * Editor for an amp and cabinet distortion. buildParams binds slot parameters 0 through 8, one
 * each, to named controls: amp and cabinet choices, gain and output levels, a thicken toggle and
 * four tone dials. It reports itself under the GUITAR category.
 */
package blob.effects.module;

import blob.effects2.EffectEditor;
import blob.slots.SlotBase;
import blob.effects.EffectCategory;

public final class AmpCabDistortionModule
		extends EffectEditor<SlotBase<?>> {

	public AmpCabDistortionModule(

			SlotBase<?> slot) {

		super(
			slot);
	}


	@Override
	public final void buildParams() {

		// Parameter 2 holds the amp model; the five names map in order to choice values, with the
		// first as the default.
		addParam("amp",
				owner
				.params[ 2 ]
				.choice(
						"Amp Type",
						new String[]{
							"Deluxe",
							"VX30",
							"MPlex",
							"BDS1",
							"Bass VT"
						},
						0));

		// 0 + 3 is simply parameter 3. Its ten cabinet entries start with "None", which is also
		// the default.
		addParam("cab",
				owner
				.params[ 0 + 3 ]
				.choice("Cabinet",
						new String[]{
							"None",
							"FDR 1x12",
							"FV 2x20",
							"VX 2x12",
							"Cel 1x12",
							"MCel 4x12",
							"VCel 2x12",
							"Bass 8x10A",
							"Bass 8x10B",
							"Bass 1x15"
						},
						0));


		addParam("gain",
				owner
						.params[ 0 ]
						.decibels( "Gain",
								-40f,
								10.0f,
								0.5f,
								" dB",
								1,
								0f ));

		addParam("thicken",
				owner
				.params[ 8 ]
				.toggle("Thicken"));


		// Sub, bass, mid and treble take the consecutive parameters 4 to 7.
		addParam("sub",
				owner
				.params[4]
				.dial("Sub"));

		addParam("bass",
				owner
				.params[5]
				.dial("Bass"));

		addParam("mid",
				owner
						.params[6]
						.dial("Mid"));

		addParam("treble",
				owner.params[7]
				.dial("Treble"));



		// Output is bound to parameter 1 and uses the same -40, 10 and 0.5 arguments as Gain on
		// parameter 0.
		addParam("lvl",
			owner.params[ 0 + 1 ]
			.decibels("Output",
							-40f,
							10.0f,
							0.5f,
							" dB",
							1,
							0f ));
	}

	@Override
	public final String getName()
	{
		return "Amp+Cab Distortion";
	}

	@Override
	public final EffectCategory getCategory()
	{
		return EffectCategory.GUITAR;
	}
}
