/*
 * Holds the measurement and target-curve settings that the auto EQ steps hand to one another.
 * EqParams carries the target channel, mode, measured spectrum, smoothing type, gain and a band
 * list that converts to and from an EqCurve. save and saveState write it as JSON under "params",
 * and load and copyFrom rebuild it from that key. A JSON error leaves the previous params in
 * place, and onEnter resolves the stored target into a ChannelStrip for subclasses.
 */
package blob.autoeq;

import blob.analysis.DefaultProcessing;
import blob.analysis.EqCurve;
import blob.analysis.Spectrum;
import blob.channel.ChannelStrip;
import blob.screen.AppScreen;
import blob.eq.FilterBand;
import blob.host.EffectHost;
import blob.json.JsonException;
import blob.json.JsonObject;
import blob.json.JsonReader;
import blob.json.JsonWriter;
import blob.meta.JsonKey;
import blob.state.Stateful;
import blob.target.ChannelTarget;

import java.util.HashMap;
import java.util.Map;

public abstract class EqEffectBase extends AppScreen {

	/**
	 * eqMode is compared only with MODE_PARAMETRIC in these steps, so any other value takes the
	 * graphic path.
	 */
	public static int MODE_PARAMETRIC = 0, MODE_GRAPHIC = 1;

	public static int STEP_SETUP = 0, STEP_MEASURE = 1;

	public static final class Band {
		@JsonKey(name = "f")
		public float frequency;
		@JsonKey(name = "g")
		public float gain;
		@JsonKey(name = "q")
		public float qFactor;
	}

	public static final class EqParams {
		@JsonKey(name = "target")
		public ChannelTarget target;
		@JsonKey(name = "eqMode")
		public int eqMode;
		@JsonKey(name = "spectrum")
		public Spectrum spectrum;
		@JsonKey(name = "filterType")
		public int filterType = 0;
		@JsonKey(name = "targetCurve")
		public Band[] bands = new Band[0];
		@JsonKey(name = "gain")
		public float gain;

		public EqParams() {
			// The no-argument form seeds four bands from a default curve, while the JSON form
			// starts from an empty band array.
			setBandsFromCurve(new EqCurve(4, new DefaultProcessing()));
		}

		public EqParams(JsonObject data) {
			if (data == null) {
				return;
			}
			JsonReader.read(this, data, false);
		}

		public final void setBandsFromCurve(EqCurve curve) {
			FilterBand[] points = curve.getBands();
			// The band array is replaced outright, so its length always matches the curve's band
			// count.
			bands = new Band[points.length];
			for (int i = 0; i < points.length; i++) {
				Band band = new Band();
				band.frequency = points[i].frequency().getValue();
				band.gain = points[i].gain().getValue();
				band.qFactor = points[i].q().getValue();
				bands[i] = band;
			}
		}

		public final EqCurve toCurve() {
			// Builds a fresh curve sized to the band list and copies each band's frequency, gain
			// and Q into it by index.
			EqCurve curve = new EqCurve(bands.length, new DefaultProcessing());
			FilterBand[] points = curve.getBands();
			for (int i = 0; i < bands.length; i++) {
				points[i].frequency().setValue(bands[i].frequency, this);
				points[i].gain().setValue(bands[i].gain, this);
				points[i].q().setValue(bands[i].qFactor, this);
			}
			return curve;
		}
	}

	protected EqParams params;
	/**
	 * onEnter sets this from params.target, and it keeps its previous value, possibly null, when
	 * resolution fails.
	 */
	protected ChannelStrip resolvedTarget;

	public EqEffectBase(EffectHost host, int id) {
		super(host, id);
	}

	@Override
	public final void copyFrom(Stateful<?, ?, ?> source) {
		if (source == null) {
			return;
		}
		Map<String, Object> map = source.saveState();
		if (map == null) {
			return;
		}
		// A missing key gives null here, which produces an EqParams with default fields and no
		// bands rather than leaving params null.
		JsonObject paramsData = JsonObject.class.cast(map.get("params"));
		try {
			params = new EqParams(paramsData);
		} catch (JsonException ignored) {
			// malformed data is ignored
		}
	}

	@Override
	public final Map<String, Object> saveState() {
		Map<String, Object> map = new HashMap<>();
		try {
			if (params != null) {
				map.put("params", JsonWriter.toJson(params, false));
			}
		} catch (JsonException ignored) {
			// malformed data is ignored
		}
		return map;
	}

	@Override
	public final void load(JsonObject data) {
		JsonObject paramsData = data.getObject("params");
		try {
			params = new EqParams(paramsData);
		} catch (JsonException ignored) {
			// malformed data is ignored
		}
	}

	@Override
	public void onEnter() {
		context.setTitle("Auto EQ");
		try {
			if (params != null && params.target != null) {
				// The target is resolved against the project's channel and the channel set each
				// time the step is entered.
				resolvedTarget = params.target.resolve(channels.project.channel, channels);
			}
		} catch (ChannelTarget.NotFoundException | ChannelTarget.InvalidException ignored) {
			// previous target is kept
		}
	}

	@Override
	public final void save(JsonObject data) {
		try {
			if (params != null) {
				data.put("params", JsonWriter.toJson(params, false));
			}
		} catch (JsonException ignored) {
			// malformed data is ignored
		}
	}
}
