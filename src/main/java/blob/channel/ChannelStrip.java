/*
 * Models one mixer channel strip as a set of processing blocks (config, preamp, gate, dynamics,
 * equalizers, inserts, delay, output, groups) held under the processor node tree. Each setter
 * stores its block in a field and registers it in processor with an id, label and kind, so a block
 * assigned straight to its field stays out of that tree. Sends are reached through sourceResolver,
 * which defaults to the strip itself. Basic and Extended differ in isExtended and, for Extended,
 * in whether the send buses exist; copyTo makes another strip share this strip's blocks.
 */
package blob.channel;

import blob.app.AppContext;
import blob.data.NamedValue;
import blob.values.Values;
import blob.dsp.EqStage;
import blob.dsp.PreampInput;
import blob.dsp.StripViews;
import blob.dsp.StripView;
import blob.effects.DynamicsProcessor;
import blob.effects.EqCurve;
import blob.effects.Equalizer;
import blob.effects.RawBlock;
import blob.eq.SendsEq;
import blob.events.EventSink;
import blob.events.StripEvent;
import blob.link.LinkSettings;
import blob.logic.GroupedValue;
import blob.main.MainSettings;
import blob.meta.NodeInfo;
import blob.mixer.ChannelSet;
import blob.modules.Delay;
import blob.modules.DspState;
import blob.effects4.GroupSettings;
import blob.effects4.InsertEffect;
import blob.keys.ParamKeys;
import blob.modules.Preamp;
import blob.modules.StripConfig;
import blob.named.Labeled;
import blob.items.ListItem;
import blob.output.OutputStage;
import blob.persist.Persist;
import blob.scope.Scope;
import blob.sends.SendsSource;
import blob.signal.SendBus;
import blob.tracking.ChangeTracker;
import blob.tree.NodeContainer;
import blob.tree.NodeList;
import blob.observable.ObservableValue;

import java.util.ArrayList;
import java.util.List;

public abstract class ChannelStrip implements SendsSource, Labeled, ListItem, blob.source.Source, blob.device.Assignable {

	/**
	 * Starts empty, so getInserts, hasInsertAt and the router's loops work before setInserts runs.
	 */
	@Persist(flags = 1)
	protected InsertEffect[] inserts = new InsertEffect[0];

	/**
	 * getLabel and getColor read this without a null check, so it must be set before they are
	 * called.
	 */
	@Persist(key = "cfg", flags = 1)
	public StripConfig config;
	@Persist(flags = 1)
	public LinkSettings link;
	@Persist(flags = 1)
	public Delay delay;

	@Persist(flags = 1)
	public Preamp preampConfig;
	// Gate
	@Persist(flags = 2)
	private DynamicsProcessor gate;
	private RawBlock rawGate;
	// Dynamics
	@Persist(flags = 8)
	private DynamicsProcessor dynamics;
	public RawBlock rawDynamics;
	@Persist(flags = 4)
	public Equalizer eq1;
	public EqStage preSndEq;
	public RawBlock rawEq;
	@Persist(flags = 4)
	private Equalizer eq2;
	public RawBlock rawGeq;

