package blob.mixer;

import blob.app.AppContext;
import blob.metering.LevelSource;
import blob.meterskin.MeterSkin;
import blob.metering.MeterSource;
import blob.units.UnitConverter;

public final class PeakMeter extends LevelMeter {
	private LevelSource peakSource;
	private LevelSource rmsSource;

	public PeakMeter(AppContext owner, MeterSkin meter) {
		super(owner, meter);
	}

	@Override
	public final void setRange(MeterSource r) {
		super.setRange(r);
		this.peakSource = r.peakLevel;
		this.rmsSource = r.rmsLevel;
	}

	@Override
	public final void dispose() {
		if (peakSource == null)
			return;
		this.peakSource = null;
	}

	@Override
	protected final void refresh() {
		if (peakSource == null) {
			return;
		}

		peaks.push(toNormalized(peakSource.read()));

		// convert the RMS level to dB when the source has a converter
		float v = rmsSource.read();
		UnitConverter s = rmsSource.converter;
		if (s != null)
			v = s.toDb(v);
		float a = toNormalized(v);
		rms.push(a);
		redraw();
	}
}
