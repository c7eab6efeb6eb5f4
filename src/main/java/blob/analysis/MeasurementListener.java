package blob.analysis;

/** Hears a finished measurement: the averaged RTA levels. */
public interface MeasurementListener {
	void onMeasurement(float[] spectrum);
}