	/**
	 * The node tree that every setter registers its block into; copyTo overwrites another strip's
	 * children with this one's.
	 */
	public final NodeContainer processor;
	@Persist(key = "mix", flags = 16)
	public MainSettings mainConfig;
	@Persist(flags = 1)
	public GroupSettings groups;
	public ObservableValue<Boolean> enabled;
	public OutputStage output;
	/**
	 * This is what getPreSends returns, so it is the bus the pre-sends processor yields by
	 * default; an Extended strip built without sends sets it to null.
	 */
	public SendBus sendsOut = new SendBus();
	/** The right side of a stereo strip's sends. */
	public SendBus sendsOutRight;
	public SendBus postSends;
	public SendBus preSends = new SendBus();
	public SendBus insertSends;
	public SendBus[] sends = new SendBus[0];
	/** The levels of the strip's left and right side, in dB. */
	public ObservableValue<Float> leftMeter;
	public ObservableValue<Float> rightMeter;
	public Slot slot;
	/** Whether the strip's FX source is on (FX return strips). */
	public blob.sources.FxState fxState;
	public ChangeTracker tracker = new ChangeTracker();
	/**
	 * getPreSendsProcessor and getPostSendsProcessor ask this resolver; while it is the strip
	 * itself, they yield sendsOut and postSends.
	 */
	public SendsSource sourceResolver = this;
	/**
	 * Read by isActive, which Lookup uses to skip strips when stepping.
	 */
	public boolean active = true;
	public final ObservableValue<List<StripEvent>> pendingEvents = Values.create(new ArrayList<StripEvent>());
	public EventSink feedback;
	public final Meta meta = new Meta();
	/** The strip's channel position, as layers refer to it. */
	public final Input input = new Input();

	public static final class Input {
		public int id;
	}

	/** A DCA strip's state, which the strips assigned to it show. */
	public final Assignment assignment = new Assignment();

	public static final class Assignment {
		public ObservableValue<Boolean> value = Values.of(false);
	}

	@Override
	public boolean isStrip() {
		return true;
	}
	/** The strip's channel type and range, and whether its send feeds one port only. */
	public final Descriptor descriptor = new Descriptor();

	public static final class Descriptor {
		public final blob.handles.ChannelHandle handle = new blob.handles.ChannelHandle();
		public boolean exclusive;
	}
	/** The panels that the level and send sections show in their current modes. */
	private DspState levelState;
	private DspState sendState;

	/**
	 * Builds a placeholder strip with a null context and a slot of index -1 that has no source.
	 * The config is assigned directly rather than through setConfig, so it is not added to
	 * processor.
	 */
	public static Basic createNamed(String name) {
		Basic strip = new Basic(null);
		strip.config = new StripConfig();
		strip.config.setName(new NamedValue<String>(Values.keyOf(name), name));
		strip.slot = new Slot(-1, null);
		return strip;
	}

	public ChannelStrip(AppContext c) {
		this.processor = new NodeContainer(c);
	}

	public final DspState getLevelState() {
		return levelState;
	}

	public final void setLevelState(DspState state) {
		levelState = state;
	}

	public final DspState getSendState() {
		return sendState;
	}

	public final void setSendState(DspState state) {
		sendState = state;
	}

	/**
	 * Tags the config with id cfg and kind 2 and adds it under processor; null only clears the
	 * field and leaves processor as it was.
	 */
	public final void setConfig(StripConfig config) {
		this.config = config;
		if (config != null) {
			config.getMeta().id = "cfg";
			config.getMeta().label = "Config";
			config.getMeta().kind = 2;
			processor.addChild(config, false);
		}
	}

	public final void setPreampConfig(Preamp preamp) {
		preampConfig = preamp;
		if (preamp != null) {
			preamp.getMeta().id = "preamp";
			preamp.getMeta().label = "Preamp";
			preamp.getMeta().kind = 2;
			processor.addChild(preamp, false);
		}
	}

	/**
	 * This setter has no null check, so config must be non-null; the block gets kind 7 and the
	 * MAIN key's id.
	 */
	public final void setMainConfig(MainSettings config) {
		mainConfig = config;
		config.getMeta().id = ParamKeys.MAIN.id;
		config.getMeta().label = "Main";
		config.getMeta().kind = 7;
		processor.addChild(config, false);
	}

	public final void setLink(LinkSettings link) {
		this.link = link;
		if (link != null) {
			link.getMeta().id = "link";
			link.getMeta().label = "Link";
			link.getMeta().kind = 2;
			processor.addChild(link, false);
		}
	}

