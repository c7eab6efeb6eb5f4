/*
 * Panels that show a slider above a column of small square ticks, one tick per boolean target
 * taken from a channel's group settings. setChannelState asks the subclass for the target array
 * and for a state at each index. It binds each pair to a pooled TickColorizer, and it hides the
 * strip when there is nothing to show. Each tick recolors itself whenever either bound value
 * notifies it. FaderPair holds a strip fed from DCA targets and one fed from mute targets side by
 * side, and lays them out again only when one appears or disappears.
 */
package blob.mixer;

import blob.align.Align;
import blob.app.AppContext;
import blob.binding.ObservableWrapper;
import blob.layout.WeightedLayout;
import blob.channel.ChannelStrip;
import blob.mixer.ChannelSet;
import blob.colors.ColorUtil;
import blob.control.Slider;
import blob.effects4.GroupSettings;
import blob.style.Dimens;
import blob.observable.ObservableValue;
import blob.observable.ValueObserver;
import blob.panel.Panel;
import blob.render.Canvas;
import blob.theme.Theme;
import blob.widget.Widget;
import blob.widget.WidgetPool;

import java.util.List;

public abstract class FaderStrip extends Panel {
	private final Slider slider;
	private float tickBrightColor;
	private float tickDarkColor;
	private float backgroundColor;
	private final AppContext context = (AppContext) super.context;
	/**
	 * Creates ticks on demand and adds each one as a child. The lambda reads the color fields when
	 * it runs, which is after the constructor has set them, not when this field initializer runs.
	 */
	WidgetPool<TickColorizer> tickPool = new WidgetPool<>(() -> {
		final TickColorizer ticks = new TickColorizer(context, tickBrightColor, tickDarkColor, backgroundColor);
		add(ticks);
		return ticks;
	});
	/**
	 * Number of ticks in use; setChannelState sets it and layout reads it.
	 */
	private int tickCount;

	public FaderStrip(AppContext owner, String symbol) {
		super(owner);
		// The first two tick colors come from the "fader" theme style; the third is the background
		// of the "red enabled" style.
		Theme.Style style = skin.theme.getStyle("fader");
		tickBrightColor = ColorUtil.toFloatBits(style.getString("tick-bright-color"));
		tickDarkColor = ColorUtil.toFloatBits(style.getString("tick-dark-color"));
		backgroundColor = ColorUtil.toFloatBits(skin.theme.getStyle("red enabled").getString("background-color"));

		slider = new Slider(owner, symbol, 0, 1);
		slider.setAlign(Align.CENTER);
		slider.setPreferredHeight(slider.textHeight + Dimens.unit * 2);
		add(slider);

		preferredSize.height = -1;
		preferredSize.width = 10 * Dimens.unit;
	}

	public void setChannelState(ChannelStrip channel, ChannelSet<?> channelSet) {
		// A channel without group settings has no targets, so the strip is hidden.
		if (channel.groups == null) {
			setVisible(false);
			return;
		}

		ObservableValue<Boolean>[] targets = getFaderStates(channel.groups);

		if (targets.length == 0) {
			setVisible(false);
			return;
		}

		tickCount = targets.length;
		// The pool size is compared before obtain is called, so layout runs only when the tick
		// count changed.
		boolean resized = tickPool.items.size() != targets.length;
		List<TickColorizer> ticks = tickPool.obtain(targets.length);
		for (int i = 0; i < targets.length; i++) {
			final TickColorizer t = ticks.get(i);
			final ObservableValue<Boolean> target = targets[i];
			// Tick i pairs target i with the subclass's state for index i; bindStates detaches the
			// tick from any earlier pair.
			final ObservableValue<Boolean> faderState = getFaderState(channelSet, i);
			t.bindStates(target, faderState);
		}
		if (resized) {
			layout();
		}

		setVisible(true);
	}

	protected abstract ObservableValue<Boolean>[] getFaderStates(GroupSettings groups);

	protected abstract ObservableValue<Boolean> getFaderState(ChannelSet<?> channelSet, int index);

	@Override
	public void layout() {
		final float unit = Dimens.unit;
		final float groupSpace = 3 * unit; // space between groups of four ticks

		// One extra groupSpace is reserved for each full group of four ticks.
		final int groups = tickCount / 4;

		float left = x;
		final float top = y;

		this.slider.setBounds(left, top, width, this.slider.getPreferredSize().height);

		// Ticks share the height left under the slider after the group gaps and one unit gap per
		// tick. Example: height 200, slider 20, unit 2 and 8 ticks give 2 groups, groupSpace 6 and
		// tickSize (200 - 20 - 12 - 16) / 8 = 19.
		float tickSize = (this.height - this.slider.height - groups * groupSpace - tickCount * unit) / tickCount;
		// Ticks stay square: a strip narrower than tickSize shrinks them to its width, otherwise
		// they are centered horizontally.
		if (width < tickSize) {
			tickSize = width;
		} else {
			left += width * 0.5f - tickSize * 0.5f;
		}

		float tickY = top + this.slider.height;
		List<TickColorizer> ticks = tickPool.items;
		for (int i = 0; i < tickCount; i++) {
			// A group gap is added before ticks 4, 8, 12 and so on.
			if (i != 0 && i % 4 == 0) {
				tickY += groupSpace;
			}
			TickColorizer t = ticks.get(i);
			t.setBounds(left, tickY, tickSize, tickSize);
			tickY += tickSize + unit;
		}
	}

	/**
	 * Non-interactive square filled with darkLevel and outlined in brightLevel, with unit passed
	 * to drawOutline; subclasses set the two levels.
	 */
	static class FaderVisual extends Widget {

		public FaderVisual(AppContext owner) {
			super(owner);
		}

