/*
 * Adds a decay preference, registered on the bus, ranging from 0.25 to 16 seconds.
 */
package blob.rta;

import blob.mixer.ExtendedMixer;
import blob.range.Range;

public final class DecayAnalyzer
extends AnalyzerBase {

	public DecayAnalyzer(ExtendedMixer device) {
		super(device);
		decay = device.prefs.addFloat("/-prefs/rta/decay", 0f, new Range(0.25f, 16f, 20f, " s", 2, "Decay"));
		device.getBus().register(decay);
	}
}