	/**
	 * Once groups are set, resolveEnabled combines them with the mute state, and ChannelLists can
	 * find this strip as a route.
	 */
	public final void setGroups(GroupSettings groups) {
		this.groups = groups;
		if (groups != null) {
			groups.getMeta().id = "grp";
			groups.getMeta().label = "Groups";
			groups.getMeta().kind = 9;
			processor.addChild(groups, false);
		}
	}

	public final InsertEffect[] getInserts() {
		return inserts;
	}

	/**
	 * fx must be non-null. An empty array is only stored; otherwise the effects are wrapped in one
	 * NodeList of kind 15 and added under the INSERTS key.
	 */
	public final void setInserts(InsertEffect[] fx) {
		inserts = fx;
		if (fx.length == 0) {
			return;
		}
		NodeList<InsertEffect> list = new NodeList<InsertEffect>(InsertEffect.class);
		for (InsertEffect f : fx) {
			list.addChild(f, false);
		}
		list.getMeta().label = "Inserts";
		list.getMeta().kind = 15;
		processor.addKeyed(list, ParamKeys.Chain.INSERTS);
	}

	/**
	 * The value is bound under the SOLO key as a hidden node of kind 2; null only clears the
	 * field.
	 */
	public final void setEnabled(ObservableValue<Boolean> value) {
		enabled = value;
		if (value != null) {
			NodeInfo m = processor.bind(ParamKeys.SOLO, value);
			m.kind = 2;
			m.setVisible(false);
		}
	}

	public final void setDelay(Delay delay) {
		this.delay = delay;
		if (delay != null) {
			delay.getMeta().label = "Delay";
			delay.getMeta().kind = 16;
			processor.addKeyed(delay, ParamKeys.DELAY);
		}
	}

	/**
	 * Raw blocks are hidden and locked. Each target names the id that its edited block receives,
	 * here gate, and the kind matches that block's kind 3.
	 */
	public final void setRawGate(RawBlock gate) {
		rawGate = gate;
		if (gate != null) {
			gate.getMeta().id = "rawGate";
			NodeInfo info = gate.getMeta().hide().lock();
			info.kind = 3;
			info.target = "gate";
			processor.addChild(gate, false);
		}
	}

	public final void setRawDynamics(RawBlock rawDyn) {
		rawDynamics = rawDyn;
		if (rawDyn != null) {
			rawDyn.getMeta().id = "rawDyn";
			NodeInfo info = rawDyn.getMeta().hide().lock();
			info.kind = 5;
			info.target = "dyn";
			processor.addChild(rawDyn, false);
		}
	}

	/**
	 * Target peq matches the id that setEq1 assigns; rawGeq below targets geq, the id that setEq2
	 * assigns.
	 */
	public final void setRawEq(RawBlock rawEq) {
		this.rawEq = rawEq;
		if (rawEq != null) {
			rawEq.getMeta().id = "rawEq";
			NodeInfo info = rawEq.getMeta().hide().lock();
			info.kind = 4;
			info.target = "peq";
			processor.addChild(rawEq, false);
		}
	}

	public final void setRawGeq(RawBlock geq) {
		this.rawGeq = geq;
		if (geq != null) {
			geq.getMeta().id = "rawGeq";
			NodeInfo info = geq.getMeta().hide().lock();
			info.kind = 4;
			info.target = "geq";
			processor.addChild(geq, false);
		}
	}

	/**
	 * Metadata is set only on an equalizer that has no parent, so one already placed keeps its id.
	 * Passing the same instance returns early; otherwise processor swaps the previous child for
	 * the new one, and either of them may be null.
	 */
	public final void setEq1(Equalizer eq1) {
		if (eq1 != null && eq1.getParent() == null) {
			eq1.getMeta().id = "peq";
			eq1.getMeta().label = "EQ 1";
			eq1.getMeta().kind = 4;
		}

		if (this.eq1 == eq1) {
			return;
		}
		Equalizer prev = this.eq1;
		this.eq1 = eq1;
		processor.replaceChild(prev, eq1);
	}

