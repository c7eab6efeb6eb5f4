/*
 * Holds all effect slots of a console in one array: main modules first, then ultra chains, then
 * dynamic insert slots, each built from the FxSlotRegistry. The slots share one parameter space in
 * which main and ultra slots take slotStride entries each and dynamic slots take 18 each. The
 * editor list is exposed as three banks, FX, UltraFX and DynFX, by index ranges in that same
 * order.
 */
package blob.channel2;

import blob.host.HostConfig;
import blob.console.DefaultConsoleConfig;
import blob.effects2.DelayEditor;
import blob.modules.ModuleBase;
import blob.modules.SlotBank;
import blob.fxhost.FxSlotRegistry;
import blob.fxlayout.DynamicFxLayout;
import blob.fxlayout.UltraFxLayout;
import blob.id.ParamSource;
import blob.observable.ObservableValue;
import blob.options.LabeledValue;
import blob.rackui.SlotRef;
import blob.sends.SendSource;
import blob.sysex.SysexSender;

import java.util.ArrayList;
import java.util.List;

/**
 * Effect rack.
 */
public class EffectRack extends SlotBank<AbstractRoutingProcessor> {
	/**
	 * Main plus ultra slots; module indexes below this use the stride layout.
	 */
	private final int primaryCount;
	private final int slotStride;
	private final List<ModuleBase<?>> primaryModules;
	private final List<ModuleBase<?>> ultraModules;
	private final List<ModuleBase<?>> dynModules;
	
	/**
	 * Creates a rack with 12 main modules and a stride of 4.
	 * @param dynamicCount number of dynamic slots
	 * @param ultraChains number of ultra chains
	 */
	public EffectRack(DefaultConsoleConfig config, int dynamicCount, int ultraChains) {
		this(config, 12, dynamicCount, ultraChains, 4);
	}
	
	/**
	 * @param moduleCount number of main module slots
	 * @param dynamicCount number of dynamic slots
	 * @param ultraChains number of module chains
	 * @param slotStride parameter stride of each main and ultra slot
	 */
	public EffectRack(HostConfig config, int moduleCount, int dynamicCount, int ultraChains, int slotStride) {
		this.slotStride = slotStride;
		this.primaryCount = moduleCount + ultraChains;
		final int totalSlots = moduleCount+ultraChains+dynamicCount;
		allocate(totalSlots);
		modules = new AbstractRoutingProcessor[totalSlots];
		// With 12 main slots, 2 ultra, 4 dynamic and stride 4 this is 4*18 + 2*4 + 12*4 = 128
		// entries.
		paramSpace = createParamSpace(dynamicCount*18+ultraChains*slotStride+moduleCount*slotStride);
		final FxSlotRegistry registry = config.services.get(FxSlotRegistry.class);
		final ParamSource p = registry.globalSource();
		// One global float at address 4096 of the registry's global source, shown as a delay time
		// and passed to every main module as its control value.
		globalParam = config.valueFactory.createFloat(
			p.resolve(4096), 
			0.0F, 
			new DelayEditor.DelayTimeParam("Global")
		);
		config.getBus().register(globalParam);
		for (int m = 0; m < moduleCount; m++) {
			final SysexSender source = (SysexSender) registry.sourceAt(m);
			modules[m] = createSourceModule(source, m, m, config, globalParam);
		}
		for (int c = 0; c < ultraChains; c++) {
			final int id = moduleCount+c;
			final UltraFxLayout chain = registry.ultraLayoutAt(c);
			modules[id] = createModule(chain, id, c, config);
		}
		final SendSource sends = registry.sendSource();
		for (int d = 0; d < dynamicCount; d++) {
			final int id = moduleCount + ultraChains + d;
			final DynamicFxLayout feed = registry.dynamicLayoutAt(d);
			modules[id] = new InsertEffect(this, id, d, feed, sends, config);
		}
		//sub-lists
		final List list = this.editors;
		// These are subList views of editors, not copies, and their ranges depend on the slot
		// order used above.
		primaryModules = list.subList(0, moduleCount);
		ultraModules = list.subList(moduleCount, moduleCount+ultraChains);
		dynModules = list.subList(moduleCount+ultraChains, moduleCount+ultraChains+dynamicCount);
	}
	
	/**
	 * @return EffectModuleExt instance by default.
	 */
	protected EffectModule createModule(UltraFxLayout ultraChain, int index, int localIndex, HostConfig config) {
		return new EffectModuleExt(this, index, localIndex, ultraChain, config);
	}
	
	/**
	 * @return source module
	 */
	protected EffectModule createSourceModule(SysexSender source, int index, int localIndex, HostConfig config, ObservableValue control) {
		return new EffectModule(this, index, localIndex, source, config, 37, control);
	}
	
	@Override
	public final List<LabeledValue<String>> getBankNames() {
		// FX is always listed; UltraFX and DynFX appear only when their banks hold slots, and the
		// values 0, 1 and 2 match getBank.
		final List<LabeledValue<String>> list = new ArrayList<>(3);
		list.add(LabeledValue.of("FX", 0));
		if (!ultraModules.isEmpty()) {
			list.add(LabeledValue.of("UltraFX", 1));
		}
		if (!dynModules.isEmpty()) {
			list.add(LabeledValue.of("DynFX", 2));
		}
		return list;
	}
	
	@Override
	public final List<ModuleBase<?>> getBank(int bank) {
		if (bank == 1) {
			return ultraModules;
		} else if (bank == 2) {
			return dynModules;
		} else if (bank == 0) {
			return primaryModules;
		} else {
			// Any other bank number yields a new empty list.
			return new ArrayList<>(0);
		}
	}
	
	@Override
	public final int getPrimaryCount() {
		return primaryCount;
	}
	
	@Override
	public final int getParamOffset(int module) {
		// With 12 main slots, 2 ultra and stride 4, module 5 starts at 20, and dynamic module 15
		// starts at 4*14 + 1*18 = 74.
		if (module < primaryCount) {
			return slotStride*module;
		} else {
			return slotStride*primaryCount+((module-primaryCount)*18);
		}
	}

	@Override
	public final SlotRef getSlotRef(int context, int position) {
		// Dynamic slots get a SlotRef for the slot alone, without the position.
		if (context < primaryCount) {
			return super.getSlotRef(context, position);
		} else {
			return new SlotRef(context, this);
		}
	}
}