		protected float brightLevel;
		protected float darkLevel;
		private float unit;

		@Override
		public void layout() {
			unit = Dimens.unit;
		}

		@Override
		public final void draw(Canvas g, float p) {
			// The fill is drawn first so the outline sits on top of it.
			g.setColor(darkLevel);
			g.draw(surface, x, y, width, height);

			g.setColor(brightLevel);
			drawOutline(g, x, y, width, height, unit);
		}

		@Override
		public final boolean touchDown(float x, float y, int button) {
			// All input is ignored, and touches are reported as not handled.
			return false;
		}

		@Override
		public final void mouseMoved(float x, float y) {
		}

		@Override
		public final void touchUp(float x, float y, int button) {
		}

		@Override
		public void dispose() {
		}
	}

	/**
	 * Colors a FaderVisual from two boolean observables. When bright and dark are both true, the
	 * fill and outline use darkOnLevel, and bright alone gives brightOnlyLevel for both. When
	 * bright is false, the fill is 0 and the outline is darkOnLevel if dark is true, else
	 * neitherLevel.
	 */
	static final class TickColorizer extends FaderStrip.FaderVisual implements ValueObserver {
		private final float brightOnlyLevel;
		private final float neitherLevel;
		private final float darkOnLevel;

		private ObservableValue<Boolean> brightStates;
		private ObservableValue<Boolean> darkStates;

		public TickColorizer(AppContext owner, float brightOnly, float neither, float darkOn) {
			super(owner);

			this.brightOnlyLevel = brightOnly;
			this.neitherLevel = neither;
			this.darkOnLevel = darkOn;
		}

		public final void bindStates(ObservableValue<Boolean> a, ObservableValue<Boolean> b) {
			// Observers on the previous pair are removed first, so an old value cannot recolor
			// this tick after rebinding.
			dispose();
			brightStates = a;
			darkStates = b;
			a.addObserver(this);
			b.addObserver(this);
			// The new values are applied at once instead of waiting for a change notification.
			updateColor();
		}

		@Override
		public final void dispose() {
			// An unbound tick has no observers to remove.
			if (darkStates == null)
				return;
			brightStates.removeObserver(this);
			darkStates.removeObserver(this);
		}

		// fill and outline colors from the two bound states
		private void updateColor() {
			if (brightStates.get()) {
				if (darkStates.get()) {
					this.darkLevel = darkLevel = darkOnLevel;
					this.brightLevel = darkOnLevel;
				} else {
					this.darkLevel = brightLevel = brightOnlyLevel;
					this.brightLevel = brightOnlyLevel;
				}
			} else {
				this.darkLevel = 0;
				if (darkStates.get()) {
					this.brightLevel = darkOnLevel;
				} else {
					this.brightLevel = neitherLevel;
				}
			}
		}

		@Override
		public final void dataChanged(Object value, Object source) {
			updateColor();
		}
	}

	public static final class DirectFader extends FaderStrip {
		private int offset;

		public DirectFader(AppContext owner) {
			super(owner, "D");
		}

		@Override
		public final void setChannelState(ChannelStrip channel, ChannelSet<?> channelSet) {
			// Must be stored before super.setChannelState, which calls getFaderState, and
			// getFaderState reads the offset.
			offset = channelSet.settings.dcaRange.offset;
			super.setChannelState(channel, channelSet);
		}

		@Override
		protected final ObservableValue<Boolean>[] getFaderStates(GroupSettings s) {
			return s.getDcaTargets();
		}

		@SuppressWarnings("unchecked")
		@Override
		protected final ObservableValue<Boolean> getFaderState(ChannelSet<?> s, int index) {
			// Target i maps to the channel at the DCA range offset plus i; each call wraps that
			// channel's assignment value in a new ObservableWrapper.
			ChannelStrip ch = s.channels[this.offset + index];
			return new ObservableWrapper<>(ch.assignment.value);
		}
	}

	public static final class MainFader extends FaderStrip {
		public MainFader(AppContext owner) {
			super(owner, "M");
		}

		@Override
		protected final ObservableValue<Boolean>[] getFaderStates(GroupSettings s) {
			return s.getMuteTargets();
		}

		@Override
		protected final ObservableValue<Boolean> getFaderState(ChannelSet<?> s, int index) {
			// Target i is paired with the enabled flag of mute group i.
			return s.muteGroups[index].enabled;
		}
	}

	/**
	 * Panel holding the two strips; layout gives each visible strip an equal share, with the
	 * direct strip first.
	 */
	public static final class FaderPair extends Panel {
		private final AppContext context = (AppContext) super.context;
		DirectFader direct = new DirectFader(context);
		MainFader main = new MainFader(context);

		public FaderPair(AppContext owner) {
			super(owner);
			add(main);
			add(direct);
		}

		public final void updateFaders(ChannelStrip channel, ChannelSet<?> channelSet) {
			// Visibility is captured before the updates so that only a change in it relays the
			// pair out; tick count changes are handled inside each strip.
			boolean directWasVisible = direct.visible;
			boolean mainWasVisible = main.visible;
			direct.setChannelState(channel, channelSet);
			main.setChannelState(channel, channelSet);

			// layout if changed
			if (directWasVisible != direct.visible || mainWasVisible != main.isVisible()) {
				layout();
			}
		}

		@Override
		public final void layout() {
			// A hidden strip is left out, so the visible one takes the whole area.
			WeightedLayout b = new WeightedLayout(2);
			if (direct.isVisible()) {
				b.add(direct, 1f);
			}
			if (main.isVisible()) {
				b.add(main, 1f);
			}
			b.build().setBounds(x, y, width, height);
		}
	}
}