	/**
	 * The field is typed EqStage but takes a SendsEq; preSndEq must be non-null because it is
	 * tagged and added without a check.
	 */
	public final void setPreSendsEq(SendsEq preSndEq) {
		this.preSndEq = preSndEq;
		preSndEq.getMeta().id = "preSndEq";
		preSndEq.getMeta().label = "Sends EQ";
		preSndEq.getMeta().kind = 4;
		processor.addChild(preSndEq, false);
	}

	public Equalizer getEq2() {
		return eq2;
	}

	/**
	 * Works like setEq1, but tags the block geq with the label EQ 2.
	 */
	public final void setEq2(Equalizer eq2) {
		if (eq2 != null && eq2.getParent() == null) {
			eq2.getMeta().id = "geq";
			eq2.getMeta().label = "EQ 2";
			eq2.getMeta().kind = 4;
		}
		if (this.eq2 == eq2) {
			return;
		}
		Equalizer prev  = this.eq2;
		this.eq2  = eq2;
		processor.replaceChild(prev, eq2);
	}

	public DynamicsProcessor getGate() {
		return gate;
	}

	/**
	 * Follows the same pattern as setEq1 with id gate and kind 3; setDynamics below uses id dyn
	 * and kind 5.
	 */
	public void setGate(DynamicsProcessor gate) {
		if (gate != null && gate.getParent() == null) {
			gate.getMeta().id = "gate";
			gate.getMeta().label = "Gate";
			gate.getMeta().kind = 3;
		}
		if (this.gate == gate) {
			return;
		}
		DynamicsProcessor prev  = this.gate;
		this.gate  = gate;
		processor.replaceChild(prev, gate);
	}

	public DynamicsProcessor getDynamics() {
		return dynamics;
	}

	public void setDynamics(DynamicsProcessor dyn) {
		if (dyn != null && dyn.getParent() == null) {
			dyn.getMeta().id = "dyn";
			dyn.getMeta().label = "Dynamics";
			dyn.getMeta().kind = 5;
		}
		if (this.dynamics == dyn) {
			return;
		}
		DynamicsProcessor prev  = this.dynamics;
		this.dynamics  = dyn;
		processor.replaceChild(prev, dyn);
	}

	/**
	 * Swaps the output in processor without setting any metadata, unlike the other setters.
	 */
	public final void setOutput(OutputStage output) {
		OutputStage prev  = this.output;
		this.output  = output;
		processor.replaceChild(prev, output);
	}

	@Override
	public final NamedValue<String> getLabel() {
		return config.name;
	}

	@Override
	public final ObservableValue<Integer> getColor() {
		return config.color;
	}

	@Override
	public final boolean isRenamable() {
		return true;
	}

	/**
	 * Returns an empty array when no preamp is set, so callers can loop without a null check.
	 */
	public final PreampInput[] getPreampInputs() {
		if (preampConfig == null) {
			return new PreampInput[0];
		}
		return preampConfig.inputs;
	}

	public boolean isBypassed() {
		return false;
	}

	public boolean isActive() {
		return active;
	}

	/**
	 * Returns null when the view built for this strip has no items.
	 */
	public StripView createView() {
		StripViews.ForStrip channel = new StripViews.ForStrip(this);
		if (channel.getItems().length == 0) {
			return null;
		}
		return channel;
	}

	/**
	 * With groups set, the result combines mainConfig.on with groups.muted in the given scope;
	 * without them it is mainConfig.on itself. mainConfig must be set in both cases.
	 */
	public final ObservableValue<Boolean> resolveEnabled(Scope scope) {
		if (groups != null) {
			return new GroupedValue(mainConfig.on, groups.muted, scope);
		}
		return mainConfig.on;
	}

	public final SendBus getPreSendsProcessor() {
		return sourceResolver.getPreSends(this);
	}

	public final SendBus getPostSendsProcessor() {
		return sourceResolver.getPostSends(this);
	}

