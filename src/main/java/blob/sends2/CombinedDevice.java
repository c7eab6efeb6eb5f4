package blob.sends2;

import blob.composite.CompositeValue;
import blob.mixer.Device;

import java.util.Arrays;

/** Joins two devices: a value both have is combined, otherwise the first device's is used. */
public final class CombinedDevice extends Device {

	public CombinedDevice(Device first, Device second) {
		// Each of the three values is joined separately; if the first device lacks one, the result
		// lacks it even when the second has it.
		if (first.first != null && second.first != null)
			setFirst(new CompositeValue(Arrays.asList(first.first, second.first)));
		else
			setFirst(first.first);
		if (first.second != null && second.second != null)
			setSecond(new CompositeValue(Arrays.asList(first.second, second.second)));
		else
			setSecond(first.second);
		if (first.third() != null && second.third() != null)
			setThird(new CompositeValue(Arrays.asList(first.third(), second.third())));
		else
			setThird(first.third());
	}

}
