/*
 * Drives one effect slot of a rack: it creates device-backed parameters on the signal bus, tracks
 * which effect type is loaded in selector, and builds the editor for that type. The device's type
 * value at address 4096 feeds selector, and changes to selector go out through sendValue.
 * createModule and getModules describe the effect types on offer. applyPreset loads a stored
 * preset into selector and the parameters, then uploads its raw data when the device is online.
 */
package blob.channel2;

import blob.channel.ChannelStrip;
import blob.editors.AlternativeStereoEditor;
import blob.editors.BitCrusherEditor;
import blob.editors.ChannelStripEditor;
import blob.editors.DynamicEqEditor;
import blob.editors.FftResonanceEditor;
import blob.editors.MatchingEqEditor;
import blob.editors.MidSideEditor;
import blob.editors.PitchCorrectionEditor;
import blob.editors.WaveshaperEditor;
import blob.editors.WowFlutterEditor;
import blob.effects2.BbdDelay;
import blob.effects2.DelayEditor;
import blob.effects2.HypabassEditor;
import blob.protocol.FxSender;
import blob.format.ValueFormat;
import blob.modules.EmptyModule;
import blob.modules.ModuleBase;
import blob.modules.ModuleInfo;
import blob.fxhost.FxPresets;
import blob.fxpanels.DimensionChorusUi;
import blob.fxpanels.EchoUi;
import blob.fxpanels.StereoFilterUi;
import blob.fxpanels.TransientControllerUi;
import blob.host.HostConfig;
import blob.observable.ObservableValue;
import blob.params.DeviceParam;
import blob.bus.SignalBus;
import blob.sysex.SysexSender;
import blob.timeline.Port;
import blob.timeline.Track;
import blob.values.CallbackValue;

import java.io.IOException;

/**
 * Generic effect module.
 */
public class EffectModule extends AbstractRoutingProcessor {
	/**
	 * Supplies the device address of every bus value of this slot and is the target of preset
	 * uploads.
	 */
	protected final SysexSender paramSource;
	public final ObservableValue<Float> mainLevel;
	public final ObservableValue<Float> sideLevel;
	
	/**
	 * @param numParams number of control parameters
	 */
	public EffectModule(EffectRack rack, int index, int localIndex, SysexSender paramSource, HostConfig config, int numParams, ObservableValue control) {
		super(rack, index, localIndex, new DeviceParam[numParams], config);
		this.control = control;
		this.paramSource = paramSource;
		final SignalBus bus = config.getBus();
		{
			// The device-side effect type; whenever it changes, the observer copies the new number
			// into selector so the editor follows the device.
			final ObservableValue fxType = config.valueFactory.createValue(
				paramSource.address(4096), 
				0
			);
			fxType.addObserver((val, h) -> selector.set((Integer) val, null));
			bus.register(fxType);
		}
		// Parameter i is bound to the address paramSource.paramId(i) resolves to, so the params
		// array is full before any editor reads it.
		for (int i = 0; i < params.length; i++) {
			final DeviceParam dest = new DeviceParam(bus, paramSource.address(paramSource.paramId(i)), 0);
			params[i] = dest;
			bus.register(dest);
		}
		final ValueFormat pathLabel = config.formats.byName("pPathLvl");
		mainLevel = config.valueFactory.createFloat(
			paramSource.address(paramSource.mainLevelId()), 
			0.0F, 
			pathLabel
		);
		bus.register(mainLevel);
		sideLevel = config.valueFactory.createFloat(
			paramSource.address(paramSource.sideLevelId()), 
			0.0F, 
			pathLabel
		);
		bus.register(sideLevel);
		// selector is built with sendValue as its callback and this module as observer, then
		// starts at type 3, which createModule maps to MidSideEditor.
		selector = new CallbackValue<Integer>(0, null, this::sendValue);
		selector.addObserver(this);
		selector.set(Integer.valueOf(3), null);
	}
	
	/**
	 * @param fx
	 */
	protected void sendValue(int fx) {
		// Without an FxSender service the type is only stored in selector; otherwise it is sent
		// for this slot, and an IOException is printed rather than thrown.
		FxSender sender = device.services.findAs(FxSender.class, FxSender.class);
		if (sender == null) {
			selector.set(fx, null);
			return;
		}
		try {
			sender.sendFxType(slotId, fx);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public ModuleBase<?> createModule(int type) {
		ModuleBase<?> editor;
		// Any code without a case, including 0, gives an EmptyModule, e.g. createModule(14).
		switch (type) {
			case 2:
				editor = new FftResonanceEditor(this);
				break;
			case 3:
				editor = new MidSideEditor(this);
				break;
			case 4:
				editor = new AlternativeStereoEditor(this);
				break;
			case 5:
				editor = new DynamicEqEditor(this);
				break;
			case 6:
				editor = new WaveshaperEditor(this);
				break;
			case 7:
				editor = new BitCrusherEditor(this);
				break;
			case 8:
				editor = new WowFlutterEditor(this);
				break;
			case 9:
				editor = new PitchCorrectionEditor(this);
				break;
			case 10:
				editor = new HypabassEditor(this);
				break;
			case 11:
				editor = new MatchingEqEditor(this);
				break;
			case 12:
				editor = new ChannelStripEditor(this);
				break;
			case 13:
				editor = new StereoFilterUi(this);
				break;
			case 20:
				editor = new TransientControllerUi(this);
				break;
			case 21:
				editor = new BbdDelay(this);
				break;
			case 22:
				editor = new DelayEditor<>(this);
				break;
			case 23:
				editor = new EchoUi(this);
				break;
			case 24:
				editor = new DimensionChorusUi(this);
				break;
			default: {
				editor = new EmptyModule(this); 
				break; 
			}
		}
		return editor;
	}
	
	@Override
	public ModuleInfo[] getModules() {
		// Type codes in menu order; 0 comes first and gives the empty editor.
		return toFxOptions(new int[] {
			0, 3, 4, 22, 2, 5, 8, 7, 6, 12, 9, 11, 10, 13, 21, 23, 24, 20
		});
	}
	
	@Override
	public Track<Port> selectRoute(Track<Port> routes, ChannelStrip strip) {
		// Routes with index 27, 30, 16, 25 or 41 are refused by returning null; any other route is
		// left to the parent class.
		switch (routes.index) {
			case 27:
			case 30:
			case 16:
			case 25:
			case 41:
			{
				return null;
			}
		}
		return super.selectRoute(routes, strip);
	}
	
	public final void applyPreset(FxPresets.Preset patch) {
		applyValues(patch);
		if (device.isOffline()) {
			return;
		}
		paramSource.upload(patch.data, device.getBus());
	}
	
	private void applyValues(FxPresets.Preset patch) {
		selector.set(Integer.valueOf(patch.fxType), null);
		final DeviceParam[] ctrl = params;
		// Copies as many values as both sides hold: a 40-value preset on a 37-parameter slot sets
		// params 0 to 36 and drops the rest, while a shorter preset leaves the remaining params as
		// they were.
		for (int c = 0; c < Math.min(ctrl.length, patch.values.length); c++) {
			ctrl[c].set(Float.valueOf(patch.values[c]), (Object) null);
		}
	}
}