	/**
	 * Both overrides ignore the strip argument and return this strip's own buses; getPreSends
	 * returns sendsOut, not preSends.
	 */
	@Override
	public final SendBus getPreSends(ChannelStrip strip) {
		return sendsOut;
	}

	@Override
	public final SendBus getPostSends(ChannelStrip strip) {
		return postSends;
	}

	/**
	 * A preamp config alone is not enough; it must also have a device.
	 */
	public boolean hasPreamp() {
		if (preampConfig == null) {
			return false;
		}
		if (preampConfig.device != null) {
			return true;
		}
		return false;
	}

	/**
	 * True only when main settings exist and have at least one output.
	 */
	public boolean hasMainConfig() {
		if (mainConfig == null || mainConfig.outputs.length <= 0) {
			return false;
		}
		return true;
	}

	/**
	 * Checks only the upper bound: with two inserts, slot 1 gives true and slot 2 gives false.
	 */
	public final boolean hasInsertAt(int slot) {
		if (slot >= inserts.length) {
			return false;
		}
		return true;
	}

	@Override
	public String toString() {
		if (config != null) {
			return config.name.getText();
		}
		return "-";
	}

	/**
	 * Returns eq2 whenever it is set. Otherwise eq1 is returned only when its type is 5, and null
	 * in every other case.
	 */
	public EqCurve findGraphicEq(ChannelSet<?> channels) {
		if (eq2 != null) {
			return eq2;
		}
		if (eq1 == null) {
			return null;
		}
		if (eq1.getType() != 5) {
			return null;
		}
		return eq1;
	}

	/** Where the strip sits in routing: its port id among the sources, stereo or not, its id in its group. */
	public static final class Meta {
		public int slot;
		public boolean stereo;
		public int groupId;
		public boolean midSide;
		/** The strip's routing id, its index among the strips, and whether it is linked to the next. */
		public int id;
		public int position;
		public boolean linked;
	}

	/** Whether the strip works as mid/side. */
	public final boolean isMidSide() {
		return this.meta.midSide;
	}

	public final static class Basic extends ChannelStrip {

		public Basic(AppContext context) {
			super(context);
		}

		@Override
		public final boolean isExtended() {
			return false;
		}
	}

	public final static class Extended extends ChannelStrip {

		/**
		 * Without sends, sendsOut and preSends are null, so getPreSends and getPreSendsProcessor
		 * return null while the strip is its own resolver.
		 */
		public Extended(AppContext context, boolean withSends) {
			super(context);
			if (!withSends) {
				sendsOut = null;
				preSends = null;
			}
		}

		@Override
		public final boolean isExtended() {
			return true;
		}
	}

	public abstract boolean isExtended();

	public RawBlock getRawGate() {
		return rawGate;
	}

	/**
	 * Makes strip share this strip's blocks and buses rather than copies, and replaces its
	 * processor children with this strip's. The setters are bypassed, so no metadata changes.
	 * Fields not listed here, such as sendsOutRight, sends, meta, active and the DSP states, keep
	 * strip's own values.
	 */
	public final void copyTo(ChannelStrip strip) {
		strip.processor.getChildren().clear();
		strip.processor.getChildren().addAll(processor.getChildren());
		strip.slot = slot;
		strip.config = config;
		strip.link = link;
		strip.delay = delay;
		strip.preampConfig = preampConfig;
		strip.rawGate = rawGate;
		strip.gate = gate;
		strip.dynamics = dynamics;
		strip.rawDynamics = rawDynamics;
		strip.eq1 = eq1;
		strip.rawEq = rawEq;
		strip.preSndEq = preSndEq;
		strip.eq2 = eq2;
		strip.rawGeq = rawGeq;
		strip.mainConfig = mainConfig;
		strip.groups = groups;
		strip.inserts = inserts;
		strip.enabled = enabled;
		strip.sendsOut = sendsOut;
		strip.postSends = postSends;
		strip.preSends = preSends;
		strip.insertSends = insertSends;
		strip.output = output;
	}
}
