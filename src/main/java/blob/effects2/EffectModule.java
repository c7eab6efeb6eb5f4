package blob.effects2;

import blob.modules.ModuleBase;
import blob.slots.SlotBase;
import blob.tree.Node;

import java.util.ArrayList;
import java.util.List;

public abstract class EffectModule<T extends SlotBase<?>> extends ModuleBase<T>
{
	/** The unit, as the slot-index and unit-effect editors name it. */
	protected final T slot;
	/**
	 * module and context always refer to the same slot object as slot.
	 */
	protected final T module;
	protected final T context;
	/** Groups of parameters, such as the bands (the editors' own groups). */
	public final List<Node> children = new ArrayList<>();
	/** Effects that are sections of this one (the Dyn8's dynamic EQ). */
	public final List<ModuleBase<?>> sections = new ArrayList<>();

	public EffectModule(T slot)
	{
		super(slot);
		this.slot = slot;
		this.module = slot;
		this.context = slot;
	}

	protected final void addChild(Node group, boolean replace)
	{
		// The replace flag has no effect; groups are appended in call order.
		this.children.add(group);
	}

	protected final void addChild(ModuleBase<?> section, boolean replace)
	{
		// Overloaded by argument type: a module goes to sections, a Node goes to children.
		this.sections.add(section);
	}
}
