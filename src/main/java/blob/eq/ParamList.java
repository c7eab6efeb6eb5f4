package blob.eq;

import java.util.ArrayList;
import java.util.List;

/** Values at frequencies, such as graphic EQ gains. */
public class ParamList {
	public final float[] frequencies;
	@SuppressWarnings("rawtypes")
	public List params = new ArrayList<>();

	public ParamList(float[] frequencies) {
		this.frequencies = frequencies;
	}

	public void setParams(List<?> params) {
		this.params = params;
	}
}
