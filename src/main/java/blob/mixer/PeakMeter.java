/*
 * Level meter fed by a source's peak and RMS levels, pushing one normalized sample of each per
 * refresh.
 */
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
	public final void setRange(MeterSource source) {
		super.setRange(source);
		this.peakSource = source.peakLevel;
		this.rmsSource = source.rmsLevel;
	}

	@Override
	public final void dispose() {
		if (peakSource == null)
			return;
		// Clearing peakSource is what stops refresh from sampling.
		this.peakSource = null;
	}

	@Override
	protected final void refresh() {
		// Nothing is sampled until setRange has supplied the sources.
		if (peakSource == null) {
			return;
		}

		peaks.push(toNormalized(peakSource.read()));

		// convert the RMS level to dB when the source has a converter
		float level = rmsSource.read();
		UnitConverter converter = rmsSource.converter;
		if (converter != null)
			level = converter.toDb(level);
		float normalized = toNormalized(level);
		rms.push(normalized);
		redraw();
	}
}
